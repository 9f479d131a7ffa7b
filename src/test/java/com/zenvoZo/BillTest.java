package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zenvoZo.activity.BrowsePlanActivity;
import com.zenvoZo.activity.RechargeActivity;
import com.zenvoZo.activity.RechargeCommonOptorActivity;

import org.junit.Test;

/** DTH, bill payments with bill fetch, Google Play, prepaid card, wallet transfer. */
public class BillTest extends AppTestBase {

    /** Logs in, opens the service's tile and picks the operator in the operator list. */
    private void open(String service, String operator) {
        launch();
        Journeys.logIn(host);
        Journeys.openService(host, service);
        pickOperator(operator);
    }

    /**
     * Opening the list and waiting for the form to come back on top makes later field lookups hit
     * RechargeActivity and not the list screen.
     */
    private void pickOperator(String operator) {
        host.click(R.id.tvOperator);
        host.runUntilOnTop(RechargeCommonOptorActivity.class, 5_000);
        // A short run lets the operator list fill before the tap looks up the operator by its
        // text.
        host.run(200);
        host.tap(operator);
        host.runUntilOnTop(RechargeActivity.class, 5_000);
    }

    /**
     * The host's text dump of the current screen; tests pass it as the assertion message so a
     * failure shows what was on screen.
     */
    private String screen() {
        return host.screen();
    }

    /** Fetches the bill; the amount field then holds the portal's bill amount. */
    private void fetch(String amount) {
        host.click(R.id.txtBillFetch);
        // The fetched amount arrives asynchronously, so the wait polls the field for up to five
        // seconds. The assert after it fails with both values if the field never matched.
        host.runUntil(() -> amount.equals(Journeys.text(host, R.id.edt_amt)), 5_000);
        assertEquals(amount, Journeys.text(host, R.id.edt_amt));
    }

    /** Submits the form and pays from the wallet through summary, TPIN and payment screen. */
    private JsonObject pay(int submit) {
        host.click(submit);
        // The TPIN field appearing shows the summary step was reached; the payment journey starts
        // from there.
        host.runUntil(() -> host.find(R.id.squarePinField) != null, 2_000);
        Journeys.payFromWallet(host);
        // Takes the newest Recharge-type record added during this test, so seeded transactions
        // never match.
        JsonObject t = lastRecharge();
        assertEquals("Success", t.get("Status").getAsString());
        return t;
    }

    @Test
    public void electricityConsumerSearchAndBillFetchThenThePaidBillIsNoLongerDue() {
        open("Electricity", "Jaipur Vidyut Vitran Nigam");
        host.type(R.id.ed_number, "MT-55001");
        // The typed text is a search term; the consumer found is shown in a details dialog.
        host.click(R.id.txtVerifyDetail);
        host.runUntil(() -> host.find(R.id.tvConsumerName) != null, 5_000);
        assertEquals("Mohan Lal", Journeys.text(host, R.id.tvConsumerName));
        host.click(R.id.ivClose);
        // Closing the dialog leaves the found account number in the field, replacing the search
        // term typed earlier.
        assertEquals("JV1001", Journeys.text(host, R.id.ed_number));
        fetch("845.00");
        JsonObject t = pay(R.id.fb_submit);
        assertEquals("JV1001", t.get("Number").getAsString());

        // Starts a second transaction for the account just paid. The fresh fetch must now report
        // that nothing is due, which shows the payment was recorded against JV1001.
        host.click(R.id.btnOtherTrans);
        host.runUntilOnTop(RechargeActivity.class, 5_000);
        pickOperator("Jaipur Vidyut Vitran Nigam");
        host.type(R.id.ed_number, "JV1001");
        host.click(R.id.txtBillFetch);
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("No bill due for JV1001", Journeys.snackbar(host));
    }

    @Test
    public void dthWithNoOperatorPickedAsksForOne() {
        launch();
        Journeys.logIn(host);
        Journeys.openService(host, "DTH");
        host.type(R.id.ed_number, "1012345678");
        host.type(R.id.edt_amt, "200");
        host.click(R.id.fb_recharge);
        host.runUntil(() -> Journeys.snackbar(host) != null, 2_000);
        assertEquals("Select Operator", Journeys.snackbar(host));
    }

    @Test
    public void dthCustomerInfoHeavyRefreshAndAPlan() {
        open("DTH", "Tata Play");
        host.type(R.id.ed_number, "1012345678");
        host.click(R.id.txt_cust_info);
        // Customer info and heavy refresh each answer in a dialog, which is dismissed with its
        // positive button before the next action.
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        assertTrue(screen(), screen().contains("CustomerName : Sunita Sharma"));
        host.click(R.id.btnPositive);
        host.click(R.id.txt_dth_refresh);
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        assertTrue(screen(), screen().contains("Heavy refresh sent to 1012345678"));
        host.click(R.id.btnPositive);

        host.click(R.id.txtBrosePlan);
        host.runUntilOnTop(BrowsePlanActivity.class, 5_000);
        // The plans load after the screen opens, so the wait is for the ₹350 entry itself.
        host.runUntil(() -> host.shown("₹350") != null, 5_000);
        host.tap("₹350");
        host.runUntilOnTop(RechargeActivity.class, 5_000);
        // Picking a plan returns to the form with the plan's price copied into the amount.
        assertEquals("350", Journeys.text(host, R.id.edt_amt));
        assertEquals("1012345678", pay(R.id.fb_recharge).get("Number").getAsString());
    }

