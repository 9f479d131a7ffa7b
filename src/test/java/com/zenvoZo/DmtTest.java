/*
 * Exercises money transfer in a B2B build. The app type is set to B2B before each test and reset
 * by the base class after it. Each test logs in, opens a finance tile and signs a remitter in by
 * mobile number. It then registers, manages beneficiaries or sends money. OTPs are read from the
 * portal's member records by purpose, and wallet balances are read straight from the portal. Most
 * expected balances are the 5000.00 seeded wallet less amounts and fees.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.activity.AddBeneficiaryActivity;
import com.zenvoZo.activity.BeneficiryDeleteVefiryActivity;
import com.zenvoZo.activity.DMRActivity;
import com.zenvoZo.activity.DMTStatusActivity;
import com.zenvoZo.activity.MoneyTransferActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.dmr_fragment.DMRKYCActivity;

import org.junit.Before;
import org.junit.Test;

/** Money transfer (a B2B build's financial services). */
public class DmtTest extends AppTestBase {

    /**
     * A seeded remitter whose beneficiaries include Kiran Patel and Lata Shah, with a ₹25000.00
     * limit at the start.
     */
    private static final String REMITTER = "5550301001";

    @Before
    public void b2b() {
        AppController.appType = "B2B";
    }


    /** Logs in and opens the service's tile. */
    private void openTile(String tile) {
        launch();
        Journeys.logIn(host);
        // Waits for both the finance list and the portal's GetImportantData response. The extra
        // run then lets the list fill before the tile is tapped by its text.
        host.runUntil(() -> host.find(R.id.recyclerFinanceServices) != null && portal.last("GetImportantData") != null, 5_000);
        host.run(500);
        host.tap(host.find(R.id.recyclerFinanceServices), tile);
        host.runUntilOnTop(DMRActivity.class, 5_000);
    }

    private void remitterLogIn(String mobile) {
        host.type(R.id.edt_r_mobileNo, mobile);
        host.click(R.id.fb_submit);
    }

    private String wallet() {
        return portal.members.byLogin(Journeys.RETAILER).get("WalletBalance").getAsString();
    }

    @Test
    public void newRemitterRegistersWithOtpAndFingerprintEkyc() {
        openTile("Domestic Money Transfer");
        remitterLogIn("5550301002");
        host.runUntil(() -> host.find(R.id.edt_ArharNo) != null, 5_000);
        host.type(R.id.edt_ArharNo, "555030100207");
        host.click(R.id.fb_submit);
        host.runUntil(() -> host.find(R.id.fb_Password) != null, 5_000);
        host.type(R.id.edt_Password, portal.members.otp("registration 5550301002"));
        host.click(R.id.fb_Password);
        host.runUntil(() -> host.find(R.id.tvScanPay) != null, 5_000);
        host.click(R.id.tvScanPay);
        host.runUntilOnTop(DMRKYCActivity.class, 5_000);
        host.click(R.id.imgRetry);
        host.runUntilOnTop(in.gov.uidai.rdservice.fp.CaptureActivity.class, 5_000);
        host.tap("Capture");
        host.runUntil(() -> host.find(R.id.txtRL_Name) != null, 10_000);
        assertEquals("Meera Iyer", Journeys.text(host, R.id.txtRL_Name));
        assertEquals("₹25000.00", Journeys.text(host, R.id.txtAvailableLimit));
        assertNotNull(portal.last("REMITTERKYC"));
    }

