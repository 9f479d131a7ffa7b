package com.zenvoZo;

import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.LoginSelectionActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.PrivacyPolicyActivity;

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
}
