/*
 * Tests adding money through the portal's configured payment gateway and the screens that follow,
 * plus the payment-link form and the wallet tab's browser page. form writes a gateway ID into the
 * portal's gateway record and opens the add-money form, and that value decides which gateway
 * screen the submit leads to. The Paytm test changes it between two submits, so it is read again
 * at submit time. Tests then drive the gateway's page or app, read the result through status(),
 * and check the portal's first gateway order and the retailer's balance.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.zenvoZo.activity.HistoryActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.UpiGatewayActivity;
import com.zenvoZo.activity.UpiiNTENTGatewayActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.paymentgateway.AllPGActivity;
import com.zenvoZo.paymentgateway.PaymentGatewayActivity;
import com.zenvoZo.paymentgateway.PaymentGatewayStatusActivity;
import com.zenvoZo.paymentgateway.RozarpayPaymentLinkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import devices.Browser;
import devices.UpiApp;
import portal.Gateways;

/** Add money by payment gateway and its status, payment link; the wallet tab's gateway page in the browser. */
public class GatewayTest extends AppTestBase {

    /** Logs in with the portal's active gateway set to this one and opens the add-money form. */
    private void form(String gatewayId) {
        // Written before launch. Which screen each ID leads to is only what each test waits for.
        portal.data.getAsJsonObject("gateway").addProperty("GatewayID", gatewayId);
        launch();
        Journeys.logIn(host);
        Journeys.openAddMoney(host);
    }

    private void addMoney(String amount) {
        host.type(R.id.edAmount, amount);
        host.click(R.id.btnAddMoney);
    }

    /**
     * Index 0 is the first order the portal stored in this test.
     */
    private JsonObject order() {
        return portal.data.getAsJsonArray("gatewayOrders").get(0).getAsJsonObject();
    }

    private String wallet() {
        return portal.members.byLogin(Journeys.RETAILER).get("WalletBalance").getAsString();
    }