    @Test
    public void beneficiaryAddedWithOtpAfterAPaidAccountVerificationAndOneDeletedWithOtp() {
        openTile("Domestic Money Transfer");
        remitterLogIn(REMITTER);
        host.runUntil(() -> host.find(R.id.fb_add_beneficity) != null, 5_000);
        host.click(R.id.fb_add_beneficity);
        host.runUntilOnTop(AddBeneficiaryActivity.class, 5_000);
        // The bank list loads asynchronously; waiting for more than two entries makes
        // setSelection(2) valid.
        host.runUntil(() -> ((Spinner) host.find(R.id.sp_bank)).getCount() > 2, 5_000);
        ((Spinner) host.find(R.id.sp_bank)).setSelection(2);
        host.run(200);
        host.type(R.id.edt_be_ifsc, "PRAT0001234");
        host.type(R.id.edt_be_ac_number, "40000000002");
        host.type(R.id.edt_ConACnumber, "40000000002");
        host.type(R.id.edt_be_MobMo, "5550302002");
        host.click(R.id.txt_getname);
        // the device turns while the charges notice shows: the notice stays, and the bank is picked again
        host.rotate();
        host.runUntil(() -> ((Spinner) host.find(R.id.sp_bank)).getCount() > 2, 5_000);
        ((Spinner) host.find(R.id.sp_bank)).setSelection(2);
        host.run(200);
        host.type(R.id.edt_be_ifsc, "PRAT0001234");
        host.click(R.id.txt_close);
        host.runUntil(() -> "Anil Mehta".equals(Journeys.text(host, R.id.edt_be_name)), 5_000);
        // The paid account verification took 3.00 from the seeded 5000.00.
        assertEquals("4997.00", wallet());
        host.click(R.id.btnPositive);
        host.click(R.id.fb_submit);
        host.runUntil(() -> host.find(R.id.fb_Password) != null, 5_000);
        host.type(R.id.edt_Password, portal.members.otp("beneficiary " + REMITTER));
        host.click(R.id.fb_Password);
        host.runUntilOnTop(DMRActivity.class, 5_000);
        host.run(500);
        assertTrue(host.screen().contains("Anil Mehta | A/C : 40000000002"));

        // The deactivate icon used is the one on Kiran Patel's row: afterwards only that name is
        // gone and Anil Mehta stays.
        host.click(R.id.imgDeactivate);
        host.click(R.id.btnPositive);
        host.runUntilOnTop(BeneficiryDeleteVefiryActivity.class, 5_000);
        host.type(R.id.edt_Password, portal.members.otp("delete " + REMITTER));
        host.click(R.id.fb_Password);
        host.runUntilOnTop(DMRActivity.class, 5_000);
        host.run(500);
        assertFalse(host.screen().contains("Kiran Patel"));
        assertTrue(host.screen().contains("Anil Mehta"));
    }

    /** Asks to send the amount and confirms the summary. */
    private void send(String amount) {
        host.type(R.id.edt_Amt, amount);
        host.click(R.id.fb_submit);
        host.click(R.id.tvSummaryConfirm);
    }

    /** The seeded remitter's first beneficiary's transfer screen. */
    private void toTransfer() {
        openTile("Domestic Money Transfer");
        remitterLogIn(REMITTER);
        host.runUntil(() -> host.find(R.id.rl_benefecry) != null, 5_000);
        host.click(R.id.rl_benefecry);
        host.runUntilOnTop(MoneyTransferActivity.class, 5_000);
    }

    @Test
    public void moneySentByNeftWithTheTransactionOtpDebitsWalletAndLimit() {
        toTransfer();
        host.click(R.id.txtNEFT);
        send("1000");
        host.runUntil(() -> host.find(R.id.fb_Password) != null, 5_000);
        host.type(R.id.edt_Password, portal.members.otp("transfer " + REMITTER));
        host.click(R.id.fb_Password);
        host.runUntilOnTop(DMTStatusActivity.class, 5_000);
        host.run(300);
        assertEquals("Success", Journeys.text(host, R.id.tvTopStatus));
        assertEquals("1000.00", Journeys.text(host, R.id.txt_AMT));
        assertEquals("Kiran Patel", Journeys.text(host, R.id.txt_benef_name));
        assertEquals("NEFT", portal.last("MoneyTransfer").str("TransferMode"));
        // 5000.00 less 1000.00 is 4000.00, so the wallet also lost 10.00 beyond the amount sent.
        assertEquals("3990.00", wallet());

        host.click(R.id.btn_trans);
        host.runUntilOnTop(DMRActivity.class, 5_000);
        // Going back and signing the remitter in again reloads the limit: 25000.00 less the
        // 1000.00 sent leaves 24000.00.
        host.current().onBackPressed();
        remitterLogIn(REMITTER);
        host.runUntil(() -> host.find(R.id.txtAvailableLimit) != null, 5_000);
        assertEquals("₹24000.00", Journeys.text(host, R.id.txtAvailableLimit));
    }

