/*
 * Drives the app's mobile recharge screens end to end and checks the results both on screen and in
 * the portal's stored state. Most tests share one path: prepaidNumber logs in and waits for the
 * operator lookup, toSummary enters an amount and waits for the TPIN field, and a payment step
 * then completes the order. Assertions read the portal's members, transactions and request log, so
 * they also check amounts the screen does not show. AppController.appType is set before launch
 * where a test needs the B2B flow.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvoZo.activity.BrowsePlanActivity;
import com.zenvoZo.activity.PaymentMethodActivity;
import com.zenvoZo.activity.PromocodeActivity;
import com.zenvoZo.activity.ROfferActivity;
import com.zenvoZo.activity.RechargeActivity;
import com.zenvoZo.activity.UpiGatewayActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.ScreenshotUtils;

import java.io.File;

import org.junit.Test;

/** Mobile recharge with summary and TPIN, plans, offers, promo codes, receipt, payment. */
public class RechargeTest extends AppTestBase {

    /**
     * Reads the retailer's wallet balance from the portal's member record, not from the app's
     * screen.
     */
    private String balance() {
        return portal.members.byLogin(Journeys.RETAILER).get("WalletBalance").getAsString();
    }

    /** Logs in, opens the prepaid tile and types the number, whose operator the portal fetches. */
    private void prepaidNumber(String number) {
        launch();
        Journeys.logIn(host);
        Journeys.openService(host, "Mobile Prepaid");
        host.type(R.id.ed_number, number);
        // Waits up to five seconds for the portal's lookup to fill the operator field with Airtel;
        // later steps need the operator set.
        host.runUntil(() -> "Airtel".equals(Journeys.text(host, R.id.tvOperator)), 5_000);
    }

    private void toSummary(String amount) {
        host.type(R.id.edt_amt, amount);
        host.click(R.id.fb_submit);
        // The TPIN field appears once the summary is shown, so its presence means the amount was
        // accepted.
        host.runUntil(() -> host.find(R.id.squarePinField) != null, 2_000);
    }

    @Test
    public void prepaidRechargeFromTheHomeTileLowersTheBalanceAndShowsTheReceipt() {
        prepaidNumber("5550111111");
        toSummary("299");
        assertEquals("Airtel", Journeys.text(host, R.id.sumary_tvOperator_name));
        Journeys.payFromWallet(host);
        host.runUntil(() -> host.dialog() != null, 5_000);
        JsonObject t = lastRecharge();
        assertTrue(host.screen(), host.screen().contains("Success | ") && host.screen().contains(t.get("TransID").getAsString()));
        assertTrue("scratch card", host.screen().contains("dialog: | You won a cashback | ₹2.99"));
        // The figures fit a 5000.00 starting balance: 5000.00 − 299 + 5.98 commission = 4706.98
        // closing, then the 2.99 cashback credit gives 4709.97.
        assertEquals("5.98", t.get("Commission").getAsString());
        assertEquals("4709.97", balance());
        // the scratch card's cashback is a wallet credit of its own, from the recharge's closing balance
        JsonObject credit = lastTransaction();
        assertEquals("Cr 2.99 4706.98 4709.97", credit.get("Factor").getAsString() + " " + credit.get("Amount").getAsString() + " "
                + credit.get("OpeningBalance").getAsString() + " " + credit.get("Balance").getAsString());
        assertEquals("4706.98", t.get("ClosingBalance").getAsString());
    }

    @Test
    public void postpaidNumberFetchesItsOperatorAndBill() {
        launch();
        Journeys.logIn(host);
        Journeys.openService(host, "Mobile Postpaid");
        host.type(R.id.ed_number, "5550155555");
        host.runUntil(() -> "Airtel Postpaid".equals(Journeys.text(host, R.id.tvOperator)), 5_000);
        host.click(R.id.txtBillFetch);
        host.runUntil(() -> "599.00".equals(Journeys.text(host, R.id.edt_amt)), 5_000);
        assertEquals("599.00", Journeys.text(host, R.id.edt_amt));
    }

    @Test
    public void planAndOfferPickersFillTheAmount() {
        prepaidNumber("5550111111");
        host.click(R.id.txtBrosePlan);
        host.runUntilOnTop(BrowsePlanActivity.class, 5_000);
        host.runUntil(() -> host.shown("₹719") != null, 5_000);
        // The plan request sent circle 16 for this number.
        assertEquals("16", portal.last("GetOperatorPlan").str("CircleID"));
        host.tap("₹719");
        host.runUntilOnTop(RechargeActivity.class, 5_000);
        assertEquals("719", Journeys.text(host, R.id.edt_amt));

        // The offer picker overwrites the amount the plan picker set, moving the field from 719 to
        // 179.
        host.click(R.id.txt_R_Offer);
        host.runUntilOnTop(ROfferActivity.class, 5_000);
        host.runUntil(() -> host.shown("179") != null, 5_000);
        host.tap("179");
        host.runUntilOnTop(RechargeActivity.class, 5_000);
        assertEquals("179", Journeys.text(host, R.id.edt_amt));
    }

