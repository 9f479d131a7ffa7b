package com.zenvoZo.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvoZo.activity.DialogClickListner;

/**
 * Helpers that the screens of the app share: connection check, dialogs, messages, status bar and
 * the messaging token.
 */
public class Utitlity {

    private static Utitlity instance;

    public static synchronized Utitlity getInstance() {
        if (instance == null)
            instance = new Utitlity();
        return instance;
    }

    public static boolean CheckNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public ProgressDialog getProgressDialog(Context context, String message) {
        return new com.zenvoZo.emantoraeps.utils.Utitlity().getProgressDialog(context, message);
    }

    /**
     * Stores the messaging token once the messaging service hands it out; a failure leaves the
     * stored one as it is.
     */
    public void getToken(Context context, PrefManager prefManager) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful())
                prefManager.setDeviceToken(task.getResult());
            else
                Log.d("token", "Fetching FCM registration token failed", task.getException());
        });
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showSnackBar(String message, Activity activity) {
        Snackbar.make(activity.findViewById(android.R.id.content), "" + message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A dialog that only its buttons close; an empty btnNegative leaves the single positive button.
     */
    public void ShowDialogNoCancable(Context context, String title, String btnNegative, String btnPositive,
                                     String message, DialogClickListner dialogClickListner) {
        new CustomAlertDialog(context, title, btnNegative, btnPositive, message, dialogClickListner).show();
    }

    public void ShowDialogNoCancable(Context context, String title, String btnPositive, String message,
                                     DialogClickListner dialogClickListner) {
        ShowDialogNoCancable(context, title, "", btnPositive, message, dialogClickListner);
    }
}
