package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvoZo.B2C_Activity.FundRequest_activity_B2C;
import com.zenvoZo.activity.FundRequestActivity;
import com.zenvoZo.activity.FundTransferStatusActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.MyQRCodeActivity;
import com.zenvoZo.activity.QRCode_ResultActivity;
import com.zenvoZo.activity.QRcodeAddMoneyActivity;
import com.zenvoZo.activity.RechargeActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment.QRscanFragment;
import com.zenvoZo.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import portal.Funds;

/** Fund requests, transfers, UPI and QR add money, my QR (a B2B build unless a test says otherwise). */
public class FundsTest extends AppTestBase {

    /**
     * Login of the parent member used as the second party in these tests. The asserted balances
     * assume both this member and the retailer start at 5000.00, as the rejection test shows by
     * finding both unchanged at that value.
     */
    private static final String DISTRIBUTOR = "DT2001", DISTRIBUTOR_PASSWORD = "Ravi@123";

    @Before
    public void b2b() {
        // appType is a static field, so it is set on every run and no test depends on what an
        // earlier test left in it.
        AppController.appType = "B2B";
    }


    /**
     * Reads the balance straight from the portal's member record as a string, so comparisons must
     * use the two-decimal form, such as 5000.00 and not 5000.
     */
    private String balance(String loginId) {
        return portal.members.byLogin(loginId).get("WalletBalance").getAsString();
    }

    /** The app is closed and its data cleared, then the member logs in on it. */
    private void switchTo(String loginId, String password) {
        host.close();
        // Preferences are cleared between the close and the relaunch, so the next login does not
        // reuse what the previous member's session stored.
        new PrefManager(RuntimeEnvironment.getApplication()).clear();
        launch();
        Journeys.logIn(host, loginId, password);
    }

    /** Taps a view of the main balance card on the home page. */
    private void walletCard(int id) {
        // The wallet list fills only after the home page loads, so the helper waits up to five
        // seconds for a first child. Only child 0, the main balance card, is ever tapped.
        host.runUntil(() -> ((RecyclerView) host.find(R.id.recyclerWallet)).getChildCount() > 0, 5_000);
        ((RecyclerView) host.find(R.id.recyclerWallet)).getChildAt(0).findViewById(id).performClick();
    }

