/*
 * Shows the report layout; everything on screen comes from that layout, and the activity adds no
 * behaviour of its own.
 */
package in.raltevik.payment.sdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raltevik_activity_report);


    }
}
