/*
 * Checks the app's report screens against transactions held in the portal's state: the passbook,
 * recharge, offline, gateway, downline and money-transfer histories, plus raising disputes. Tests
 * log in as a B2C or B2B build, reach a report through report or moneyTransferMenu, and narrow it
 * with search and filter. recharge() adds a transaction carrying the current time on top of the
 * seeded ones, so the default listing shows it while a search over the seed's own range leaves it
 * out. Row counts come from each list's adapter through rows.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvoZo.activity.DMRActivity;
import com.zenvoZo.activity.HistoryActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.RaisedisputeActivity;
import com.zenvoZo.activity.RechargeStatusActivity;
import com.zenvoZo.activity.UpiGatewayActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.paymentgateway.PaymentGatewayActivity;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import host.Host;
import portal.Gateways;

/** The reports list the portal's transactions; disputes raised on them. */
public class ReportsTest extends AppTestBase {


    /** A recharge of today, recorded in the portal's state as a recharge made in the app records it. */
    private void recharge() {
        // Fields mirror a recharge record; the wallet is then set to 4751.00, which is 5000.00
        // minus this 249.00, and the record's closing balance matches.
        JsonObject t = new JsonObject();
        t.addProperty("TransID", "TX1000001");
        t.addProperty("LoginID", Journeys.RETAILER);
        t.addProperty("Type", "Recharge");
        t.addProperty("ServiceTypeID", "1");
        t.addProperty("ServiceTypeName", "Mobile Prepaid");
        t.addProperty("OperatorName", "Jio");
        t.addProperty("Number", "9829099999");
        t.addProperty("Amount", "249.00");
        t.addProperty("ClosingBalance", "4751.00");
        t.addProperty("Status", "Success");
        t.addProperty("APIMessage", "OPR1000001");
        t.addProperty("IsUnderDispute", "False");
        // Carries the current time in the MM/dd/yyyy hh:mm:ss a pattern with US locale, so the
        // record counts toward today's totals.
        t.addProperty("AddDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US)));
        portal.members.byLogin(Journeys.RETAILER).addProperty("WalletBalance", "4751.00");
        // Added straight to the portal's transactions array with no app request, so callers may
        // seed it before or after launch.
        portal.data.getAsJsonArray("transactions").add(t);
    }

    private void logIn(String appType) {
        // Set before launch so the app starts as the given build type.
        AppController.appType = appType;
        launch();
        Journeys.logIn(host);
    }

    /** Taps the row of the list showing this text, scrolling down to it. */
    private void tapRow(int list, String text) {
        RecyclerView rows = (RecyclerView) host.find(list);
        // Scrolls one position at a time until a child view with the text exists or the adapter's
        // items run out; run(100) lets the list lay out the new rows between checks.
        for (int i = 0; i < rows.getAdapter().getItemCount() && Host.withText(rows, text) == null; i++) {
            rows.scrollToPosition(i);
            host.run(100);
        }
        host.tap(text);
    }

    /** Opens a report from the history tab (a card of the B2C tab, a row of the B2B one). */
    private void report(Object entry) {
        host.click(R.id.historyLl);
        host.run(300);
        // R.id constants arrive boxed as Integer, so an id clicks a card directly while a string
        // is found as a row of the history list.
        if (entry instanceof Integer)
            host.click((Integer) entry);
        else
            tapRow(R.id.rvMyHistoryFiled, (String) entry);
        host.runUntilOnTop(HistoryActivity.class, 5_000);
    }

    private boolean shows(String text) {
        // Returns whether the text showed within five seconds, which callers pass to assertTrue.
        return host.runUntil(() -> host.screen().contains(text), 5_000);
    }

    private void pickDate(int field, int month, int day) {
        host.click(field);
        DatePickerDialog picker = (DatePickerDialog) host.dialog();
        // DatePickerDialog months are zero-based, so month 1 is passed as 0.
        picker.updateDate(2026, month - 1, day);
        // Pressing the positive button applies the picked date to the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
    }

    /** Searches the report for 1 Jan 2026 .. the day given (the seed's dates). */
    private void search(int toMonth, int toDay) {
        pickDate(R.id.txtFromDate, 1, 1);
        pickDate(R.id.txtEndDate, toMonth, toDay);
        host.click(R.id.imgSearch);
        // Half a second for the search reply to fill the list.
        host.run(500);
    }

    private int rows(int list) {
        RecyclerView rows = (RecyclerView) host.find(list);
        // A list not yet given an adapter counts as empty rather than throwing.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
    }

    @Test
    public void passbookShowsTheRechargeAndADateRangeWithoutItLeavesItOut() {
        logIn("B2C");
        recharge();
        host.click(R.id.scanQRLl);
        host.runUntilOnTop(HistoryActivity.class, 5_000);
        assertTrue(shows("Recharge of Jio 9829099999"));
        assertTrue(host.screen().contains("Closing Balance : ₹4751.00"));

        search(1, 31);
        // The seed's range shows TX0900012 but not TX1000001, whose date is the current time.
        assertTrue(shows("Trans ID : TX0900012"));
        assertFalse(host.screen().contains("TX1000001"));
        // The request carries the end date day first, separated by dashes.
        assertEquals("31-01-2026", portal.last("GetEWalletTransaction").str("ToDate"));
    }

    @Test
    public void rechargeHistoryShowsTheStatusAndTodaysTotalsAndLoadsPageTwoOnScroll() {
        logIn("B2C");
        recharge();
        report(R.id.my_recharge_historyCard);
        assertTrue(shows("Recharge of Jio"));
        assertTrue(host.screen().contains("Recharge of Jio 9829099999 | Success | "));
        // Today's totals count only the recharge seeded with the current time: 249.00 success,
        // nothing failed.
        assertTrue(shows("Today Success | ₹249.00 | Today Failure | ₹0.00")); // a reply of its own

        search(1, 31);
        assertTrue(shows("Operator ID : OPR0900012"));
        // The first page holds ten rows; scrolling past the end requests page two, which brings
        // the count to twelve.
        assertEquals(10, rows(R.id.rcycler_transaHist));
        ((RecyclerView) host.find(R.id.rcycler_transaHist)).scrollBy(0, 10_000);
        host.runUntil(() -> rows(R.id.rcycler_transaHist) == 12, 5_000);
        assertEquals("2", portal.last("GetRechargeTransaction").str("PageID"));
        ((RecyclerView) host.find(R.id.rcycler_transaHist)).scrollToPosition(11);
        // Position 11 is the last of the twelve rows, one that came with page two.
        assertTrue(shows("Operator ID : OPR0900001"));
    }

    /** On the dispute screen: the service, the remark, submit. */
    private void dispute(String service, String remark) {
        // Clears any earlier snackbar first, so a caller reading the snackbar afterwards sees this
        // submission's reply.
        Journeys.snackbarGone(host);
        Spinner services = (Spinner) host.find(R.id.sp_service);
        // Waits for the service spinner to have an adapter before searching its entries.
        host.runUntil(() -> services.getAdapter() != null, 5_000);
        // Entries are compared as strings; with no match the selection stays where it was.
        for (int i = 0; i < services.getAdapter().getCount(); i++)
            if (service.equals(services.getAdapter().getItem(i)))
                services.setSelection(i);
        host.run(100);
        host.type(R.id.ed_Remart, remark);
        host.click(R.id.fb_submit);
        // Leaves half a second for the submission's reply to show.
        host.run(500);
    }

    @Test
    public void aDisputeRaisedFromTheReceiptShowsInTheDisputeHistory() {
        logIn("B2C");
        recharge();
        report(R.id.my_recharge_historyCard);
        assertTrue(shows("Recharge of Jio"));
        host.tap("Recharge of Jio");
        host.runUntilOnTop(RechargeStatusActivity.class, 5_000);
        host.click(R.id.tvRaiseDispute);
        host.runUntilOnTop(RaisedisputeActivity.class, 5_000);
        // The receipt passes its transaction ID into the dispute form.
        assertEquals("TX1000001", Journeys.text(host, R.id.ed_TransId));
        dispute("Mobile Prepaid", "Talk time not credited");
        assertTrue(shows("Dispute raised for TX1000001"));
        host.click(R.id.btnPositive);
        // Backs out through the receipt and the history list to the main screen, from which the
        // complaint report is opened.
        host.runUntilOnTop(RechargeStatusActivity.class, 5_000).onBackPressed();
        host.runUntilOnTop(HistoryActivity.class, 5_000).onBackPressed();
        host.runUntilOnTop(MainActivity.class, 5_000);

        report(R.id.complain_reportCard);
        assertTrue(shows("Recharge of Jio"));
        // The new dispute is listed with a Pending status.
        assertTrue(host.screen().contains("Pending"));
    }

    @Test
    public void aDisputeOnAnotherServiceAnUnknownOrADisputedTransactionIsRefused() {
        logIn("B2C");
        host.click(R.id.myMoneyLl);
        host.run(300);
        host.click(R.id.Raise_dispute_card);
        host.runUntilOnTop(RaisedisputeActivity.class, 5_000);
        // TX0900012 is a seeded Mobile Prepaid transaction, so picking DTH is refused on the
        // service mismatch.
        host.type(R.id.ed_TransId, "TX0900012");
        dispute("DTH", "Not credited");
        assertEquals("TX0900012 is a Mobile Prepaid transaction", Journeys.snackbar(host));
        host.type(R.id.ed_TransId, "TX9999999");
        dispute("Mobile Prepaid", "Not credited");
        assertEquals("No transaction TX9999999", Journeys.snackbar(host));

        // This third submission succeeds; the same ID submitted again after returning to the main
        // screen is refused as already disputed.
        host.type(R.id.ed_TransId, "TX0900012");
        dispute("Mobile Prepaid", "Not credited");
        host.click(R.id.btnPositive);
        host.runUntilOnTop(MainActivity.class, 5_000);
        host.click(R.id.Raise_dispute_card);
        host.runUntilOnTop(RaisedisputeActivity.class, 5_000);
        host.type(R.id.ed_TransId, "TX0900012");
        dispute("Mobile Prepaid", "Still not credited");
        assertEquals("A dispute is already raised for TX0900012", Journeys.snackbar(host));
    }

    @Test
    public void offlineTransactionsShowWithTheirStatus() {
        logIn("B2B");
        report("Offline Transaction");
        search(2, 28);
        assertTrue(shows("Property tax of ward 12"));
        assertTrue(host.screen().contains("Recharge of Municipal Tax"));
        // Only one of the listed offline records is Pending.
        filter(R.id.sp_statustype, "Pending");
        assertEquals(1, rows(R.id.rcycler_transaHist));
        // the filtered row opens its receipt, which lists the record's own two parameters
        host.tap("Property tax of ward 12");
        host.runUntilOnTop(RechargeStatusActivity.class, 5_000);
        assertTrue(host.screen(), shows("Property ID") && host.screen().contains("PT-12-0042"));
    }

    @Test
    public void gatewayTransactionsShowPaidAndFailedPayments() {
        logIn("B2B");
        // two orders booked from the add-money form, the payer leaving the gateway's page; the first is paid
        Journeys.openAddMoney(host);
        // Each amount books a gateway order; finishing the UPI page returns to the payment gateway
        // screen before the next amount.
        for (String amount : new String[]{"640", "250"}) {
            host.type(R.id.edAmount, amount);
            host.click(R.id.btnAddMoney);
            host.runUntilOnTop(UpiGatewayActivity.class, 5_000).finish();
            host.runUntilOnTop(PaymentGatewayActivity.class, 5_000);
        }
        // Finishes the payment gateway screen to get back to the main screen.
        host.current().finish();
        host.runUntilOnTop(MainActivity.class, 5_000);
        // Settles the first order, PG5000001, as paid, while PG5000002 stays Pending.
        Gateways.settle(portal, "PG5000001", true);
        report("Payment Gateway History");
        assertTrue(shows("₹ 250.00 | Pending | Trans ID : PG5000002"));
        assertTrue(host.screen(), host.screen().contains("UPI Gateway | ")
                && host.screen().contains("Bank RRN No: 6500000101 | ₹ 640.00 | Success | Trans ID : PG5000001"));
        // The seed's range adds older gateway entries, among them PG0000002 and a Failed one.
        search(2, 28);
        assertTrue(shows("Trans ID : PG0000002"));
        assertTrue(host.screen().contains("Bank RRN No: 600700800900"));
        assertTrue(host.screen().contains("Failed"));
        filter(R.id.sp_transtype, "Razorpay");
        // Two of the listed rows are Razorpay payments.
        assertEquals(2, rows(R.id.rcycler_transaHist));
    }

    @Test
    public void lastTransactionsAreTheFiveNewestWalletEntries() {
        logIn("B2B");
        recharge();
        host.click(R.id.myMoneyLl);
        host.run(300);
        tapRow(R.id.rvMyWalletFiled, "My Last Transaction");
        host.runUntilOnTop(HistoryActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.recyclerBrosePlan) != null && rows(R.id.recyclerBrosePlan) > 0, 5_000);
        // Exactly five rows: the just-added TX1000001 and PG0000001 are among them, PG0000002 is
        // not.
        assertEquals(5, rows(R.id.recyclerBrosePlan));
        assertTrue(shows("Trans ID : TX1000001"));
        assertTrue(host.screen().contains("Trans ID : PG0000001 | "));
        assertFalse(host.screen().contains("PG0000002"));
    }

