package com.zenvoZo;

import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.LoginSelectionActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.PrivacyPolicyActivity;
import com.zenvoZo.activity.Walkthrough;
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity;
import com.zenvoZo.controller.AppController;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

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

    /** In a B2B build: logs in and taps the Shopping tile of the main screen's Citizen Services. */
    static ShopHomeActivity openShop(Host host) {
        logIn(host);
        host.runUntil(() -> view(host, "Shopping") != null, 10_000);
        tap(host, "Shopping");
        return host.runUntilOnTop(ShopHomeActivity.class, 5_000);
    }

    /** Taps the row or button showing this text (the nearest view that handles taps). */
    static void tap(Host host, String text) {
        View view = view(host, text);
        if (view == null)
            throw new AssertionError("no \"" + text + "\" on " + host.screen());
        while (!view.hasOnClickListeners()) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                host.run(100);
                return;
            }
            view = parent;
        }
        view.performClick();
        host.run(100);
    }

    /** The shown text view with this text on the current screen (dialog first), or null. */
    static View view(Host host, String text) {
        View found = host.dialog() == null ? null : view(host.dialog().getWindow().getDecorView(), text);
        return found != null ? found : host.current() == null ? null : view(host.current().getWindow().getDecorView(), text);
    }

    private static View view(View root, String text) {
        if (root.getVisibility() != View.VISIBLE)
            return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Picks an item of the current screen's options menu. */
    static void menu(Host host, int itemId) {
        shadowOf(host.current()).clickMenuItem(itemId);
        host.run(100);
    }
}
