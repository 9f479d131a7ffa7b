/*
 * Stand-in for the NSDL (Protean) PAN service app on this device, which the app hands a PAN
 * application to (extra "authorization" from the portal). It is not that app: like every
 * provider hand-off here, it answers "not done" - the applicant did not complete the application,
 * so it returns no acknowledgement number - in the result shape the NSDL app uses (extra "data":
 * {status, message, data: {order_id, p_order_id, ack_no, error_message, date}}).
 */
package com.nsdl.panservicedriver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            JSONObject order = new JSONObject()
                    .put("order_id", String.valueOf(getIntent().getStringExtra("authorization")))
                    .put("p_order_id", "")
                    .put("ack_no", "")
                    .put("error_message", "Application not completed by the applicant")
                    .put("date", new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
            JSONObject result = new JSONObject().put("status", "failure")
                    .put("message", "PAN application not completed").put("data", order);
            setResult(RESULT_OK, new Intent().putExtra("data", result.toString()).putExtra("encrypted_data", ""));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
