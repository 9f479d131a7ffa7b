/*
 * Stand-in for a UPI payment app on this device (Google Pay, PhonePe, BHIM, Paytm), not that app:
 * a test installs it under the app's package, and it answers a payment intent (ACTION_VIEW of a
 * upi://pay link) at once as a UPI app does when the payment does not go through - no bank account
 * is linked on this device - with RESULT_OK and Status=FAILURE in its response.
 */
package devices;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import host.Host;

public class UpiApp extends Activity {

    /** Installs the UPI app with this package name on this device. */
    public static void install(String packageName) {
        Host.installApp(packageName, UpiApp.class);
        IntentFilter pay = new IntentFilter(Intent.ACTION_VIEW);
        pay.addCategory(Intent.CATEGORY_DEFAULT);
        pay.addDataScheme("upi");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(packageName, UpiApp.class.getName()), pay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        String ref = link == null ? null : link.getQueryParameter("tr");
        System.out.println("[device] UPI app " + getIntent().getPackage() + ": no bank account linked, payment " + ref + " not made");
        setResult(RESULT_OK, new Intent().putExtra("Status", "FAILURE")
                .putExtra("response", "txnId=&responseCode=ZM&Status=FAILURE&txnRef=" + ref));
        finish();
    }
}
