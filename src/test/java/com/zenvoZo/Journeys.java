package com.zenvoZo;

import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.LoginSelectionActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.PrivacyPolicyActivity;
import com.zenvoZo.activity.SplashActivity;
import com.zenvoZo.activity.Walkthrough;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        return logIn(host, RETAILER, RETAILER_PASSWORD);
    }

    /** A fresh install logs in with this ID and password (and the OTP the portal sends, if it asks). */
    static MainActivity logIn(Host host, String loginId, String password) {
        toLoginSelection(host);
        host.click(R.id.tvPasswordLogin);
        host.runUntilOnTop(LoginActivity.class, 5_000);
        submitPassword(host, loginId, password);
        host.runUntil(() -> host.current() instanceof MainActivity || host.find(R.id.fb_Password) != null, 10_000);
        if (!(host.current() instanceof MainActivity)) {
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

    /** Taps what shows this text (a list row, a tile, a menu entry) on the dialog or the screen. */
    static void tap(Host host, String text) {
        View view = find(host, text);
        while (!view.isClickable() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
        host.run(100);
    }

    /** The view showing this text on the dialog or the screen, swiping the lists up until it shows. */
    static View find(Host host, String text) {
        View view = shown(host, text);
        for (int i = 0; view == null && i < 20 && scroll(host.current().getWindow().getDecorView()); i++) {
            host.run(100);
            view = shown(host, text);
        }
        if (view == null)
            throw new AssertionError("nothing shows \"" + text + "\" on " + host.screen());
        return view;
    }

    private static View shown(Host host, String text) {
        View view = host.dialog() == null ? null : withText(host.dialog().getWindow().getDecorView(), text);
        return view != null ? view : withText(host.current().getWindow().getDecorView(), text);
    }

    /** Swipes the first list that can go further down; false when none can. */
    private static boolean scroll(View view) {
        if (view instanceof RecyclerView && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight());
            return true;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (scroll(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    /** The visible view showing this text, or null. */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
