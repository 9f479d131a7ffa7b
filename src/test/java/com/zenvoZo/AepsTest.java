/*
 * Robolectric tests of the AePS hub, Main_Aeps_Activity, and the provider flows it starts, with
 * the app type set to B2B before each test and the AePS log-in statics cleared after each. tile
 * and open reach the hub from the home screen, and setting reads which provider's settings the hub
 * asked the portal for. providerAnswers hands a prepared activity result to the provider fragment.
 * withdraw chains these into a reported withdrawal that ends on the receipt, and toHistory moves
 * on to the history list. Assertions read the screen text and the portal's records, such as
 * MicroATMBalance and the recorded transactions.
 */
package com.zenvoZo;

import static com.aeps.services.Activities.MainActivity.AADHAAR;
import static com.aeps.services.Activities.MainActivity.AMOUNT;
import static com.aeps.services.Activities.MainActivity.BANK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.activity.AePs2HistoryActivity;
import com.zenvoZo.activity.AepsStatusActivity;
import com.zenvoZo.activity.FaceAuthActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.adapter.AdapterAePSTwoHistory;
import com.zenvoZo.activity.Main_Aeps_Activity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.emantoraeps.LoginAepsActivity;
import com.zenvoZo.fragment.HomePageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import host.Host;
import in.gov.uidai.facerd.FaceCaptureActivity;
import in.gov.uidai.rdservice.fp.CaptureActivity;

/** The AePS hub and its providers (not NetPaisa: no screen opens it), receipt, history; face authentication. B2B build. */
public class AepsTest extends AppTestBase {

    /**
     * The hub's menu entry that leads into the chosen provider's transaction flow. Provider tests
     * tap it after the hub has loaded its settings.
     */
    private static final String MENU_TRANSACT = "Balance Enquiry & Cash Withdrawal";
    /** Bankit's AePS app on this device. */
    private static final Class<com.aeps.services.Activities.MainActivity> BANKIT_AEPS = com.aeps.services.Activities.MainActivity.class;

    @Before
    public void b2b() {
        // appType is static, so it is set before every test instead of being left as an earlier
        // test set it.
        AppController.appType = "B2B";
    }

    @After
    public void clearAepsLogIn() {
        // The chained assignment sets all three statics to the empty string, so no outlet log-in
        // carries over into the next test in the same process.
        AppController.outletID = AppController.token = AppController.apiMemberId = "";
    }

    /** Taps the service's tile on the home screen. */
    private Main_Aeps_Activity tile(String name) {
        // Waits up to 5 seconds for the tile's label, taps it, and returns the hub once it is the
        // top activity.
        host.runUntil(() -> host.shown(name) != null, 5_000);
        host.tap(name);
        return host.runUntilOnTop(Main_Aeps_Activity.class, 5_000);
    }

    private Main_Aeps_Activity open(String name) {
        launch();
        Journeys.logIn(host);
        return tile(name);
    }

    /** The ServiceName of the settings the provider screen asked the portal for. */
    private String setting() {
        // The hub asks for its settings after it opens, so the request is awaited before its
        // ServiceName is read.
        host.runUntil(() -> portal.last("GetImportantSetting") != null, 5_000);
        return portal.last("GetImportantSetting").str("ServiceName");
    }

    /** What a provider's AePS SDK hands back to the screen that opened it (nothing in this build opens one). */
    private void providerAnswers(Main_Aeps_Activity hub, int resultCode, String message, String data) {
        Fragment provider = hub.getSupportFragmentManager().findFragmentById(R.id.container_aeps);
        // The fragment in container_aeps receives request code 300 and an intent whose message and
        // data extras carry what a provider would return.
        provider.onActivityResult(300, resultCode, new Intent().putExtra("message", message).putExtra("data", data));
        // a result closes the screen at once: its progress dialog goes with it, while the report is still on its way
        if (data != null)
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Gives the report sent after the result time to reach the portal before callers check it.
        host.run(500);
    }

