/*
 * Drives the app's log-in screens from a fresh launch against the portal field that records
 * requests and holds members. Each test walks the privacy and selection screens through Journeys,
 * then types credentials, an OTP or a TPIN, and checks which screen comes on top and what
 * PrefManager stored. Tests that need a stored log-in log in, close the host and launch again, so
 * the second launch opens LoginActivity on its TPIN field instead of the selection. OTPs are read
 * back from the portal's member store, so they match whatever the portal issued.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.material.snackbar.Snackbar;
import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.OTPB2CActivity;
import com.zenvoZo.activity.ProfileSettingActivity;
import com.zenvoZo.activity.RegistrationB2CActivity;
import com.zenvoZo.activity.SplashActivity;
import com.zenvoZo.utils.PrefManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


/** Log-in with ID and password (and OTP), with mobile and OTP, TPIN unlock, sign-up, log-out. */
public class LoginTest extends AppTestBase {

    /**
     * Reads the login ID the app saved under "userID_"; tests compare it with the ID or mobile
     * number they used, to prove which account the app kept.
     */
    private String storedLogin() {
        return new PrefManager(RuntimeEnvironment.getApplication()).getString("userID_");
    }

    /** Launches the app and opens the log-in screen by this choice of the log-in selection. */
    private void toLogin(int choice) {
        launch();
        Journeys.toLoginSelection(host);
        // The choice is a view id on the selection screen, such as R.id.tvPasswordLogin or
        // R.id.tvOtpLogin; both lead to LoginActivity, so one wait covers either.
        host.click(choice);
        host.runUntilOnTop(LoginActivity.class, 5_000);
    }

    @Test
    public void idAndPasswordLogIn() {
        launch();
        Journeys.logIn(host);
        // Journeys.logIn returns only once the dashboard's news line shows, so by now the
        // preferences hold both the stored ID and the logged-in flag.
        assertEquals(Journeys.RETAILER, storedLogin());
        assertTrue(new PrefManager(RuntimeEnvironment.getApplication()).getIsLogin());
    }

    @Test
    public void wrongPasswordIsRefused() {
        toLogin(R.id.tvPasswordLogin);
        Journeys.submitPassword(host, Journeys.RETAILER, "wrong");
        // The snackbar comes from the portal's reply, so the test polls for it rather than reading
        // it right after the click.
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Invalid Login ID or Password", Journeys.snackbar(host));
        assertTrue(host.current() instanceof LoginActivity);
    }

    @Test
    public void passwordLogInWithOtpWhenThePortalAsksForOne() {
        toLogin(R.id.tvPasswordLogin);
        Journeys.submitPassword(host, "DT2001", "Ravi@123");
        host.runUntil(() -> host.find(R.id.fb_Password) != null, 5_000);
        // An OTP that cannot match: if the portal's OTP is "000000" the test types "111111",
        // otherwise "000000", so the first try is always wrong.
        host.type(R.id.edt_Password, "000000".equals(portal.members.otp("DT2001")) ? "111111" : "000000");
        host.click(R.id.fb_Password);
        host.runUntil(() -> "Invalid OTP".equals(Journeys.snackbar(host)), 5_000);
        assertEquals("Invalid OTP", Journeys.snackbar(host));

        // The same field is retyped with the real OTP, so one wrong try must not end the OTP step.
        host.type(R.id.edt_Password, portal.members.otp("DT2001"));
        host.click(R.id.fb_Password);
        host.runUntilOnTop(MainActivity.class, 10_000);
        assertEquals("DT2001", storedLogin());
    }

    @Test
    public void mobileNumberAndOtpLogIn() {
        toLogin(R.id.tvOtpLogin);
        // On this path the ID field takes the mobile number; the OTP is looked up by that number,
        // and the same number is what the app stores as its login ID.
        host.type(R.id.edt_loginID, "5550101001");
        host.click(R.id.checkbox);
        host.click(R.id.fb_VerifyLoginID);
        // This path's OTP step shows btnVerify, not the fb_Password button of the password path.
        host.runUntil(() -> host.find(R.id.btnVerify) != null, 5_000);
        host.type(R.id.edt_Password, portal.members.otp("5550101001"));
        host.click(R.id.btnVerify);
        host.runUntilOnTop(MainActivity.class, 10_000);
        assertEquals("5550101001", storedLogin());
    }

