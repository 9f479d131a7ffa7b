/*
 * Confirms deletion of a remitter's beneficiary with an OTP the user types, then reloads the
 * beneficiary list and closes. onCreate starts GetPublicIP in the background, and its result fills
 * publicIPAddress for both requests. A request sent before that task finishes carries an empty
 * string. On submit, onClick and callAPISubmitOTP validate the input and post a
 * BENEFICIARYDELETEVERIFY request through Retrofit. A "TXN" status leads to callAPIRemittorLogin,
 * which fetches remitter details, stores the beneficiaries in AppController.beneficiaryBeanList
 * and finishes the activity. The beneficiary id and OTP reference come from intent extras, the
 * credentials from PrefManager, and the remitter mobile and app type from static AppController
 * fields.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.API_DMR_Service;
import com.zenvoZo.web_service.model.DMROtpVerifyBean;
import com.zenvoZo.web_service.model.GetDMRLoginResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeneficiryDeleteVefiryActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Widget objects
     */
    private TextInputEditText edt_Password;
    private TextInputLayout input_Password;
    private FloatingActionButton btn_Submit;
    public Context context;
    public PrefManager prefManager;
    /**
     * A single dialog shared by both network calls. It is created in bindView, so bindView must
     * run before either call shows it.
     */
    public ProgressDialog progressDialog;
    private String mParam1;
    private String mParam2;
    String loginID = "";
    public String password = "";

    /**
     * Written only by GetPublicIP.onPostExecute, on the main thread, once the lookup completes.
     */
    String publicIPAddress = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beneficiry_delete_vefiry);
        // Runs asynchronously, so bindView and user input can proceed before the IP is known.
        new GetPublicIP().execute();
        bindView();


    }


    private void bindView() {
        ActionBar bar = getSupportActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle("Verify Delete Beneficiary");

        context = BeneficiryDeleteVefiryActivity.this;
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        edt_Password = findViewById(R.id.edt_Password);
        input_Password = findViewById(R.id.input_Password);
        // The submit button is the view whose id is fb_Password.
        btn_Submit = findViewById(R.id.fb_Password);


        btn_Submit.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        // Compares by reference, so only the exact button instance bound above triggers
        // submission.
        if (v == btn_Submit) {
            input_Password.setErrorEnabled(false);
            input_Password.setError("");

            // This first check rejects input of 3 or fewer characters after trimming, such as
            // "123". Longer input moves on to callAPISubmitOTP, which applies its own stricter
            // check.
            if (edt_Password.getText() == null || edt_Password.getText().toString().trim().length() <= 3) {
                input_Password.setErrorEnabled(true);
                input_Password.setError(context.getResources().getString(R.string.enter_6digOtp));
            } else callAPISubmitOTP();

        }
    }


    private void callAPISubmitOTP() {

        try {
            // Only exactly 6 trimmed characters pass. For example, "12345" clears the check in
            // onClick but stops here with a snackbar, and no request is sent.
            if (edt_Password.getText() != null && !edt_Password.getText().toString().trim().equalsIgnoreCase("") && edt_Password.getText().toString().trim().length() == 6) {
                progressDialog.show();
                JSONObject requestObj = new JSONObject();
                // The fields are collected in a JSON object and sent as one string under the form
                // key "RequestJson".
                requestObj.put("ActionName", "BENEFICIARYDELETEVERIFY");
                requestObj.put("LoginID", prefManager.getString("userID_"));
                requestObj.put("LoginPassword", prefManager.getString("password_"));
                requestObj.put("RemitterMobile", AppController.remitorMobile);
                requestObj.put("BeneficiaryId", getIntent().getStringExtra("BeneficiaryId"));
                requestObj.put("OTP", edt_Password.getText().toString().trim());
                requestObj.put("ReferenceKey", getIntent().getStringExtra("otpReference"));
                requestObj.put("AppType", AppController.appType);
                requestObj.put("EndPointIPAddress", publicIPAddress);
                HashMap<String, String> requestMap = new HashMap<>();
                requestMap.put("RequestJson", requestObj.toString());


                API_DMR_Service dmrService = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
                Call<DMROtpVerifyBean> callBack = dmrService.getBeneficiryDeleteValidate(requestMap);
                callBack.enqueue(new Callback<DMROtpVerifyBean>() {
                    @Override
                    public void onResponse(Call<DMROtpVerifyBean> call, Response<DMROtpVerifyBean> response) {
                        // The dialog is dismissed before the body is examined, so it closes
                        // whatever the outcome.
                        progressDialog.dismiss();
                        if (response != null && response.body() != null) {

                            // "TXN" is the success code. Only then is the remitter list fetched
                            // again.
                            if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {
                                Toast.makeText(context, "Beneficiary Deleted Successfully", Toast.LENGTH_SHORT).show();
                                // The activity stays open until the follow-up call in
                                // callAPIRemittorLogin returns and finishes it.
                                callAPIRemittorLogin();


                            } else
                                Utitlity.getInstance().showToast(context, response.body().getMessage());

                        }
                    }

                    @Override
                    public void onFailure(Call<DMROtpVerifyBean> call, Throwable t) {
                        // A network failure only closes the dialog. The user sees no message.
                        progressDialog.dismiss();
                    }
                });

            } else {
                Utitlity.getInstance().showSnackBar("Enter valid 6 digit. OTP", this);
            }
        } catch (Exception e) {
            // The dialog may already be showing when something after show() throws, for example a
            // JSONException from put, so it is closed here.
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than Up is consumed by returning true, without passing it to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return true;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Checks if the device is currently in landscape mode
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Checks if the device is currently in portrait mode

        }
    }


    private void callAPIRemittorLogin() {

        try {

            progressDialog.show();
            JSONObject requestObj = new JSONObject();
            requestObj.put("ActionName", "RemitterDetails");
            requestObj.put("LoginID", prefManager.getString("userID_"));
            requestObj.put("LoginPassword", prefManager.getString("password_"));
            requestObj.put("RemitterMobile", AppController.remitorMobile);
            requestObj.put("EndPointIPAddress", publicIPAddress);
            // The provider name is read from a static field on DMRActivity, which must be set
            // before this screen runs.
            requestObj.put("ProviderName", DMRActivity.typeOfDMR);

            requestObj.put("AppType", AppController.appType);
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("RequestJson", requestObj.toString());


            API_DMR_Service dmrService = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            Call<GetDMRLoginResponseBean> callBack = dmrService.getDMRLogin(requestMap);
            callBack.enqueue(new Callback<GetDMRLoginResponseBean>() {
                @Override
                public void onResponse(Call<GetDMRLoginResponseBean> call, Response<GetDMRLoginResponseBean> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        // "TXN" again marks success. Other codes show the server message in a
                        // snackbar.
                        if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {

                            Bundle args = new Bundle();
                            if (response.body().getData() != null) {
                                // Replaces the shared static list so the screen that launched this
                                // one can read the updated beneficiaries. The activity finishes
                                // only when data is present, so a "TXN" reply with null data
                                // leaves it open.
                                AppController.beneficiaryBeanList = response.body().getData().getBeneficiaries();
                                BeneficiryDeleteVefiryActivity.this.finish();
                            }


                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), BeneficiryDeleteVefiryActivity.this);
                        }

                    }
                }

                @Override
                public void onFailure(Call<GetDMRLoginResponseBean> call, Throwable t) {
                    progressDialog.dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * doInBackground runs off the main thread and onPostExecute runs on it, so publicIPAddress is
     * written on the UI thread.
     */
    public class GetPublicIP extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            String externalIP = "";
            // The "\\A" delimiter makes the Scanner return the whole response body as a single
            // token. Try-with-resources closes the stream afterwards.
            try (Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A")) {
                externalIP = s.next();
                System.out.println("My current IP address is " + externalIP);
            } catch (IOException e) {
                // After an IOException the method returns the empty string it started with.
                e.printStackTrace();
            }
            return externalIP;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("PublicIP", "" + s);
            // Only requests built after this point include the real address.
            publicIPAddress = s;
        }

    }


}
