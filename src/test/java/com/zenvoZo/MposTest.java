/*
 * Drives card and UPI payments on the VM30 reader end to end, from the app's log-in through the
 * payment SDK's Bluetooth, log-in and payment screens to the receipt, and then checks what the
 * simulated portal recorded. Every test starts from the B2B app type and a reset TranProc, and
 * after each one the SDK's static instance fields are cleared. start() is the shared path: it
 * fakes one bonded reader, logs in, opens Micro ATM2, waits for the InitiateMicroATM request,
 * types the amount, taps a tile and picks the reader. The terminal, card and lastPayment helpers
 * read portal.data entries, which tests may also change before start().
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.google.gson.JsonObject;
import com.melmerio.mispos.component.TranProc;
import com.zenvoZo.activity.AllServicesActivity;
import com.zenvoZo.activity.RaltevikVM30Activity;
import com.zenvoZo.activity.WposRecipitActivity;
import com.zenvoZo.controller.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

import in.raltevik.payment.sdk.BluetoothActivity;
import in.raltevik.payment.sdk.PaymentActivity;
import portal.Mpos;

/** Card and UPI payments on the VM30 reader through in.raltevik.payment.sdk. B2B build. */
public class MposTest extends AppTestBase {

    @Before
    public void b2b() {
        AppController.appType = "B2B";
        // Runs before each test, so a card inserted by one test (as in the declined-card case) is
        // added after this reset and does not carry into the next test.
        TranProc.reset();
    }