    /** From the home screen: AePS2, the provider reports a cash withdrawal, the receipt; back home. Returns the AePS2 screen's status line. */
    private TextView withdraw(String id, String amount, String status) {
        Main_Aeps_Activity hub = tile("AePS2");
        // The result is handed over only once AppController.outletID holds 74123. The status line
        // is fetched before the receipt opens, so the caller can read it afterwards.
        host.runUntil(() -> "74123".equals(AppController.outletID), 5_000);
        TextView statusLine = hub.findViewById(R.id.tvTopStatus);
        // With id IPX778001, amount 1500 and status Success, the data reads {"service":"Cash
        // Withdrawal","transactionId":"IPX778001","transactionAmount":"1500","status":"Success",...}.
        // The message is the success text only when the status is exactly Success.
        providerAnswers(hub, Activity.RESULT_OK, "Success".equals(status) ? "Transaction Successful" : "Declined by the bank",
                "{\"service\":\"Cash Withdrawal\",\"transactionId\":\"" + id + "\",\"transactionAmount\":\"" + amount
                        + "\",\"status\":\"" + status + "\",\"bankName\":\"State Bank of India\",\"uidNo\":\"XXXXXXXX4321\","
                        + "\"bankrefrenceNo\":\"612345678901\",\"balance\":\"8500.00\"}");
        host.runUntilOnTop(AepsStatusActivity.class, 5_000);
        host.run(300);
        return statusLine;
    }

    private void toHistory() {
        // Closing the receipt returns to the home screen. The history is reached through the AePS
        // tile, not AePS2.
        host.current().finish();
        host.runUntilOnTop(MainActivity.class, 5_000);
        tile("AePS");
        host.tap("View History");
        host.runUntilOnTop(AePs2HistoryActivity.class, 5_000);
        host.runUntil(() -> host.screen().contains("Cash Withdrawal"), 5_000);
    }

    private String microAtmBalance() {
        return portal.members.byLogin(Journeys.RETAILER).get("MicroATMBalance").getAsString();
    }

    @Test
    public void instantPayWithdrawalIsRecordedAndShowsOnTheReceiptAndInTheHistory() {
        open("AePS2");
        // The AePS2 tile loads the settings of the provider named here.
        assertEquals("InstantPay", setting());
        host.tap(MENU_TRANSACT);
        // The transaction menu's log-in screen is opened and closed, and the hub with it, so the
        // withdrawal below starts from the home screen as withdraw expects.
        host.runUntilOnTop(LoginAepsActivity.class, 5_000).finish();
        host.runUntilOnTop(Main_Aeps_Activity.class, 5_000).finish();
        host.runUntilOnTop(MainActivity.class, 5_000);

        withdraw("IPX778001", "1500", "Success");
        assertTrue(host.screen(), host.screen().contains("Transaction Amount : | ₹1500 | ") && host.screen().contains("State Bank of India"));
        // The 1500 reported as successful is credited to the retailer's MicroATMBalance, which
        // shows two decimals.
        assertEquals("1500.00", microAtmBalance());
        toHistory();
        // The history's summary cells appear in the screen text joined with " | ", so this matches
        // today's success total, the failure label and the failure total.
        host.runUntil(() -> host.screen().contains("₹1500.00 | Today Failure | ₹0.00"), 5_000);
        assertTrue(host.screen(), host.screen().contains("₹1500.00 | Today Failure | ₹0.00") && host.screen().contains("Operator ID : 612345678901"));
        host.tap("Cash Withdrawal");
        host.runUntilOnTop(AepsStatusActivity.class, 5_000);
        host.run(300);
        assertTrue(host.screen(), host.screen().contains("XXXXXXXX4321")
                && host.screen().contains("TransactionID : | " + lastTransaction().get("TransID").getAsString()));
    }

    @Test
    public void aFailedOrRepeatedResultCreditsNothingAndTheFilterShowsTheFailures() {
        launch();
        Journeys.logIn(host);
        withdraw("IPX778001", "1500", "Success");
        host.current().finish();
        TextView declined = withdraw("IPX778002", "700", "Failed");
        // the bank's message came with the failure: the provider's screen still shows it in red
        assertEquals(ContextCompat.getColor(declined.getContext(), R.color.colorRed), declined.getCurrentTextColor());
        host.current().finish();
        withdraw("IPX778002", "700", "Success");
        // A failed report of 700 and the same id reported again as successful add no credit: 1500
        // + 0 + 0 leaves 1500.00, and only the first two reports become records.
        assertEquals(2, newTransactions());
        assertEquals("1500.00", microAtmBalance());

        toHistory();
        host.runUntil(() -> host.screen().contains("₹1500.00 | Today Failure | ₹700.00"), 5_000);
        assertTrue(host.screen(), host.screen().contains("₹1500.00 | Today Failure | ₹700.00"));
        // Opens the filter, picks position 1 of its status spinner and applies it, which leaves
        // only the failed row.
        host.click(R.id.fb_filter);
        ((Spinner) host.find(R.id.sp_statustype)).setSelection(1);
        host.run(200);
        host.click(R.id.filter_apply);
        RecyclerView rows = (RecyclerView) host.find(R.id.rcycler_transaHist);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Failed", ((AdapterAePSTwoHistory) rows.getAdapter()).mData.get(0).getStatus());
    }

