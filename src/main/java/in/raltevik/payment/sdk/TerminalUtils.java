package in.raltevik.payment.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

/** Device identifiers sent with the terminal login and key requests. */
public class TerminalUtils {

    private TerminalUtils() {
    }

    /**
     * The phone's IMEI, or null when it cannot be read: without READ_PHONE_STATE, on a device
     * without telephony, or from Android 10 on, where only privileged apps may read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImeiNumber(Context context) {
        if (context == null
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.getImei();
            }
            return tm.getDeviceId();
        } catch (SecurityException e) {
            Log.d("TerminalUtils", "IMEI not readable: " + e.getMessage());
            return null;
        }
    }
}
