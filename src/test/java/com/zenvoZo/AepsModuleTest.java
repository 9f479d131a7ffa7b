package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.zenvoZo.activity.AePs2HistoryActivity;
import com.zenvoZo.activity.AepsStatusActivity;
import com.zenvoZo.activity.Main_Aeps_Activity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.emantoraeps.AeFailerActivity;
import com.zenvoZo.emantoraeps.AeSuccessActivity;
import com.zenvoZo.emantoraeps.LoginAepsActivity;
import com.zenvoZo.emantoraeps.MainActivityNew;
import com.zenvoZo.emantoraeps.OTPActivity;
import com.zenvoZo.emantoraeps.OTPVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import portal.Portal;

/** The in-app AePS module (a B2B build's AePS2 tile, "Balance Enquiry & Cash Withdrawal"). */
public class AepsModuleTest extends AppTestBase {

    /** The outlet's BC agent, the customer's mobile, and two customers: Sunil (Sahyadri Bank), Meera (Pratham Bank). */
    private static final String AGENT = "555033300011", CUSTOMER = "5550401001", SUNIL = "555030100102", MEERA = "555030100207";

    @Before
    public void b2b() {
        AppController.appType = "B2B";
    }


    /** Logs in and opens the module's outlet log-in screen. */
    private void openModule() {
        launch();
        Journeys.logIn(host);
        host.runUntil(() -> host.find(R.id.recyclerFinanceServices) != null && portal.last("GetImportantData") != null, 5_000);
        host.run(500);
        host.tap(host.find(R.id.recyclerFinanceServices), "AePS2");
        host.runUntilOnTop(Main_Aeps_Activity.class, 5_000);
        host.runUntil(() -> portal.last("GetImportantSetting") != null, 5_000);
        host.tap("Balance Enquiry & Cash Withdrawal");
        host.runUntilOnTop(LoginAepsActivity.class, 5_000);
        host.run(500); // the bank list arrives
    }

    /** The BC agent's daily log-in: mobile, Aadhaar, bank from the list, fingerprint. */
    private void outletLogIn(String aadhaar) {
        host.type(R.id.ed_number, "5550101001");
        host.type(R.id.ed_aa_number, aadhaar);
        host.click(R.id.txtAllBank);
        host.tap("Sahyadri Bank");
        host.click(R.id.btnScan);
        capture();
    }

    /** The agent's or customer's finger on the RD service's capture screen. */
    private void capture() {
        host.runUntilOnTop(in.gov.uidai.rdservice.fp.CaptureActivity.class, 5_000);
        host.tap("Capture");
    }

