package com.zenvoZo;

import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.LoginSelectionActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.PrivacyPolicyActivity;
import com.zenvoZo.activity.Walkthrough;
import com.zenvoZo.controller.AppController;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import host.Host;

/** The first steps most jobs share, done through the app's own screens. */
final class Journeys {

    static final String RETAILER = "RT1001", RETAILER_PASSWORD = "Asha@123", RETAILER_TPIN = "1234";

    private Journeys() {
    }

    /** From the launcher to the log-in selection of a fresh install (past the walkthrough of a B2B build). */
    static void toLoginSelection(Host host) {
        host.runUntilOnTop(PrivacyPolicyActivity.class, 10_000);
        host.click(R.id.checkBox);
        host.click(R.id.tvAcceptPolicy);
        if ("B2B".equals(AppController.appType)) {
            host.runUntilOnTop(Walkthrough.class, 5_000);
            host.click(R.id.previousTv);
        }
        host.runUntilOnTop(LoginSelectionActivity.class, 5_000);
    }

    /** Types the ID and password on the log-in screen and submits them. */
    static void submitPassword(Host host, String loginId, String password) {
        host.type(R.id.edt_loginID, loginId);
        host.type(R.id.edt_loginPssword, password);
        host.click(R.id.checkbox);
        host.click(R.id.fb_VerifyLoginID);
    }

    /** A fresh install logs in with the retailer's ID and password and reaches the main screen. */
    static MainActivity logIn(Host host) {
        toLoginSelection(host);
        host.click(R.id.tvPasswordLogin);
        host.runUntilOnTop(LoginActivity.class, 5_000);
        submitPassword(host, RETAILER, RETAILER_PASSWORD);
        return host.runUntilOnTop(MainActivity.class, 10_000);
    }

    /** The visible view showing exactly this text under the root, or null. */
    static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps what shows this text (a list row, a tile, a link), on the dialog first. */
    static void tap(Host host, String text) {
        Dialog dialog = host.dialog();
        View view = dialog == null ? null : withText(dialog.getWindow().getDecorView(), text);
        if (view == null)
            view = withText(host.current().getWindow().getDecorView(), text);
        if (view == null)
            throw new AssertionError("no \"" + text + "\" on " + host.screen());
        while (!view.isClickable() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
        host.run(100);
    }

    /** The text of the snackbar on screen, or null. */
    static String snackbar(Host host) {
        return text(host, com.google.android.material.R.id.snackbar_text);
    }

    /** The text of the view with this id on the current screen. */
    static String text(Host host, int id) {
        View view = host.find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
