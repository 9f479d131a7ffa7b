/*
 * Stand-in for the Protean assisted e-KYC driver app, which the NSDL PAN app needs on the device.
 * The app only checks that it is installed; opened, it closes at once.
 */
package protean.assisted.ekyc;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