    @Test
    public void aProviderNotActivatedOrACancelledCaptureShowsTheMessage() {
        // Removing this entry from the retailer's settings leaves the provider unactivated, so the
        // hub shows the toast below instead of the flow.
        portal.data.getAsJsonObject("aepsSettings").getAsJsonObject(Journeys.RETAILER).remove("Client_Instantpay_Data");
        Main_Aeps_Activity hub = open("AePS2");
        setting();
        host.runUntil(() -> host.toast() != null, 2_000);
        assertEquals("InstantPay AePS is not activated for your ID, please contact your distributor", host.toast());

        // A cancel carries no data, so providerAnswers skips its dialog check; the message still
        // shows as a snackbar.
        providerAnswers(hub, Activity.RESULT_CANCELED, "Capture cancelled on the device", null);
        assertEquals("Capture cancelled on the device", Journeys.snackbar(host));
        // backed out of, the provider's screen answers with no data at all
        hub.getSupportFragmentManager().findFragmentById(R.id.container_aeps).onActivityResult(300, Activity.RESULT_CANCELED, null);
        // Neither cancel sends a response report to the portal.
        assertNull(portal.last("GetAepsResponse"));
    }

    @Test
    public void ekoHandOffReturnsItsResult() {
        launch();
        MainActivity main = Journeys.logIn(host);
        // the home screen handles service 34 but lists no tile for it: its handler is called as a tile would
        ((HomePageFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_main)).handleServiceClick(34, "Aadhaar Pay");
        host.runUntilOnTop(Main_Aeps_Activity.class, 5_000);
        host.tap(MENU_TRANSACT);
        assertEquals("ekoAeps", setting());
        host.runUntilOnTop(MainActivity.class, 5_000);
        // The hub goes back to the home screen, and the first message under the tag zxczxc>>
        // reports the missing gateway.
        assertEquals("The Eko AePS gateway is not available in this build of the app", ShadowLog.getLogsForTag("zxczxc>>").get(0).msg);
    }

    /** Cash Deposit (Bankit) with the agent's settings, then the bank picked on the transaction menu's sheet. */
    private void bankit(int bank) {
        // Cash Deposit opens the hub with this provider's settings. The outlet id BK1001 shows
        // once they arrive, and only then are the menu tapped and the bank's button clicked on its
        // sheet.
        open("Cash Deposit");
        assertEquals("Bankit", setting());
        host.runUntil(() -> "BK1001".equals(Journeys.text(host, R.id.txt_outlet_id)), 2_000);
        host.tap(MENU_TRANSACT);
        host.click(bank);
    }

    /** On Bankit's AePS app: the service's button, then the finger on the RD service's capture screen. */
    private void bankitCapture(String service) {
        host.tap(service);
        // The fingerprint is taken on the RD service's capture screen, which the provider app
        // opens after the service's button is tapped.
        host.runUntilOnTop(CaptureActivity.class, 5_000);
        host.tap("Capture");
    }

    @Test
    public void bankitIciciWithdrawalReachesTheReceiptAndIsRecorded() {
        bankit(R.id.btn_icici);
        host.runUntilOnTop(BANKIT_AEPS, 5_000);
        // AADHAAR, BANK and AMOUNT are the provider app's field ids, typed into as on any other
        // screen.
        host.type(AADHAAR, "555030100102");
        host.type(BANK, "Sahyadri Bank");
        host.type(AMOUNT, "2750");
        bankitCapture("Cash Withdrawal");
        host.runUntilOnTop(AepsStatusActivity.class, 5_000);
        host.run(300);
        assertTrue(host.screen(), host.screen().contains("Transaction Amount : | ₹2750.00") && host.screen().contains("Outlet ID : | BK1001"));
        // The narration masks the Aadhaar number to its last four digits: 555030100102 shows as
        // XXXXXXXX0102.
        assertEquals("Cash Withdrawal of Rs 2750.00 from XXXXXXXX0102 at Sahyadri Bank", lastTransaction().get("Narration").getAsString());
        assertEquals("2750.00", microAtmBalance());
        // The first account in the portal's AePS data holds the customer's balance left after the
        // 2750 withdrawal.
        assertEquals("5700.00", portal.data.getAsJsonObject("aepsModule").getAsJsonArray("accounts").get(0).getAsJsonObject().get("Balance").getAsString());
    }

