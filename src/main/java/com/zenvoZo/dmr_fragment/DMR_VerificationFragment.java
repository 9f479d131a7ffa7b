/*
 * Runs an activity where the user enters the OTP sent to a remitter's mobile and submits it for
 * validation, with a link to request the OTP again. onCreate starts a background lookup of the
 * device's public IP, then bindView reads the OTP reference, the flow flag and the remitter
 * details from the launching intent and AppController. Submitting posts an OTP_VALIDATION request
 * with the current otpReference and closes the activity on a TXN status with data. Resending
 * repeats the registration or update call and replaces otpReference with the newly issued one.
 * Both requests send publicIPAddress, which stays empty until the lookup completes.
 */
package com.zenvoZo.dmr_fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.API_DMR_Service;
import com.zenvoZo.web_service.model.DMROtpVerifyBean;
import com.zenvoZo.web_service.model.GetRemittorRegistrationResponseBean;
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

/**
 * Acts as its own click listener for the submit button and the resend link; onClick tells them
 * apart by view identity.
 */
public class DMR_VerificationFragment extends AppCompatActivity implements View.OnClickListener{

    private Context context;
    /**
     * Shared by both requests: shown before each enqueue and dismissed at the start of every
     * callback.
     */
    public ProgressDialog progressDialog;
    private PrefManager prefManager;
    private String mParam1;
    private String mParam2;

    private TextInputLayout input_Password;
    private TextInputEditText edt_Password;
    private String password = "";
    private FloatingActionButton btn_Submit;
    private TextView txtResendOTP;
    String RemittorMob="";
    private TextView txtOTPMsg;
    /**
     * Identifies the OTP the server issued. It starts from the intent extra and is overwritten
     * after a successful resend, so a later submit sends the newest reference.
     */
    String otpReference ="";

    /**
     * Holds "1" in the profile-update flow. Any other value, including the empty default, selects
     * the registration action on resend and the server's own message on success.
     */
    String updateWay ="";
    /**
     * Each of these is set only when its intent extra is present; otherwise it stays null.
     */
    String remitterMobile,firstName ,lastName ,pinCode;
    /**
     * Filled by GetPublicIP's onPostExecute; it stays empty until the lookup finishes, or for good
     * if the lookup fails.
     */
    String publicIPAddress = "";