    @Test
    public void aWrongTransactionOtpAndAnAmountAboveTheLimitAreRefused() {
        toTransfer();
        send("1000");
        host.runUntil(() -> host.find(R.id.fb_Password) != null, 5_000);
        // Sends whichever of 000000 or 111111 differs from the real OTP, so the code entered is
        // always wrong.
        host.type(R.id.edt_Password, "000000".equals(portal.members.otp("transfer " + REMITTER)) ? "111111" : "000000");
        host.click(R.id.fb_Password);
        host.runUntil(() -> host.find(R.id.okTv) != null, 5_000);
        assertEquals("Invalid OTP", Journeys.text(host, R.id.tvTitle));
        host.click(R.id.okTv);
        // A refused OTP must leave the wallet untouched.
        assertEquals("5000.00", wallet());

        // 25001 is one rupee above the 25000.00 limit, so the refusal comes straight after the
        // summary, with no OTP step.
        send("25001");
        host.runUntil(() -> host.find(R.id.okTv) != null, 5_000);
        assertEquals("Amount exceeds the remitter's available limit of Rs. 25000.00", Journeys.text(host, R.id.tvTitle));
    }

    @Test
    public void expressPaymentSendsWithoutOtpAndRefusesImpsWhereTheBankListShowsItDown() {
        openTile("Express Payments 3");
        ((RecyclerView) host.find(R.id.rvAeps)).scrollToPosition(5);
        host.run(100);
        host.tap(host.find(R.id.rvAeps), "View Bank Details");
        host.runUntil(() -> host.screen().contains("Sahyadri Bank"), 5_000);
        host.type(R.id.edt_filter_ac, "Kaveri");
        host.run(100);
        // The filtered row shows Kaveri Co-operative Bank with IMPS disabled, the same state the
        // later IMPS transfer runs into.
        assertTrue(host.screen(), host.screen().contains("Kaveri Co-operative Bank | NeftEnabled : true | NeftFailure : 1 | ImpsEnabled : false"));
        host.current().onBackPressed();
        host.runUntilOnTop(DMRActivity.class, 5_000);

        remitterLogIn(REMITTER);
        host.runUntil(() -> host.find(R.id.rl_benefecry) != null, 5_000);
        host.tap(host.find(R.id.recycler_beneficiary), "Lata Shah");
        host.runUntilOnTop(MoneyTransferActivity.class, 5_000);
        // No mode is picked, so the transfer uses IMPS and is refused for Lata Shah's bank.
        send("500");
        host.runUntil(() -> host.find(R.id.okTv) != null, 5_000);
        assertEquals("IMPS is not available for Kaveri Co-operative Bank now, try another mode", Journeys.text(host, R.id.tvTitle));
        host.click(R.id.okTv);
        host.click(R.id.txtNEFT);
        send("500");
        host.runUntilOnTop(DMTStatusActivity.class, 5_000);
        assertEquals("Lata Shah", Journeys.text(host, R.id.txt_benef_name));
        // 5000.00 less 500.00 is 4500.00, so 10.00 more was taken. The null check after it shows
        // this tile never asked the portal for a transaction OTP.
        assertEquals("4490.00", wallet());
        assertNull(portal.last("GENERATETRANSACTIONOTP"));
    }
}