    @Test
    public void storedLogInUnlocksWithTheTpinAndRefusesAWrongOne() {
        launch();
        Journeys.logIn(host);
        // Closing the host and launching again restarts the app with its preferences intact, which
        // is what makes the next launch show the TPIN field.
        host.close();

        launch();
        host.runUntilOnTop(LoginActivity.class, 10_000);
        host.runUntil(() -> host.find(R.id.squarePinField) != null, 2_000);
        host.click(R.id.checkbox);
        // No button is clicked: typing the digits into the PIN field is enough to send the TPIN,
        // as the snackbar wait after it relies on.
        host.type(R.id.squarePinField, "9999");
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Invalid TPIN", Journeys.snackbar(host));
        // The right TPIN typed over the refused one still reaches the main screen in the same
        // launch.
        host.type(R.id.squarePinField, Journeys.RETAILER_TPIN);
        host.runUntilOnTop(MainActivity.class, 10_000);
    }

    @Test
    public void anOldPasswordMustBeChangedAfterTheTpin() {
        toLogin(R.id.tvPasswordLogin);
        Journeys.submitPassword(host, "DT2001", "Ravi@123");
        host.runUntil(() -> host.find(R.id.fb_Password) != null, 5_000);
        host.type(R.id.edt_Password, portal.members.otp("DT2001"));
        host.click(R.id.fb_Password);
        host.runUntilOnTop(MainActivity.class, 10_000);
        host.close();

        launch();
        host.runUntilOnTop(LoginActivity.class, 10_000);
        host.runUntil(() -> host.find(R.id.squarePinField) != null, 2_000);
        host.click(R.id.checkbox);
        // After this member's TPIN the test expects ProfileSettingActivity on top instead of
        // MainActivity.
        host.type(R.id.squarePinField, "4321");
        host.runUntilOnTop(ProfileSettingActivity.class, 10_000);
    }

    @Test
    public void signUpWithOtpThenLogIn() {
        toLogin(R.id.tvPasswordLogin);
        host.click(R.id.signup);
        host.runUntilOnTop(RegistrationB2CActivity.class, 5_000);
        host.type(R.id.edt_Name, "Meena Joshi");
        host.type(R.id.edt_EmailId, "meena@mail.example");
        host.type(R.id.edt_MobileNo, "5550109999");
        host.type(R.id.edt_Pswd, "Meena@1234");
        host.type(R.id.edt_Tpin, "2468");
        host.click(R.id.checkbox);
        host.click(R.id.btnCreateAccount);
        host.runUntilOnTop(OTPB2CActivity.class, 5_000);
        // The new account's OTP is keyed by the mobile number typed in the form above.
        host.type(R.id.edt_OTP, portal.members.otp("5550109999"));
        host.click(R.id.btnOTP);
        host.runUntilOnTop(MainActivity.class, 10_000);
        assertEquals("5550109999", storedLogin());
        // Finding the number in the portal's members shows the account was created there, not only
        // stored by the app.
        assertNotNull(portal.members.byLogin("5550109999"));
    }

    @Test
    public void logOutFromThePinScreenReturnsToTheSplash() {
        launch();
        Journeys.logIn(host);
        host.close();

        launch();
        host.runUntilOnTop(LoginActivity.class, 10_000);
        host.runUntil(() -> host.find(R.id.btn_logout) != null, 2_000);
        host.click(R.id.checkbox);
        host.click(R.id.btn_logout);
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        host.click(R.id.btnPositive);
        host.runUntilOnTop(SplashActivity.class, 5_000);
        // A recorded Logout request shows the log-out from the TPIN screen reached the portal.
        assertNotNull(portal.last("Logout"));
    }
}
