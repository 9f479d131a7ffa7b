/*
 * Covers the B2B build's plan upgrade, commission slab and downline member picker against the
 * simulated portal. Each test launches the app and logs in, then reaches its screen through the
 * account menu or the navigation drawer. buy() finds a plan's Buy Now, opens the summary dialog
 * and types the TPIN; the test then submits or inspects the dialog. retailer() reads the logged-in
 * member's record so wallet balance and package id can be checked after each action.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvoZo.activity.DownlineMemberActivity;
import com.zenvoZo.activity.FundRequestActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.MyCommissionSlabActivity;
import com.zenvoZo.activity.UpgradePackageActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.web_service.RetrofitBuilder;

import org.junit.Before;
import org.junit.Test;

/** Upgrade package, downline members, commission slab (B2B build). */
public class PackagesTest extends AppTestBase {

    @Before
    public void b2b() {
        AppController.appType = "B2B";
    }


    /**
     * Opens the account menu and waits for the entry's text before tapping it.
     */
    private void openAccountMenu(String entry) {
        host.click(R.id.accountLl);
        host.runUntil(() -> host.screen().contains(entry), 2_000);
        host.tap(entry);
    }

    /** Opens the plan's summary from its Buy Now and enters the TPIN; returns the summary. */
    private Dialog buy(String plan, String tpin) {
        host.runUntil(() -> host.screen().contains("Upgrade Plan"), 5_000);
        View row = host.find(plan);
        // Climbs from the plan's name to the first ancestor holding a Buy Now button; if no
        // ancestor has one, the climb ends in an exception.
        while (row.findViewById(R.id.tvBuyNow) == null)
            row = (View) row.getParent();
        row.findViewById(R.id.tvBuyNow).performClick();
        host.run(300);
        // The dialog shown after Buy Now is taken to be the plan's summary.
        Dialog summary = host.dialog();
        ((TextView) summary.findViewById(R.id.squarePinField)).setText(tpin);
        // Lets the dialog react to the TPIN before it is returned.
        host.run(500);
        return summary;
    }

    private JsonObject retailer() {
        return portal.members.byLogin(Journeys.RETAILER);
    }

    @Test
    public void packagePurchaseDebitsTheWalletAndBecomesTheCurrentPlan() {
        launch();
        Journeys.logIn(host);
        openAccountMenu("Upgrade Package");
        host.runUntilOnTop(UpgradePackageActivity.class, 5_000);
        host.runUntil(() -> host.screen().contains("Gold"), 5_000);
        // The member starts on the Basic plan.
        assertEquals("Basic", ((TextView) host.find(R.id.userNameTv)).getText().toString());

        buy("Silver", Journeys.RETAILER_TPIN).findViewById(R.id.btSubmit).performClick();
        host.runUntil(() -> host.toast() != null, 5_000);
        assertEquals("Package upgraded to Silver successfully", host.toast());
        // The wallet goes from 5000.00 (the value kept when a purchase is refused) to 4501.00, a
        // debit of 499.00 for Silver.
        assertEquals("4501.00", retailer().get("WalletBalance").getAsString());
        assertEquals("2", retailer().get("PackageID").getAsString());

        // Closing and reopening the screen checks that the new plan is loaded again from the
        // portal, not only shown locally.
        host.current().finish();
        host.runUntilOnTop(MainActivity.class, 2_000);
        openAccountMenu("Upgrade Package");
        host.runUntilOnTop(UpgradePackageActivity.class, 5_000);
        host.runUntil(() -> "Silver".equals(((TextView) host.find(R.id.userNameTv)).getText().toString()), 5_000);
        assertTrue(host.screen(), !host.screen().contains("Basic"));
    }

