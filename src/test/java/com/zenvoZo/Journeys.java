package com.zenvoZo;

import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.LoginSelectionActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.PaymentMethodActivity;
import com.zenvoZo.activity.PrivacyPolicyActivity;
import com.zenvoZo.activity.RechargeActivity;
import com.zenvoZo.activity.RechargeStatusActivity;
import com.zenvoZo.activity.SplashActivity;
import com.zenvoZo.activity.Walkthrough;
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity;
import com.zenvoZo.controller.AppController;

import android.view.View;
import android.widget.TextView;

import host.Host;

/** The first steps most tests share, done through the app's own screens. */
final class Journeys {

    static final String RETAILER = "RT1001", RETAILER_PASSWORD = "Asha@123", RETAILER_TPIN = "1234";

    private Journeys() {
    }

    /** From the launcher to the log-in selection of a fresh install. */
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
        return dashboard(host);
    }

    /** A stored log-in: the app is started again and logged out from its TPIN screen. */
    static void logOutFromPinScreen(Host host) {
        host.runUntilOnTop(LoginActivity.class, 10_000);
        host.runUntil(() -> host.find(R.id.btn_logout) != null, 2_000);
        host.click(R.id.checkbox);
        host.click(R.id.btn_logout);
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        host.click(R.id.btnPositive);
        host.runUntilOnTop(SplashActivity.class, 5_000);
    }

    /** A stored log-in unlocked with the TPIN on the app's start. */
    static MainActivity unlock(Host host, String tpin) {
        host.runUntilOnTop(LoginActivity.class, 10_000);
        host.runUntil(() -> host.find(R.id.squarePinField) != null, 2_000);
        host.click(R.id.checkbox);
        host.type(R.id.squarePinField, tpin);
        return dashboard(host);
    }

    /** The main screen once the dashboard's reply is in (its news line shows), as a user waits for it. */
    private static MainActivity dashboard(Host host) {
        MainActivity main = host.runUntilOnTop(MainActivity.class, 10_000);
        host.runUntil(() -> host.screen().contains("Welcome to Zenvo Payments"), 5_000);
        return main;
    }

    /** In a B2B build: logs in and taps the Shopping tile of the main screen's Citizen Services. */
    static ShopHomeActivity openShop(Host host) {
        logIn(host);
        host.runUntil(() -> host.shown("Shopping") != null, 10_000);
        host.tap("Shopping");
        return host.runUntilOnTop(ShopHomeActivity.class, 5_000);
    }

    /** Picks an item of the current screen's options menu. */
    static void menu(Host host, int itemId) {
        org.robolectric.Shadows.shadowOf(host.current()).clickMenuItem(itemId);
        host.run(100);
    }

    /**
     * Waits for the snackbar on screen to time out. One shown while another is up waits in the
     * material library's queue, which holds it weakly: a garbage collection can lose it.
     */
    static void snackbarGone(Host host) {
        host.runUntil(() -> snackbar(host) == null, 5_000);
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

    /** From the main screen, taps the service's tile and waits for its recharge screen. */
    static RechargeActivity openService(Host host, String service) {
        host.runUntil(() -> host.shown(service) != null, 5_000);
        host.tap(service);
        return host.runUntilOnTop(RechargeActivity.class, 5_000);
    }

    /** On the summary: the TPIN, then the wallet button once the portal has taken the TPIN. */
    static void confirmWithTpin(Host host, String tpin) {
        host.type(R.id.squarePinField, tpin);
        host.runUntil(() -> host.find(R.id.sumary_btnWallet).hasOnClickListeners(), 5_000);
        host.click(R.id.sumary_btnWallet);
    }

    /** From the summary of a B2C build: TPIN, then the payment screen pays from the wallet; the receipt. */
    static RechargeStatusActivity payFromWallet(Host host) {
        confirmWithTpin(host, RETAILER_TPIN);
        host.runUntilOnTop(PaymentMethodActivity.class, 5_000);
        host.run(300);
        host.click(R.id.sumary_btnWallet);
        return host.runUntilOnTop(RechargeStatusActivity.class, 5_000);
    }

    /** From the main screen, Add Money to the gateway's form (through the payment-mode sheet where the home shows one). */
    static void openAddMoney(Host host) {
        host.click(R.id.tv_addmoney);
        if (host.find(R.id.llPaymentGateway) != null)
            host.click(R.id.llPaymentGateway);
        host.runUntilOnTop(com.zenvoZo.paymentgateway.PaymentGatewayActivity.class, 5_000);
        host.runUntil(() -> host.portal.last("GETPAYMENTMODE") != null, 5_000);
        host.run(300);
    }

    /** Selects the spinner's row as a device does (on layout, with its view; Robolectric's own selection passes none). */
    static void select(Host host, int spinner, int position) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            ((android.widget.Spinner) host.find(spinner)).setSelection(position);
            host.run(200);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }
}
