/*
 * Collects sign-up details and asks the server to start a customer registration. Pressing Create
 * Account runs handlevalidation, which checks the fields in a fixed order and stops at the first
 * failure. When every check passes, apiCreateAccountB2C posts the form as one JSON string and, on
 * status code 0, opens OTPB2CActivity with each entered value as an extra. Only llSection is shown
 * on this screen; llOTPSection stays hidden.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationB2CActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;

    public TextInputEditText edt_Name,edt_EmailId,edt_MobileNo,edt_Pswd,edt_Tpin,edt_ReferralCode;

    private LinearLayout llSection;
    public LinearLayout llOTPSection;

    private Button btnCreateAccount;
    private AppCompatCheckBox checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration_b2c_activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Create New Account");


        // Created once and shown for the length of each request; onResponse and onFailure both
        // dismiss it.
        progressDialog = Utitlity.getInstance().getProgressDialog(RegistrationB2CActivity.this,"Please wait");

        edt_Name = (TextInputEditText)findViewById(R.id.edt_Name);
        edt_EmailId = (TextInputEditText)findViewById(R.id.edt_EmailId);
        edt_MobileNo = (TextInputEditText)findViewById(R.id.edt_MobileNo);
        edt_Pswd = (TextInputEditText)findViewById(R.id.edt_Pswd);
        edt_Tpin = (TextInputEditText)findViewById(R.id.edt_Tpin);

        llSection = (LinearLayout)findViewById(R.id.llSection);
        llOTPSection = (LinearLayout)findViewById(R.id.llOTPSection);

        llSection.setVisibility(View.VISIBLE);
        llOTPSection.setVisibility(View.GONE);


        edt_ReferralCode = (TextInputEditText)findViewById(R.id.edt_ReferralCode);

        checkbox = (AppCompatCheckBox)findViewById(R.id.checkbox);
        btnCreateAccount = (Button) findViewById(R.id.btnCreateAccount);

        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlevalidation();
            }
        });

    }

    /**
     * The order decides which message appears when several fields are wrong: name, email, mobile,
     * password, password length, TPIN, then the terms checkbox. Email, mobile and TPIN are checked
     * only for being non-empty.
     */
    private void handlevalidation() {

        if (TextUtils.isEmpty(edt_Name.getText())) {
            Utitlity.getInstance().showSnackBar("Please Enter Name", RegistrationB2CActivity.this);
        } else if (TextUtils.isEmpty(edt_EmailId.getText())) {
            Utitlity.getInstance().showSnackBar("Please Enter Email Id", RegistrationB2CActivity.this);
        } else if (TextUtils.isEmpty(edt_MobileNo.getText())) {
            Utitlity.getInstance().showSnackBar("Please Enter Mobile Number", RegistrationB2CActivity.this);
        } else if (TextUtils.isEmpty(edt_Pswd.getText())) {
            Utitlity.getInstance().showSnackBar("Create 8 Digit Password", RegistrationB2CActivity.this);

        } else if (edt_Pswd.getText().toString().trim().length() < 8) {
            edt_Pswd.requestFocus();
            edt_Pswd.setError("Password should have a minimum of 8 characters, at least on numeric and one non-numeric character");
        } else if (TextUtils.isEmpty(edt_Tpin.getText())) {
            Utitlity.getInstance().showSnackBar("Create 4 Digit PIN", RegistrationB2CActivity.this);
        }else if (checkbox.isChecked()==false) {
            // A request is made only while the terms box is ticked.
            Utitlity.getInstance().showSnackBar("Please check Terms & Conditions", RegistrationB2CActivity.this);
        }else {
            apiCreateAccountB2C();
        }
    }

    public void apiCreateAccountB2C() {
        try {

            progressDialog.show();
            // All values travel inside one JSON string under the single RequestJson form
            // parameter. ActionName B2C_REGISTRATION and AppController's appType and resellerMsrNo
            // go along with the user's entries, and ReferralCode is sent even when empty.
            JSONObject RequestJson = new JSONObject();
            RequestJson.put("ActionName", "B2C_REGISTRATION");
            RequestJson.put("AppType", AppController.appType);
            RequestJson.put("ResellerMsrNo", AppController.resellerMsrNo);

            RequestJson.put("ReferralCode", edt_ReferralCode.getText().toString());
            RequestJson.put("Name", edt_Name.getText().toString());
            RequestJson.put("Mobile", edt_MobileNo.getText().toString());
            RequestJson.put("EmailID", edt_EmailId.getText().toString());
            RequestJson.put("Password", edt_Pswd.getText().toString());
            RequestJson.put("TPIN", edt_Tpin.getText().toString());

            HashMap<String, String> params = new HashMap<>();
            params.put("RequestJson", RequestJson.toString());

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<BaseResponse> call1 = apiService.getRegistraionB2C(params);
            call1.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();

                    // Retrofit gives a null body for non-success HTTP codes, so such a reply ends
                    // here silently once the dialog is gone.
                    if (response.body() == null) {
                        return;
                    }
                    // Status code 0 counts as accepted. This screen is not finished, so it stays
                    // under OTPB2CActivity in the back stack.
                    if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                        // The extras are read from the fields again when the response arrives, not
                        // when the request was built.
                        startActivity(new Intent(RegistrationB2CActivity.this,OTPB2CActivity.class)
                                .putExtra("ReferralCode",edt_ReferralCode.getText().toString())
                                .putExtra("Name",edt_Name.getText().toString())
                                .putExtra("Mobile",edt_MobileNo.getText().toString())
                                .putExtra("EmailID",edt_EmailId.getText().toString())
                                .putExtra("Password",edt_Pswd.getText().toString())
                                .putExtra("TPIN",edt_Tpin.getText().toString())
                        );

                    } else {
                        progressDialog.dismiss();
                        // Any other status code shows the server's message to the user.
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), RegistrationB2CActivity.this);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A network or conversion failure only dismisses the dialog and shows no
                    // message.
                    progressDialog.dismiss();
                }
            });


        } catch (Exception e) {
            // A JSON or setup exception is printed, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;


            default:
                return super.onOptionsItemSelected(item);

        }


    }


}