    /** The UPI gateway's payment page reports back to the app, as it does when the payer leaves it. */
    private void pageReportsBack(String orderId) {
        // Checking the URL ties the page to the order the portal created.
        UpiGatewayActivity page = host.runUntilOnTop(UpiGatewayActivity.class, 5_000);
        assertEquals("https://payments.example/UPI/Pay.aspx?OrderID=" + orderId,
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        ((UpiGatewayActivity.WebviewInterface) shadowOf((WebView) page.findViewById(R.id.webView))
                .getJavascriptInterface("Interface")).paymentResponse(orderId, "");
    }

    /** The status screen once it shows the order's state. */
    private String status() {
        host.runUntilOnTop(PaymentGatewayStatusActivity.class, 5_000);
        // The status line starts empty and fills once the status call returns, so the helper waits
        // for any text.
        host.runUntil(() -> !"".equals(Journeys.text(host, R.id.tvTopStatus)), 5_000);
        return Journeys.text(host, R.id.tvTopStatus);
    }

    @Test
    public void addMoneyByTheUpiGatewayEndsOnTheStatusScreenStillPending() {
        form("7");
        addMoney("500");
        pageReportsBack("PG5000001");
        assertEquals("Pending", status());
        // The status screen queries the portal with the order's ID.
        assertEquals("PG5000001", portal.last("AddMoney_VerifyStatus").str("TransID"));
        assertTrue(host.screen(), host.screen().contains("TxnAmount : | 500.00 | ConvenienceFee : | 0.00"));
        assertEquals("Pending", order().get("Status").getAsString());
        // No credit while the order is pending.
        assertEquals("5000.00", wallet());
    }

    @Test
    public void aPaidOrderWithACardChargeIsCreditedWithoutTheCharge() {
        form("7");
        // Payment method position 1 is the debit card, as the stored PaymentMode confirms.
        Journeys.select(host, R.id.spPaymentMethod, 1);
        addMoney("1000");
        // The portal marks the order paid before the page reports back, so the status check finds
        // Success.
        Gateways.settle(portal, "PG5000001", true);
        pageReportsBack("PG5000001");
        assertEquals("Success", status());
        // A 1% charge: 1000 × 1% = 10, so 1010.00 is paid while the wallet gains only 1000, 5000 +
        // 1000 = 6000.
        assertTrue(host.screen(), host.screen().contains("TxnAmount : | 1010.00 | ConvenienceFee : | 10.00"));
        assertEquals("Debit Card", order().get("PaymentMode").getAsString());
        assertEquals("6000.00", wallet());
        assertEquals("1000.00", lastTransaction().get("Amount").getAsString());
        // the passbook lists the payment as a credit
        host.click(R.id.btnOtherTrans);
        host.runUntilOnTop(MainActivity.class, 5_000);
        host.click(R.id.scanQRLl);
        host.runUntilOnTop(HistoryActivity.class, 5_000);
        // The passbook loads after the screen opens, so the test waits for the entry before
        // checking its line.
        host.runUntil(() -> host.screen().contains("Add Money of PG5000001"), 5_000);
        assertTrue(host.screen(), host.screen().contains(" | +1000.00 | Credited to | Closing Balance : ₹6000.00"));
    }

    @Test
    public void upiIntentNeedsTheChosenAppAndItsFailureShowsThePendingOrder() {
        form("9");
        addMoney("250");
        host.runUntilOnTop(UpiiNTENTGatewayActivity.class, 5_000);
        // No UPI app is installed yet, so this button only shows a toast.
        host.click(R.id.btnGpay);
        assertEquals("Please Install Google Pay App", host.toast());
        // Installs a fake UPI app under this package, so the next button launches it. Its failure
        // shows a toast and leads to the status screen with the order still pending.
        UpiApp.install("com.phonepe.app");
        host.click(R.id.btnPhonePay);
        assertEquals("Pending", status());
        assertEquals("Transaction Failed", host.toast());
        assertEquals("250.00", order().get("TxnAmount").getAsString());
    }

    @Test
    public void payuCheckoutThatCannotReachPayuLeavesTheOrderPendingAndReturnsToTheForm() {
        // PayU's checkout asks for a frame after every frame; the display runs with the clock here
        ShadowChoreographer.setPaused(true);
        try {
            form("1");
            addMoney("500");
            // The checkout screen comes from the gateway's library, so it is matched by simple
            // class name.
            host.runUntil(() -> host.current().getClass().getSimpleName().equals("CheckoutActivity"), 5_000);
            // Checkout gives up and returns to the form within ten seconds.
            host.runUntilOnTop(PaymentGatewayActivity.class, 10_000);
            // host.shown() lists the screens seen during the run, so the checkout screen and its
            // amount are checked after it has closed.
            assertTrue(String.join("\n", host.shown()), host.shown().stream().anyMatch(s -> s.startsWith("CheckoutActivity") && s.contains("₹500.00")));
            assertEquals("Pending", order().get("Status").getAsString());
        } finally {
            // Unpaused in finally, so frame scheduling returns to normal even when an assert
            // fails.
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void paytmEndsUnpaidAndAGatewayWithoutAClientInTheAppEndsWithAMessage() {
        form("3");
        addMoney("300");
        host.runUntilOnTop(AllPGActivity.class, 5_000);
        // The extra half second shows the gateway screen stays open instead of finishing at once.
        host.run(500);
        assertTrue(host.current() instanceof AllPGActivity);
        assertEquals("Paytm", order().get("GatewayName").getAsString());
        assertEquals("Pending", order().get("Status").getAsString());
        host.current().onBackPressed();
        host.runUntilOnTop(PaymentGatewayActivity.class, 5_000);
        // The ID is changed while the form is open; the next submit uses it and ends with a toast,
        // leaving the form on top.
        portal.data.getAsJsonObject("gateway").addProperty("GatewayID", "5");
        addMoney("300");
        host.runUntil(() -> "This payment gateway is not available.".equals(host.toast()), 5_000);
        assertEquals("This payment gateway is not available.", host.toast());
        host.runUntilOnTop(PaymentGatewayActivity.class, 5_000);
    }

    @Test
    public void theFormRefusesAnEmptyOrOutOfLimitAmountAndListsTheCharges() {
        form("7");
        // With no amount the form stops before any ADDMONEY call is made.
        host.click(R.id.btnAddMoney);
        assertEquals("Enter Amount", Journeys.snackbar(host));
        assertNull(portal.last("ADDMONEY"));
        Journeys.snackbarGone(host);
        // 200000 is over the UPI range of 1 to 100000, which the form reports in a snackbar.
        addMoney("200000");
        host.runUntil(() -> "UPI takes Rs 1 to Rs 100000".equals(Journeys.snackbar(host)), 5_000);
        assertEquals("UPI takes Rs 1 to Rs 100000", Journeys.snackbar(host));
        host.click(R.id.btnGatewayCharges);
        host.runUntil(() -> host.shown("Debit Card") != null, 5_000);
        // Screen cells are separated by bars: each row gives the method, type, charge and
        // description.
        assertTrue(host.screen(), host.screen().contains("UPI | PG | 0 Flat | No charge on UPI | Debit Card | 1 % | 1% of the amount on debit cards"));
    }

    @Test
    public void aPaymentLinkIsMadeForTheEnteredAmountAndAnEmptyOrZeroAmountIsRefused() {
        // This class has no @Before for the app type, so the test sets it before launch.
        AppController.appType = "B2B";
        launch();
        Journeys.logIn(host);
        // The finance services list depends on GetImportantData; the extra run lets its rows be
        // bound before the tap.
        host.runUntil(() -> host.find(R.id.recyclerFinanceServices) != null && portal.last("GetImportantData") != null, 5_000);
        host.run(500);
        host.tap(host.find(R.id.recyclerFinanceServices), "Payment Link");
        host.runUntilOnTop(RozarpayPaymentLinkActivity.class, 5_000);
        host.type(R.id.edPaymentFor, "Saree order");
        host.type(R.id.edCustomerName, "Meena Joshi");
        host.type(R.id.edCustomerMobile, "5550144001");
        host.click(R.id.btnSubmitt);
        assertEquals("Enter Amount", Journeys.snackbar(host));
        Journeys.snackbarGone(host);
        host.type(R.id.edt_amt, "0");
        host.click(R.id.btnSubmitt);
        host.runUntil(() -> "Enter a valid amount".equals(Journeys.snackbar(host)), 5_000);
        assertEquals("Enter a valid amount", Journeys.snackbar(host));
        host.type(R.id.edt_amt, "750");
        host.click(R.id.btnSubmitt);
        host.runUntil(() -> host.find(R.id.tvPaymentLinkLink) != null, 5_000);
        assertEquals("https://payments.example/pl/plink_70001", Journeys.text(host, R.id.tvPaymentLinkLink));
        // The portal's first stored link records the typed amount and the customer's mobile.
        JsonObject link = portal.data.getAsJsonArray("paymentLinks").get(0).getAsJsonObject();
        assertEquals("750.00", link.get("amount").getAsString());
        assertEquals("5550144001", link.getAsJsonObject("customer").get("contact").getAsString());
    }

    @Test
    public void theB2bWalletTabsGatewayAddMoneyShowsThePortalsPageInTheBrowser() {
        AppController.appType = "B2B";
        launch();
        Journeys.logIn(host);
        host.click(R.id.myMoneyLl);
        host.tap("Add Money via Payment Gateway");
        // The wallet tab's entry opens an outside browser, caught here by the Browser fake.
        host.runUntilOnTop(Browser.class, 5_000);
        String page = "Browser \"AddMoneyViaGateway\": Zenvo Payments AddMoneyViaGateway";
        // runUntil returns whether the condition became true, so the assert fails if the page text
        // never appears.
        assertTrue(host.screen(), host.runUntil(() -> page.equals(host.screen()), 5_000));
    }
}