    @Test
    public void buyNowOnTheHomesPlanCardRightAfterLogIn() {
        AppController.balance = ""; // a new process: no balance reply yet
        launch();
        // the app's calls go out one at a time, in the order made: the dashboard's reply (the plan
        // cards) comes before the balance's, as it can on a device
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitBuilder.getRetrofitInstance().callFactory()).dispatcher();
        int most = calls.getMaxRequests();
        // With one request at a time, calls complete in the order they were made.
        calls.setMaxRequests(1);
        try {
            Journeys.logIn(host);
        } finally {
            // Restored in finally so later tests get the dispatcher's usual limit even if log-in
            // fails.
            calls.setMaxRequests(most);
        }
        host.runUntil(() -> !AppController.balance.isEmpty(), 5_000); // then the balance's reply
        buy("Silver", Journeys.RETAILER_TPIN).findViewById(R.id.btSubmit).performClick();
        host.runUntil(() -> host.toast() != null, 5_000);
        assertEquals("Package upgraded to Silver successfully", host.toast());
        assertEquals("4501.00", retailer().get("WalletBalance").getAsString());
        assertEquals("2", retailer().get("PackageID").getAsString());
    }

    @Test
    public void wrongTpinAndAShortWalletAreRefused() {
        launch();
        Journeys.logIn(host);
        openAccountMenu("Upgrade Package");
        host.runUntilOnTop(UpgradePackageActivity.class, 5_000);
        // A wrong TPIN on the Platinum plan is refused before any payment.
        Dialog summary = buy("Platinum", "9999");
        host.runUntil(() -> host.toast() != null, 5_000);
        assertEquals("Invalid TPIN", host.toast());

        ((TextView) summary.findViewById(R.id.squarePinField)).setText(Journeys.RETAILER_TPIN);
        host.run(500);
        summary.findViewById(R.id.btSubmit).performClick();
        host.runUntil(() -> host.find(com.google.android.material.R.id.snackbar_text) != null, 5_000);
        assertEquals("Insufficient wallet balance", ((TextView) host.find(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // Both refusals leave the wallet at 5000.00 and the package at 1.
        assertEquals("5000.00", retailer().get("WalletBalance").getAsString());
        assertEquals("1", retailer().get("PackageID").getAsString());
    }

    @Test
    public void commissionSlabIsThatOfTheMembersPackageAndFilters() {
        // Set before launch so the slab loaded at log-in is that of package 2.
        retailer().addProperty("PackageID", "2");
        launch();
        Journeys.logIn(host);
        openAccountMenu("My Commission");
        host.runUntilOnTop(MyCommissionSlabActivity.class, 5_000);
        host.runUntil(() -> host.screen().contains("Airtel - Mobile Prepaid"), 5_000);
        assertTrue(host.screen(), host.screen().contains("Jaipur Vidyut Vitran Nigam - Electricity"));
        // Tata Play is absent from package 2's slab.
        assertTrue(host.screen(), !host.screen().contains("Tata Play"));
        host.type(R.id.edt_filter, "jaipur");
        host.run(200);
        assertTrue(host.screen(), !host.screen().contains("Airtel - Mobile Prepaid"));
        ExpandableListView slabs = (ExpandableListView) host.find(R.id.recylcer_myComs);
        // Clicking the first group expands it, showing the Surcharge detail.
        slabs.performItemClick(slabs.getChildAt(0), 0, 0);
        host.run(200);
        assertTrue(host.screen(), host.screen().contains("Surcharge"));
    }

    @Test
    public void downlineMemberPickedForATransfer() {
        launch();
        // Logs in as a different member, whose downline holds the two members below.
        Journeys.logIn(host, "DT2001", "Ravi@123");
        ((com.google.android.material.navigation.NavigationView) host.current().findViewById(R.id.nav_view))
                .getMenu().performIdentifierAction(R.id.nav_DownlineFundTransfer, 0);
        host.runUntilOnTop(FundRequestActivity.class, 5_000);
        host.click(R.id.sp_DownMemberList);
        host.runUntilOnTop(DownlineMemberActivity.class, 5_000);
        host.runUntil(() -> host.screen().contains("Member Name: Kiran Mehta"), 5_000);
        assertTrue(host.screen(), host.screen().contains("Member Name: Asha Verma"));
        host.type(R.id.edt_filter, "mehta");
        host.run(200);
        assertTrue(host.screen(), !host.screen().contains("Asha Verma"));
        host.tap("Member Name: Kiran Mehta");
        host.runUntilOnTop(FundRequestActivity.class, 5_000);
        // The picked member's name is written back into the field on the transfer screen.
        assertEquals("Kiran Mehta", ((TextView) host.find(R.id.sp_DownMemberList)).getText().toString());
    }
}