    /**
     * The system creates the activity through this public no-argument constructor.
     */
    public DMR_VerificationFragment() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dmr__verification);
        // Starts the IP lookup before the views are bound. Its result arrives later on the main
        // thread, so any request made before then carries an empty address.
        new GetPublicIP().execute();

        bindView();

    }
    private void bindView() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        // Enables the up arrow, which onOptionsItemSelected handles as back.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("DMR Verification");
        // Kept for the toasts shown inside the Retrofit callbacks.
        context = DMR_VerificationFragment.this;
        prefManager = new PrefManager(DMR_VerificationFragment.this);
        progressDialog = Utitlity.getInstance().getProgressDialog(DMR_VerificationFragment.this, "Please wait");

        edt_Password = (TextInputEditText) findViewById(R.id.edt_Password);
        input_Password = (TextInputLayout) findViewById(R.id.input_Password);
        btn_Submit = (FloatingActionButton) findViewById(R.id.fb_Password);
        txtOTPMsg = (TextView)findViewById(R.id.txtOTPMsg);
        txtResendOTP = (TextView)findViewById(R.id.txtResendOTP);
        btn_Submit.setOnClickListener(this);
        txtResendOTP.setOnClickListener(this);

        Log.d("dvxv", publicIPAddress);
        // Each extra is read only if present, so absent ones keep the field defaults: empty
        // strings for otpReference and updateWay, and null for the name and pin fields.
        if (getIntent().hasExtra("otpReference")) {
            otpReference = getIntent().getStringExtra("otpReference");
        }

        if (getIntent().hasExtra("updateway")) {
            updateWay = getIntent().getStringExtra("updateway");
        }
        if (getIntent().hasExtra("RemitterMobile")) {
            // Only the presence of the RemitterMobile extra is checked; the number itself comes
            // from AppController.remitorMobile. Without the extra, remitterMobile stays null and
            // no message is shown.
            remitterMobile = AppController.remitorMobile;
            txtOTPMsg.setText("OTP sent on your mobile : " + remitterMobile);
        }
        if (getIntent().hasExtra("FirstName")) {
            firstName = getIntent().getStringExtra("FirstName");
        }
        if (getIntent().hasExtra("LastName")) {
            lastName = getIntent().getStringExtra("LastName");
        }
        if (getIntent().hasExtra("PinCode")) {
            pinCode = getIntent().getStringExtra("PinCode");
        }

    }
    @Override
    public void onClick(View v) {
        // Compares views by reference against the two views given this listener in bindView.
        if (v == btn_Submit) {
            // Clears any earlier error before validating again.
            input_Password.setErrorEnabled(false);
            input_Password.setError("");
            // Rejects input of three characters or fewer after trimming. Longer input must still
            // pass the exact six-character check in callAPISubmitOTP, so "12345" gets past here
            // but ends in the snackbar there.
            if (edt_Password.getText() == null || edt_Password.getText().toString().trim().length() <= 3) {
                input_Password.setErrorEnabled(true);
                input_Password.setError(getResources().getString(R.string.enter_6digOtp));
            } else {
                callAPISubmitOTP();
            }
        } else if (v == txtResendOTP) {
            CallRemitterRegistrationAPI();
        }
    }
    private void callAPISubmitOTP() {
        try {
            // Requires exactly six characters after trimming; it does not check that they are
            // digits.
            if (edt_Password.getText() != null && !edt_Password.getText().toString().trim().equalsIgnoreCase("") && edt_Password.getText().toString().trim().length() == 6) {
                progressDialog.show();
                // The request is built as JSON and sent as a string under the single RequestJson
                // key of the map passed to the service.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ActionName", "OTP_VALIDATION");

                // Credentials are read from PrefManager under the userID_ and password_ keys.
                jsonObject.put("LoginID", prefManager.getString("userID_"));
                jsonObject.put("LoginPassword", prefManager.getString("password_"));
                jsonObject.put("RemitterMobile", remitterMobile);
                jsonObject.put("OTP", edt_Password.getText().toString().trim());

                jsonObject.put("AppType", AppController.appType);
                // Pairs the OTP with the reference from the intent or from the latest successful
                // resend.
                jsonObject.put("OtpReference", otpReference);
                jsonObject.put("EndPointIPAddress", publicIPAddress);

                HashMap<String, String> map = new HashMap<>();
                map.put("RequestJson", jsonObject.toString());

                API_DMR_Service apiService = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
                apiService.getDMROtpVerify(map).enqueue(new Callback<DMROtpVerifyBean>() {
                    @Override
                    public void onResponse(Call<DMROtpVerifyBean> call, Response<DMROtpVerifyBean> response) {
                        // Dismissed first so the dialog closes even when the body is null and
                        // nothing else is shown.
                        progressDialog.dismiss();
                        if (response.body() == null) {
                            return;
                        }

                        // Only a TXN status with non-null data counts as success and closes the
                        // activity. Every other outcome shows the server's message and keeps the
                        // screen open for another try.
                        if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {
                            if (response.body().getData() != null) {

                                // In the update flow a fixed message replaces the server's
                                // message.
                                if (updateWay.equals("1")) {
                                    Toast.makeText(context, "Profile Update Successfully", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }

                                finish();
                            } else {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<DMROtpVerifyBean> call, Throwable t) {
                        progressDialog.dismiss();
                        // Network or conversion failure: shows the throwable's message in a
                        // snackbar.
                        Utitlity.getInstance().showSnackBar(t.getMessage(), DMR_VerificationFragment.this);
                    }
                });
            } else {
                Utitlity.getInstance().showSnackBar("Enter valid 6 digit OTP", this);
            }
        } catch (Exception e) {
            // Errors from building the JSON or starting the call are only printed.
            e.printStackTrace();
        }
    }
    private void moveToFragment(Fragment newFragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_dmr, newFragment, newFragment.getClass().getSimpleName())
                .addToBackStack(null).commit();
    }
    /**
     * Asks the server for a fresh OTP by running remitter registration again, or remitter update
     * when updateWay is "1", with the stored mobile, name and pin code.
     */
    private void CallRemitterRegistrationAPI() {
        try {

            progressDialog.show();

            JSONObject jsonObject = new JSONObject();
            // The same flag that picks the success message on submit decides which action is
            // requested here.
            if (updateWay.equals("1")) {
                jsonObject.put("ActionName", "REMITTERUPDATE");
            } else {
                jsonObject.put("ActionName", "RemitterRegistration");
            }
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));

            jsonObject.put("RemitterMobile", remitterMobile);
            jsonObject.put("FirstName", firstName);
            jsonObject.put("LastName", lastName);
            jsonObject.put("PinCode", pinCode);

            jsonObject.put("EndPointIPAddress", publicIPAddress);
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            API_DMR_Service apiService = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            apiService.getRemittorRegistration(map).enqueue(new Callback<GetRemittorRegistrationResponseBean>() {
                @Override
                public void onResponse(Call<GetRemittorRegistrationResponseBean> call, Response<GetRemittorRegistrationResponseBean> response) {
                    progressDialog.dismiss();
                    if (response != null) {
                        if (response.body() != null) {
                            // On TXN, a null OTP reference means no OTP was issued and is shown as
                            // an existing remitter. Otherwise the new reference replaces
                            // otpReference for the next submit, and no message is shown.
                            if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {
                                if (response.body().getData().getOtpReference() == null) {
                                    Utitlity.getInstance().showSnackBar("Remitter Already Exist", DMR_VerificationFragment.this);
                                } else {
                                    otpReference = response.body().getData().getOtpReference();
                                }
                            } else {
                                // A non-TXN status shows the server's message, and the old
                                // otpReference is kept.
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), DMR_VerificationFragment.this);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetRemittorRegistrationResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar(t.getMessage(), DMR_VerificationFragment.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow runs the default back behaviour, which closes this activity.
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        // Every other menu item is also reported as handled, without any action.
        return true;
    }

    /**
     * Kept as a non-static inner task so that onPostExecute can write the activity's
     * publicIPAddress field.
     */
    public class GetPublicIP extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... strings) {
            String publicIP = "";
            try {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // response body as one token.
                Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A");
                try {
                    publicIP = s.next();
                } finally {
                    s.close();
                }
                System.out.println("My current IP address is " + publicIP);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return publicIP;
        }

        @Override
        protected void onPostExecute(String publicIp) {
            super.onPostExecute(publicIp);
            Log.e("PublicIP", "" + publicIp);
            // Runs on the main thread, so the value is seen by the click handlers, which run there
            // too.
            publicIPAddress = publicIp;
        }
    }
}