    @Test
    public void aRechargeToAnOperatorThatIsDownFailsAndIsRefunded() {
        open("DTH", "Sun Direct");
        host.type(R.id.ed_number, "3012345678");
        host.type(R.id.edt_amt, "200");
        host.click(R.id.fb_recharge);
        host.runUntil(() -> host.find(R.id.squarePinField) != null, 2_000);
        Journeys.payFromWallet(host);
        host.run(300);
        assertTrue(screen(), screen().startsWith("RechargeStatusActivity \"Transaction Status\": Failed | "));
        assertEquals("5000.00", portal.members.byLogin(Journeys.RETAILER).get("WalletBalance").getAsString());
    }

    @Test
    public void pipedGasBill() {
        open("Gas", "Rajasthan State Gas");
        host.type(R.id.ed_number, "GS4001");
        fetch("612.00");
        assertEquals("GS4001", pay(R.id.fb_submit).get("Number").getAsString());
    }

    @Test
    public void waterBill() {
        open("Water", "Jaipur Jal Board");
        host.type(R.id.ed_number, "WT6001");
        fetch("260.00");
        assertEquals("WT6001", pay(R.id.fb_submit).get("Number").getAsString());
    }

    @Test
    public void landlineBillByStdCodeAndNumber() {
        open("Landline", "BSNL Landline");
        host.type(R.id.ed_STDCode, "0141");
        host.type(R.id.ed_number, "2233445");
        fetch("720.00");
        // The portal stores the STD code without its leading zero, joined to the number by a
        // hyphen: 0141 and 2233445 become 141-2233445.
        assertEquals("141-2233445", pay(R.id.fb_submit).get("Number").getAsString());
    }

    @Test
    public void insurancePremium() {
        open("Insurance", "Life Insurance Corporation");
        host.type(R.id.ed_number, "LIC5001");
        host.type(R.id.ed_C_mob, "5550122003");
        fetch("2500.00");
        // The date of birth is entered after the fetch. Only the paid amount is checked, against
        // the fetched premium.
        host.type(R.id.ed_DOB, "01-01-1980");
        assertEquals("2500.00", pay(R.id.fb_submit).get("Amount").getAsString());
    }

    @Test
    public void fastagRecharge() {
        launch();
        Journeys.logIn(host);
        Journeys.openService(host, "FASTag");
        // no provider picked yet: the bill fetch asks for one
        host.click(R.id.txtBillFetch);
        host.runUntil(() -> Journeys.snackbar(host) != null, 2_000);
        assertEquals("Select FASTag Provider", Journeys.snackbar(host));
        pickOperator("City Bank FASTag");
        host.type(R.id.ed_vehicle_reg_number, "RJ14AB1234");
        fetch("500.00");
        assertEquals("RJ14AB1234", pay(R.id.fb_submit).get("Number").getAsString());
    }

    @Test
    public void loanRepayment() {
        open("Loan Repayment", "City Finance");
        host.type(R.id.ed_vehicle_reg_number, "LN8001");
        fetch("3200.00");
        assertEquals("LN8001", pay(R.id.fb_submit).get("Number").getAsString());
    }

    @Test
    public void lpgCylinder() {
        open("LPG Cylinder", "Indane Gas");
        host.type(R.id.ed_number, "5550133333");
        fetch("903.00");
        assertEquals("5550133333", pay(R.id.fb_submit).get("Number").getAsString());
    }

    @Test
    public void googlePlayRecharge() {
        open("Google Play Recharge", "Google Play Recharge");
        host.type(R.id.ed_C_mob, "5550144444");
        host.type(R.id.edt_amt, "500");
        assertEquals("Google Play Recharge", pay(R.id.fb_submit).get("OperatorName").getAsString());
    }

    @Test
    public void prepaidCardLoadShowsTheMembersCard() {
        open("Prepaid Card", "City Prepaid Card");
        // The card details come from a separate portal request, so the test first waits for that
        // request and then lets the screen render it.
        host.runUntil(() -> portal.last("GetPrepaidCardDetails") != null, 5_000);
        host.run(300);
        assertEquals("5555 4444 3333 1001", Journeys.text(host, R.id.tvCardNumber));
        host.type(R.id.ed_C_mob, "5550101001");
        host.type(R.id.edt_amt, "1000");
        assertEquals("1000.00", pay(R.id.fb_submit).get("Amount").getAsString());
    }

    @Test
    public void walletTransferToAVerifiedUpiIdPaysTheVerificationCharge() {
        launch();
        Journeys.logIn(host);
        Journeys.openService(host, "UPI (VPA)");
        // An id the portal does not know: the name check ends with a snackbar naming the id, and
        // no charge is taken.
        host.type(R.id.ed_C_mob, "nobody@upi");
        host.click(R.id.txt_getname);
        host.click(R.id.txt_close);
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Invalid UPI id nobody@upi", Journeys.snackbar(host));

        host.type(R.id.ed_C_mob, "meena@upi");
        host.click(R.id.txt_getname);
        // For a known id, a notice of the verification charge shows before it is confirmed with
        // txt_close.
        assertTrue(screen(), screen().contains("Rs 3.00 will be charged"));
        host.click(R.id.txt_close);
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        host.click(R.id.btnPositive);
        assertEquals("Meena Joshi", Journeys.text(host, R.id.edCustomerName));
        host.type(R.id.edt_amt, "500");
        assertEquals("meena@upi", pay(R.id.fb_submit).get("Number").getAsString());
        // The 5000.00 seeded balance, less the 500.00 transfer and the 3.00 verification charge,
        // leaves 4497.00.
        assertEquals("4497.00", lastRecharge().get("ClosingBalance").getAsString());
    }
}
