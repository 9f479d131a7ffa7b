/*
 * Lets a user report money paid through a displayed QR code by entering the amount and the RRN/UTR
 * reference, then files a fund request with the server. bindView sets up the action bar, loads the
 * QR image into ivQRCode, creates one GUID for this screen and validates both fields on submit.
 * callSubmitAPI wraps a JSON request in a single form field and posts it asynchronously. A status
 * of "0" shows a dialog that must be acknowledged and then opens FundRequestActivity; other
 * statuses show the server message in a snack bar.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QRcodeAddMoneyActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    /**
     * Created once in bindView, so every submit from the same screen instance sends the same GUID;
     * a new one appears only when the activity is created again.
     */
    String guid;
    private Context context;
    public EditText edAmount, edRRNNumber;
    public TextView tvSubmit;
    public ImageView ivQRCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_loadmoney);
        bindView();
    }

    private void bindView() {
        context = this;

        // Requires a theme that provides an action bar; getSupportActionBar() returns null
        // otherwise and the calls below would throw.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true); //for back button
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Load Money QRCode");

        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        edAmount = findViewById(R.id.edAmount);
        edRRNNumber = findViewById(R.id.edRRNNumber);
        tvSubmit = findViewById(R.id.tvSubmit);
        ivQRCode = findViewById(R.id.ivQRCode);

        guid = Utitlity.getInstance().guidNubmer();

        Utitlity.getInstance().getImage(this, ivQRCode, "https://app.example/Root/img/QR_Code.jpg");


        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkEmpty is used here as "has text": a false result stops the submit. Amount
                // is checked first, so with both fields blank only "Enter Amount" is shown.
                if (!Utitlity.getInstance().checkEmpty(edAmount)) {
                    Utitlity.getInstance().showSnackBar("Enter Amount", QRcodeAddMoneyActivity.this);
                } else if (!Utitlity.getInstance().checkEmpty(edRRNNumber)) {
                    Utitlity.getInstance().showSnackBar("Enter RRN/UTR Number", QRcodeAddMoneyActivity.this);
                } else {
                    callSubmitAPI();
                }
            }
        });

    }

    private void callSubmitAPI() {
        try {
            APIService service = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject object = new JSONObject();
            object.put("ActionName", "MAKEFUNDREQUEST_QRCODE");
            // Credentials come from PrefManager under the keys userID_ and password_, so a login
            // must have stored them before this screen submits.
            object.put("LoginID", prefManager.getString("userID_"));
            object.put("LoginPassword", prefManager.getString("password_"));
            // Both values are sent as the raw typed text with no numeric parsing or trimming, so "
            // 100" goes out with its leading space.
            object.put("TransactionID", edRRNNumber.getText().toString());
            object.put("Amount", edAmount.getText().toString());
            object.put("GUID", guid);
            object.put("AppType", AppController.appType);
            object.put("ResellerMsrNo", AppController.resellerMsrNo);

            HashMap<String, String> parms = new HashMap<>();
            // The whole JSON object travels as one string value under the RequestJson key.
            parms.put("RequestJson", object.toString());

            // Shown just before enqueue; each callback path and the catch block dismiss it.
            progressDialog.show();

            service.getFundRequest(parms).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    // A null response or body only dismisses the progress dialog, with no message
                    // to the user.
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equals("0")) {
                            // The dialog cannot be cancelled, so the user must press Ok; the
                            // listener ignores isClick, opens FundRequestActivity with Frag_Type
                            // 107 and finishes so Back does not return to this form.
                            Utitlity.getInstance().ShowDialogNoCancable(QRcodeAddMoneyActivity.this, "Status", "Ok", response.body().getMessage(), new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick) {
                                    Intent i = new Intent(QRcodeAddMoneyActivity.this, FundRequestActivity.class);
                                    i.putExtra("Frag_Type", 107);
                                    startActivity(i);
                                    finish();
                                }
                            });
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), QRcodeAddMoneyActivity.this);
                        }
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar("Request failed, please try again", QRcodeAddMoneyActivity.this);
                }
            });

        } catch (Exception e) {
            // Covers failures anywhere in the block, from a JSONException in put before show() to
            // an error while enqueuing after it.
            progressDialog.dismiss();
            e.printStackTrace();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up simply closes this screen, returning to whatever activity launched it.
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