    /**
     * Runs the drawer item's action directly through the menu, without opening the drawer first.
     */
    private void drawer(int item) {
        ((NavigationView) host.find(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    private void select(int spinner, int position) {
        ((Spinner) host.find(spinner)).setSelection(position);
        // The short run after setSelection lets the spinner's selection callback fire before the
        // next field is filled or the form is submitted.
        host.run(200);
    }

    /** Taps the entry of a tab's list that shows this text, scrolling the list to it. */
    private void tapEntry(int list, String title) {
        RecyclerView rv = (RecyclerView) host.find(list);
        // Scrolls one position at a time because a RecyclerView only holds views for rows near the
        // screen. After each scroll every attached child is checked, so every row must have a
        // tvFieldName view.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            host.run(100);
            for (int c = 0; c < rv.getChildCount(); c++)
                if (title.equals(((TextView) ((ViewGroup) rv.getChildAt(c)).findViewById(R.id.tvFieldName)).getText().toString())) {
                    rv.getChildAt(c).performClick();
                    return;
                }
        }
        // Reached when no bound row showed that exact text; the message carries the screen dump to
        // show what was there instead.
        throw new AssertionError("no " + title + " on " + host.screen());
    }

    /** What the QR code shown in the image view says (light on dark too, as the scanner reads it). */
    private String qr(int imageView) throws Exception {
        // Assumes the view holds a BitmapDrawable. The pixels are copied in row order with a
        // stride equal to the width, the layout RGBLuminanceSource expects.
        Bitmap b = ((BitmapDrawable) ((ImageView) host.find(imageView)).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        LuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
        try {
            // This first try reads dark modules on a light background.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            // If nothing is found, the same source is decoded inverted, covering a code drawn
            // light on dark. A second failure propagates to the test as NotFoundException.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source.invert()))).getText();
        }
    }

    /** The retailer asks the parent for a fund of this amount deposited in the parent's bank. */
    private void requestFund(String amount, String transactionId) {
        // The screen opened from the card shows btSubmit first, and tapping it brings up the form
        // whose spinners and fields are filled next.
        walletCard(R.id.img_addFundRequest);
        host.runUntil(() -> host.find(R.id.btSubmit) != null, 5_000);
        host.click(R.id.btSubmit);
        // Spinner positions are fixed indexes into lists the portal serves. Position 0 of the
        // parent bank spinner acts as a prompt: the test that resets it to 0 is refused with
        // Select Parent Bank.
        select(R.id.sp_RequestTo, 2);
        select(R.id.sp_ParentBank, 1);
        select(R.id.sp_PaymentMode, 1);
        host.type(R.id.edt_amt, amount);
        host.type(R.id.ed_TransId, transactionId);
        host.type(R.id.ed_TransDate, "16-12-2026");
        host.click(R.id.fb_submit);
    }

    /** The parent opens the first request of the downline's fund requests. */
    private void openDownlineRequest() {
        // Switching clears the retailer's session and logs in as the distributor.
        switchTo(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        drawer(R.id.nav_FundRequestDownline);
        host.runUntil(() -> host.find(R.id.txtViewDetail) != null, 5_000);
        // The first listed request must still be Pending, so this helper fails if the request was
        // already decided.
        assertEquals("Pending", Journeys.text(host, R.id.txtMessage));
        host.click(R.id.txtViewDetail);
    }

    @Test
    public void aFundRequestToTheParentIsApprovedFromItsDownlineListAndMovesTheMoney() {
        launch();
        Journeys.logIn(host);
        requestFund("1500", "NEFT778899");
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        // The confirmation shows the amount with two decimals.
        assertTrue(host.screen(), host.screen().contains("Fund request of Rs 1500.00 submitted successfully"));
        host.click(R.id.btnPositive);
        host.runUntilOnTop(MainActivity.class, 5_000);

        openDownlineRequest();
        assertEquals("1500.00", Journeys.text(host, R.id.txt_Amount));
        // The extra charge of 10 is taken from the retailer and given to the distributor, as the
        // asserts show: 5000 + 1500 - 10 = 6490 and 5000 - 1500 + 10 = 3510.
        host.type(R.id.ed_extraCharge, "10");
        host.click(R.id.btnApprove);
        host.runUntilOnTop(MainActivity.class, 5_000);
        assertEquals("6490.00", balance(Journeys.RETAILER));
        assertEquals("3510.00", balance(DISTRIBUTOR));
        // Only one fund request exists in the portal, so index 0 is the one just approved.
        assertEquals("Approved", portal.data.getAsJsonArray("fundRequests").get(0).getAsJsonObject().get("Status").getAsString());
    }

    @Test
    public void aReusedDepositOrAnApprovalBeyondTheParentsBalanceIsRefusedAndARejectionMovesNoMoney() {
        launch();
        Journeys.logIn(host);
        // 6000 exceeds the distributor's 5000.00, which sets up the refused approval further down.
        requestFund("6000", "NEFT1");
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        host.click(R.id.btnPositive);
        host.runUntilOnTop(MainActivity.class, 5_000);
        // The same transaction ID as the first request, so the portal refuses the second one as a
        // duplicate.
        requestFund("6000", "NEFT1");
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("A fund request with this transaction ID already exists", Journeys.snackbar(host));
        Journeys.snackbarGone(host);
        select(R.id.sp_ParentBank, 0); // the bank taken back is asked for again
        host.click(R.id.fb_submit);
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Select Parent Bank", Journeys.snackbar(host));
        Journeys.snackbarGone(host);

        openDownlineRequest();
        // Approving 6000 against the parent's 5000.00 is refused, and the request stays open, so
        // Reject can still be pressed on the same detail screen.
        host.click(R.id.btnApprove);
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Insufficient balance in your wallet", Journeys.snackbar(host));
        host.click(R.id.btnReject);
        host.runUntilOnTop(MainActivity.class, 5_000);
        assertEquals("Rejected", portal.data.getAsJsonArray("fundRequests").get(0).getAsJsonObject().get("Status").getAsString());
        // Neither balance moved: the duplicate created no request and the rejection credits
        // nothing.
        assertEquals("5000.00", balance(Journeys.RETAILER));
        assertEquals("5000.00", balance(DISTRIBUTOR));
    }

    /** The distributor picks the retailer as the member and types the amount on a downline transfer or debit. */
    private void toDownlineMember(String amount) {
        host.runUntilOnTop(FundRequestActivity.class, 5_000);
        // Opening the member spinner shows a list of members. Clicking the parent of the first
        // tvMemberId row picks the first listed member, which is the retailer here.
        host.click(R.id.sp_DownMemberList);
        host.runUntil(() -> host.find(R.id.tvMemberId) != null, 5_000);
        ((View) host.find(R.id.tvMemberId).getParent()).performClick();
        // Waits for the form to return to the top once the pick closes the member list.
        host.runUntilOnTop(FundRequestActivity.class, 5_000);
        host.type(R.id.edt_Amount, amount);
        host.click(R.id.fb_submit);
    }

    @Test
    public void aTransferToTheDownlineNeedsTheTpinAndShowsItsReceipt() {
        launch();
        Journeys.logIn(host, DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        drawer(R.id.nav_DownlineFundTransfer);
        toDownlineMember("700");
        // A wrong TPIN is reported by a toast as soon as it is typed. Pressing submit afterwards
        // must send no transfer, as the null portal record confirms.
        host.type(R.id.squarePinField, "9999");
        host.runUntil(() -> "Invalid TPIN".equals(host.toast()), 5_000);
        host.click(R.id.btnSubmit);
        assertNull(portal.last("DownlineFundTransfer"));

        // The correct TPIN. The one-second run lets the pin field's check finish before submit is
        // pressed.
        host.type(R.id.squarePinField, "4321");
        host.run(1_000);
        host.click(R.id.btnSubmit);
        host.runUntilOnTop(FundTransferStatusActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.tvTopStatus) != null, 2_000);
        assertEquals("Fund Transfer of Rs 700.00 successful", Journeys.text(host, R.id.tvTopStatus));
        // Retailer 5000 + 700 = 5700 and distributor 5000 - 700 = 4300.
        assertEquals("5700.00", balance(Journeys.RETAILER));
        assertEquals("4300.00", balance(DISTRIBUTOR));
    }

    @Test
    public void aDebitFromTheDownlineMovesTheMoneyBackUnlessTheMemberHasTooLittle() {
        launch();
        Journeys.logIn(host, DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        // This entry is reached from the money tab's list instead of the drawer.
        host.click(R.id.myMoneyLl);
        tapEntry(R.id.rvMyWalletFiled, "Downline Fund Debit");
        // 9000 is more than the retailer's 5000.00, so the debit fails on the status screen and no
        // balance changes.
        toDownlineMember("9000");
        host.type(R.id.squarePinField, "4321");
        host.run(1_000);
        host.click(R.id.btnSubmit);
        host.runUntilOnTop(FundTransferStatusActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.tvTopStatus) != null, 2_000);
        assertEquals("Insufficient balance in the member's wallet", Journeys.text(host, R.id.tvTopStatus));
        // btnOtherTrans returns to the home screen; the second tapEntry assumes the money tab's
        // list is still showing there.
        host.click(R.id.btnOtherTrans);

        host.runUntilOnTop(MainActivity.class, 5_000);
        tapEntry(R.id.rvMyWalletFiled, "Downline Fund Debit");
        toDownlineMember("1000");
        host.type(R.id.squarePinField, "4321");
        host.run(1_000);
        host.click(R.id.btnSubmit);
        host.runUntilOnTop(FundTransferStatusActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.tvTopStatus) != null, 2_000);
        assertEquals("Fund Debit of Rs 1000.00 successful", Journeys.text(host, R.id.tvTopStatus));
        assertEquals("4000.00", balance(Journeys.RETAILER));
        // The money moves up the chain: retailer 5000 - 1000 = 4000 and distributor 5000 + 1000 =
        // 6000.
        assertEquals("6000.00", balance(DISTRIBUTOR));
    }

    @Test
    public void aTransferByMobileIsRefusedForAnUnknownNumberAndBeyondTheBalance() {
        launch();
        Journeys.logIn(host);
        walletCard(R.id.img_fundTransfer);
        host.runUntilOnTop(FundRequestActivity.class, 5_000);
        // A number the portal does not know is refused before any TPIN step.
        host.type(R.id.edt_mobileNo, "5550109999");
        host.type(R.id.edt_Amount, "9000");
        host.click(R.id.fb_submit);
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Mobile number is not registered with us", Journeys.snackbar(host));

        // This is the distributor's mobile, the same one the scanned QR test uses. The amount 9000
        // stays in its field and exceeds the retailer's 5000.00, so the refusal comes only on the
        // status screen after the TPIN.
        host.type(R.id.edt_mobileNo, "5550102001");
        host.click(R.id.fb_submit);
        host.runUntil(() -> host.find(R.id.squarePinField) != null, 5_000);
        host.type(R.id.squarePinField, Journeys.RETAILER_TPIN);
        host.run(1_000);
        host.click(R.id.btnSubmit);
        host.runUntilOnTop(FundTransferStatusActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.tvTopStatus) != null, 2_000);
        assertEquals("Insufficient balance in your wallet", Journeys.text(host, R.id.tvTopStatus));
        assertEquals("5000.00", balance(Journeys.RETAILER));
    }

    @Test
    public void myQrCodeCarriesMyNameAndMobile() throws Exception {
        launch();
        Journeys.logIn(host);
        host.click(R.id.accountLl);
        tapEntry(R.id.rvMyAcFiled, "My QR Code");
        host.runUntilOnTop(MyQRCodeActivity.class, 5_000);
        host.runUntil(() -> ((ImageView) host.find(R.id.qrImageIv)).getDrawable() != null, 5_000);
        // The payload is the member's name and mobile joined by a dollar sign.
        assertEquals("Asha Verma$5550101001", qr(R.id.qrImageIv));
    }

    @Test
    public void aScannedMemberQrPaysThatMember() {
        launch();
        Journeys.logIn(host);
        // Clicks the scan action on the activity's options menu through its shadow, which puts the
        // scanner fragment into the main container.
        Shadows.shadowOf(host.current()).clickMenuItem(R.id.action_ScanQR);
        host.run(500);
        QRscanFragment scanner = (QRscanFragment) ((MainActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.container_main);
        // the camera sees the distributor's QR code
        scanner.handleResult(new Result("Ravi Kumar$5550102001", null, null, BarcodeFormat.QR_CODE));
        // The payment screen resolves the scanned mobile to the member's login, so the test waits
        // for DT2001 to appear in the name line.
        host.runUntil(() -> host.find(R.id.QR_tv_user_name) != null && Journeys.text(host, R.id.QR_tv_user_name).contains("DT2001"), 5_000);
        host.type(R.id.QR_amount, "250");
        host.click(R.id.QR_fb_submit);
        host.runUntilOnTop(QRCode_ResultActivity.class, 5_000);
        assertEquals("Fund Transfer of Rs 250.00 successful", Journeys.text(host, R.id.Qr_msg));
        assertEquals("4750.00", balance(Journeys.RETAILER));
        // 250 moves from the retailer to the distributor: 5000 - 250 = 4750 and 5000 + 250 = 5250.
        assertEquals("5250.00", balance(DISTRIBUTOR));
    }

    @Test
    public void aScannedUpiQrFillsInItsAmountNotItsMinimum() {
        launch();
        Journeys.logIn(host);
        Shadows.shadowOf(host.current()).clickMenuItem(R.id.action_ScanQR);
        host.run(500);
        QRscanFragment scanner = (QRscanFragment) ((MainActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.container_main);
        // The link carries both a minimum, mam=10, and an amount, am=250; the recharge form must
        // show the amount.
        scanner.handleResult(new Result("upi://pay?pa=shop@cityupi&pn=Shop&mam=10&am=250", null, null, BarcodeFormat.QR_CODE));
        host.runUntilOnTop(RechargeActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.edt_amt) != null, 5_000);
        assertEquals("250", Journeys.text(host, R.id.edt_amt));
    }

    @Test
    public void upiAddMoneyIsPendingUntilTheQrIsPaidAndIsCreditedOnce() throws Exception {
        launch();
        Journeys.logIn(host);
        walletCard(R.id.tv_addmoney);
        host.runUntilOnTop(FundRequestActivity.class, 5_000);
        host.type(R.id.QR_amount, "250");
        host.click(R.id.btn_GE_QR);
        host.runUntil(() -> host.find(R.id.Iv_QRCode) != null && ((ImageView) host.find(R.id.Iv_QRCode)).getDrawable() != null, 5_000);
        // The shown QR is decoded back to its UPI link, which is later passed to the portal to pay
        // it.
        String link = qr(R.id.Iv_QRCode);
        assertTrue(link, link.startsWith("upi://pay?pa=zenvo@cityupi&pn=Zenvo Payments&am=250"));
        host.click(R.id.btn_checkstatus_upi);
        // An RRN the portal has never seen gives a pending result and credits nothing.
        host.type(R.id.ed_rrn_number, "123456789012");
        host.click(R.id.btn_status);
        host.runUntil(() -> host.find(R.id.tv_msg) != null, 5_000);
        assertEquals("Payment pending: no payment with this RRN has been received yet", Journeys.text(host, R.id.tv_msg));
        host.click(R.id.iv_close);

        // The value Funds.payUpi returns for the decoded link is typed as the RRN, so the next
        // check finds a payment.
        host.type(R.id.ed_rrn_number, Funds.payUpi(portal, link));
        host.click(R.id.btn_status);
        host.runUntil(() -> host.find(R.id.tv_msg) != null, 5_000);
        assertEquals("Rs 250.00 added to your wallet", Journeys.text(host, R.id.tv_msg));
        host.click(R.id.iv_close);
        // Checking the same RRN again must not credit it a second time.
        host.click(R.id.btn_status);
        host.runUntil(() -> host.find(R.id.tv_msg) != null, 5_000);
        assertEquals("This payment is already added to your wallet", Journeys.text(host, R.id.tv_msg));
        host.rotate(); // the result stays when the device turns
        assertEquals("This payment is already added to your wallet", Journeys.text(host, R.id.tv_msg));
        // Credited exactly once: 5000 + 250 = 5250.
        assertEquals("5250.00", balance(Journeys.RETAILER));
    }

    @Test
    public void aStaticQrPaymentWithItsUtrBecomesAPendingFundRequest() throws Exception {
        launch();
        Journeys.logIn(host);
        host.click(R.id.tv_addmoney);
        host.click(R.id.llQRCode);
        host.runUntilOnTop(QRcodeAddMoneyActivity.class, 5_000);
        host.runUntil(() -> ((ImageView) host.find(R.id.ivQRCode)).getDrawable() != null, 5_000);
        // The static code carries only the payee, with no amount, unlike the generated one.
        assertEquals("upi://pay?pa=zenvo@cityupi&pn=Zenvo Payments", qr(R.id.ivQRCode));
        host.type(R.id.edAmount, "300");
        // Five digits fail the form's 12-digit check.
        host.type(R.id.edRRNNumber, "12345");
        host.click(R.id.tvSubmit);
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Enter the 12 digit UTR/RRN of the payment", Journeys.snackbar(host));

        host.type(R.id.edRRNNumber, "998877665544");
        host.click(R.id.tvSubmit);
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        host.click(R.id.btnPositive);
        host.runUntilOnTop(FundRequestActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.txtTransID) != null, 5_000);
        assertEquals("Trans ID : 998877665544", Journeys.text(host, R.id.txtTransID));
        assertEquals("Pending", Journeys.text(host, R.id.txtMessage));
        // A static payment only becomes a pending request, so the balance stays at 5000.00.
        assertEquals("5000.00", balance(Journeys.RETAILER));
    }

    @Test
    public void b2cWalletToWalletTransferByMobileAnswersTheRefusalAndTheTransfer() {
        // Overrides the B2B value the @Before hook set; this must come before launch so the app
        // starts as B2C.
        AppController.appType = "B2C";
        launch();
        Journeys.logIn(host);
        host.click(R.id.img_fundTransfer);
        host.runUntilOnTop(FundRequest_activity_B2C.class, 5_000);
        host.type(R.id.edt_mobileNo_b2c, "5550109999");
        host.type(R.id.edt_Amount_B2C, "120");
        host.click(R.id.fb_submit_b2c);
        host.runUntil(() -> "Mobile number is not registered with us".equals(host.toast()), 5_000);
        assertEquals("Mobile number is not registered with us", host.toast());
        // The submit button is enabled again after the refusal, so the second try below can go
        // through.
        assertTrue(host.find(R.id.fb_submit_b2c).isEnabled());

        host.type(R.id.edt_mobileNo_b2c, "5550102001");
        host.click(R.id.fb_submit_b2c);
        host.runUntilOnTop(MainActivity.class, 5_000);
        // 120 moves from the retailer to the distributor: 5000 - 120 = 4880 and 5000 + 120 = 5120.
        assertEquals("Fund Transfer of Rs 120.00 successful", host.toast());
        assertEquals("4880.00", balance(Journeys.RETAILER));
        assertEquals("5120.00", balance(DISTRIBUTOR));
    }
}
