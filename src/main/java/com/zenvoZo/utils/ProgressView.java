package com.zenvoZo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A modal spinning loader over the screen for the time a request runs: showLoader() shows it,
 * hideLoader() takes it away; both may be called more than once.
 */
public class ProgressView {

    private final Context context;
    private Dialog dialog;

    public ProgressView(Context context) {
        this.context = context;
    }

    public void showLoader() {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!dialog.isShowing())
            dialog.show();
    }

    public void hideLoader() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window went with its activity already
            }
        }
    }
}
