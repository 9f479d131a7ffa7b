/*
 * Stand-in for a fingerprint scanner's RD service app (Aadhaar registered-device service), not
 * that app: the host installs it under the RD service packages the app names, and it answers the
 * capture intent (in.gov.uidai.rdservice.fp.CAPTURE, PID_OPTIONS) at once, as if a finger had been
 * scanned, with a PID block in PID_DATA (errCode 0, session key, HMAC and data of random bytes).
 */
package devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.security.SecureRandom;
import java.util.Base64;

import host.Host;

public class FingerprintDevice extends Activity {

    static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    private static final String[] PACKAGES = {"com.scl.rdservice", "com.idemia.l1rdservice", "com.mantra.rdservice",
            "com.mantra.mfs110.rdservice", "com.secugen.rdservice", "com.tatvik.bio.tmf20", "com.acpl.registersdk",
            "com.evolute.rdservice"};

    /** Installs the RD service packages on this device, each answering the capture intent. */
    public static void install() {
        for (String name : PACKAGES)
            Host.installApp(name, FingerprintDevice.class, CAPTURE);
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pid = "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"2\" iCount=\"0\""
                + " pCount=\"0\" nmPoints=\"38\" qScore=\"76\"/><DeviceInfo dpId=\"" + getIntent().getPackage()
                + "\" rdsId=\"RDS.STANDIN\" rdsVer=\"1.0\" mi=\"FP-STANDIN\" mc=\"" + random(32) + "\" dc=\""
                + java.util.UUID.randomUUID() + "\"/><Skey ci=\"20301231\">" + random(256) + "</Skey><Hmac>"
                + random(48) + "</Hmac><Data type=\"X\">" + random(512) + "</Data></PidData>";
        System.out.println("[device] fingerprint captured for " + getIntent().getPackage());
        setResult(RESULT_OK, new Intent().putExtra("PID_DATA", pid));
        finish();
    }
}
