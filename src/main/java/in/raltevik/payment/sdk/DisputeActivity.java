package in.raltevik.payment.sdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Only shows the raltevik_activity_dispute layout and has no further behaviour.
 */
public class DisputeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.raltevik_activity_dispute);
    }
}
