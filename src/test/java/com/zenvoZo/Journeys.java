package com.zenvoZo;

import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.LoginSelectionActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.PrivacyPolicyActivity;
import com.zenvoZo.activity.Walkthrough;
import com.zenvoZo.controller.AppController;

import android.view.View;
import android.widget.TextView;

import host.Host;

/** The first steps most jobs share, done through the app's own screens. */
final class Journeys {

    static final String RETAILER = "RT1001", RETAILER_PASSWORD = "Asha@123", RETAILER_TPIN = "1234";

    private Journeys() {
    }

    /** From the launcher to the log-in selection of a fresh install (through the walkthrough of a B2B build). */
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
        return logIn(host, RETAILER, RETAILER_PASSWORD);
    }

    /** A fresh install logs in with this ID and password (and the OTP the portal sends, if it asks). */
    static MainActivity logIn(Host host, String loginId, String password) {
        toLoginSelection(host);
        host.click(R.id.tvPasswordLogin);
        host.runUntilOnTop(LoginActivity.class, 5_000);
        submitPassword(host, loginId, password);
        host.runUntil(() -> host.current() instanceof MainActivity || host.find(R.id.fb_Password) != null, 10_000);
        if (host.find(R.id.fb_Password) != null) {
            host.type(R.id.edt_Password, host.portal.members.otp(loginId));
            host.click(R.id.fb_Password);
        }
        return host.runUntilOnTop(MainActivity.class, 10_000);
    }

    /** The text of the snackbar on screen, or null. */
    static String snackbar(Host host) {
        View text = host.find(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
