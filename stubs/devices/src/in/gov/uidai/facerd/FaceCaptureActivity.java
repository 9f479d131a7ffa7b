/*
 * Stand-in for UIDAI's AadhaarFaceRD app (package in.gov.uidai.facerd), written for this project;
 * not that app. It answers the face capture intent in.gov.uidai.rdservice.face.CAPTURE (PidOptions
 * XML in PID_OPTIONS or "request") like the fingerprint stand-in: "Capture" answers RESULT_OK with
 * a PID block built from the PidOptions in PID_DATA and "response"; back answers RESULT_CANCELED.
 */
package in.gov.uidai.facerd;

import android.content.Intent;

import in.gov.uidai.rdservice.fp.CaptureActivity;

public class FaceCaptureActivity extends CaptureActivity {

    public static final String PACKAGE = "in.gov.uidai.facerd", ACTION = "in.gov.uidai.rdservice.face.CAPTURE";

    @Override
    protected String prompt() {
        return "Look at the camera";
    }

    @Override
    protected String options() {
        String options = super.options();
        return options != null ? options : getIntent().getStringExtra("request");
    }

    @Override
    protected Intent answer(String pid) {
        return super.answer(pid).putExtra("response", pid);
    }
}