    @After
    public void forgetSdkSingletons() throws Exception {
        // the SDK's process-wide singletons go with the process
        for (String name : new String[]{"PaymentManager", "KeyManager", "TerminalParameters", "RaltevikPaymentConstants", "ApiClient"}) {
            // Each named SDK class must exist and declare a field called instance, or forName or
            // getDeclaredField throws and the teardown fails.
            java.lang.reflect.Field instance = Class.forName("in.raltevik.payment.sdk." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            // The target is null because the field is static; the reference it held is dropped
            // before the next test starts.
            instance.set(null, null);
        }
    }

    /** Logs in, opens Micro ATM2 from All Services, types the amount and taps the payment's tile. */
    private void start(int tile, String amount) {
        // Bluetooth is on and the VM30 reader is paired with this phone
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // This name is the text that start() taps in the SDK's Bluetooth screen, so the two must
        // match.
        shadowOf(reader).setName("VM30-4001");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A bonded set of exactly one device, so the reader is the only paired entry the SDK can
        // list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(reader));
        launch();
        Journeys.logIn(host);
        host.tap("All Services");
        host.runUntilOnTop(AllServicesActivity.class, 2_000);
        host.tap("Micro ATM2");
        host.runUntilOnTop(RaltevikVM30Activity.class, 5_000);
        // The amount is typed only after the screen's InitiateMicroATM request has reached the
        // portal.
        host.runUntil(() -> portal.last("InitiateMicroATM") != null, 5_000);
        host.type(R.id.edt_amt, amount);
        host.click(tile);
        host.runUntilOnTop(BluetoothActivity.class, 10_000);
        host.tap("VM30-4001");
    }

    private JsonObject terminal() {
        // Always the first terminal; throws if portal.data holds no terminals.
        return portal.data.getAsJsonArray("mposTerminals").get(0).getAsJsonObject();
    }

    private JsonObject card(int index) {
        return portal.data.getAsJsonArray("mposCards").get(index).getAsJsonObject();
    }

    private JsonObject lastPayment() {
        com.google.gson.JsonArray all = portal.data.getAsJsonArray("mposTransactions");
        // The newest transaction is the last element; with an empty array size() - 1 is -1 and get
        // throws.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void chipSaleAfterPairingAndKeyExchangeReachesTheReceipt() {
        start(R.id.cvSales, "250");
        host.runUntilOnTop(WposRecipitActivity.class, 30_000);
        assertTrue(terminal().has("ipekAck")); // the master key, then the DUKPT key, downloaded and acknowledged
        assertEquals("411111XXXXXX1111", Journeys.text(host, R.id.tvAccountNumber));
        assertEquals("success", lastPayment().get("status").getAsString());
        assertEquals(250.0, lastPayment().get("amount").getAsDouble(), 0);
        // The default card starts at 25000, so a 250 sale leaves 25000 - 250 = 24750.
        assertEquals(24750.0, card(0).get("balance").getAsDouble(), 0);
        host.runUntil(() -> portal.last("GETMICROATMRESPONSE") != null, 5_000);
        // The PAN recorded by the app must be masked the same way as on the receipt.
        assertTrue(portal.last("GETMICROATMRESPONSE").str("ResponseJson").contains("\"masked_pan\":\"411111XXXXXX1111\""));
    }

    @Test
    public void voidPicksTheSaleFromTodaysListForTheCardAndGivesTheMoneyBack() {
        start(R.id.cvSales, "250");
        host.runUntilOnTop(WposRecipitActivity.class, 30_000);
        // From the receipt, btnTrans returns to the VM30 screen for the next transaction.
        host.click(R.id.btnTrans);
        host.runUntilOnTop(RaltevikVM30Activity.class, 5_000);
        host.type(R.id.edt_amt, "250");
        host.click(R.id.cvVoid);
        // The wait needs the SDK's list to exist, to be shown and to hold a SUCCESS row before
        // tapping it.
        host.runUntil(() -> host.find(in.raltevik.payment.sdk.R.id.transaction_list) != null
                && host.find(in.raltevik.payment.sdk.R.id.transaction_list).isShown() && host.shown("SUCCESS") != null, 30_000);
        host.tap(host.find(in.raltevik.payment.sdk.R.id.transaction_list), "SUCCESS");
        host.runUntil(() -> host.shown("Void Successful") != null, 20_000);
        assertEquals("void", lastPayment().get("status").getAsString());
        // The void restores the 250, so the balance returns from 24750 to 25000.
        assertEquals(25000.0, card(0).get("balance").getAsDouble(), 0);
    }

    @Test
    public void declinedCardShowsTheIssuersReason() {
        // The inserted card becomes the second card checked below as card(1).
        TranProc.insert(new TranProc.Card("4012888888881881", "2812", "RAVI KUMAR", "4321"));
        start(R.id.cvSales, "250");
        host.runUntil(() -> host.shown("Insufficient funds") != null, 30_000);
        assertTrue(host.current() instanceof PaymentActivity);
        assertEquals("failed", lastPayment().get("status").getAsString());
        // The card holds 150, less than the 250 asked, so the sale is declined with that reason
        // and the balance stays 150.
        assertEquals(150.0, card(1).get("balance").getAsDouble(), 0);
    }

    @Test
    public void wrongTerminalPasswordFailsTheLogIn() {
        // The portal's terminal password is changed before start(), so the stored credentials no
        // longer match it.
        terminal().addProperty("password", "Changed@1001");
        start(R.id.cvSales, "250");
        host.runUntil(() -> host.dialog() != null && host.shown("LOGIN_FAILED") != null, 20_000);
        assertTrue(host.current() instanceof RaltevikVM30Activity);
        // No tmk is stored on the terminal, so no key exchange took place after the failed log-in.
        assertTrue(!terminal().has("tmk"));
    }

    @Test
    public void terminalLogInScreenShowsTheHostsRefusal() {
        portal.data.getAsJsonObject("microAtm").getAsJsonObject("RT1001").remove("Ezswype_Data"); // the portal holds no terminal log-in for the member
        start(R.id.cvSales, "250");
        host.runUntilOnTop(in.raltevik.payment.sdk.LoginActivity.class, 10_000);
        host.type(in.raltevik.payment.sdk.R.id.inputUsername, "ZVT1001");
        host.type(in.raltevik.payment.sdk.R.id.inputPassword, "Wrong@1001");
        host.click(in.raltevik.payment.sdk.R.id.submit);
        // The refusal shows as an error on the username field, so the wait polls getError until it
        // is set.
        host.runUntil(() -> ((android.widget.EditText) host.find(in.raltevik.payment.sdk.R.id.inputUsername)).getError() != null, 10_000);
        assertEquals("Invalid username or password",
                ((android.widget.EditText) host.find(in.raltevik.payment.sdk.R.id.inputUsername)).getError().toString());
    }

    @Test
    public void upiQrPaymentCompletesWhenThePayerPays() {
        start(R.id.cveUpi, "120");
        host.runUntil(() -> host.shown("04:59") != null, 20_000); // the QR shows, the socket is up
        assertEquals("pending", lastPayment().get("status").getAsString());
        // Mpos.payUpi settles the pending transaction by its _id and returns true only when it
        // did.
        assertTrue(Mpos.payUpi(portal, lastPayment().get("_id").getAsString()));
        host.runUntilOnTop(WposRecipitActivity.class, 10_000);
        assertEquals("success", lastPayment().get("status").getAsString());
        assertEquals(120.0, lastPayment().get("amount").getAsDouble(), 0);
        assertEquals(lastPayment().get("_id").getAsString(), Journeys.text(host, R.id.tvTransID));
        assertEquals(lastPayment().get("rrn").getAsString(), Journeys.text(host, R.id.tvRrnNum));
        assertEquals(lastPayment().get("created_at").getAsString(), Journeys.text(host, R.id.tvDateTime));
        // The status text is compared exactly as the receipt shows it.
        assertEquals("purchase Successfully Transaction", Journeys.text(host, R.id.tvStatus));
        host.runUntil(() -> portal.last("GETMICROATMRESPONSE") != null, 5_000);
        // The app reports the payment to the portal as a JSON string, which is parsed to compare
        // its fields with the transaction.
        JsonObject recorded = com.google.gson.JsonParser.parseString(portal.last("GETMICROATMRESPONSE").str("ResponseJson")).getAsJsonObject();
        assertEquals(lastPayment().get("_id").getAsString(), recorded.get("transaction_id").getAsString());
        assertEquals(lastPayment().get("rrn").getAsString(), recorded.get("rrn").getAsString());
    }
}
