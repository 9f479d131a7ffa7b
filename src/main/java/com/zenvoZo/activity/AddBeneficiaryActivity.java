/*
 * Registers a bank-account beneficiary for the remitter whose mobile is held in AppController,
 * through a chain of Retrofit calls to a DMR service. On creation it loads the bank list into a
 * spinner and fetches the account-verification charge text; choosing a bank sets bankID and may
 * fill and lock the IFSC field. Submitting checks the form and sends a registration request; an
 * "OTP" reply opens a fullscreen dialog whose code is sent with the reference key and beneficiary
 * id from that reply. A successful OTP check triggers a remitter-details call whose beneficiary
 * list is stored in AppController before the dialog closes and the activity finishes. Every
 * request wraps a JSON object as the single "RequestJson" map entry, with login credentials read
 * from PrefManager.
 */
package com.zenvoZo.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment.Dialog_Bni_AC_varificationChargesFragment;
import com.zenvoZo.utils.GPSTrackerFus;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.API_DMR_Service;
import com.zenvoZo.web_service.model.BenefryVerfyBean;
import com.zenvoZo.web_service.model.DMROtpVerifyBean;
import com.zenvoZo.web_service.model.GetAccountVarificationCharges;
import com.zenvoZo.web_service.model.GetBeneficryACValidateResponseBean;
import com.zenvoZo.web_service.model.GetDMRLoginResponseBean;
import com.zenvoZo.web_service.model.GetDownBankDetailsResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for two views: txt_getname opens the verification-charges dialog,
 * and fb_submit starts beneficiary registration.
 */
