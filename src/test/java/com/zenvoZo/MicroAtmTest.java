/*
 * Runs the micro-ATM tiles of a B2B build: a log-in, a tap on a financial-services tile, the
 * portal's InitiateMicroATM reply, and then either the SDK flow on screen or the hand-off to a
 * separately installed service app. Results are checked on the screen text, on the portal's
 * recorded requests and on its matmTransactions store, whose first entry is the transaction the
 * app initiated. The PdfEngine shadow lets the receipt be saved as a PDF, and AEMPrinter.tearOff
 * returns what was printed on the paired printer.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.isu.printer_library.vriddhi.AEMPrinter;
import com.sdk.matmsdk.utils.GetPosConnectedPrinter;
import com.zenvoZo.activity.MATMCashoutActivity;
import com.zenvoZo.activity.Main_Aeps_Activity;
import com.zenvoZo.controller.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.Host;
import host.PdfEngine;

/** Micro ATM (a B2B build's financial services). */
@Config(shadows = PdfEngine.class)
public class MicroAtmTest extends AppTestBase {

    /**
     * Each test needs the B2B build, whose home lists the financial-services tiles.
     */
    @Before
    public void b2b() {
        AppController.appType = "B2B";
    }

    @After
    public void forgetPrinter() {
        // GetPosConnectedPrinter.INSTANCE outlives a test; clearing its printer keeps one paired
        // in a test from reaching the next.
        GetPosConnectedPrinter.INSTANCE.setAemPrinter(null);
    }

    /** Logs in and opens the service's tile. */
    private void openTile(String tile) {
        launch();
        Journeys.logIn(host);
        // Waits for the finance-services list and the GetImportantData reply, then lets the tiles
        // settle before tapping.
        host.runUntil(() -> host.find(R.id.recyclerFinanceServices) != null && portal.last("GetImportantData") != null, 5_000);
        host.run(500);
        tapTile(tile);
    }

    /** Taps the tile and waits for its screen to have the micro-ATM accounts from the portal. */
    private void tapTile(String tile) {
        // Clearing the recorded requests makes portal.last("InitiateMicroATM") and the request
        // filters refer to this tap's flow only.
        portal.requests.clear();
        // The tap is limited to the finance-services list, so a label with the same text elsewhere
        // is not hit.
        host.tap(host.find(R.id.recyclerFinanceServices), tile);
        host.runUntil(() -> portal.last("InitiateMicroATM") != null, 5_000);
        host.run(200);
    }

    /** On the iServeU screen: a cash withdrawal of the amount, handed to the SDK (MatmActivity) and its service app. */
    private void withdraw(String amount) {
        host.click(R.id.rbCashWithdrawal);
        host.type(R.id.edAmount, amount);
        host.type(R.id.edMobileNo, "5550301001");
        host.click(R.id.tvInitiateTrans);
    }

    private boolean shows(String text) {
        return host.screen().contains(text);
    }

    private JsonObject initiated() {
        // The first stored micro-ATM transaction; each test here initiates one before reading it.
        return portal.data.getAsJsonArray("matmTransactions").get(0).getAsJsonObject();
    }

    @Test
    public void cashWithdrawalByTheServiceAppShowsTheServerDrivenReceiptOfTheInitiatedTransaction() {
        openTile("Micro ATM");
        withdraw("1500");
        host.runUntil(() -> shows("₹1500"), 10_000);
        assertTrue(host.screen(), shows("TRANSACTION SUCCESSFUL | "));
        assertTrue(shows("Transaction ID | MATM1001000001 | Transaction Type | Cash Withdrawal"));
        // For RT1001 the SDK's fetchData request carries the user name "zenvo.rt1001".
        assertEquals("zenvo.rt1001", portal.requests.stream().filter(r -> r.path.equals("/matm/fetchData")).findFirst().get().str("user_name"));
        // The portal's stored ClientRefID equals the receipt's transaction ID, linking the receipt
        // to the initiated transaction.
        assertEquals("MATM1001000001", initiated().get("ClientRefID").getAsString());
        assertEquals("RT1001", initiated().get("LoginID").getAsString());

        host.clickText("Finish");
        host.runUntilOnTop(Main_Aeps_Activity.class, 5_000);
    }

