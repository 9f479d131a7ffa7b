/*
 * Stand-in for Bankit's micro-ATM service app (com.microatm.services), not that app: the app
 * starts its MainActivity with the agent's Bankit credentials and does not wait for an answer;
 * the agent then serves the customer in Bankit's app. This screen shows whom the service opened
 * for: the agent and the client transaction, or that it refuses credentials it was not given.
 */
package com.microatm.services.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String agent = getIntent().getStringExtra("agent_id");
        boolean signedIn = agent != null && getIntent().getStringExtra("developer_id") != null
                && getIntent().getStringExtra("password") != null;
        TextView text = new TextView(this);
        text.setText(signedIn ? "Bankit Micro ATM: agent " + agent + ", transaction "
                + getIntent().getStringExtra("clientTransactionId") : "Bankit Micro ATM: invalid agent credentials");
        setContentView(text);
    }
}
