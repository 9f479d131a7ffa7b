/*
 * Shows the face capture layout and holds helpers for a face capture request.
 * getPIDOptionsforFaceRD fills an Opts object, including a WADH hash built from fixed flags, wraps
 * it in PidOptions, and prepares custom parameters. checkData takes the string that method returns
 * and, when it is not null, sends it to the face capture intent with request code 5.
 */
package com.zenvoZo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;
import com.zenvoZo.emantoraeps.models.model_request.Param;
import com.zenvoZo.utils.Opts;
import com.zenvoZo.utils.PidOptions;

import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FaceActivity2 extends AppCompatActivity {
    /**
     * These six constants are joined in the order version, auth type, consent, print format,
     * decryption, local language to form the WADH input.
     */
    private static final String VERSION = "2.5";
    private static final String RESIDENT_AUTHENTICATION_TYPE = "P";
    private static final String PRINT_FORMAT = "N";
    private static final String DECRYPTION = "N";
    private static final String LOCAL_LANGUAGE_IR = "N";
    private static final String RESIDENT_CONSENT = "Y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face2);
    }


    /**
     * Returns null if any step throws, which makes checkData skip the capture intent.
     */
    private String getPIDOptionsforFaceRD() {
        try {
            Opts opts = new Opts();
            opts.setFCount("");
            opts.setFType("");
            opts.setICount("");
            opts.setIType("");
            opts.setPCount("");
            opts.setPType("");
            opts.setFormat("");
            opts.setPidVer("2.0");
            opts.setTimeout("10000");
            opts.setPosh("UNKNOWN");
            // Each call recomputes the hash, but its input is fixed, so the result is always the
            // same.
            opts.setWadh(getWADH());

            PidOptions pidOptions = new PidOptions();
            pidOptions.setVer("1.0");
            pidOptions.setOpts(opts);
            pidOptions.setEnv("P");
            CustOpts custOpts = new CustOpts();
            List<Param> listParam = new ArrayList<>();
            // The current time in milliseconds serves as the transaction ID, so it changes on
            // every call.
            listParam.add(new Param("txnId", String.valueOf(System.currentTimeMillis())));
            listParam.add(new Param("purpose", "auth"));
            listParam.add(new Param("language", "en"));
            custOpts.params = listParam;
            StringWriter writer = new StringWriter();
            return writer.toString();
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return null;
    }

    /**
     * Holds the custom parameter list built inside getPIDOptionsforFaceRD.
     */
    public class CustOpts {

        public List<Param> params;
    }

    private String getWADH() {
        // With the constants above, the input is "2.5" + "P" + "Y" + "N" + "N" + "N" = "2.5PYNNN".
        return getWADHValue(VERSION + RESIDENT_AUTHENTICATION_TYPE + RESIDENT_CONSENT + PRINT_FORMAT
                + DECRYPTION + LOCAL_LANGUAGE_IR);
    }


    /**
     * Hashes the string with SHA-256 and Base64-encodes the 32-byte digest without wrapping,
     * giving 44 characters; it returns null if hashing fails.
     */
    private String getWADHValue(String concatenableValue) {
        String wadhHash = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("sha256");
            byte[] mdBytes = messageDigest.digest(concatenableValue.getBytes());
            wadhHash = android.util.Base64.encodeToString(mdBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wadhHash;
    }

    private void checkData() {
        try {
            String pid = getPIDOptionsforFaceRD();
            // A null result means option building failed, so no capture is attempted.
            if (pid != null) {
                Intent intent = new Intent("in.gov.uidai.rdservice.face.CAPTURE");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("request", pid);
                // Request code 5 identifies this capture when its result comes back.
                startActivityForResult(intent, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