    @Test
    public void bankitFinoNeedsNoEkycAndOpensTheAepsApp() {
        bankit(R.id.btn_fino);
        host.runUntilOnTop(BANKIT_AEPS, 5_000);
        assertTrue(host.screen(), host.screen().contains("Bankit AePS (FINO)"));
    }

    @Test
    public void bankitYesEkycRefusesAnEmptyFieldThenTheNextCheckFindsTheAgentOnboarded() {
        bankit(R.id.btn_yes);
        // YES first needs eKYC, so a form opens instead of the provider app, and the PAN is left
        // empty on the first submit.
        host.runUntil(() -> host.find(R.id.edPancardNo) != null, 5_000);
        host.type(R.id.edMobileNo, "5550101001");
        host.type(R.id.edAadhaarNo, "555033300011");
        host.type(R.id.edEmailId, "asha@mail.example");
        host.click(R.id.btnSubmit);
        assertEquals("Enter Pan Card Number", host.toast());
        host.type(R.id.edPancardNo, "ABCPV1234K");
        host.click(R.id.btnSubmit);
        host.runUntilOnTop(BANKIT_AEPS, 5_000);
        assertTrue(host.screen(), host.screen().contains("eKYC of 5550101001, Aadhaar 555033300011, asha@mail.example, PAN ABCPV1234K"));
        bankitCapture("eKYC");
        host.runUntil(() -> host.current() instanceof Main_Aeps_Activity && Journeys.snackbar(host) != null, 5_000);
        assertEquals("eKYC completed, agent onboarded with YES", Journeys.snackbar(host));

        host.tap(MENU_TRANSACT);
        // On the next try with YES the agent is already onboarded, so the provider app opens at
        // once.
        host.click(R.id.btn_yes);
        host.runUntilOnTop(BANKIT_AEPS, 5_000);
        assertTrue(host.screen(), host.screen().contains("Balance Enquiry"));
    }

    @Test
    public void bankitRefusingTheAgentsCredentialsShowsItsMessageAndClosesTheScreen() {
        open("Cash Deposit");
        host.runUntil(() -> "BK1001".equals(Journeys.text(host, R.id.txt_outlet_id)), 5_000);
        // the agent's Bankit password changed since the screen read the settings
        portal.data.getAsJsonObject("aepsSettings").getAsJsonObject(Journeys.RETAILER).getAsJsonObject("BANKIT_Data").addProperty("password", "changed");
        host.tap(MENU_TRANSACT);
        host.click(R.id.btn_icici);
        // The provider refuses the changed password, and the hub closes back to the home screen
        // with the refusal shown as a toast.
        host.runUntilOnTop(MainActivity.class, 5_000);
        assertEquals("Agent not found or invalid credentials", host.toast());
    }

    @Test
    public void faceCaptureAnswersWithThePidAndACancelIsLogged() {
        // Registers the face capture app for its action, so the intent sent by the face
        // authentication screen has an activity to reach.
        Host.installApp(FaceCaptureActivity.PACKAGE, FaceCaptureActivity.class, FaceCaptureActivity.ACTION);
        launch();
        MainActivity main = Journeys.logIn(host);
        // nothing in the app starts the face authentication screen: it is started as a screen would
        main.startActivity(new Intent(main, FaceAuthActivity.class));
        host.runUntilOnTop(FaceCaptureActivity.class, 5_000);
        host.tap("Capture");
        host.runUntilOnTop(FaceAuthActivity.class, 5_000);
        // A completed capture is logged first under the FaceRD tag, together with its PID data.
        assertTrue(ShadowLog.getLogsForTag("FaceRD").get(0).msg.startsWith("PID Data: <PidData><Resp errCode=\"0\""));

        host.current().startActivity(new Intent(host.current(), FaceAuthActivity.class));
        // Backing out of the capture screen gives a cancelled result, which is logged as the
        // second FaceRD message.
        host.runUntilOnTop(FaceCaptureActivity.class, 5_000).onBackPressed();
        host.runUntilOnTop(FaceAuthActivity.class, 5_000);
        assertEquals("Capture failed or canceled", ShadowLog.getLogsForTag("FaceRD").get(1).msg);
    }
}
