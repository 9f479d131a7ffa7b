/*
 * Stand-in for Bankit's AePS app (com.aeps.services), not that app: the app starts its
 * MainActivity for a result with the agent's Bankit credentials (agent_id, developer_id, password),
 * the bank it works through (bankVendorType) and the agent's details. For a transaction it shows
 * the customer's Aadhaar, bank and amount with "Cash Withdrawal" and "Balance Enquiry"; with
 * "ekyc" it shows the agent's eKYC details (mobileNo, aadhaarNo, emailId, panNo) with "eKYC".
 * Each takes a fingerprint through the RD service's capture screen and asks Bankit's host
 * (portal.Bankit, which keeps all state), signed in with the agent's credentials; it answers
 * RESULT_OK with "message", "statusCode" and, for a transaction, "data" (the host's JSON), and
 * shows a refusal on its screen for the user to correct. Back answers RESULT_CANCELED.
 */
package com.aeps.services.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import in.gov.uidai.rdservice.fp.CaptureActivity;

public class MainActivity extends Activity {

    /** The ids of the customer's fields on the transaction screen. */
    public static final int AADHAAR = 1, BANK = 2, AMOUNT = 3;
    private static final String HOST = "https://services.bankit.in:8443/AEPSAPI/device/";
    private static final String PID_OPTIONS = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\""
            + " pidVer=\"2.0\" timeout=\"10000\" env=\"P\"/></PidOptions>";
    private boolean ekyc;
    private String service;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ekyc = getIntent().getBooleanExtra("ekyc", false);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Bankit AePS (" + getIntent().getStringExtra("bankVendorType") + "): agent " + getIntent().getStringExtra("agent_id"));
        screen.addView(title);
        if (ekyc) {
            TextView details = new TextView(this);
            details.setText("eKYC of " + getIntent().getStringExtra("mobileNo") + ", Aadhaar " + getIntent().getStringExtra("aadhaarNo")
                    + ", " + getIntent().getStringExtra("emailId") + ", PAN " + getIntent().getStringExtra("panNo"));
            screen.addView(details);
            screen.addView(button("eKYC"));
        } else {
            screen.addView(field(AADHAAR, "Customer Aadhaar"));
            screen.addView(field(BANK, "Bank"));
            screen.addView(field(AMOUNT, "Amount"));
            screen.addView(button("Cash Withdrawal"));
            screen.addView(button("Balance Enquiry"));
        }
        status = new TextView(this);
        screen.addView(status);
        setContentView(screen);
    }

    private EditText field(int id, String hint) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        return field;
    }

    /** A button that takes the fingerprint for this service. */
    private Button button(String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> {
            service = text;
            startActivityForResult(new Intent(CaptureActivity.ACTION).putExtra("PID_OPTIONS", PID_OPTIONS), 1);
        });
        return button;
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            status.setText("Fingerprint not captured, please scan again");
            return;
        }
        try {
            JSONObject request = new JSONObject().put("PidData", data.getStringExtra("PID_DATA"))
                    .put("bankVendorType", getIntent().getStringExtra("bankVendorType"));
            if (!ekyc)
                request.put("service", service).put("uidNo", text(AADHAAR)).put("bankName", text(BANK)).put("amount", text(AMOUNT));
            JSONObject reply = post(ekyc ? "ekyc" : "transaction", request);
            if (!"00".equals(reply.optString("status"))) {
                status.setText(reply.optString("message"));
                return;
            }
            Intent answer = new Intent().putExtra("message", reply.optString("message")).putExtra("statusCode", reply.optString("status"));
            if (!ekyc)
                answer.putExtra("data", reply.getJSONObject("data").toString());
            System.out.println("[device] Bankit AePS " + service + ": " + reply.optString("message"));
            setResult(RESULT_OK, answer);
            finish();
        } catch (Exception e) {
            status.setText("Bankit is not reachable: " + e.getMessage());
        }
    }

    /** Posts the request to Bankit's host, signed in as the agent, and reads its JSON answer. */
    private JSONObject post(String page, JSONObject request) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(HOST + page).openConnection();
        String login = getIntent().getStringExtra("developer_id") + ":" + getIntent().getStringExtra("password");
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("agent_id", getIntent().getStringExtra("agent_id"));
        connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(login.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