    @Test
    public void downlinePassbookShowsTheRetailersRecharge() {
        // Seeded before launch, the retailer's recharge is then visible to the DT2001 login.
        recharge();
        AppController.appType = "B2B";
        launch();
        Journeys.logIn(host, "DT2001", "Ravi@123");
        report("Downline Wallet Transaction");
        assertTrue(shows("Recharge of Jio 9829099999"));
        // The passbook request is sent with the Downline type.
        assertEquals("Downline", portal.last("GetEWalletTransaction").str("Type"));
    }

    /** From the home screen's money-transfer tile, the entry of the transfer screen's menu. */
    private void moneyTransferMenu(String entry) {
        // Waits for the tile to be shown before tapping it.
        host.runUntil(() -> host.shown("Domestic Money Transfer") != null, 5_000);
        host.tap("Domestic Money Transfer");
        host.runUntilOnTop(DMRActivity.class, 5_000);
        // The transfer screen's menu is a list, so its entry may need scrolling into view.
        tapRow(R.id.rvAeps, entry);
        host.runUntilOnTop(HistoryActivity.class, 5_000);
    }

    @Test
    public void downlineMoneyTransfersShowWithTheirMember() {
        AppController.appType = "B2B";
        launch();
        Journeys.logIn(host, "DT2001", "Ravi@123");
        moneyTransferMenu("View Downline History");
        search(2, 28);
        assertTrue(shows("Money transfer to Kiran Patel A/c 30000000001"));
        // Each downline row names its member with the login ID in brackets.
        assertTrue(host.screen().contains("Asha Verma(RT1001)"));
        filter(R.id.sp_statustype, "Success");
        assertEquals(1, rows(R.id.rcycler_transaHist));
        // The money-transfer request is sent with the Downline type.
        assertEquals("Downline", portal.last("GetDMTTransaction").str("Type"));
    }