    @Test
    public void aPromoCodeOnThePaymentScreenGivesItsCashback() {
        prepaidNumber("5550111111");
        toSummary("299");
        // Confirms the TPIN only, which leads to the payment-method screen where the promo code is
        // picked before paying.
        Journeys.confirmWithTpin(host, Journeys.RETAILER_TPIN);
        host.runUntilOnTop(PaymentMethodActivity.class, 5_000);
        host.click(R.id.sumary_tvPromocode);
        host.runUntilOnTop(PromocodeActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.tvApply) != null, 5_000);
        host.tap("Apply");
        host.runUntilOnTop(PaymentMethodActivity.class, 5_000);
        assertEquals("SAVE20", Journeys.text(host, R.id.sumary_tvStatus));
        host.click(R.id.sumary_btnWallet);
        // Waits for the recharge record to reach the portal, then checks the promo's cashback
        // stored on it.
        host.runUntil(() -> lastRecharge() != null, 5_000);
        assertEquals("20.00", lastRecharge().get("Cashback").getAsString());
    }

    @Test
    public void aWrongTpinAndARechargeAboveTheBalanceAreRefused() {
        // Set before prepaidNumber launches the app; in this build an amount above the wallet is
        // refused rather than sent to a gateway as in the next test.
        AppController.appType = "B2B";
        prepaidNumber("5550111111");
        toSummary("6000");
        // 9999 is not the retailer's TPIN, so the summary stays open and a snackbar reports it.
        host.type(R.id.squarePinField, "9999");
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Invalid TPIN", Journeys.snackbar(host));
        // Waits for that snackbar to go, so the next read sees only the recharge's reply.
        Journeys.snackbarGone(host);

        Journeys.confirmWithTpin(host, Journeys.RETAILER_TPIN);
        host.runUntil(() -> portal.last("Recharge") != null, 5_000);
        host.runUntil(() -> Journeys.snackbar(host).startsWith("Insufficient"), 5_000);
        assertEquals("Insufficient wallet balance (Rs 5000.00)", Journeys.snackbar(host));
        // The refused recharge leaves no wallet transaction behind.
        assertNull(lastTransaction());
    }

    @Test
    public void aB2cPaymentAboveTheWalletGoesToTheGatewayUnpaid() {
        prepaidNumber("5550111111");
        toSummary("6000");
        Journeys.confirmWithTpin(host, Journeys.RETAILER_TPIN);
        host.runUntilOnTop(PaymentMethodActivity.class, 5_000);
        host.runUntil(() -> portal.last("GETPAYMENTMODE") != null, 5_000);
        // Gives the fetched payment modes time to show; the first click, with no mode chosen, is
        // then refused.
        host.run(300);
        host.click(R.id.sumary_btnWallet);
        assertEquals("Select Payment Method", Journeys.snackbar(host));
        host.tap("UPI");
        host.click(R.id.sumary_btnWallet);
        UpiGatewayActivity page = host.runUntilOnTop(UpiGatewayActivity.class, 5_000);
        assertEquals("https://payments.example/UPI/Pay.aspx?OrderID=PG5000001", page.getIntent().getStringExtra("paymentUrl"));
        // The gateway is asked only for the shortfall: 6000 − 5000.00 in the wallet = 1000.
        assertEquals("1000", portal.last("ADDMONEY").str("Amount"));
        assertEquals("Pending", portal.data.getAsJsonArray("gatewayOrders").get(0).getAsJsonObject().get("Status").getAsString());
        // Nothing is debited while the gateway order stays Pending.
        assertEquals("5000.00", balance());
    }

    @Test
    public void theReceiptPrintsSharesAndRaisesADispute() {
        prepaidNumber("5550111111");
        toSummary("99");
        Journeys.payFromWallet(host);
        host.runUntil(() -> host.dialog() != null, 5_000);
        // Closes the dialog shown after payment so that the receipt's printer and share buttons
        // can be reached.
        host.click(R.id.ivCancel);
        host.click(R.id.ivPrinter);
        host.click(R.id.ivShare);
        // Sharing saves a full screenshot as screenshotFULL.jpg in the directory ScreenshotUtils
        // gives for the current activity.
        assertTrue(new File(ScreenshotUtils.getMainDirectoryName(host.current()), "screenshotFULL.jpg").isFile());
        host.type(R.id.edt_Remark, "Talktime not received");
        host.click(R.id.fb_submit);
        // The positive button belongs to the confirmation that follows the dispute submission.
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        assertTrue(host.screen(), host.screen().contains("Dispute raised for " + lastRecharge().get("TransID").getAsString()));
        assertEquals("Talktime not received", lastRecharge().get("DisputeMessage").getAsString());
    }
}
