/*
 * Shows the outcome of a transaction whose details arrive as intent extras. onCreate inflates the
 * layout and calls bindView, which finds the views, wires the two click handlers and then calls
 * setdata to fill them. setdata picks a success or failure background colour and icon from the
 * status extra and copies the other extras into text views unchanged. Both the back-home button
 * and the action bar Up item return to MainActivity and close this screen.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvoZo.R;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;

public class QRCode_ResultActivity extends AppCompatActivity implements View.OnClickListener {
    Button btn_back_home;
    ImageView ivCopy;

    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    private Context context;

    private TextView txt_msg, txt_TransID, txt_Name, txt_MobNo, txt_Amt, txt_date_time;
    /**
     * Raw strings from the launching intent, filled once by setdata; St_TransId is also read later
     * by the copy icon's click handler.
     */
    String St_status, St_msg, St_Amt, St_Date, St_TransId, St_Mobile, St_Name;
    ImageView image;
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fund_transfer_result);
        bindView();
    }

    private void bindView() {
        context = this;
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        layout = (LinearLayout) findViewById(R.id.layout_main);
        txt_msg = (TextView) findViewById(R.id.Qr_msg);
        txt_Amt = (TextView) findViewById(R.id.QR_result_Amt);
        txt_TransID = (TextView) findViewById(R.id.QR_result_transID);
        txt_MobNo = (TextView) findViewById(R.id.QR_result_mobNo);
        txt_Name = (TextView) findViewById(R.id.QR_result_shopname);
        txt_date_time = (TextView) findViewById(R.id.QR_result_transDate);

        btn_back_home = (Button) findViewById(R.id.btn_backhome);
        ivCopy = findViewById(com.zenvoZo.R.id.ivCopy);
        image = findViewById(R.id.i_imag);

        btn_back_home.setOnClickListener(this);

        // The handler reads St_TransId when tapped, not when registered, so it copies whatever
        // setdata stored; setdata runs just below, before any tap can arrive.
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utitlity.getInstance().copyText(QRCode_ResultActivity.this, "TextView", St_TransId);
            }
        });
        // Must come after every findViewById above, because setdata writes into layout, image and
        // the text views and would hit null fields if run earlier.
        setdata();
    }


    private void setdata() {
        // The launching intent must carry extras; an absent key gives null, and a null status
        // would throw at the equals check below.
        St_status = getIntent().getExtras().getString("status");
        St_msg = getIntent().getExtras().getString("msg");
        St_Amt = getIntent().getExtras().getString("amt");
        St_Date = getIntent().getExtras().getString("date");
        St_TransId = getIntent().getExtras().getString("transid");
        St_Mobile = getIntent().getExtras().getString("mob");
        St_Name = getIntent().getExtras().getString("name");

        // Only the exact string "0" counts as success; "1", "00" or "failed" all take the failure
        // colour and icon, while the message is set the same way in both branches.
        if (St_status.equals("0")) {
            layout.setBackgroundColor(getResources().getColor(R.color.transsuccess_color));
            image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.right_new));

            txt_msg.setText(St_msg);
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.transfailur_color));
            image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.wrong_new));

            txt_msg.setText(St_msg);
        }
        // Prefixes the amount with the rs string resource and a space; the amount is shown exactly
        // as received, so "150.5" stays "150.5".
        txt_Amt.setText(getString(R.string.rs) + " " + St_Amt);
        txt_TransID.setText(St_TransId);
        txt_MobNo.setText(St_Mobile);
        txt_Name.setText(St_Name);
        txt_date_time.setText(St_Date);
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP keeps an existing MainActivity in the task and hands it this
        // intent through onNewIntent, removing the activities above it; finish() then also closes
        // this screen.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow repeats the back-home navigation, so both exits land on the same
            // MainActivity.
            case android.R.id.home:
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }
}
