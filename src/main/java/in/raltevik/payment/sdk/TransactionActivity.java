/*
 * Shows the transaction layout; everything on screen comes from that layout, with no behaviour
 * added here.
 */
package in.raltevik.payment.sdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TransactionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raltevik_activity_transaction);
    }
}
