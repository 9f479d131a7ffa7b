/*
 * Stand-in for a fingerprint scanner's RD service app (the Aadhaar registered-device service of
 * the scanner's maker: Mantra, Morpho/Idemia, Startek, SecuGen, Tatvik, Precision, Evolute),
 * written for this project; not that app. It answers the capture intent
 * in.gov.uidai.rdservice.fp.CAPTURE (PidOptions XML in PID_OPTIONS) with a screen asking for a
 * finger: "Capture" answers RESULT_OK with a PID block (PidData XML in PID_DATA) built from the
 * PidOptions it received (errCode 710 when they are missing or carry no Opts); back, the user
 * cancelling on the device, answers RESULT_CANCELED with no data.
 */
package in.gov.uidai.rdservice.fp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureActivity extends Activity {

    public static final String ACTION = "in.gov.uidai.rdservice.fp.CAPTURE";
    /** The RD service packages the app asks for, one per scanner maker. */
    public static final String[] PACKAGES = {"com.mantra.rdservice", "com.mantra.mfs110.rdservice", "com.scl.rdservice",
            "com.idemia.l1rdservice", "com.secugen.rdservice", "com.tatvik.bio.tmf20", "com.acpl.registersdk",
            "com.evolute.rdservice"};
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView prompt = new TextView(this);
        prompt.setText(prompt());
        Button capture = new Button(this);
        capture.setText("Capture");
        capture.setOnClickListener(v -> {
            String pid = pidData(options());
            System.out.println("[device] " + getClass().getSimpleName() + " captured: " + pid.substring(0, pid.indexOf("/>") + 2));
            setResult(RESULT_OK, answer(pid));
            finish();
        });
        screen.addView(prompt);
        screen.addView(capture);
        setContentView(screen);
    }

    protected String prompt() {
        return "Place your finger on the scanner";
    }

    /** The PidOptions XML of the request. */
    protected String options() {
        return getIntent().getStringExtra("PID_OPTIONS");
    }

    protected Intent answer(String pid) {
        return new Intent().putExtra("PID_DATA", pid);
    }

    /** A PID block for the Opts of the PidOptions: the counts and types asked for, data as asked (X: XML, P: protobuf). */
    static String pidData(String options) {
        int opts = options == null ? -1 : options.indexOf("<Opts");
        if (opts < 0)
            return "<PidData><Resp errCode=\"710\" errInfo=\"Missing or invalid PID_OPTIONS\" fCount=\"0\" iCount=\"0\" pCount=\"0\"/></PidData>";
        Map<String, String> o = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(options.substring(opts, options.indexOf('>', opts)));
        while (m.find())
            o.put(m.group(1), m.group(2));
        return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + o.getOrDefault("fCount", "1")
                + "\" fType=\"" + o.getOrDefault("fType", "0") + "\" iCount=\"" + o.getOrDefault("iCount", "0")
                + "\" pCount=\"" + o.getOrDefault("pCount", "0") + "\" nmPoints=\"36\" qScore=\"74\"/>"
                + "<DeviceInfo dpId=\"STANDIN\" rdsId=\"STANDIN.RD.001\" rdsVer=\"1.0.0\" mi=\"STANDIN-1\" mc=\"" + random(64)
                + "\" dc=\"" + java.util.UUID.randomUUID() + "\"/><Skey ci=\"20301231\">" + random(256) + "</Skey><Hmac>"
                + random(48) + "</Hmac><Data type=\"" + ("1".equals(o.get("format")) ? "P" : "X") + "\">" + random(512)
                + "</Data></PidData>";
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }
}