    @Test
    public void receiptIsSavedAsPdfAndPrintedOnThePairedPrinter() throws Exception {
        openTile("Micro ATM");
        withdraw("1500");
        host.runUntil(() -> shows("₹1500"), 10_000);
        host.clickText("Download"); // asks for the media permissions first
        host.clickText("Download");
        assertEquals("PDF file generated successfully.", host.toast());
        File[] pdfs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "PDF").listFiles();
        // The first file under Documents/PDF is read as ISO-8859-1, one char per byte, so the
        // PDF's parenthesised text strings can be searched.
        String pdf = new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.contains("(Transaction ID: MATM1001000001)") && pdf.contains("(Transaction Type: Cash Withdrawal)"));

        host.clickText("Print"); // asks for the Bluetooth permissions
        host.clickText("Print"); // has Bluetooth turned on
        host.clickText("Print");
        // The paired printer is picked by its name in the device list, then Print sends the
        // receipt to it.
        host.clickText("AEM-ISU-01");
        assertEquals("Connected with AEM-ISU-01", host.toast());
        host.clickText("Print");
        String paper = AEMPrinter.tearOff();
        assertTrue(paper, paper.contains("Transaction ID: MATM1001000001\nDate/Time: "));
        assertTrue(paper.contains("Balance Amount :Rs.3500.00\nTransaction Amount :Rs.1500\nTransaction Type : Cash Withdrawal"));
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsDeclinedAndOneAboveTheLimitIsDenied() {
        openTile("Micro ATM");
        // 6000 comes back as a receipt with the insufficient-fund message; 20000 afterwards is
        // denied instead.
        withdraw("6000");
        host.runUntil(() -> shows("Transaction ID"), 10_000);
        assertTrue(host.screen(), shows("You don't have sufficient fund in your account to make this transaction"));
        assertTrue(shows("Cash Withdrawal"));
        host.clickText("Finish");
        host.runUntilOnTop(Main_Aeps_Activity.class, 5_000);

        // The second withdrawal starts again from Main_Aeps_Activity, where Finish returned.
        withdraw("20000");
        host.runUntil(() -> shows("Transaction is denied"), 10_000);
    }

    @Test
    public void withTheReceiptSkippedTheResultGoesToTheAppsListener() {
        // With SkipReceipt in the member's data, the SDK returns without a receipt screen and the
        // result reaches the app's listener, seen here as a toast.
        portal.data.getAsJsonObject("microAtm").getAsJsonObject("RT1001").getAsJsonObject("iServeYou_Data").addProperty("SkipReceipt", "true");
        openTile("Micro ATM");
        withdraw("1500");
        host.runUntil(() -> host.toast() != null, 10_000);
        assertTrue(host.current() instanceof Main_Aeps_Activity);
        // The toast joins the status, the transaction ID, the amount and the JSON: "success" +
        // "MATM1001000001" + "1500" + {"flag":"success"...
        assertTrue(host.toast(), host.toast().startsWith("successMATM10010000011500{\"flag\":\"success\""));
    }

    @Test
    public void bankitMicroAtmOpensBankitsAppForTheAgentAndRecordsTheHandOff() {
        // Installs an activity under the service app's package name so the app finds that app to
        // hand off to; without it the next test gets the install prompt.
        Host.installApp("com.microatm.services", com.microatm.services.Activities.MainActivity.class);
        openTile("Micro ATM2");
        host.runUntilOnTop(com.microatm.services.Activities.MainActivity.class, 5_000);
        assertTrue(host.screen(), shows("Bankit Micro ATM: agent BK5550101001, transaction MATM1001000001"));
        host.runUntil(() -> portal.last("GetMATMResponse") != null, 5_000);
        // The reply recorded at the portal carries the agent ID the service app showed.
        assertTrue(portal.last("GetMATMResponse").str("RequestJson").contains("\"agent_id\":\"BK5550101001\""));
        assertEquals("Response received", initiated().get("Status").getAsString());
    }

    @Test
    public void withoutBankitsAppItIsOfferedAndWithoutMicroAtmTheMemberIsRefused() {
        openTile("Micro ATM2");
        host.runUntil(() -> host.dialog() != null, 5_000);
        assertTrue(host.screen(), shows("Please install the microatm service app"));
        host.tap("Ok");
        // the browser opens the service app's install page; back to the hub, and out of it
        host.runUntilOnTop(devices.Browser.class, 5_000).finish();
        host.runUntilOnTop(Main_Aeps_Activity.class, 5_000).finish();
        // Waits until the hub is gone, so the next tile tap starts from the main screen.
        host.runUntil(() -> !(host.current() instanceof Main_Aeps_Activity), 5_000);

        // With the member's micro-ATM record removed, the portal refuses to initiate and the app
        // shows its message naming the login.
        portal.data.getAsJsonObject("microAtm").remove("RT1001");
        tapTile("Micro ATM");
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Micro ATM is not activated for RT1001", Journeys.snackbar(host));
    }

    @Test
    public void microAtmCashOutInitiatesTheWithdrawalAndEnquiresItsStatus() {
        launch();
        Journeys.logIn(host);
        // nothing in the app starts this screen; it is started here as the system would
        host.current().startActivity(new Intent(host.current(), MATMCashoutActivity.class));
        host.runUntilOnTop(MATMCashoutActivity.class, 5_000);
        host.click(R.id.cashid);
        host.type(R.id.input_amount, "2000");
        host.click(R.id.btn_submit_aeps);
        host.runUntil(() -> portal.last("InitiateMicroATM") != null, 5_000);
        assertEquals("Cash Withdrawal", portal.last("InitiateMicroATM").str("TransactionType"));
        // The amount typed on the cash-out screen is what the portal stored for the initiated
        // transaction.
        assertEquals("2000", initiated().get("Amount").getAsString());

        host.run(500); // the initiate reply gives the screen the transaction's reference
        host.click(R.id.btn_Checkstatus);
        host.runUntil(() -> portal.requests.stream().anyMatch(r -> r.path.equals("/APIV1/transactionEnq")), 5_000);
        // the enquiry asks after the transaction just initiated
        assertEquals(initiated().get("ClientRefID").getAsString(),
                portal.requests.stream().filter(r -> r.path.equals("/APIV1/transactionEnq")).findFirst().get().str("URN"));
    }
}
