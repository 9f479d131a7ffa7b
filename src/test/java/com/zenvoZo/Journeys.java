package com.zenvoZo;

import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.LoginSelectionActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.PrivacyPolicyActivity;
import com.zenvoZo.activity.Walkthrough;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import host.Host;

/** The first steps most jobs share, done through the app's own screens. */
final class Journeys {

    static final String RETAILER = "RT1001", RETAILER_PASSWORD = "Asha@123", RETAILER_TPIN = "1234";

    private Journeys() {
    }

    /** From the launcher to the log-in selection of a fresh install. */
    static void toLoginSelection(Host host) {
        host.runUntilOnTop(PrivacyPolicyActivity.class, 10_000);
        host.click(R.id.checkBox);
        host.click(R.id.tvAcceptPolicy);
        // a B2B build shows the walkthrough first
        host.runUntil(() -> host.current() instanceof Walkthrough || host.current() instanceof LoginSelectionActivity, 5_000);
        if (host.current() instanceof Walkthrough)
            host.click(R.id.previousTv);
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

    /** Taps the row (or tile) showing this text inside the view with the given id, e.g. a service tile. */
    static void clickText(Host host, int within, String text) {
        View row = withText(host.find(within), text);
        if (row == null)
            throw new AssertionError("no \"" + text + "\" on " + host.screen());
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
        host.run(100);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }
}
