/*
 * Lets the user send money to a mobile number taken from a scanned QR code. When the view is
 * bound, the fragment reads its arguments, pulls the mobile number out of the scanned text and
 * asks the server to verify it, showing the returned member info as the recipient name. Preset
 * buttons fill the amount box, and the submit button posts a fund-transfer request for the scanned
 * number. On success it opens QRCode_ResultActivity with the transfer details; on any failure it
 * shows a message and leaves the user on this screen. Both network calls share one progress
 * dialog.
 */
package com.zenvoZo.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.activity.FundRequestActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.QRCode_ResultActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetORCodeFundTransferResponse;
import com.zenvoZo.web_service.model.GetORCodeFundTransferResultResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own button clicks through onClick; the fields below are filled by bindView and then
 * read by the click handler and the network callbacks.
 */
public class FundTransferQRCodeFragment extends Fragment implements View.OnClickListener {

    private Button btn_pay_ten, btn_pay_hunderd, btn_fivehunderd;
    private TextView txt_username, txt_linked_wallet, txt_wallet, txtMobile, txtRemark, txtpay_using;
    private EditText edtAmt = null;
    private EditText edtRemark;
    /**
     * ServiceTypeId comes from the "Frag_Type" argument and gates both the scan handling and the
     * submit path; it stays 0 until bindView runs.
     */
    private int ServiceTypeId = 0, customAmount = 0;
    /**
     * getmob is assigned only from the scanned code in bindView, and checkEmpty sends it on
     * submit, so the transfer targets the scanned number rather than whatever the mobile view
     * later shows.
     */
    private String scannedCode, firmname, getmob;
    private Context context = null;
    private TextView txtAvailBalace;
    /**
     * One dialog is shared by the verify and submit calls; the response and failure callbacks of
     * both calls dismiss it.
     */
    private ProgressDialog progressDialog = null;
    public PrefManager prefManager = null;
    private FloatingActionButton fb_submit;
    /**
     * PICK_CONTACT tags a contact-picker result, and MY_PERMISSIONS_REQUEST_READ_CONTACTS is the
     * code that onRequestPermissionsResult matches for the contacts permission.
     */
    static final int PICK_CONTACT = 12;
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.layout_fund_transfer, container, false);
        bindView(v);
        ((FundRequestActivity) getActivity()).setTitleBar("Fund Transfer-QR Code");
        return v;
    }

    private void bindView(View v) {
        // context is the host activity; later callbacks use it for toasts and to start the result
        // screen.
        context = getActivity();
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        btn_pay_ten = v.findViewById(R.id.txt_pay_ten);
        btn_pay_hunderd = v.findViewById(R.id.txt_pay_hunderd);
        btn_fivehunderd = v.findViewById(R.id.txt_fivehunderd);

        txt_username = v.findViewById(R.id.QR_tv_user_name);
        txt_linked_wallet = v.findViewById(R.id.txt_walletmsg);
        txt_wallet = v.findViewById(R.id.txtTitles);
        txtMobile = v.findViewById(R.id.tv_QR_mob_number);
        txtRemark = v.findViewById(R.id.QR_remark);
        txtpay_using = v.findViewById(R.id.txt_pay_using);
        edtAmt = v.findViewById(R.id.QR_amount);
        edtRemark = v.findViewById(R.id.Ed_QR_remark);
        txtAvailBalace = v.findViewById(R.id.QR_txtBalanceTitle);
        txtAvailBalace.setTextColor(getResources().getColor(R.color.colorGrey));
        // The balance label is built once from AppController.balance as the "Or_bal" text, a
        // space, the rupee string and the value; nothing in this fragment refreshes it after a
        // transfer.
        txtAvailBalace.setText(context.getResources().getString(R.string.Or_bal) + " "
                + context.getResources().getString(R.string.rs) + AppController.balance);
        txt_wallet.setText(getString(R.string.app_name) + " Wallet");
        txt_linked_wallet.setText(getString(R.string.app_name) + " Wallet linked to ");
        txt_linked_wallet.setTextColor(context.getResources().getColor(R.color.colorText));

        fb_submit = v.findViewById(R.id.QR_fb_submit);

        btn_pay_ten.setOnClickListener(this);
        btn_pay_hunderd.setOnClickListener(this);
        btn_fivehunderd.setOnClickListener(this);

        txtRemark.setOnClickListener(this);

        fb_submit.setOnClickListener(this);

        // The touch listener makes only the right-hand compound drawable of the mobile field act
        // like a button.
        txtMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 is the right slot in the left, top, right, bottom array that
                // getCompoundDrawables returns, so a right drawable must be set for the width
                // check below.
                final int DRAWABLE_RIGHT = 2;

                // Only the release is checked, so a tap counts when the finger lifts. Returning
                // true consumes it, while any other touch returns false and falls through to
                // normal handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // touch released over the right-hand drawable
                    if (event.getRawX() >= (txtMobile.getRight() - txtMobile.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        drawableClickListner();
                        return true;
                    }
                }

                return false;
            }
        });
        // getArguments() must be non-null; a missing "Frag_Type" key yields 0, which skips the
        // scan handling.
        ServiceTypeId = getArguments().getInt("Frag_Type");

        // Only type 1081 reads a scanned code, and it is also the only type for which submit sends
        // anything.
        if (ServiceTypeId == 1081) {
            scannedCode = getArguments().getString("code");
            if (!TextUtils.isEmpty(getArguments().getString("code"))) {
                Log.d("vxvcxcv", "" + scannedCode);
                // The scanned text is split on a literal '$' (the regex needs the escape) and the
                // second field is the mobile number, e.g. "A$9876543210$B" gives "9876543210". The
                // text must contain at least one '$', or index 1 is out of range.
                txtMobile.setText(scannedCode.split("\\$")[1]);
                getmob = scannedCode.split("\\$")[1];
                // Verification runs immediately, so the recipient name can appear before the user
                // enters an amount.
                callAPIVarifyMobileNumber();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_pay_ten:
                // Each preset label must hold a space before its number. Commas are stripped
                // first, so a label "Rs 1,000" becomes "Rs 1000" and its second word "1000" goes
                // into the amount box.
                edtAmt.setText(btn_pay_ten.getText().toString().replace(",", "").split(" ")[1]);
                break;
            case R.id.txt_pay_hunderd:
                edtAmt.setText(btn_pay_hunderd.getText().toString().replace(",", "").split(" ")[1]);
                break;
            case R.id.txt_fivehunderd:
                edtAmt.setText(btn_fivehunderd.getText().toString().replace(",", "").split(" ")[1]);
                break;

            // Tapping the remark label only reveals the remark input; the remark field is read on
            // submit whether or not it was shown.
            case R.id.QR_remark:
                edtRemark.setVisibility(View.VISIBLE);
                break;

            case R.id.QR_fb_submit:
                checkEmpty();
                break;

        }

    }

    /**
     * Submission is attempted only for type 1081; for any other type the submit button does
     * nothing. The amount check is left to Utitlity.checkAmountlength, and a failing check shows
     * "Enter Amount" without sending a request.
     */
    private void checkEmpty() {

        if (ServiceTypeId == 1081) {//fund transfer

            if (Utitlity.getInstance().checkAmountlength(edtAmt)) {
                callAPISubmit(getmob, edtAmt.getText().toString().trim(),
                        edtRemark.getText().toString().trim());
            } else {
                Utitlity.getInstance().showToast(context, "Enter Amount");

            }
        }
    }

    /**
     * The request is a JSON object serialized into the single form field "RequestJson". It carries
     * the recipient number, the stored login from PrefManager, the amount and remark, and device
     * and session details read from other app classes.
     */
    private void callAPISubmit(String mobile, String amount, String remark) {
        try {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "FundTransfer");
            jsonObject.put("ToMemberMobile", mobile);
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("Amount", amount);
            jsonObject.put("Remark", remark);
            jsonObject.put("GUID", FundRequestActivity.guiid);
            jsonObject.put("MACAddress", MainActivity.imeiNumber);
            jsonObject.put("OSType", Utitlity.getInstance().getSystemDetial());
            jsonObject.put("IPAddress", Utitlity.getLocalIpAddress());
            jsonObject.put("AppType", AppController.appType);

            map.put("RequestJson", jsonObject.toString());

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<GetORCodeFundTransferResultResponse> call = apiService.getQrFundTransfer(map);
            // Retrofit runs the call asynchronously and delivers these callbacks on Android's main
            // thread, so they can update views directly.
            call.enqueue(new Callback<GetORCodeFundTransferResultResponse>() {
                @Override
                public void onResponse(Call<GetORCodeFundTransferResultResponse> call, Response<GetORCodeFundTransferResultResponse>
                        response) {
                    if (response != null && response.body() != null) {
                        // A status code of "0" counts as success. The transfer details from the
                        // data object are passed as string extras to QRCode_ResultActivity, which
                        // opens on top of this fragment.
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            progressDialog.dismiss();
                            String status = response.body().getStatusCode();
                            String msg = response.body().getMessage();
                            String Amt = response.body().getData().getAmountTransferred();
                            String date = response.body().getData().getDateTime();
                            String transid = response.body().getData().getTransactionID();
                            String mobileno = response.body().getData().getToMobile();
                            String name = response.body().getData().getToMemberInfo();
                            Intent intent = new Intent(context, QRCode_ResultActivity.class);
                            intent.putExtra("msg", msg);
                            intent.putExtra("amt", Amt);
                            intent.putExtra("date", date);
                            intent.putExtra("transid", transid);
                            intent.putExtra("mob", mobileno);
                            intent.putExtra("name", name);
                            intent.putExtra("status", status);
                            context.startActivity(intent);
                        } else {
                            progressDialog.dismiss();
                            Utitlity.getInstance().showToast(context, response.body().getMessage());
                            fb_submit.setEnabled(true);
                        }
                    } else {
                        progressDialog.dismiss();
                        fb_submit.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<GetORCodeFundTransferResultResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showToast(context, t.getMessage());
                    fb_submit.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("requestError", e.getMessage());
            progressDialog.dismiss();
            fb_submit.setEnabled(true);
        }
    }


    /**
     * Asks the server about getmob with the "VerifyMobileNumber" action, using the same single
     * "RequestJson" form field as the transfer request.
     */
    private void callAPIVarifyMobileNumber() {
        try {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "VerifyMobileNumber");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("Mobile", getmob);
            jsonObject.put("AppType", AppController.appType);

            map.put("RequestJson", jsonObject.toString());

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<GetORCodeFundTransferResponse> call = apiService.getGetORcodefundtransfer(map);
            call.enqueue(new Callback<GetORCodeFundTransferResponse>() {
                @Override
                public void onResponse(Call<GetORCodeFundTransferResponse> call, Response<GetORCodeFundTransferResponse>
                        response) {
                    // The dialog is dismissed before any check, so every response path clears it,
                    // including an empty body.
                    progressDialog.dismiss();
                    if (response != null) {
                        if (response.body() != null) {
                            // On status "0" with data, the member info is kept in firmname and
                            // shown as the recipient name; any other status shows the server
                            // message in a snackbar.
                            if (response.body().getStatusCode().equalsIgnoreCase("0")) {

                                if (response.body().getData() != null) {
                                    firmname = response.body().getData().getMemberInfo();
                                    txt_username.setText(firmname);
                                }
                            } else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetORCodeFundTransferResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The toolbar home button closes the whole host activity rather than popping only this
     * fragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Asks for READ_CONTACTS only when it is not yet granted, using the request code that
     * onRequestPermissionsResult checks.
     */
    private void drawableClickListner() {
        try {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_CONTACTS},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callIntentContactBook() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, PICK_CONTACT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // A cancelled request delivers an empty array, so anything other than exactly one
            // granted result takes the else branch.
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // The denial alert cannot be cancelled, and its click handler takes no further
                    // action.
                    Utitlity.getInstance().ShowDialogNoCancable(getActivity(), "Alert..!", "Ok",
                            "Please allow permission after choose contact. \n Thank Your...!", new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick) {
                                }
                            });
                }
                return;
            }
        }
    }

}
