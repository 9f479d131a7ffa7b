/*
 * Stand-in for the com.paytm.pgsdk library (Paytm All-in-One payment SDK), written for this
 * project from the way its code calls it; not the library's own source.
 */
package com.paytm.pgsdk;

/**
 * The SDK's logger: passes on to android.util.Log, and takes null messages.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }
}
