/*
 * Robolectric tests that drive the account screens through the base class's host, which clicks,
 * types and waits with timeouts in milliseconds. Results are checked on screen and in portal,
 * whose member records the app's requests change. Each test launches, logs in through Journeys and
 * opens ProfileSettingActivity by one of its cards. Four of the five tests then close the host and
 * launch again, so each checked change must outlive a restart; most of these restarts unlock with
 * a TPIN.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.ProfileSettingActivity;
import com.zenvoZo.utils.PrefManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import host.ImageFileDecoder;

/** The profile, its photo and mobile verification; change of password and TPIN. */
public class AccountTest extends AppTestBase {

    /**
     * The account section shows its cards only after the click is handled, so the card is awaited
     * for up to 2 seconds before it is clicked. The same settings screen serves both the password
     * and the TPIN change, chosen by the card's id.
     */
    private void openAccountCard(int card) {
        host.click(R.id.accountLl);
        host.runUntil(() -> host.find(card) != null, 2_000);
        host.click(card);
        host.runUntilOnTop(ProfileSettingActivity.class, 5_000);
    }

    private void openProfile() {
        host.click(R.id.accountLl);
        host.runUntil(() -> host.find(R.id.editProfileTv) != null, 2_000);
        host.click(R.id.editProfileTv);
        host.runUntilOnTop(ProfileSettingActivity.class, 5_000);
    }

    /** The colour in the middle of the profile photo shown. */
    private int photo() {
        // The casts expect ivProfile to hold a BitmapDrawable already, which the photo test waits
        // for. The centre pixel is read: for a 200 by 100 bitmap, the one at (100, 50).
        Bitmap photo = ((BitmapDrawable) ((ImageView) host.find(R.id.ivProfile)).getDrawable()).getBitmap();
        return photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
    }

    /**
     * The new value is typed into both the new and the confirm field, so the two always match and
     * only the old value and the new value's own rules decide the outcome. The same ids serve the
     * TPIN screen.
     */
    private void change(String old, String next) {
        host.type(R.id.edt_oldPass, old);
        host.type(R.id.edt_NewPass, next);
        host.type(R.id.edt_ConPass, next);
        host.click(R.id.fb_submit);
    }

    private JsonObject member(String loginId) {
        return portal.members.byLogin(loginId);
    }

