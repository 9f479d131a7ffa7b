/*
 * Lets the user pay an order through one of four UPI apps, each identified by a package name and
 * given its own deep link in the launching intent, or switch to UpiGatewayActivity through the QR
 * option. A tapped button becomes the only checked one. When an amount extra is present and that
 * app is installed, its link is opened for a result. Whatever result returns, onActivityResult
 * opens PaymentGatewayStatusActivity for the same order and closes this screen, and it shows a
 * success toast only for RESULT_OK with Status "success".
 */
package com.zenvoZo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;
import com.zenvoZo.paymentgateway.PaymentGatewayStatusActivity;
import com.zenvoZo.utils.Utitlity;
import com.google.gson.Gson;

public class UpiiNTENTGatewayActivity extends AppCompatActivity {
    String orderID;
    /**
     * Holds the last lowercased Status extra from a UPI app result; it keeps its previous value
     * when a result carries none.
     */
    String status;
    RadioButton btnGpay, btnPhonePay, btnBhimPay, btnPaytm;
    public static final String GOOGLE_PAY_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    public static final String Phone_PAY_PACKAGE_NAME = "com.phonepe.app";
    public static final String Bhim_Pay_PACKAGE_NAME = "in.org.npci.upiapp";
    public static final String Paytm_PAY_PACKAGE_NAME = "net.one97.paytm";
    /**
     * Each app has its own request code, but onActivityResult does not check them, so every result
     * takes the same path.
     */
    int GOOGLE_PAY_REQUEST_CODE = 121;
    int Phone_PAY_REQUEST_CODE = 122;
    int Paytm_PAY_REQUEST_CODE = 123;
    int Bhim_Pay_REQUEST_CODE = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_intent_gateway);
        ActionBar mActionbar = getSupportActionBar();
        mActionbar.setHomeButtonEnabled(true); //for back button
        mActionbar.setDisplayHomeAsUpEnabled(true); //for back button
        mActionbar.setTitle("All Upi");


        btnGpay = findViewById(R.id.btnGpay);
        btnPhonePay = findViewById(R.id.btnPhonePay);
        btnBhimPay = findViewById(R.id.btnBhimPay);
        btnPaytm = findViewById(R.id.btnPaytm);
        // The key read here is "orderId", but the status screen receives the value under
        // "orderID".
        orderID = getIntent().getStringExtra("orderId");


        // Switches to the WebView/URL flow, forwarding this intent's paymentUrl unchanged.
        findViewById(R.id.tvORCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UpiiNTENTGatewayActivity.this, UpiGatewayActivity.class).putExtra("paymentUrl", getIntent().getStringExtra("paymentUrl")));

            }
        });

        // The listeners themselves keep exactly one of the four buttons checked before launching
        // the matching app with its link extra.
        btnGpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnGpay.setChecked(true);
                btnPhonePay.setChecked(false);
                btnBhimPay.setChecked(false);
                btnPaytm.setChecked(false);
                handleIntent(GOOGLE_PAY_REQUEST_CODE, GOOGLE_PAY_PACKAGE_NAME, getIntent().getStringExtra("gpayLink"), "Google Pay");
            }


        });
        btnPhonePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnGpay.setChecked(false);
                btnPhonePay.setChecked(true);
                btnBhimPay.setChecked(false);
                btnPaytm.setChecked(false);
                handleIntent(Phone_PAY_REQUEST_CODE, Phone_PAY_PACKAGE_NAME, getIntent().getStringExtra("phonepeLink"), "Phone Pay");
            }
        });
        btnBhimPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnGpay.setChecked(false);
                btnPhonePay.setChecked(false);
                btnBhimPay.setChecked(true);
                btnPaytm.setChecked(false);
                handleIntent(Bhim_Pay_REQUEST_CODE, Bhim_Pay_PACKAGE_NAME, getIntent().getStringExtra("bhimLink"), "Bhim");
            }
        });
        btnPaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnGpay.setChecked(false);
                btnPhonePay.setChecked(false);
                btnBhimPay.setChecked(false);
                btnPaytm.setChecked(true);
                handleIntent(Paytm_PAY_REQUEST_CODE, Paytm_PAY_PACKAGE_NAME, getIntent().getStringExtra("paytmLink"), "Paytm");
            }
        });



    }

    /**
     * Proceeds only when the "amount" extra is non-empty. The extra must be present, because
     * isEmpty is called on it directly, and the amount is only checked, never passed on.
     */
    private void handleIntent(int requestCode, String packageName, String upiLink, String appName) {
        if (!getIntent().getStringExtra("amount").isEmpty()) { //required field check
            payWithUpiApp(requestCode, packageName, appName, upiLink);

        }

    }

    /**
     * Checks installation first, then restricts the ACTION_VIEW intent to that package with
     * setPackage so only the chosen app receives the link. The request code comes back in
     * onActivityResult.
     */
    private void payWithUpiApp(int requestCode, String packageName, String appName, String upiLink) {
        if (Utitlity.isAppInstalled(UpiiNTENTGatewayActivity.this, packageName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(upiLink));
            intent.setPackage(packageName);
            startActivityForResult(intent, requestCode);
        } else {
            //if the user doesn't have the UPI app installed, advise to install it
            Toast.makeText(UpiiNTENTGatewayActivity.this, "Please Install " + appName + " App", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves status as it was, and the code still goes on to the status
        // screen.
        if (data != null) {
            String resultStatus = data.getStringExtra("Status");
            if (resultStatus != null) {
                status = resultStatus.toLowerCase();
            }
            Log.d("xzcxzc", "" + new Gson().toJson(status));
        }
        // The status screen is opened for every result, successful or not, with the orderId this
        // screen was started with.
        Intent intent = new Intent(UpiiNTENTGatewayActivity.this, PaymentGatewayStatusActivity.class).putExtra("orderID", orderID);
        startActivity(intent);
        finish();


        //check if the transaction is successful
        if (RESULT_OK == resultCode && "success".equals(status)) {
            Toast.makeText(UpiiNTENTGatewayActivity.this, "Transaction Successful", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(UpiiNTENTGatewayActivity.this, "Transaction Failed", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The action-bar up arrow behaves as a back press.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }
}
