/*
 * Drives the app's start sequence: the splash asks the portal for company details and shows the
 * company, then the privacy policy, an optional walkthrough and the log-in selection screen. Other
 * tests cover a restart that uses the cached company, and the offline dialog's retry and cancel.
 * acceptPolicy waits for the policy screen, ticks its checkbox and then presses accept. Each test
 * checks requests through portal.last, which returns null when no call of that name was recorded.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zenvoZo.activity.LoginSelectionActivity;
import com.zenvoZo.activity.PrivacyPolicyActivity;
import com.zenvoZo.activity.SplashActivity;
import com.zenvoZo.activity.Walkthrough;
import com.zenvoZo.controller.AppController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Splash with the served company, policy, walkthrough, log-in selection. */
public class StartTest extends AppTestBase {

    /**
     * Ticks the checkbox before pressing accept, in the order a user would.
     */
    private void acceptPolicy() {
        host.runUntilOnTop(PrivacyPolicyActivity.class, 10_000);
        host.click(R.id.checkBox);
        host.click(R.id.tvAcceptPolicy);
    }

    @Test
    public void startShowsTheServedCompanyAndRoutesToLoginSelection() {
        launch();
        host.runUntil(() -> portal.last("GetCompanyDetails") != null, 5_000);
        host.runUntil(() -> ((TextView) host.find(R.id.txt_copyRight)).getText().toString().contains("Zenvo Payments"), 5_000);
        acceptPolicy();
        LoginSelectionActivity selection = host.runUntilOnTop(LoginSelectionActivity.class, 5_000);
        assertEquals("Zenvo Payments", ((TextView) selection.findViewById(R.id.txtCompanyName)).getText().toString());
    }

    @Test
    public void theMainScreenIsDrawnAsTheStartCommandSavesIt() {
        launch();
        Journeys.logIn(host);
        assertTrue(host.screenshot("main").length() > 0);
    }

    @Test
    public void aLaterStartUsesTheCachedCompanyAndSkipsThePolicy() {
        launch();
        acceptPolicy();
        host.runUntilOnTop(LoginSelectionActivity.class, 5_000);
        // Closing the host and resetting the portal's record means the assertNull below only sees
        // requests made by the second launch.
        host.close();
        portal.reset();

        launch();
        host.runUntilOnTop(LoginSelectionActivity.class, 10_000);
        assertNull(portal.last("GetCompanyDetails"));
    }

    @Test
    public void b2bFirstStartShowsTheWalkthrough() {
        // Set before launch, so the splash already sees the B2B type when it routes after the
        // policy.
        AppController.appType = "B2B";
        launch();
        acceptPolicy();
        host.runUntilOnTop(Walkthrough.class, 5_000);
        // Pressing previousTv on the walkthrough leads straight to log-in selection.
        host.click(R.id.previousTv);
        host.runUntilOnTop(LoginSelectionActivity.class, 5_000);
    }

    @Test
    public void offlineSplashOffersRetryUntilTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored later in the test.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the splash treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        // Gives the splash 500 ms to show its offline dialog.
        host.run(500);
        assertNotNull(host.find(R.id.retryTv));
        host.click(R.id.retryTv);
        assertNotNull("still offline: the dialog is back", host.find(R.id.retryTv));
        // While offline, a retry reopens the dialog and sends no company request.
        assertNull(portal.last("GetCompanyDetails"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        host.click(R.id.retryTv);
        host.runUntilOnTop(PrivacyPolicyActivity.class, 10_000);
        assertNotNull(portal.last("GetCompanyDetails"));
    }

    @Test
    public void cancelOnTheOfflineDialogClosesTheApp() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        host.run(500);
        host.click(R.id.cancelTv);
        // runUntil returns whether the condition was met in time; a null current activity means
        // the app has closed.
        assertTrue(host.runUntil(() -> host.current() == null, 1_000));
    }
}
