/*
 * Shows a card transaction receipt built from two sources: the Bundle passed under the extra
 * WposResponse and the member profile stored as JSON in PrefManager. onCreate binds the views,
 * wires the print icon and the bottom button, then calls setData, which needs both the views and
 * prefManager already assigned. The print icon sends just the receipt section to the Android print
 * service through ViewPrintAdapter, while the bottom button finishes the activity and the action
 * bar's up arrow goes back.
 */
package com.zenvoZo.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;
import com.zenvoZo.adapter.ViewPrintAdapter;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.google.gson.Gson;

public class WposRecipitActivity extends AppCompatActivity {

    public ImageView ivCompanyLogo,ivPrinter, ivStatus;
    private RelativeLayout card_result;
    public TextView tvPhone,tvEmail,tvKioskName,tvTsi, tvDateTime,tvCode,tvRecipit,tvStatus;
    public TextView tvAcBalance,tvAccountNumber,tvCardType,tvResion,tvTvr,tvCardName,tvAid,tvApprovalCode,tvRrnNum,tvCardHolderName,tvTransID
            ,tvTransType,tvNetwork,tvAppVersion;
    public Button btnTrans;
    public PrefManager prefManager;
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    private String FistLastName = "", email_id = "", MemberId = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wpos_recipit);
        // Enables the up arrow and sets the title; onOptionsItemSelected handles the home item
        // this produces.
        actionBar();
        prefManager = new PrefManager(this);

        ivCompanyLogo = findViewById(R.id.ivCompanyLogo);
        ivPrinter = findViewById(R.id.ivPrinter);
        ivStatus = findViewById(R.id.ivStatus);
        tvStatus = findViewById(R.id.tvStatus);
        tvResion = (TextView) findViewById(R.id.tvResion);
        tvDateTime = findViewById(com.zenvoZo.R.id.tvDateTime);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvKioskName = (TextView) findViewById(R.id.tvKioskName);

        tvAcBalance = (TextView) findViewById(R.id.tvAcBalance);
        tvAccountNumber = (TextView) findViewById(R.id.tvAccountNumber);
        tvCardType = (TextView) findViewById(R.id.tvCardType);
        tvCardName = (TextView) findViewById(R.id.tvCardName);
        tvAid = (TextView) findViewById(R.id.tvAid);
        tvRrnNum = (TextView) findViewById(R.id.tvRrnNum);
        tvCardHolderName = (TextView) findViewById(R.id.tvCardHolderName);
        tvTransID = (TextView) findViewById(R.id.tvTransID);
        tvRecipit = (TextView) findViewById(R.id.tvRecipit);
        btnTrans = (Button) findViewById(R.id.btnTrans);

        // Read once here and passed to setData; the keys read there, such as account_balance,
        // masked_pan and rrn, must match what the caller put into this Bundle.
        Bundle wposResponse = getIntent().getBundleExtra("WposResponse");

        ivPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prinPDF();
            }
        });
        btnTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs last so every view it writes to has been found and prefManager exists.
        setData(wposResponse);
    }
    private void actionBar() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Transaction Summary");
    }

    private void setData(Bundle wposResponse) {

        // The key CompletedProfile_ holds the profile JSON; Gson maps it onto DataBean, whose
        // getters fill the member header fields.
        String strLoginResponse = prefManager.getString("CompletedProfile_");
        getLoginDetailResponseBean = new Gson().fromJson(strLoginResponse, GetLoginDetailResponseBean.DataBean.class);

        // Kiosk name shows first and last name joined by a single space.
        FistLastName = getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName();
        tvCode.setText(getLoginDetailResponseBean.getMemberID());
        tvKioskName.setText(FistLastName);
        tvEmail.setText(getLoginDetailResponseBean.getEmailID());
        tvPhone.setText(getLoginDetailResponseBean.getMobile());

        tvRecipit.setText("This receipt is computer generated and only valid at " + getString(R.string.app_name) + " SOFTWARE counters.");
        btnTrans.setText("Do Another Transaction");

        // Each card field is copied straight from the Bundle by its key with no formatting, so
        // values such as masked_pan appear exactly as the caller stored them.
        tvAcBalance.setText(wposResponse.getString("account_balance"));
        tvAccountNumber.setText(wposResponse.getString("masked_pan"));
        tvCardType.setText(wposResponse.getString("card_type"));
        tvCardName.setText(wposResponse.getString("card_application_name"));
        tvAid.setText(wposResponse.getString("aid"));
        tvRrnNum.setText(wposResponse.getString("rrn"));
        tvCardHolderName.setText(wposResponse.getString("card_holder_name"));
        // The two parts are joined with a space. "SALE" yields "SALE Successfully
        // Transaction", and an absent type yields the status words alone.
        tvStatus.setText((wposResponse.getString("transaction_type", "") + " Successfully Transaction").trim());
        tvTransID.setText(wposResponse.getString("transaction_id"));
        tvDateTime.setText(wposResponse.getString("datetime"));
    }


    /**
     * Prints only the rlReciptSection view rather than the whole screen; the job name is a fixed
     * string and no print attributes are preset, so paper and layout choices are left to the
     * system print dialog.
     */
    public void prinPDF() {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        String jobName = "print_any_view_job_name";
        View viewRecipit = findViewById(R.id.rlReciptSection);

        PrintDocumentAdapter printAdapter = new ViewPrintAdapter(this, viewRecipit);
        printManager.print(jobName, printAdapter, null);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here and reported as consumed; any other item falls through
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }
}
