/*
 * Runs the second step of consumer sign-up. It takes the registration fields from the intent and
 * shows only the OTP entry part of the shared layout. The OTP button validates the input and calls
 * apiOTPB2C. On status "0", that call chains into verifyLogin, which logs in with the same mobile
 * and password, saves the session in PrefManager and opens MainActivity as a fresh task. A
 * 60-second countdown sets isResend, and while it is true, tapping the timer text calls
 * callApigetOTPB2C to repeat the registration request and restart the countdown. Every request
 * sends one form field, "RequestJson", holding a JSON string.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment.OTPFragment;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPB2CActivity extends AppCompatActivity {
    /**
     * One progress dialog is shared by all three requests, and each response or failure callback
     * dismisses it.
     */
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    public LinearLayout llOTPSection;
    public TextView tvTimer,tvMobileNumber;
    public TextInputEditText edt_OTP;
    private LinearLayout llSection;
    /**
     * These registration fields hold empty strings until getData copies the intent extras into
     * them, and every request reuses them.
     */
    String ReferralCode="";
    String  name="";
    String Mobile="";
    String EmailID="";
    String Password="";
    String TPIN="";
    /**
     * False while the countdown runs and true after it finishes. The timer text only triggers a
     * resend when this is true.
     */
    public Boolean isResend = false;
    private Button btnOTP;
    /**
     * Used only in verifyLogin's branch where the login response has no data.
     */
    Fragment fragment = null;
    Bundle bundle = new Bundle();
    /**
     * Only one timer is live at a time. It is cancelled before being replaced and in onDestroy, so
     * its callbacks stop touching views once the activity is gone.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_b2c_activity);
        progressDialog = Utitlity.getInstance().getProgressDialog(this,"Please wait");
        prefManager = new PrefManager(this);
        edt_OTP=findViewById(R.id.edt_OTP);
        llSection=findViewById(R.id.llSection);
        tvTimer=findViewById(R.id.tvTimer);
        tvMobileNumber=findViewById(R.id.tvMobileNumber);
        llOTPSection=findViewById(R.id.llOTPSection);
        btnOTP=findViewById(R.id.btnOTP);
        // The layout is shared with the registration form, so hiding llSection and showing
        // llOTPSection leaves only the OTP entry visible.
        llSection.setVisibility(View.GONE);
        llOTPSection.setVisibility(View.VISIBLE);
        btnOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlevalidation();
            }
        });

        // The countdown starts at once, so a resend is blocked for the first 60 seconds on this
        // screen.
        coundTimer();
        tvTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isResend){
                    callApigetOTPB2C();
                }
            }
        });
        // This runs after tvMobileNumber is bound, because getData writes the number into it.
        getData();
    }

    private void getData() {
        // getStringExtra returns null for a missing key, and org.json's put with a null value
        // leaves that key out of the request JSON.
        ReferralCode=getIntent().getStringExtra("ReferralCode");
        name=getIntent().getStringExtra("Name");
        Mobile=getIntent().getStringExtra("Mobile");
        EmailID=getIntent().getStringExtra("EmailID");
        Password=getIntent().getStringExtra("Password");
        TPIN=getIntent().getStringExtra("TPIN");
        // The number is shown with a fixed +91 prefix, underlined and red through the HTML font
        // tag.
        tvMobileNumber.setText(Html.fromHtml("We have sent OTP message on <u><font color='red'>" + " +91"+Mobile +"</font></u>"));
    }

    public void coundTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer counts 60000 ms in 1000 ms ticks. For example, millisUntilFinished 44999 gives
        // seconds 44, which shows as "00:44" because integer division truncates.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // This is reset on every tick, so a restarted timer blocks resend again until it
                // finishes.
                isResend = false;
                long seconds = millisUntilFinished / 1000;
                tvTimer.setText("OTP can be resend after " + String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            }
            public void onFinish() {
                isResend = true;
                tvTimer.setText("Resend OTP");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void handlevalidation() {
        // Only emptiness is checked, so any non-empty text is sent as the OTP.
        if (TextUtils.isEmpty(edt_OTP.getText())){
            Utitlity.getInstance().showSnackBar("Please Enter OTP", OTPB2CActivity.this);
        }else {
            apiOTPB2C();

        }
    }

    /**
     * This is the resend path. It sends action "B2C_REGISTRATION" with the stored fields, and on
     * status "0" it restarts the countdown.
     */
    public void callApigetOTPB2C() {
        try {
            progressDialog.show();
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("ActionName", "B2C_REGISTRATION");
            jsonRequest.put("AppType", AppController.appType);
            jsonRequest.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonRequest.put("ReferralCode",  ReferralCode);
            jsonRequest.put("Name",  name);
            jsonRequest.put("Mobile",  Mobile);
            jsonRequest.put("EmailID",  EmailID);
            jsonRequest.put("Password",  Password);
            jsonRequest.put("TPIN",  TPIN);
            Map<String, String> params = new HashMap<>();
            params.put("RequestJson", jsonRequest.toString());
            APIService httpService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<BaseResponse> call = httpService.getRegistraionB2C(params);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    // Retrofit gives a null body for non-2xx responses as well as for empty
                    // bodies, and both cases show a retry message.
                    if (response.body() == null){
                        Utitlity.getInstance().showSnackBar("Please try again", OTPB2CActivity.this);
                    }else if (response.body().getStatusCode().equalsIgnoreCase("0")){
                        isResend = false;
                        coundTimer();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), OTPB2CActivity.this);
                    }else{
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), OTPB2CActivity.this);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A network or parsing failure here only hides the dialog and shows no
                    // message, unlike the two other requests.
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored fields plus the entered OTP, a GUID, the local IP, the device token and a
     * fresh random key as "B2C_REGISTRATION_OTP_VERIFICATION". Only the status and message of the
     * response are used.
     */
    public void apiOTPB2C() {
        try {
            progressDialog.show();
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("ActionName", "B2C_REGISTRATION_OTP_VERIFICATION");
            jsonRequest.put("AppType", AppController.appType);
            jsonRequest.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonRequest.put("ReferralCode",  ReferralCode);
            jsonRequest.put("Name",  name);
            jsonRequest.put("Mobile",  Mobile);
            jsonRequest.put("EmailID",  EmailID);
            jsonRequest.put("Password",  Password);
            jsonRequest.put("TPIN",  TPIN);
            jsonRequest.put("SignupOTP",  edt_OTP.getText().toString());
            jsonRequest.put("GUID", Utitlity.getInstance().guidNubmer());
            jsonRequest.put("LoginIP", Utitlity.getLocalIpAddress());
            jsonRequest.put("DeviceToken", prefManager.getDeviceToken());
            // A new random key is stored in preferences and then read back into the request, so
            // preferences hold the key of the latest request. verifyLogin replaces it again.
            prefManager.setRandomKey(Utitlity.getRandomKey());
            jsonRequest.put("RandomKey", prefManager.getRandomKey());
            Map<String, String> params = new HashMap<>();
            params.put("RequestJson", jsonRequest.toString());
            APIService httpService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<GetLoginDetailResponseBean> call = httpService.getLoginDetails(params);
            call.enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {
                    progressDialog.dismiss();
                    if (response.body() == null){
                        Utitlity.getInstance().showSnackBar("Please try again", OTPB2CActivity.this);
                    }else if (response.body().getStatusCode().equalsIgnoreCase("0")){
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), OTPB2CActivity.this);
                    // A successful verification goes straight into the login request, which shows
                    // the progress dialog again.
                    verifyLogin();
                    }else{
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), OTPB2CActivity.this);
                    }

                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar("Please try again", OTPB2CActivity.this);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with Mobile as the login ID and the sign-up Password. On status "0" with data, the
     * first record becomes the saved session. On status "0" without data, the user is marked
     * logged out and OTPFragment is shown.
     */
    public void verifyLogin() {
        try {
            progressDialog.show();
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("ActionName", "ValidateMemberLogin");
            jsonRequest.put("LoginID", Mobile);
            jsonRequest.put("LoginPassword",  Password);
            jsonRequest.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonRequest.put("LoginIP", Utitlity.getLocalIpAddress());
            jsonRequest.put("DeviceToken", prefManager.getDeviceToken());
            jsonRequest.put("AppType", AppController.appType);
            prefManager.setRandomKey(Utitlity.getRandomKey());
            jsonRequest.put("RandomKey", prefManager.getRandomKey());
            Map<String, String> params = new HashMap<>();
            params.put("RequestJson", jsonRequest.toString());
            APIService httpService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<GetLoginDetailResponseBean> call = httpService.getLoginDetails(params);
            call.enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {
                    if(response.body() == null) {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar("Please try again", OTPB2CActivity.this);
                    }else if(response.body().getStatusCode().equalsIgnoreCase("0")) {
                        if (response.body().getData() != null) {
                            progressDialog.dismiss();
                            GetLoginDetailResponseBean.DataBean loginData=response.body().getData().get(0);
                            // Saves the credentials, the profile fields and the whole record as
                            // JSON, and sets the logged-in flag to true.
                            prefManager.setLoginDetail(Mobile, Password, loginData.getMsrNo(),
                                    loginData.getMemberID(), loginData.getFirstName(), loginData.getLastName(),
                                    loginData.getEmailID(), loginData.getMobile(), new Gson().toJson(loginData), loginData.getMemberImage(), loginData.getP_Address(), true);
                            // The global reseller number is replaced with the parent reseller from
                            // the response, so later requests in the app send that value.
                            AppController.resellerMsrNo= String.valueOf(response.body().getData().get(0).getParentResellerMsrNo());
                            prefManager.putString("PackageID", response.body().getData().get(0).getPackageID());
                            Intent iMain = new Intent(OTPB2CActivity.this, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK drops this screen and the earlier
                            // sign-up screens from the back stack, so back does not return to OTP
                            // entry.
                            iMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(iMain);
                            finish();
                        }
                        else{
                            progressDialog.dismiss();
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), OTPB2CActivity.this);
                            // The login needs a further OTP step. The user is marked logged out,
                            // and OTPFragment receives the mobile as "UserID" and the password as
                            // "Password".
                            prefManager.setIsLogin(false);
                            fragment = new OTPFragment();
                            if (fragment != null) {
                                bundle.putString("UserID",Mobile);
                                bundle.putString("Password",Password);
                                fragment.setArguments(bundle);
                                replaceFragment(fragment);
                            }
                        }
                    }else {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), OTPB2CActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The fragment replaces whatever is in container_recharge, which has to exist in this
     * activity's layout.
     */
    private void replaceFragment(Fragment f) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container_recharge, f).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar up arrow acts like the system back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