public class AddBeneficiaryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Form fields read by the request builders; edt_be_ifsc is also filled and locked by the bank
     * spinner.
     */
    private EditText edt_be_ifsc, edt_be_ac_number, edt_ConACnumber, edt_be_MobMo, edt_be_name;
    /**
     * Wrappers that show the per-field error text; each click handler disables all of their errors
     * before validating again.
     */
    private TextInputLayout input_Be_ifsc, input_Be_AcNumber, input_ConACNumber, input_Be_MobNo, input_firstName;
    private TextView txt_getname;
    private FloatingActionButton fb_submit;
    private Context context;
    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    public Spinner spinBank;
    /**
     * Nothing in this class assigns fragmentType, so it stays 0 and the 103 branch in
     * onCreateOptionsMenu does not run from here.
     */
    private int fragmentType = 0;
    private MenuItem itemToHide;
    /**
     * Backing list for the spinner. Spinner positions index straight into it, so it must keep the
     * same order as the adapter's string list, with the "Select Bank" placeholder at index 0.
     */
    ArrayList<GetDownBankDetailsResponseBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Bank id of the selected spinner row; it stays 0 until the selection listener set in callAPI
     * runs, and is sent as BankId on registration.
     */
    int bankID= 0;
    /**
     * Charge remark filled asynchronously by CallAPIGetAccountVerificationCharges; it stays null
     * until that call returns status "0", and the dialog receives whatever it holds at click time.
     */
    String messge;
    /**
     * The OTP dialog, kept as a field so callAPIRemittorLogin can dismiss it before finishing the
     * activity.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_beneficiary);
        bindView();
    }

    private void bindView() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Add New Beneficiary");
        // context must be set before the progress dialog is created, because getProgressDialog
        // receives it.
        context = this;
        prefManager = new PrefManager(this);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        input_firstName = findViewById(R.id.input_firstName);
        input_Be_ifsc = findViewById(R.id.input_Be_ifsc);
        input_Be_AcNumber = findViewById(R.id.input_Be_AcNumber);
        input_ConACNumber = findViewById(R.id.input_ConACNumber);
        input_Be_MobNo = findViewById(R.id.input_Be_MobNo);

        txt_getname = findViewById(R.id.txt_getname);
        edt_be_name = findViewById(R.id.edt_be_name);
        edt_be_ifsc = findViewById(R.id.edt_be_ifsc);
        edt_be_ac_number = findViewById(R.id.edt_be_ac_number);
        edt_ConACnumber = findViewById(R.id.edt_ConACnumber);
        edt_be_MobMo = findViewById(R.id.edt_be_MobMo);
        fb_submit = findViewById(R.id.fb_submit);
        spinBank = findViewById(R.id.sp_bank);

        // Logs the remitter mobile taken from AppController, which the registration, validation,
        // OTP and remitter-details requests all send as RemitterMobile.
        Log.d("fxzzf", new Gson().toJson(AppController.remitorMobile));

        // The location callback writes longitude and latitude into AppController statics, which
        // CallAPIValidateAc later sends as Longitude and Latitude. If no fix arrives first, the
        // request carries whatever values those statics already held.
        new GPSTrackerFus(this, new GPSTrackerFus.LocationInterface() {
            @Override
            public void locationReceived(Location location) {
                Log.d("onActivityCreated: ", "" + location.getLongitude());
                AppController.lang = location.getLongitude();
                AppController.lat = location.getLatitude();
            }
        });


        // Both requests start together. Only callAPI shows the progress dialog, so the charges
        // request runs without blocking the screen.
        callAPI();
        CallAPIGetAccountVerificationCharges();

        txt_getname.setOnClickListener(this);
        fb_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Verification-charges path: only the account number and IFSC are needed here, and the
        // name field is not checked.
        if (v == txt_getname) {
            // Errors from an earlier attempt are cleared first, so only the field that fails this
            // time shows a message.
            input_Be_AcNumber.setErrorEnabled(false);
            input_Be_ifsc.setErrorEnabled(false);
            input_firstName.setErrorEnabled(false);

            // A false result from checkEmpty marks the field as invalid; the checks stop at the
            // first failure, so an empty account number hides any IFSC error until it is filled.
            if (!Utitlity.getInstance().checkEmpty(edt_be_ac_number)){
                input_Be_AcNumber.setErrorEnabled(true);
                input_Be_AcNumber.setError("Enter Valid Account Number");
                return;
            }
            if (!Utitlity.getInstance().checkEmpty(edt_be_ifsc)){
                input_Be_ifsc.setErrorEnabled(true);
                input_Be_ifsc.setError("Enter Valid IFSC Code");
                return;
            }



            // The charge remark is handed to the dialog both through its constructor and as the
            // "message" argument in its Bundle.
            Dialog_Bni_AC_varificationChargesFragment verificationChargesDialog = new Dialog_Bni_AC_varificationChargesFragment(messge);
            Bundle b = new Bundle();
            b.putString("message", messge);
            verificationChargesDialog.setArguments(b);
            verificationChargesDialog.show(getSupportFragmentManager(), "showDialog");

        }

        // Submit path validates mobile, account number, IFSC and name in that order, returning at
        // the first failing field so that only one error shows at a time.
        if (v == fb_submit) {
            input_Be_MobNo.setErrorEnabled(false);
            input_Be_AcNumber.setErrorEnabled(false);
            input_Be_ifsc.setErrorEnabled(false);
            input_firstName.setErrorEnabled(false);

            if (!Utitlity.getInstance().checkEmpty(edt_be_MobMo)){
                input_Be_MobNo.setErrorEnabled(true);
                input_Be_MobNo.setError("Enter Valid Mobile Number");
                return;
            }
            if (!Utitlity.getInstance().checkEmpty(edt_be_ac_number)){
                input_Be_AcNumber.setErrorEnabled(true);
                input_Be_AcNumber.setError("Enter Valid Account Number");
                return;
            }
            if (!Utitlity.getInstance().checkEmpty(edt_be_ifsc)){
                input_Be_ifsc.setErrorEnabled(true);
                input_Be_ifsc.setError("Enter Valid IFSC Code");
                return;
            }
            if (!Utitlity.getInstance().checkEmpty(edt_be_name)){
                input_firstName.setErrorEnabled(true);
                input_firstName.setError("Enter Valid Name");
                return;
            }


            // Reached only when all four fields pass checkEmpty; the request reads them again
            // directly from the views.
            callAPIBeneficiryRegistration();


        }
    }

    /**
     * Loads the bank list and wires the spinner. On a "TXN" reply it rebuilds dataBeans as the
     * placeholder plus the server banks, then builds a parallel list of names for the adapter.
     */
    public void callAPI() {
        try {
            Log.d("xcvxc", AppController.publicIPAddress);

            HashMap<String, String> mapData = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetDownBankDetails");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("EndPointIPAddress", AppController.publicIPAddress);
            jsonObject.put("AppType", AppController.appType);
            mapData.put("RequestJson", jsonObject.toString());
            // The progress dialog is shown just before enqueueing and dismissed in both onResponse
            // and onFailure, so the screen never stays blocked after a reply or a network error.
            progressDialog.show();
            API_DMR_Service service = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            Call<GetDownBankDetailsResponseBean> callRefresh = service.getDownBank(mapData);
            callRefresh.enqueue(new Callback<GetDownBankDetailsResponseBean>() {

                @Override
                public void onResponse(Call<GetDownBankDetailsResponseBean> call, Response<GetDownBankDetailsResponseBean> response) {
                    progressDialog.dismiss();
                    if (response.body() != null) {

                        // "TXN" is the success status for this action; any other status only shows
                        // the server message in a snackbar.
                        if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {
                            // A fresh list is built, so a repeated call does not append banks
                            // twice behind an older placeholder.
                            dataBeans = new ArrayList<>();
                            dataBeans.clear();


                            // Placeholder entry shown first in the spinner
                            GetDownBankDetailsResponseBean.DataBean arrayBean = new GetDownBankDetailsResponseBean.DataBean();
                            // An empty ifscGlobal makes the selection listener clear and unlock
                            // the IFSC field when the placeholder is chosen.
                            arrayBean.setIfscGlobal("");
                            arrayBean.setName("Select Bank");
                            dataBeans.add(arrayBean);


                            for (GetDownBankDetailsResponseBean.DataBean dataBean : response.body().getData()) {
                                dataBeans.add(dataBean);
                            }

                            // Names are copied in the same order as dataBeans. For example, three
                            // banks from the server give four rows, and picking row 2 reads
                            // dataBeans.get(2), which is the second server bank.
                            ArrayList<String> arr_bnk_List = new ArrayList<>();
                            for (int i = 0; i < dataBeans.size(); i++) {
                                arr_bnk_List.add(dataBeans.get(i).getName());
                            }

                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter(AddBeneficiaryActivity.this, R.layout.spinner_bnk_layout, arr_bnk_List);
                            spinBank.setAdapter(arrayAdapter);
                            spinBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The position is used directly as an index into dataBeans,
                                    // which is valid only because both lists were built in step.
                                    bankID = dataBeans.get(position).getBankId();
                                    // A bank with no global IFSC leaves the field empty and
                                    // editable, so the user types the branch IFSC; a bank with one
                                    // gets it filled in and locked.
                                    if (TextUtils.isEmpty(dataBeans.get(position).getIfscGlobal())){
                                        edt_be_ifsc.setText("");
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                                        edt_be_ifsc.setEnabled(true);
                                    }else {
                                        // Bank has a global IFSC: fill it in and lock the field
                                        edt_be_ifsc.setText(dataBeans.get(position).getIfscGlobal());
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                                        edt_be_ifsc.setEnabled(false);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            // A non-"TXN" status shows the server's message. A null body shows
                            // nothing beyond dismissing the progress dialog.
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), AddBeneficiaryActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetDownBankDetailsResponseBean> call, Throwable t) {
                    // A network failure only dismisses the progress dialog, leaving the spinner
                    // without an adapter.
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * Sends the beneficiary details entered in the form, with the bank from the spinner and the
     * remitter from AppController, and opens the OTP dialog when the server asks for one.
     */
    private void callAPIBeneficiryRegistration() {
        Log.d("xcvxc", AppController.publicIPAddress);
        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "BeneficiaryRegistration");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("RemitterMobile", AppController.remitorMobile);

            jsonObject.put("BeneficiaryMobile",

                    edt_be_MobMo.getText().toString());
            // If the user never picked a bank, this sends 0, or whatever id the initial selection
            // of row 0 produced.
            jsonObject.put("BankId", bankID);
            jsonObject.put("BeneficiaryName", edt_be_name.getText().toString().trim());
            jsonObject.put("BeneficiaryIFSC", edt_be_ifsc.getText().toString().trim());
            jsonObject.put("EndPointIPAddress", AppController.publicIPAddress);
            jsonObject.put("BeneficiaryAccountNumber", edt_be_ac_number.getText().toString().trim());
            jsonObject.put("AppType", AppController.appType);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("RequestJson", jsonObject.toString());
            API_DMR_Service api_dmr_service = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            Call<BenefryVerfyBean> call = api_dmr_service.getBeneficiryReg(hashMap);
            call.enqueue(new Callback<BenefryVerfyBean>() {
                @Override
                public void onResponse(Call<BenefryVerfyBean> call, Response<BenefryVerfyBean> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {

                        // An "OTP" status means the server wants confirmation; its data carries
                        // the reference key and beneficiary id, which the dialog passes on to
                        // callAPISubmitOTP unchanged.
                        if (response.body().getStatusCode().equalsIgnoreCase("OTP")) {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), AddBeneficiaryActivity.this);
                            openOTPDialog(response.body().getData().getReferenceKey(), response.body().getData().getBeneficiaryId());
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), AddBeneficiaryActivity.this);
                        }

                    }
                }

                @Override
                public void onFailure(Call<BenefryVerfyBean> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueueing the request dismisses the progress dialog
            // shown above, so the screen is not left blocked.
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Asks the server to verify the account number and IFSC, sending the GPS coordinates from
     * AppController and a fixed consent flag. On success, it puts the returned account-holder name
     * into the name field.
     */
    public void CallAPIValidateAc() {
        Log.d("xcvxc", AppController.publicIPAddress);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "BENEFICIARYACCOUNT_VERIFICATION");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("RemitterMobile", AppController.remitorMobile);
            jsonObject.put("BeneficiaryIFSC", edt_be_ifsc.getText().toString().trim());
            jsonObject.put("BeneficiaryAccountNumber", edt_be_ac_number.getText().toString().trim());
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            // Each call generates a new GUID, so repeated verifications are sent as separate
            // requests.
            jsonObject.put("GUID", Utitlity.getInstance().guidNubmer());
            jsonObject.put("EndPointIPAddress", AppController.publicIPAddress);
            jsonObject.put("Latitude", AppController.lat);
            jsonObject.put("Longitude", AppController.lang);
            jsonObject.put("Consent", "Y");
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> mapData = new HashMap<>();
            mapData.put("RequestJson", jsonObject.toString());
            // The progress dialog is shown only after the JSON is built, and the catch block
            // dismisses it in either case.
            progressDialog.show();
            API_DMR_Service api_dmr_service = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            Call<GetBeneficryACValidateResponseBean> call = api_dmr_service.getBeneficiryACValidate(mapData);
            call.enqueue(new Callback<GetBeneficryACValidateResponseBean>() {
                @Override
                public void onResponse(Call<GetBeneficryACValidateResponseBean> call, Response<GetBeneficryACValidateResponseBean> response) {
                    progressDialog.dismiss();
                    if (response.body() == null)
                        return;
                    if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {
                        // The holder name comes back in APIMessage; it is shown in a dialog and
                        // written into edt_be_name, which then satisfies the name check on submit.
                        String message = "Account Holder Name : " + response.body().getData().getAPIMessage();
                        edt_be_name.setText(response.body().getData().getAPIMessage());
                        // The dialog cannot be cancelled, and its listener does nothing, so
                        // pressing Ok only closes it.
                        Utitlity.getInstance().ShowDialogNoCancable(context, "Verification Successful!", "Ok", message, new DialogClickListner() {
                            @Override
                            public void onDialogClick(boolean isProceed) {

                            }
                        });
                    } else {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), AddBeneficiaryActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<GetBeneficryACValidateResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Fetches the account-verification charge text into messge for the dialog opened from
     * txt_getname. It shows no progress dialog and stays silent on failure.
     */
    private void CallAPIGetAccountVerificationCharges() {

        Log.d("xcvxc", AppController.publicIPAddress);
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetAccountVerificationCharges");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("EndPointIPAddress", AppController.publicIPAddress);
            jsonObject.put("Type", "DMT");

            HashMap<String, String> mapData = new HashMap<>();
            mapData.put("RequestJson", jsonObject.toString());
            API_DMR_Service api_dmr_service = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            Call<GetAccountVarificationCharges> call = api_dmr_service.getAccountVarificationCharges(mapData);
            call.enqueue(new Callback<GetAccountVarificationCharges>() {

                @Override
                public void onResponse(Call<GetAccountVarificationCharges> call, Response<GetAccountVarificationCharges> response) {
                    if (response.body() == null)
                        return;
                    // This action reports success as status "0", unlike the "TXN" checked by the
                    // other calls in this class.
                    if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                        // Stored only in the field; the dialog reads it later, when txt_getname is
                        // clicked.
                        messge = response.body().getData().getRemark();
                        Log.d("message", messge);
                    } else {

                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), AddBeneficiaryActivity.this);

                    }
                }

                // On failure, messge keeps its previous value, which is null unless an earlier
                // call succeeded.
                @Override
                public void onFailure(Call<GetAccountVarificationCharges> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the shared profile menu and keeps a reference to the notification item so it can be
     * hidden when fragmentType is 103.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_profile_setting, menu);

        itemToHide = menu.findItem(R.id.action_showNotification);

        if (fragmentType == 103) {
            itemToHide.setVisible(false);
        }
        return true;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up arrow behaves like the Back button.
        if (itemId == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (itemId == R.id.action_showNotification) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows the fullscreen OTP dialog for one registration attempt. referenceKey and beneficiaryId
     * from the registration reply are captured by the submit listener and sent with the OTP.
     */
    private void openOTPDialog(String referenceKey, String beneficiaryId) {

        AlertDialog.Builder dialogss = new AlertDialog.Builder(this, R.style.DialogFullscreen);

        View dialog = getLayoutInflater().inflate(R.layout.fragment_dmr__verification, null);

        dialogss.setView(dialog);


        alertDialog = dialogss.create();
        // The views below are looked up on the inflated layout, which is already in place when the
        // dialog is shown.
        alertDialog.show();


        TextInputEditText edt_Password = dialog.findViewById(R.id.edt_Password);
        TextInputLayout input_Password = dialog.findViewById(R.id.input_Password);
        FloatingActionButton btn_Submit = dialog.findViewById(R.id.fb_Password);
        TextView txtOTPMsg = dialog.findViewById(R.id.txtOTPMsg);
        TextView txtResendOTP = dialog.findViewById(R.id.txtResendOTP);


        // The message names the remitter's mobile, not the beneficiary mobile entered in the form.
        txtOTPMsg.setText("OTP sent on your mobile : " + AppController.remitorMobile);

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_Password.setErrorEnabled(false);
                input_Password.setError("");
                // This first check requires only more than three characters. callAPISubmitOTP then
                // demands exactly six, so a four-digit entry passes here but is rejected there
                // with a snackbar.
                if (!(edt_Password.getText() != null && edt_Password.getText().toString().trim().length() > 3)) {
                    input_Password.setErrorEnabled(true);
                    input_Password.setError(getResources().getString(R.string.enter_6digOtp));
                    return;
                }
                callAPISubmitOTP(edt_Password, referenceKey, beneficiaryId);
            }
        });

        txtResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    /**
     * Checks the OTP length and then sends it with the reference key and beneficiary id from the
     * registration reply. On success, the remitter details are refreshed through
     * callAPIRemittorLogin.
     */
    private void callAPISubmitOTP(TextInputEditText edt_Password, String referenceKeys, String beneficiaryId) {
        try {
            // After trimming, the OTP must be exactly six characters. For example, "12345" or
            // "1234567" stops here before the progress dialog is shown.
            if (edt_Password.getText() == null || edt_Password.getText().toString().trim().equalsIgnoreCase("") || edt_Password.getText().toString().trim().length() != 6) {
                Utitlity.getInstance().showSnackBar("Enter valid 6 digit OTP", AddBeneficiaryActivity.this);
                return;
            }


            progressDialog.show();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "BENEFICIARYREGISTRATIONVERIFY");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("RemitterMobile", AppController.remitorMobile);
            jsonObject.put("BeneficiaryId", beneficiaryId);
            jsonObject.put("OTP", edt_Password.getText().toString().trim());
            jsonObject.put("ReferenceKey", referenceKeys);
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("EndPointIPAddress", AppController.publicIPAddress);

            HashMap<String, String> mapData = new HashMap<>();
            mapData.put("RequestJson", jsonObject.toString());
            API_DMR_Service api_dmr_service = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            Call<DMROtpVerifyBean> call = api_dmr_service.getDMROtpVerify(mapData);
            call.enqueue(new Callback<DMROtpVerifyBean>() {


                @Override
                public void onResponse(Call<DMROtpVerifyBean> call, Response<DMROtpVerifyBean> response) {
                    progressDialog.dismiss();
                    if (response.body() == null)
                        return;
                    // A non-"TXN" status shows the server message as a toast and leaves the OTP
                    // dialog open, so the user can try again.
                    if (!response.body().getStatusCode().equalsIgnoreCase("TXN")) {

                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Only a "TXN" reply with data goes on to refresh the remitter. Without
                        // data, the message is shown and the screen stays as it is.
                        if (response.body().getData() != null) {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // Refresh the beneficiary list and close this screen
                            callAPIRemittorLogin();

                        } else
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DMROtpVerifyBean> call, Throwable t) {
                    progressDialog.dismiss();

                }
            });

        } catch (Exception e) {
            // The progress dialog is not dismissed here, unlike in the other request methods.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the remitter details again after a successful OTP check. It stores the returned
     * beneficiary list in AppController, then closes the OTP dialog and this activity.
     */
    private void callAPIRemittorLogin() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "RemitterDetails");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("RemitterMobile", AppController.remitorMobile);
            jsonObject.put("EndPointIPAddress", AppController.publicIPAddress);
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> paramData = new HashMap<>();
            paramData.put("RequestJson", jsonObject.toString());
            API_DMR_Service service = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            Call<GetDMRLoginResponseBean> callRefresh = service.getDMRLogin(paramData);
            callRefresh.enqueue(new Callback<GetDMRLoginResponseBean>() {
                @Override
                public void onResponse(Call<GetDMRLoginResponseBean> call, Response<GetDMRLoginResponseBean> response) {
                    // A null body ends the flow silently, leaving the OTP dialog open and the
                    // activity running.
                    if (response == null || response.body() == null)
                        return;

                    if (!response.body().getStatusCode().equalsIgnoreCase("TXN")) {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), AddBeneficiaryActivity.this);

                    } else {

                        Bundle bundle = new Bundle();
                        if (response.body() != null) {
                            if (response.body().getData() != null) {
                                // Replaces the shared beneficiary list, so screens that read
                                // AppController.beneficiaryBeanList after this activity closes see
                                // the list returned by this call.
                                AppController.beneficiaryBeanList = response.body().getData().getBeneficiaries();
                                // alertDialog is set only by openOTPDialog; it is dismissed before
                                // finish so the dialog is not left attached to a finishing
                                // activity.
                                if (alertDialog != null)
                                    alertDialog.dismiss();

                                // The activity finishes only when the reply has data; a "TXN"
                                // reply without data leaves the user on the OTP dialog.
                                finish();


                            }
                        }
                    }

                }

                // A network failure is silent: the OTP dialog stays open and the stored
                // beneficiary list is left unchanged.
                @Override
                public void onFailure(Call<GetDMRLoginResponseBean> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
