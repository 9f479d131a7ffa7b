/*
 * Covers PAN through NSDL in the B2B build: an application handed to the NSDL driver app, its
 * incomplete state seen through the status tab and resumed through the incomplete-application tab,
 * the refusals for a bad mobile number and an unknown order, and the UTI entry opening a web page.
 * apply() fills the form and submits; tab() switches tabs and returns the matching fragment's
 * view; shownDialogTitle() reads the title of a shown custom dialog. The OrderID the portal stores
 * for the application links the three tabs.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zenvoZo.activity.PancardNSDLActivity;
import com.zenvoZo.activity.WebViewActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment.CheckStatusFragment;
import com.zenvoZo.fragment.IAPanFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

/** PAN through NSDL (apply, incomplete application, status) and the UTI page (B2B build). */
public class PanTest extends AppTestBase {

    @Before
    public void b2b() {
        AppController.appType = "B2B";
    }


    private void apply(String mobile) {
        // Picks index 1 on each spinner; setSelection(1, false) does so without animation.
        for (int spinner : new int[]{R.id.spApplicationType, R.id.spApplicationMode, R.id.spCategory, R.id.spPenType, R.id.spGender})
            ((Spinner) host.find(spinner)).setSelection(1, false);
        // Lets the spinners' selection listeners run before the text fields are filled.
        host.run(200);
        host.type(R.id.edt_Name, "Meena Joshi");
        host.type(R.id.edt_Dob, "14/02/1990");
        host.type(R.id.edt_EmailId, "meena@mail.example");
        host.type(R.id.edt_MobileNo, mobile);
        ((android.widget.CheckBox) host.find(R.id.checkbox)).setChecked(true);
        host.click(R.id.btnContinue);
    }

    /** Opens the tab and returns the page's fragment view. */
    private View tab(int index, Class<? extends Fragment> page) {
        ((TabLayout) host.find(R.id.tabs)).getTabAt(index).select();
        host.run(300);
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments())
            if (page.isInstance(f))
                return f.getView();
        // Fails the test when no fragment of the asked class is attached after the tab switch.
        throw new AssertionError("no " + page.getSimpleName());
    }

    private String shownDialogTitle() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.tvTitle) != null)
                return ((TextView) d.findViewById(R.id.tvTitle)).getText().toString();
        return null;
    }

    private void openNsdl() {
        launch();
        Journeys.logIn(host);
        host.tap("PAN (NSDL)");
        host.runUntilOnTop(PancardNSDLActivity.class, 5_000);
    }

    @Test
    public void applicationHandedToNsdlShowsInItsStatusAndResumes() {
        openNsdl();
        apply("5550109999");
        // The driver app is not installed yet, so continuing first asks for it to be downloaded.
        assertEquals("Driver App not installed. Click OK to download .",
                ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString());
        host.dialog().dismiss();

        // Both packages are installed before continuing again, so the hand-off to NSDL can take
        // place.
        Host.installApp("protean.assisted.ekyc", protean.assisted.ekyc.MainActivity.class);
        Host.installApp("com.nsdl.panservicedriver", com.nsdl.panservicedriver.MainActivity.class);
        host.click(R.id.btnContinue);
        host.runUntil(() -> portal.last("GETNSDLPANRESPONSE") != null, 5_000);
        assertEquals("PAN application not completed", shownDialogTitle());
        JsonObject application = portal.data.getAsJsonArray("panApplications").get(0).getAsJsonObject();
        assertEquals("Incomplete", application.get("Status").getAsString());
        // The order id kept by the portal is what the status and incomplete tabs are searched by.
        String order = application.get("OrderID").getAsString();

        View status = tab(2, CheckStatusFragment.class);
        ((TextView) status.findViewById(R.id.edPANAcknowledgeNo)).setText(order);
        status.findViewById(R.id.btnCheckStatus).performClick();
        host.runUntil(() -> "Incomplete".equals(((TextView) status.findViewById(R.id.tvPanStatus)).getText().toString()), 5_000);
        assertEquals("Incomplete", ((TextView) status.findViewById(R.id.tvPanStatus)).getText().toString());

        View incomplete = tab(1, IAPanFragment.class);
        ((TextView) incomplete.findViewById(R.id.edOrderID)).setText(order);
        // Clears the portal's request log so the checks below see only this click's requests.
        portal.requests.clear();
        incomplete.findViewById(R.id.btnCheckStatus).performClick();
        host.runUntil(() -> portal.last("GETNSDLPANRESPONSE") != null, 5_000);
        // The resumed application is sent with the same order id as its TransID.
        assertEquals(order, portal.last("PAN_INCOMPLETE_NSDL").str("TransID"));
    }

    @Test
    public void invalidApplicationAndUnknownOrderAreRefusedAndUtiOpensItsPage() {
        openNsdl();
        Host.installApp("protean.assisted.ekyc", protean.assisted.ekyc.MainActivity.class);
        Host.installApp("com.nsdl.panservicedriver", com.nsdl.panservicedriver.MainActivity.class);
        // A five-digit mobile number is refused before anything is sent.
        apply("55501");
        host.runUntil(() -> host.find(com.google.android.material.R.id.snackbar_text) != null, 5_000);
        assertEquals("Invalid mobile number", ((TextView) host.find(com.google.android.material.R.id.snackbar_text)).getText().toString());

        View status = tab(2, CheckStatusFragment.class);
        ((TextView) status.findViewById(R.id.edPANAcknowledgeNo)).setText("PAN999999");
        status.findViewById(R.id.btnCheckStatus).performClick();
        // Waits for the status request and for a snackbar whose text starts with "No PAN", since
        // another snackbar may still be shown.
        host.runUntil(() -> portal.last("PAN_NSDL_STATUS") != null && host.find(com.google.android.material.R.id.snackbar_text) != null
                && ((TextView) host.find(com.google.android.material.R.id.snackbar_text)).getText().toString().startsWith("No PAN"), 5_000);
        assertEquals("No PAN application found for PAN999999", ((TextView) host.find(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // Closes the NSDL screen to return to the home screen.
        host.current().finish();
        host.run(200);
        host.tap("PAN (UTI)");
        WebViewActivity page = host.runUntilOnTop(WebViewActivity.class, 5_000);
        // The page type arrives as the Frag_Type extra; 0 is the fallback when it is missing, so a
        // missing extra fails the check.
        assertEquals(128, page.getIntent().getIntExtra("Frag_Type", 0));
    }
}
