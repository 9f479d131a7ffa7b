/*
 * Lets a user send money from their wallet to one beneficiary, whose JSON arrives in the launching
 * intent, and then shows the result on a status screen. onCreate starts a background public IP
 * lookup, binds the views, shows the cached balance and fetches a fresh one. The submit button
 * validates sender name and amount and, depending on the stored "summaryenable" flag, may show a
 * summary dialog first. When DMRActivity.wayOfType is "116", the transfer goes through an OTP
 * step: an OTP request returns a reference key, the OTP dialog collects the code, and both go into
 * the transfer request; other values send the transfer at once with an empty OTP and key. Fields
 * such as transferMode, balance and publicIPAddress are written by click handlers and callbacks
 * and read when requests are built, while coordinates come from static AppController fields filled
 * by a location callback.
 */
package com.zenvoZo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.dmr_fragment.Remittar_Fragment;
import com.zenvoZo.fragment_dialog.DMRSummaryDialog;
import com.zenvoZo.utils.GPSTrackerFus;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.API_DMR_Service;
import com.zenvoZo.web_service.model.GetBalanceResponseBean;
import com.zenvoZo.web_service.model.GetDMRLoginResponseBean;
import com.zenvoZo.web_service.model.GetMoneyTransferResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyTransferActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    TextView txtBLTL = null;
    TextView txtTitle = null;
    public PrefManager prefManager;
    private TextInputEditText edt_Amt, edt_SenderName, edt_Mobile, edt_Remark, edt_bene_name;
    private TextInputLayout input_Amt, input_SenderName, input_MobileNo, input_Remark, input_bene_name;
    public ProgressDialog progressDialog;
    private TextView txt_Name_To, txt_Name_From, txtToAcNumber, txtToIFSC, txtIMPS, txtNEFT, txtbal;
    /**
     * Parsed from the "BeneficiryDetail" intent extra in bindView; it supplies the id, account,
     * bank and IFSC for the transfer request, so every method that reads it depends on bindView
     * having run first.
     */
    GetDMRLoginResponseBean.DataBean.BeneficiariesBean beneficiaryBean;
    private FloatingActionButton fb_submit;
    /**
     * transferMode starts at "IMPS" and changes only through the IMPS/NEFT taps in onClick.
     * balance stays empty until the balance call succeeds, so a summary dialog opened before then
     * receives an empty balance.
     */
    String balance = "", transferMode = "IMPS", bal, beneficiryDetail;
    AlertDialog alertDialog;
    /**
     * Set only by GetPublicIP.onPostExecute; a request built before that task finishes, or after
     * its lookup failed, sends the empty string as EndPointIPAddress.
     */
    String publicIPAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);
        // Started before the views are bound and never awaited, so the address only appears in
        // requests built after the task completes.
        new GetPublicIP().execute();
        bindView();
        // updateBalance fills the action-bar view from the cached AppController.balance.
        // CallAPIGetBalance later writes the fetched value to txtbal and AppController.balance,
        // but it does not touch the action-bar text.
        updateBalance();
        CallAPIGetBalance();
    }

    /**
     * Sets up the custom action bar, creates prefManager and progressDialog (every network method
     * uses both), registers a location listener and fills the screen from the beneficiary JSON and
     * AppController.remitterBean. context must be set before PrefManager and the dialog are
     * created, and the beneficiary must be parsed before its fields go into the views.
     */
    private void bindView() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.layout_dmr_actionbar);
        txtBLTL = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_BL_TL);
        txtTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_dmr_title);
        txtTitle.setText("Send Money");
        context = MoneyTransferActivity.this;

        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");


        //Location Interface
        new GPSTrackerFus(this, new GPSTrackerFus.LocationInterface() {
            // Each fix overwrites the static AppController.lang and lat. callAPIMoneyTransfer
            // reads them while building the request, so a transfer sent before the first fix uses
            // whatever those statics already held.
            @Override
            public void locationReceived(final Location mLocation2) {
                Log.d("onActivityCreated: ", "" + mLocation2.getLongitude());
                AppController.lang = mLocation2.getLongitude();
                AppController.lat = mLocation2.getLatitude();

            }
        });

        beneficiryDetail = getIntent().getStringExtra("BeneficiryDetail");

        Gson gson = new Gson();
        // The extra must hold a beneficiary JSON object; the same string is parsed again as a
        // JSONObject after a successful transfer, where its lowercase "bank", "account" and "ifsc"
        // keys are read.
        beneficiaryBean = gson.fromJson(beneficiryDetail, GetDMRLoginResponseBean.DataBean.BeneficiariesBean.class);

        txtToAcNumber = (TextView) findViewById(R.id.txtToAcNumber);
        txtToIFSC = (TextView) findViewById(R.id.txtToIFSC);
        txt_Name_To = (TextView) findViewById(R.id.txt_Name_To);
        txt_Name_From = (TextView) findViewById(R.id.txt_Name_From);

        input_Amt = (TextInputLayout) findViewById(R.id.input_Amt);
        input_SenderName = (TextInputLayout) findViewById(R.id.input_SenderName);
        input_MobileNo = (TextInputLayout) findViewById(R.id.input_MobileNo);
        input_Remark = (TextInputLayout) findViewById(R.id.input_Remark);
        input_bene_name = (TextInputLayout) findViewById(R.id.input_bene_name);

        edt_bene_name = (TextInputEditText) findViewById(R.id.edt_bene_name);
        edt_Amt = (TextInputEditText) findViewById(R.id.edt_Amt);
        edt_Mobile = (TextInputEditText) findViewById(R.id.edt_Mobile);
        edt_Remark = (TextInputEditText) findViewById(R.id.edt_Remark);
        edt_SenderName = (TextInputEditText) findViewById(R.id.edt_SenderName);

        fb_submit = (FloatingActionButton) findViewById(R.id.fb_submit);

        txtIMPS = (TextView) findViewById(R.id.txtIMPS);
        txtNEFT = (TextView) findViewById(R.id.txtNEFT);
        txtbal = (TextView) findViewById(R.id.txtgetbal);


        // Pre-filled from a static on Remittar_Fragment. The user may edit it, and the request
        // sends the edited, trimmed text.
        edt_SenderName.setText(Remittar_Fragment.senderName);

        fb_submit.setOnClickListener(this);
        txtIMPS.setOnClickListener(this);
        txtNEFT.setOnClickListener(this);

        txtToAcNumber.setText(beneficiaryBean.getAccount());
        txtToIFSC.setText(beneficiaryBean.getIfsc());
        txt_Name_To.setText(beneficiaryBean.getName());
        // The beneficiary name is an editable copy; both the transfer request and the status
        // screen take this field's text, not the bean's name.
        edt_bene_name.setText(beneficiaryBean.getName());
        // Requires AppController.remitterBean to be set before this activity opens.
        txt_Name_From.setText(AppController.remitterBean.getFirstName() + " " + AppController.remitterBean.getLastName());
    }

    /**
     * One listener serves three views, matched by reference. The checks are separate ifs, but any
     * given view matches at most one of them.
     */
    @Override
    public void onClick(View view) {
        if (view == fb_submit) {


            // Errors are cleared first so that a message from an earlier attempt disappears once
            // the field has been fixed.
            input_SenderName.setErrorEnabled(false);
            input_Amt.setErrorEnabled(false);

            if (edt_SenderName.getText().toString().isEmpty()) {
                input_SenderName.setErrorEnabled(true);
                input_SenderName.setError("Enter Sender Name");
                return;
            } else if (edt_Amt.getText().toString().isEmpty() || edt_Amt.getText().toString().trim().length() == 0) {
                input_Amt.setErrorEnabled(true);
                input_Amt.setError("Enter Amount");
                return;
            } else {
                // A missing flag or "0" opens the summary dialog, which routes the same way on
                // confirm; any other value skips it. Example: flag "1" with wayOfType "116"
                // requests an OTP at once, while "1" with "117" sends the transfer with an empty
                // OTP and key.
                if (prefManager.getString("summaryenable") != null) {
                    if (prefManager.getString("summaryenable").equals("0")) {
                        openSummaryDailog();
                    } else if (DMRActivity.wayOfType.equals("116")) {
                        apiMoneyTransferOTP();
                    } else {
                        callAPIMoneyTransfer("", "");
                    }
                } else {
                    openSummaryDailog();
                }
            }
        }
        // Both toggles swap the filled and outlined styles between the two views and set
        // transferMode, which is read when the summary dialog is built and when the transfer
        // request is built.
        if (view == txtNEFT) {
            txtNEFT.setBackground(ContextCompat.getDrawable(this, R.drawable.colorprimary_button));
            txtNEFT.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            txtIMPS.setBackground(ContextCompat.getDrawable(this, R.drawable.colorprimary_border_button));
            txtIMPS.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            transferMode = "NEFT";
        }
        if (view == txtIMPS) {
            txtNEFT.setBackground(ContextCompat.getDrawable(this, R.drawable.colorprimary_border_button));
            txtNEFT.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            txtIMPS.setBackground(ContextCompat.getDrawable(this, R.drawable.colorprimary_button));
            txtIMPS.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            transferMode = "IMPS";
        }
    }

    /**
     * Passes the raw beneficiary JSON, the mode, the trimmed amount and the last fetched balance
     * to the dialog. A confirm (isClick true) takes the same OTP-or-direct route as onClick; false
     * does nothing.
     */
    private void openSummaryDailog() {
        DMRSummaryDialog dmrSummaryDialog = new DMRSummaryDialog(
                context, beneficiryDetail, "DMR Summary", transferMode, edt_Amt.getText().toString().trim(), balance, new DialogClickListner() {
            @Override
            public void onDialogClick(boolean isClick) {
                if (isClick) {
                    if (DMRActivity.wayOfType.equals("116")) {
                        apiMoneyTransferOTP();
                    } else {
                        callAPIMoneyTransfer("", "");
                    }
                }
            }
        });

        dmrSummaryDialog.show();
    }

    /**
     * First step of the "116" route: sends credentials, remitter mobile, reference key, amount and
     * IP with action GENERATETRANSACTIONOTP. A reply with status code "OTP" opens the OTP dialog
     * with the returned reference key; any other status shows the server message in an error
     * dialog.
     */
    private void apiMoneyTransferOTP() {
        try {
            progressDialog.show();
            final JSONObject jsonObject = new JSONObject();
            Log.d("xzcxz", "" + DMRActivity.wayOfType);

            jsonObject.put("ActionName", "GENERATETRANSACTIONOTP");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("RemitterMobile", AppController.remitorMobile);
            // This sends AppController.referncekey; the key the transfer later carries is the one
            // returned in this call's response.
            jsonObject.put("ReferenceKey", AppController.referncekey);
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("Amount", edt_Amt.getText().toString().trim());
            jsonObject.put("EndPointIPAddress", publicIPAddress);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            // log the request without the password
            JSONObject logJson = new JSONObject(jsonObject.toString());
            logJson.remove("LoginPassword");
            Log.d("xvxcv", new Gson().toJson(logJson));
            final API_DMR_Service api_dmr_service = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            api_dmr_service.getMoneyTransferOTP(map).enqueue(new Callback<MoneyTransaferOTPBean>() {
                @Override
                public void onResponse(Call<MoneyTransaferOTPBean> call, Response<MoneyTransaferOTPBean> response) {
                    // Dismissed before any branching so the spinner closes on every server reply.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body().getStatusCode().equals("OTP")) {
                            try {
                                // If the reply has no data object, this call throws, and the catch
                                // shows the server message as a toast instead of the dialog.
                                openOTPDialog(response.body().getData().getReferenceKey());
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            final Dialog dialog = Utitlity.getInstance().openDailog(R.layout.dialog_error, R.style.DialogFadeAnim, MoneyTransferActivity.this);
                            TextView okTv = dialog.findViewById(R.id.okTv);
                            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                            tvTitle.setText(response.body().getMessage());
                            okTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        }


                    } else {
                        // Non-2xx replies: the error body is parsed as JSON and its "message" is
                        // shown. If the body is not JSON or lacks that key, the exception text is
                        // toasted instead.
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Utitlity.showSnackBar(MoneyTransferActivity.this, jObjError.getString("message"));
                        } catch (Exception e) {
                            Toast.makeText(MoneyTransferActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Reached on network errors or a reply that cannot be converted to the response
                // type; the spinner is closed and the error text shown.
                @Override
                public void onFailure(Call<MoneyTransaferOTPBean> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.d("xzczxc", t.getMessage());
                    Utitlity.getInstance().showSnackBar(t.getMessage(), MoneyTransferActivity.this);
                }
            });
        } catch (Exception e) {
            // Covers failures while building the request before enqueue, closing the spinner shown
            // at the top.
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Builds and sends the transfer. OTP and ReferenceKey are empty strings on the direct route
     * and the dialog's code plus the OTP response's key on the "116" route.
     */
    private void callAPIMoneyTransfer(final String OTP, final String ReferenceKey) {

        try {
            progressDialog.show();
            final JSONObject jsonObject = new JSONObject();
            Log.d("xzcxz", "" + DMRActivity.wayOfType);
            // ActionName is picked by three separate checks on wayOfType; any other value leaves
            // ActionName out of the request.
            if (DMRActivity.wayOfType.equals("116")) {
                jsonObject.put("ActionName", "MoneyTransfer");
            }
            if (DMRActivity.wayOfType.equals("117")) {
                jsonObject.put("ActionName", "MoneyTransfer_2");
            }
            if (DMRActivity.wayOfType.equals("118")) {
                jsonObject.put("ActionName", "MoneyTransfer_3");
            }
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("RemitterMobile", AppController.remitorMobile);
            jsonObject.put("BeneficiaryId", beneficiaryBean.getId());
            jsonObject.put("BeneficiaryName", edt_bene_name.getText().toString());
            jsonObject.put("AccountNumber", beneficiaryBean.getAccount());
            jsonObject.put("BankName", beneficiaryBean.getBank());
            jsonObject.put("Latitude", AppController.lat);
            jsonObject.put("Longitude", AppController.lang);
            jsonObject.put("SenderName", edt_SenderName.getText().toString().trim());
            jsonObject.put("IFSC", beneficiaryBean.getIfsc());
            jsonObject.put("Amount", edt_Amt.getText().toString().trim());
            jsonObject.put("TransferMode", transferMode);
            jsonObject.put("Transfer_OTP", OTP);
            jsonObject.put("ReferenceKey", ReferenceKey);
            // guidNubmer is called each time the request is built, so a resubmit after an error
            // carries a freshly fetched value.
            jsonObject.put("GUID", Utitlity.getInstance().guidNubmer());
            jsonObject.put("EndPointIPAddress", publicIPAddress);
            jsonObject.put("AppType", AppController.appType);
            // Sent untrimmed, unlike the sender name and amount.
            jsonObject.put("Remark", edt_Remark.getText().toString());

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            // log the request without the password
            JSONObject logJson = new JSONObject(jsonObject.toString());
            logJson.remove("LoginPassword");
            Log.d("xvxcv", new Gson().toJson(logJson));
            final API_DMR_Service api_dmr_service = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            api_dmr_service.getMoneyTransfer(map).enqueue(new Callback<GetMoneyTransferResponseBean>() {
                @Override
                public void onResponse(Call<GetMoneyTransferResponseBean> call, Response<GetMoneyTransferResponseBean> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Any non-null data object leads to the status screen; the transaction's
                        // own outcome travels in DMTStatus for that screen to present.
                        if (response.body().getData() != null) {
                            try {
                                // Parses the beneficiary extra again. If "bank", "account" or
                                // "ifsc" is missing, getString throws and the catch toasts the
                                // server message without navigating.
                                JSONObject jsonObject = new JSONObject(beneficiryDetail);
                                Bundle args = new Bundle();
                                args.putString("DMTStatus", response.body().getData().getStatus());
                                args.putString("DMTAPIMessage", response.body().getData().getAPIMessage());
                                args.putString("DMTDate", response.body().getData().getDateTime());
                                args.putString("DMTAmount", response.body().getData().getAmount());
                                args.putString("OperatorReference", response.body().getData().getOperatorReference());
                                args.putString("DMTTransID", response.body().getData().getAgentID());
                                args.putString("bulkCount", response.body().getData().getBulkCount());
                                // putSerializable needs a Serializable, so the list is cast; a
                                // list type that is not Serializable would throw here and land in
                                // the same catch.
                                args.putSerializable("bulkTransferArray", (Serializable)response.body().getData().getBulkTransferArray());
                                args.putString("DMTProvider", "Money Transfer(DMT)/Express Payment");
                                args.putString("statusType", "1");
                                args.putString("bank", jsonObject.getString("bank"));
                                args.putString("mobile", response.body().getData().getNumber());
                                args.putString("account", jsonObject.getString("account"));
                                args.putString("ifsc", jsonObject.getString("ifsc"));
                                args.putString("benename", edt_bene_name.getText().toString());
                                // The whole Bundle travels as the single "Frag_Type" extra.
                                Intent intent = new Intent(MoneyTransferActivity.this, DMTStatusActivity.class);
                                intent.putExtra("Frag_Type", args);
                                startActivity(intent);
                                // Finishing removes the filled form, so pressing back on the
                                // status screen does not return to it.
                                finish();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // No data object: the server message appears in an error dialog and
                            // the form stays open for another attempt.
                            final Dialog dialog = Utitlity.getInstance().openDailog(R.layout.dialog_error, R.style.DialogFadeAnim, MoneyTransferActivity.this);
                            TextView okTv = dialog.findViewById(R.id.okTv);
                            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                            tvTitle.setText(response.body().getMessage());
                            okTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Utitlity.showSnackBar(MoneyTransferActivity.this, jObjError.getString("message"));
                        } catch (Exception e) {
                            Toast.makeText(MoneyTransferActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetMoneyTransferResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar(t.getMessage(), MoneyTransferActivity.this);
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Fetches all balances and takes the first entry's wallet balance for AppController.balance,
     * the balance field and txtbal. Only status code "0" updates anything; other replies and
     * failures leave the old values.
     */
    private void CallAPIGetBalance() {
        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> mapRequest = new HashMap<>();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetAllBalance");
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("AppType", AppController.appType);

            mapRequest.put("RequestJson", jsonObject.toString());

            Call<GetBalanceResponseBean> balanceResponseCall = apiService.getBalance(mapRequest);
            balanceResponseCall.enqueue(new Callback<GetBalanceResponseBean>() {
                @Override
                public void onResponse(Call<GetBalanceResponseBean> call, Response<GetBalanceResponseBean> response) {
                    progressDialog.dismiss();
                    // For non-2xx replies Retrofit's body() is null, so those are ignored here
                    // without any message.
                    if (response == null || response.body() == null) {
                        return;
                    }

                    if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                        // Only the first data entry is read.
                        AppController.balance = response.body().getData().get(0).getWalletBalance();
                        balance = response.body().getData().get(0).getWalletBalance();
                        txtbal.setText("Available wallet balance: Rs. " + balance);
                    }
                }

                @Override
                public void onFailure(Call<GetBalanceResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first setText is replaced at once by the second, so the view shows the R.string.rs text
     * directly followed by the cached AppController.balance, with no separator added.
     */
    private void updateBalance() {
        try {
            txtBLTL.setText(bal);
            txtBLTL.setText(getResources().getString(R.string.rs) + AppController.balance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Returns true if the field holds exactly one non-blank character */
    public boolean checkEmpty(EditText edt_pin) {
        // Example: "  7 " trims to "7" and returns true; "" and "12" both return false.
        return edt_pin.getText() != null && !edt_pin.getText().toString().trim().equalsIgnoreCase("") && edt_pin.getText().toString().trim().length() == 1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The action-bar up arrow behaves the same as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    /**
     * Shows a full-screen dialog, kept in alertDialog, with the resend link hidden. Submit sends
     * the typed code and the OTP response's reference key to callAPIMoneyTransfer. The dialog is
     * not dismissed here; it stays open while the transfer runs, and the activity finishes if a
     * success reply arrives.
     */
    private void openOTPDialog(final String reencekey) {
        AlertDialog.Builder dialogss = new AlertDialog.Builder(this, R.style.DialogFullscreen);
        View dialog = getLayoutInflater().inflate(R.layout.fragment_dmr__verification, null);
        dialogss.setView(dialog);
        alertDialog = dialogss.create();
        alertDialog.show();
        TextInputEditText edt_Password = dialog.findViewById(R.id.edt_Password);
        TextInputLayout input_Password = dialog.findViewById(R.id.input_Password);
        FloatingActionButton btn_Submit = dialog.findViewById(R.id.fb_Password);
        TextView txtOTPMsg = dialog.findViewById(R.id.txtOTPMsg);
        TextView txtResendOTP = dialog.findViewById(R.id.txtResendOTP);
        txtOTPMsg.setText("OTP sent on your mobile : " + AppController.remitorMobile);
        txtResendOTP.setVisibility(View.GONE);

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_Password.setErrorEnabled(false);
                input_Password.setError("");
                // Any trimmed code longer than three characters is accepted: "1234" is sent, "123"
                // shows the error text from enter_6digOtp.
                if (edt_Password.getText() != null && edt_Password.getText().toString().trim().length() > 3) {
                    callAPIMoneyTransfer(edt_Password.getText().toString().trim(), reencekey);
                } else {
                    input_Password.setErrorEnabled(true);
                    input_Password.setError(getResources().getString(R.string.enter_6digOtp));
                }
            }
        });
        txtResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Reads the reply of a public IP lookup service on a background thread and hands it to
     * publicIPAddress on the main thread.
     */
    public class GetPublicIP extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String publicIP = "";
            try {
                // The "\A" delimiter matches only at the start of input, so next() returns the
                // whole response body as a single token.
                Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A");
                publicIP = s.next();
                s.close();
                System.out.println("My current IP address is " + publicIP);

            } catch (IOException e) {
                // On an I/O error the result stays empty, and that is what onPostExecute stores.
                e.printStackTrace();
            }

            return publicIP;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, the same thread as the click handlers that
            // read this field when building requests.
            publicIPAddress = result;
            Log.d("PublicIP", "" + publicIPAddress);
        }

    }
}
