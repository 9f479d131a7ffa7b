/*
 * Stand-in for the in.co.eko.ekopay library (Eko's AePS gateway SDK), written for this project
 * from the way its code calls it; not the library's own source.
 */
package in.co.eko.ekopay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The hand-off activity of Eko's AePS gateway. The gateway itself is Eko's and is not part of
 * this build, so this activity answers at once with RESULT_CANCELED and the reason in the
 * "result" extra, as the gateway does when a transaction does not go through.
 */
public class EkoPayActivity extends Activity {

    /** The reason given back to the caller. */
    private static final String NOT_AVAILABLE = "The Eko AePS gateway is not available in this build of the app";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("result", NOT_AVAILABLE));
        finish();
    }
}