    @Test
    public void changedPasswordIsTheOneTheNextLogInTakes() {
        launch();
        Journeys.logIn(host);
        openAccountCard(R.id.change_passwordCard);
        change(Journeys.RETAILER_PASSWORD, "Asha@2027");
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        host.click(R.id.btnPositive);
        host.runUntilOnTop(MainActivity.class, 5_000);
        assertEquals("Asha@2027", member(Journeys.RETAILER).get("Password").getAsString());
        host.close();

        // The second launch finds the session still open and starts at the PIN screen, so the test
        // logs out from there to reach the password log-in.
        launch();
        Journeys.logOutFromPinScreen(host);
        Journeys.toLoginSelection(host);
        host.click(R.id.tvPasswordLogin);
        host.runUntilOnTop(LoginActivity.class, 5_000);
        Journeys.submitPassword(host, Journeys.RETAILER, Journeys.RETAILER_PASSWORD);
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Invalid Login ID or Password", Journeys.snackbar(host));
        host.type(R.id.edt_loginPssword, "Asha@2027");
        host.click(R.id.fb_VerifyLoginID);
        host.runUntilOnTop(MainActivity.class, 10_000);
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndAValidNewOne() {
        launch();
        Journeys.logIn(host);
        openAccountCard(R.id.change_passwordCard);
        // The menu item is handed to the activity directly rather than through a shown menu, and
        // the short run lets the rules dialog appear before its text is read.
        host.current().onOptionsItemSelected(new RoboMenuItem(R.id.action_showNotification));
        host.run(200);
        assertTrue(((TextView) host.find(R.id.txt_termsCondition)).getText().toString().contains("between 8 to 20 characters"));
        host.click(R.id.img_close);
        change("Wrong@123", "Asha@2027");
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Old password is incorrect", Journeys.snackbar(host));
        change(Journeys.RETAILER_PASSWORD, "Asha12");
        // A six-character password is below the eight the rules text demands. runUntil returns
        // true only if the matching snackbar appears in time.
        assertTrue(host.runUntil(() -> Journeys.snackbar(host).startsWith("Password must be 8 to 20"), 5_000));
        assertEquals(Journeys.RETAILER_PASSWORD, member(Journeys.RETAILER).get("Password").getAsString());
    }

    @Test
    public void changedTpinIsTheOneTheUnlockTakes() {
        launch();
        Journeys.logIn(host);
        openAccountCard(R.id.change_tpinCard);
        change("9999", "2468");
        host.runUntil(() -> Journeys.snackbar(host) != null, 5_000);
        assertEquals("Old TPIN is incorrect", Journeys.snackbar(host));
        change(Journeys.RETAILER_TPIN, "2468");
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        host.click(R.id.btnPositive);
        host.runUntilOnTop(MainActivity.class, 5_000);
        assertEquals("2468", member(Journeys.RETAILER).get("TPIN").getAsString());
        host.close();

        launch();
        // Unlocking with the new TPIN after a fresh launch shows that it is the value the lock
        // screen now checks.
        Journeys.unlock(host, "2468");
    }

    @Test
    public void mobileVerifiedWithItsOtpShowsVerifiedAfterTheNextLogIn() {
        launch();
        Journeys.logIn(host, "RT1002", "Kiran@123");
        openProfile();
        assertEquals("Kiran Mehta", ((TextView) host.find(R.id.txtPFName)).getText().toString());
        host.click(R.id.tV_verifyed);
        host.runUntil(() -> host.find(R.id.ed_Pin1) != null, 5_000);
        // The wrong OTP never equals the portal's: when the portal's OTP is 000000 the test types
        // 111111, otherwise it types 000000.
        enterOtp("000000".equals(portal.members.otp("5550101002")) ? "111111" : "000000");
        host.runUntil(() -> "Invalid OTP".equals(((TextView) host.find(R.id.tv_otpmsg)).getText().toString()), 5_000);
        enterOtp(portal.members.otp("5550101002"));
        host.runUntilOnTop(MainActivity.class, 5_000);
        assertEquals("True", member("RT1002").get("IsMobileVerify").getAsString());
        host.close();

        launch();
        Journeys.unlock(host, "5678");
        openProfile();
        assertEquals(View.VISIBLE, host.find(R.id.Iv_verifyed).getVisibility());
        assertEquals(View.GONE, host.find(R.id.tV_verifyed).getVisibility());
        host.click(R.id.tV_email_verifyed);
        host.runUntil(() -> host.find(R.id.txtMsgDialog) != null, 5_000);
        assertEquals("A verification link has been sent to kiran@mail.example", ((TextView) host.find(R.id.txtMsgDialog)).getText().toString());
    }

    @Test
    @Config(shadows = ImageFileDecoder.class)
    public void aProfilePhotoPickedFromTheGalleryShowsAndStillShowsAfterTheAppIsStartedAnew() {
        launch();
        Journeys.logIn(host);
        openProfile();
        host.click(R.id.ivEdit);
        host.runUntil(() -> ((ImageView) host.find(R.id.ivProfile)).getDrawable() instanceof BitmapDrawable, 2_000);
        // The same pixel value is checked again after the restart, which shows the photo is loaded
        // from the path stored under the preference key PofileImage.
        assertEquals("the gallery's picture", 0xFF4A90D9, photo());
        assertTrue(new PrefManager(host.current()).getString("PofileImage").endsWith("/Pictures/photo.png"));
        host.close();

        launch();
        Journeys.unlock(host, Journeys.RETAILER_TPIN);
        openProfile();
        assertEquals(0xFF4A90D9, photo());
    }

    /**
     * Types one digit per box. otp needs at least six characters or substring throws, and any
     * characters past the sixth are ignored.
     */
    private void enterOtp(String otp) {
        int[] fields = {R.id.ed_Pin1, R.id.ed_Pin2, R.id.ed_Pin3, R.id.ed_Pin4, R.id.ed_Pin5, R.id.ed_Pin6};
        for (int i = 0; i < 6; i++)
            host.type(fields[i], otp.substring(i, i + 1));
        host.click(R.id.filter_apply);
    }
}