    /** The customer's mobile on the OTP screen, then the OTP the portal sent (or one digit off it). */
    private void verifyCustomer(boolean right) {
        host.runUntilOnTop(OTPActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.con_main).isShown(), 5_000);
        host.type(R.id.ed_number, CUSTOMER);
        host.click(R.id.btnProceed);
        host.runUntilOnTop(OTPVerifyActivity.class, 5_000);
        String otp = portal.members.otp("aeps " + CUSTOMER);
        host.type(R.id.edtOTP, right ? otp : (char) ('0' + (otp.charAt(0) - '0' + 1) % 10) + otp.substring(1));
        host.click(R.id.btnVerify);
    }

    /** The service tab shown (the pager keeps its neighbours' pages too). */
    private View page() {
        int tab = ((ViewPager2) host.find(R.id.home_fragment_viewPager)).getCurrentItem();
        return ((MainActivityNew) host.current()).getSupportFragmentManager().findFragmentByTag("f" + tab).requireView();
    }

    /** On the service tab: the customer's Aadhaar, Sahyadri Bank, the amount if any, fingerprint. */
    private void transact(String aadhaar, String amount) {
        scan(aadhaar, amount);
        capture();
    }

    /** The same up to the scan button, before any capture. */
    private void scan(String aadhaar, String amount) {
        View page = page();
        ((TextView) page.findViewById(R.id.ed_aa_number)).setText(aadhaar);
        if (amount != null)
            ((TextView) page.findViewById(R.id.ed_amount)).setText(amount);
        host.tap(page, "Sahyadri Bank");
        page.findViewById(R.id.btnScan).performClick();
    }

    private Portal.Request lastAt(String page) {
        synchronized (portal.requests) {
            for (int i = portal.requests.size() - 1; i >= 0; i--)
                if (portal.requests.get(i).path.endsWith(page))
                    return portal.requests.get(i);
        }
        return null;
    }

    private String wallet() {
        return portal.members.byLogin(Journeys.RETAILER).get("WalletBalance").getAsString();
    }

    @Test
    public void theOutletLogInScreenShowsTheTopBanksOfTheListItFetches() {
        AppController.topBankList = new androidx.lifecycle.MutableLiveData<>(); // a new process: no list yet
        openModule();
        assertNotNull(host.screen(), host.shown("Pratham Bank"));
    }

    @Test
    public void aBankListOpenWhenTheDeviceTurnsClosesAndABankIsPickedAgain() {
        openModule();
        host.click(R.id.txtAllBank);
        host.rotate();
        host.click(R.id.txtAllBank);
        host.tap("Sahyadri Bank");
        assertEquals("Sahyadri Bank", Journeys.text(host, R.id.txtAllBank));
    }

    @Test
    public void outletLogInThenCashWithdrawalAndMiniStatementReachTheirReceipts() {
        openModule();
        outletLogIn(AGENT);
        verifyCustomer(true);
        assertEquals("DAILY_LOGIN", lastAt("OutletLogin.aspx").str("type"));
        host.runUntilOnTop(MainActivityNew.class, 5_000);
        host.rotate(); // the service tabs come back on the turned screen
        transact(SUNIL, "500");
        host.runUntilOnTop(AeSuccessActivity.class, 5_000);
        // neither the fingerprint capture nor the customer's Aadhaar number goes to the device log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("PidData") || log.msg.contains(SUNIL)));
        assertEquals("₹ 500.00", Journeys.text(host, R.id.txtWithdrowAmt));
        assertEquals("₹ 7950.00", Journeys.text(host, R.id.txtBalance));
        assertEquals("5500.00", wallet());
        com.google.gson.JsonObject withdrawal = lastTransaction();
        assertEquals("AePS Cash Withdrawal", withdrawal.get("ServiceTypeName").getAsString());

        host.click(R.id.btnDone);
        host.runUntilOnTop(MainActivityNew.class, 5_000);
        host.tap("Mini Statement");
        transact(SUNIL, null);
        host.runUntilOnTop(AeSuccessActivity.class, 5_000);
        assertEquals("Mini Statement", lastAt("Transaction.aspx").str("transactionType"));
        assertNotNull(host.shown("AEPS CW " + withdrawal.get("APIMessage").getAsString()));
        assertNotNull(host.shown("- ₹500.00"));
        assertNotNull(host.shown("+ ₹ 10000.00"));

        // back the same day: the outlet stays logged in and the verified mobile needs no OTP
        host.click(R.id.btnDone);
        host.runUntilOnTop(MainActivityNew.class, 5_000);
        host.click(R.id.Back);
        host.runUntilOnTop(LoginAepsActivity.class, 5_000);
        host.click(R.id.Back);
        host.runUntilOnTop(Main_Aeps_Activity.class, 5_000);
        // the hub's history lists the day's module transactions, and a row opens its receipt
        host.tap("View History");
        host.runUntilOnTop(AePs2HistoryActivity.class, 5_000);
        host.runUntil(() -> host.screen().contains("AePS Cash Withdrawal"), 5_000);
        assertTrue(host.screen(), host.screen().contains("Today Success | ₹500.00 | Today Failure | ₹0.00"));
        host.tap("AePS Cash Withdrawal");
        host.runUntilOnTop(AepsStatusActivity.class, 5_000);
        host.run(300);
        assertTrue(host.screen(), host.screen().contains("TransactionID : | " + withdrawal.get("TransID").getAsString())
                && host.screen().contains("Transaction Amount : | ₹500.00"));
        host.current().finish();
        host.runUntilOnTop(AePs2HistoryActivity.class, 5_000).finish();
        host.runUntilOnTop(Main_Aeps_Activity.class, 5_000);
        host.tap("Balance Enquiry & Cash Withdrawal");
        host.runUntilOnTop(OTPActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.con_main).isShown(), 5_000);
        host.type(R.id.ed_number, CUSTOMER);
        host.click(R.id.btnProceed);
        host.runUntilOnTop(MainActivityNew.class, 5_000);
    }

    @Test
    public void wrongAgentWrongOtpAndBadCustomerAadhaarOrAmountAreRefused() {
        openModule();
        outletLogIn(SUNIL);
        host.run(500);
        assertEquals("Aadhaar or mobile number does not match the outlet's BC agent", host.toast());
        outletLogIn(AGENT);
        verifyCustomer(false);
        host.run(500);
        assertEquals("Invalid OTP", host.toast());
        host.type(R.id.edtOTP, portal.members.otp("aeps " + CUSTOMER));
        host.click(R.id.btnVerify);
        host.runUntilOnTop(MainActivityNew.class, 5_000);

        // a number failing the Aadhaar check digit never leaves the app
        scan("555030100103", "500");
        assertEquals("Enter Valid Aadhar number", String.valueOf(((EditText) page().findViewById(R.id.ed_aa_number)).getError()));
        assertNull(lastAt("Transaction.aspx"));
        transact(MEERA, "500");
        host.runUntilOnTop(AeFailerActivity.class, 5_000);
        assertEquals("Aadhaar number is not linked to an account in Sahyadri Bank", Journeys.text(host, R.id.txtMessage));
        host.click(R.id.btnDone);
        host.runUntilOnTop(MainActivityNew.class, 5_000);
        transact(SUNIL, "9000");
        host.runUntilOnTop(AeFailerActivity.class, 5_000);
        assertEquals("Insufficient funds in customer account", Journeys.text(host, R.id.txtMessage));
        host.click(R.id.btnDone);
        host.runUntilOnTop(MainActivityNew.class, 5_000);
        ((TextView) page().findViewById(R.id.ed_number)).setText("5550409999");
        transact(SUNIL, "500");
        host.runUntilOnTop(AeFailerActivity.class, 5_000);
        assertEquals("Customer mobile number is not verified", Journeys.text(host, R.id.txtMessage));
        assertEquals("5000.00", wallet());
        assertEquals(0, newTransactions());
    }
}