    @Test
    public void bankDetailsListTheTransferBanksAndFilterByName() {
        logIn("B2B");
        moneyTransferMenu("View Bank Details");
        // Three transfer banks load before the filter; typing a name narrows the list to the one
        // match.
        host.runUntil(() -> host.find(R.id.recyclerViewDownBank) != null && rows(R.id.recyclerViewDownBank) == 3, 5_000);
        host.type(R.id.edt_filter_ac, "Kaveri");
        assertTrue(shows("Kaveri Co-operative Bank"));
        assertEquals(1, rows(R.id.recyclerViewDownBank));
    }

    /** Picks the entry of the filter dialog's spinner and applies the filter. */
    private void filter(int spinner, String entry) {
        host.click(R.id.fb_filter);
        // The spinner sits in the filter dialog that fb_filter opens.
        Spinner choices = (Spinner) host.find(spinner);
        for (int i = 0; i < choices.getAdapter().getCount(); i++)
            if (entry.equals(choices.getAdapter().getItem(i)))
                choices.setSelection(i);
        host.run(100);
        host.click(R.id.filter_apply);
        // Waits for the dialog to close, which marks the filter as applied.
        host.runUntil(() -> host.dialog() == null, 5_000);
    }

    @Test
    public void theFilterDialogsNarrowTheListToAStatusOrAType() {
        logIn("B2C");
        report(R.id.my_recharge_historyCard);
        search(2, 28);
        assertTrue(shows("Recharge of Tata Play 1234567890 | Failed"));
        filter(R.id.sp_statustype, "Success");
        // Ten rows minus the failed Tata Play recharge leaves nine under the Success filter.
        assertEquals(9, rows(R.id.rcycler_transaHist));
        assertTrue(shows("Recharge of BSNL 9829010022 | Success"));
        host.click(R.id.img_close);
        // Closing the filter restores all ten rows.
        assertEquals(10, rows(R.id.rcycler_transaHist));

        host.current().onBackPressed();
        host.runUntilOnTop(MainActivity.class, 5_000);
        // The wallet transaction report, reached the same way, filters by transaction type instead
        // of status.
        report(R.id.my_wallet_tranCard);
        search(2, 28);
        assertTrue(shows("Trans ID : PG0000001"));
        filter(R.id.sp_transtype, "Money Transfer");
        assertEquals(1, rows(R.id.rcycler_transaHist));
        assertTrue(shows("Money transfer to Kiran Patel A/c 30000000001"));
    }
}
