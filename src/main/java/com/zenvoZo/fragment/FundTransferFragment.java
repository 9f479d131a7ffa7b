/*
 * Runs a screen that moves funds by one of four service types, read from the fragment arguments.
 * Types 108 and 1081 take a mobile number, which is first checked by a server call whose member
 * info is kept in firmname; types 110 and 116 need a member chosen in DownlineMemberActivity.
 * checkEmpty validates the input, then summarydetail either shows a bottom-sheet confirmation,
 * whose submit button works only after verifyTPIN accepts a PIN, or submits at once, depending on
 * the "summaryenable" preference. callAPISubmit sends one request, and every parsed reply goes to
 * FundTransferStatusActivity. The service type, member, firm name and progress dialog are fields
 * shared across these steps.
 */
package com.zenvoZo.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenvoZo.R;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.activity.DownlineMemberActivity;
import com.zenvoZo.activity.FundRequestActivity;
import com.zenvoZo.activity.FundTransferStatusActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetDownlineMemberListResponseBean;
import com.zenvoZo.web_service.model.GetFrundTransferResponseBean;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.zenvoZo.web_service.model.GetORCodeFundTransferResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundTransferFragment extends Fragment {
    Handler handler;
    /**
     * Request code for the contact picker, checked in onActivityResult; any other request code
     * falls through to the member-picker branch there.
     */
    static final int PICK_CONTACT = 12;
    private static final long AUTO_COMPLETE_DELAY = 300;
    private static final int TRIGGER_AUTO_COMPLETE = 100;

    /**
     * Request code for the READ_CONTACTS permission, checked in onRequestPermissionsResult, which
     * is a separate callback from onActivityResult, so reusing 0 as the member-picker request code
     * doesn't clash.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;

    private EditText edtAmt, edtMobile, edtRemark;
    private FloatingActionButton fb_submit;
    /**
     * Raw number from the picked contact's first phone row, kept before spaces and leading
     * characters are stripped.
     */
    private String cNumber = "";
    public PrefManager prefManager;
    private Context context;
    private LinearLayout llSpinnerSection;
    private TextView txtAvailBalace, sp_DownMemberList, txtLockedBalance;
    private TextInputLayout inputAmt, inputMobile, inputRemark;
    /**
     * Filled from the member picker's result extras; checkEmpty treats null, empty or "0" as no
     * member chosen.
     */
    private String memberMSRno = "", memberName = "";
    /**
     * Set from the "Frag_Type" argument in bindView; values other than 108, 1081, 110 and 116 make
     * the submit button do nothing.
     */
    private int ServiceTypeId = 0;
    private ArrayList<GetDownlineMemberListResponseBean.Data> downlineMembeList = new ArrayList<>();
    /**
     * One dialog shared by every network call: each call shows it before enqueueing and its
     * callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Member info returned by mobile verification; it stays null until that call succeeds, so the
     * member-based types 110 and 116 pass null to the status screen.
     */
    private String firmname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, so the fragment manager adds the view; all listeners are
        // wired in bindView before the view is returned.
        View v = inflater.inflate(R.layout.fragment_fund_transfer, container, false);
        bindView(v);
        return v;
    }

    private void bindView(View v) {
        // The host activity serves as the context for preferences, the progress dialog and toasts,
        // so this runs only while the fragment is attached.
        context = getActivity();
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        TextView txtBalanceTitle = (TextView) v.findViewById(R.id.txtBalanceTitle);
        txtBalanceTitle.setText("Available Balance");

        edtAmt = (EditText) v.findViewById(R.id.edt_Amount);
        edtMobile = (EditText) v.findViewById(R.id.edt_mobileNo);
        edtRemark = (EditText) v.findViewById(R.id.edt_Remark);
        fb_submit = (FloatingActionButton) v.findViewById(R.id.fb_submit);
        txtAvailBalace = (TextView) v.findViewById(R.id.txtAvailBalace);
        // The balance is read once from AppController at bind time; later changes to that value
        // don't update this label.
        txtAvailBalace.setText(context.getResources().getString(R.string.rs) + AppController.balance);
        txtLockedBalance = (TextView) v.findViewById(R.id.txtLockedBalance);
        sp_DownMemberList = (TextView) v.findViewById(R.id.sp_DownMemberList);
        inputMobile = (TextInputLayout) v.findViewById(R.id.input_mobileNo);
        llSpinnerSection = (LinearLayout) v.findViewById(R.id.llSpinnerSection);


        // Types 108 and 1081 go through server verification first and reach checkEmpty from its
        // callback; types 110 and 116 call checkEmpty directly.
        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ServiceTypeId == 108) {
                    callAPIVarifyMobileNumber(edtMobile.getText().toString().trim());
                } else if (ServiceTypeId == 1081) {
                    callAPIVarifyMobileNumber(edtMobile.getText().toString().trim());
                } else if (ServiceTypeId == 110) {
                    checkEmpty();
                } else if (ServiceTypeId == 116) {
                    checkEmpty();
                }
            }
        });

        sp_DownMemberList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen member comes back in onActivityResult under result code 2 with the
                // name and number extras.
                Intent intent = new Intent(getActivity(), DownlineMemberActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // Arguments must be present; a missing "Frag_Type" key yields 0, so no section is shown
        // and submit ignores taps.
        ServiceTypeId = getArguments().getInt("Frag_Type");
        if (ServiceTypeId == 110) {
            llSpinnerSection.setVisibility(View.VISIBLE);
        } else if (ServiceTypeId == 116) {
            llSpinnerSection.setVisibility(View.VISIBLE);
        } else if (ServiceTypeId == 108) {
            inputMobile.setVisibility(View.VISIBLE);
        } else if (ServiceTypeId == 1081) {
            // The "code" argument must contain at least one "$"; its second part becomes the
            // mobile number, e.g. "x$9876543210$y" fills "9876543210".
            if (!TextUtils.isEmpty(getArguments().getString("code"))) {
                inputMobile.setVisibility(View.VISIBLE);
                edtMobile.setText(getArguments().getString("code").split("\\$")[1]);
                // The field is locked so the number that gets verified and sent is the one taken
                // from the code.
                inputMobile.setEnabled(false);
            }
            Log.d("servicetypeid", String.valueOf(ServiceTypeId));
        }
    }

    /**
     * Validates the form for the current type before the summary step; it is also re-entered from
     * the verification callback after firmname is set.
     */
    private void checkEmpty() {
        if (ServiceTypeId == 108) {
            // The mobile format is checked only here, which for types 108 and 1081 is after the
            // server has already answered the verification request.
            if (Utitlity.getInstance().checkMobile(edtMobile)) {
                summarydetail(edtMobile.getText().toString().trim(),
                        edtAmt.getText().toString().trim(), edtRemark.getText().toString().trim());
            } else {
                Utitlity.getInstance().showToast(context, "Enter Valid Mobile Number");
            }
        } else if (ServiceTypeId == 1081) {
            if (Utitlity.getInstance().checkMobile(edtMobile)) {
                summarydetail(edtMobile.getText().toString().trim(),
                        edtAmt.getText().toString().trim(), edtRemark.getText().toString().trim());
            } else {
                Utitlity.getInstance().showToast(context, "Enter Valid Mobile Number");
            }
        } else if (ServiceTypeId == 110) {

            // The null test comes first so equalsIgnoreCase and length never run on a null number
            // from the picker extras.
            if (memberMSRno != null && !memberMSRno.equalsIgnoreCase("0") && memberMSRno.length() > 0) {
                // The mobile text is passed even for member types; callAPISubmit leaves it out of
                // the request for these types but it still reaches the status screen.
                summarydetail(edtMobile.getText().toString().trim(),
                        edtAmt.getText().toString().trim(), edtRemark.getText().toString().trim());
            } else
                Utitlity.getInstance().showToast(context, "Select Member");

        } else if (ServiceTypeId == 116) {
            if (memberMSRno != null && !memberMSRno.equalsIgnoreCase("0") && memberMSRno.length() > 0) {
                summarydetail(edtMobile.getText().toString().trim(),
                        edtAmt.getText().toString().trim(), edtRemark.getText().toString().trim());
            } else
                Utitlity.getInstance().showToast(context, "Select Member");


        }
    }

    private void summarydetail(String mobile, String amount, String txt_remark) {
        // The amount is checked through the edtAmt field itself, not the amount argument; both
        // come from the same trimmed text.
        if (!Utitlity.getInstance().checkEmpty(edtAmt)) {
            Utitlity.getInstance().showToast(context, "Enter Amount");
        } else {
            // A null or "0" preference shows the PIN confirmation sheet; any other value, such as
            // "1", submits at once without a PIN.
            if (prefManager.getString("summaryenable") != null) {
                if (prefManager.getString("summaryenable").equals("0")) {
                    dialogPreConfirmation(mobile, amount, txt_remark);
                } else {
                    callAPISubmit(mobile, amount, txt_remark);
                }
            } else dialogPreConfirmation(mobile, amount, txt_remark);

        }
    }

    private void callAPIVarifyMobileNumber(String getmob) {
        try {
            // Sends VerifyMobileNumber with the stored login; status "0" with data stores the
            // member info and continues through checkEmpty, and any other status shows the server
            // message.
            progressDialog.show();
            HashMap<String, String> requestParamemt = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "VerifyMobileNumber");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("Mobile", getmob);
            jsonObject.put("AppType", AppController.appType);

            requestParamemt.put("RequestJson", jsonObject.toString());

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getGetORcodefundtransfer(requestParamemt).enqueue(new Callback<GetORCodeFundTransferResponse>() {
                @Override
                public void onResponse(Call<GetORCodeFundTransferResponse> call, Response<GetORCodeFundTransferResponse> response) {
                    progressDialog.dismiss();
                    // A null body, or status "0" with no data, only dismisses the progress dialog
                    // and leaves the form as it is.
                    if (response != null) {
                        if (response.body() != null) {
                            if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                                if (response.body().getData() != null) {

                                    firmname = response.body().getData().getMemberInfo();
                                    checkEmpty();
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

    public void dialogPreConfirmation(String mobile, String amount, String remark) {
        // The sheet's submit button gets no click listener here; it starts acting only after
        // verifyTPIN accepts a PIN.
        Dialog dialog = Utitlity.getInstance().openBootmSheetDailog(R.layout.dailog_preconfirmation, R.style.AppBottomSheetDialogTheme, getActivity());
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        TextView tvDate = dialog.findViewById(com.zenvoZo.R.id.tvDate);
        TextView tvAMT = dialog.findViewById(R.id.tvAMT);
        TextView tvAmtTransfer = dialog.findViewById(R.id.tvAmtTransfer);
        TextView tvRemark = dialog.findViewById(R.id.tvRemark);
        TextView tvNameValue = dialog.findViewById(R.id.tvNameValue);
        TextView tvName = dialog.findViewById(R.id.tvName);
        SquarePinField squarePinField = dialog.findViewById(R.id.squarePinField);

        // Current date and time in the device's default locale format, shown as the transaction
        // time.
        String mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        tvDate.setText(mydate);

        // Type 116 uses debit wording, type 110 uses transfer wording, and both show the picked
        // member's name; every other type shows the verified firmname.
        if (ServiceTypeId == 110) {
            tvName.setText("Transferred To :");
            tvAmtTransfer.setText("Transferred Amount :");
            tvNameValue.setText(memberName);
        } else if (ServiceTypeId == 116) {
            tvName.setText("Debited From :");
            tvAmtTransfer.setText("Debited Amount :");
            tvNameValue.setText(memberName);
        } else {
            tvName.setText("Transferred To :");
            tvAmtTransfer.setText("Transferred Amount :");
            tvNameValue.setText(firmname);
        }

        tvAMT.setText(getString(R.string.rs) + amount);
        tvRemark.setText(remark);

        // Once every PIN box is filled, the PIN is sent for validation along with the button and
        // the values captured when the sheet opened.
        squarePinField.setOnTextCompleteListener(new PinField.OnTextCompleteListener() {
            @Override
            public boolean onTextComplete(final String enteredText) {
                verifyTPIN(enteredText, btnSubmit, mobile, amount, remark, dialog);
                return true;
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //Call API to Varify TPIN
    public void verifyTPIN(String pin, Button btn_trans, String mobile, String amount, String remark, Dialog dialog) {
        // Sends ValidateTPINMemberLogin with the stored login, reseller number, local IP and the
        // PIN; a reply with non-null data counts as a valid PIN.
        try {
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> map = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "ValidateTPINMemberLogin");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("LoginIP", Utitlity.getLocalIpAddress());
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("LoginTPIN", pin);

            map.put("RequestJson", jsonObject.toString());
            apiService.getTPINVerify(map).enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {

                    // A null body means no parsed reply, so the HTTP status message is shown and
                    // the submit button stays inactive.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.body().getData() != null) {
                        progressDialog.dismiss();
                        // Full alpha marks the button as usable; its new listener closes the sheet
                        // and submits with the values captured when the sheet was built.
                        btn_trans.setAlpha(1f);
                        btn_trans.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                callAPISubmit(mobile, amount, remark);
                            }
                        });
                    } else {
                        // A reply without data shows the server message and keeps the button
                        // inactive.
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                    // On a network failure only the progress dialog is dismissed; no message is
                    // shown.
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void callAPISubmit(String mobile, String amount, String txt_remark) {
        try {
            // Picks the action by type: 110 sends DownlineFundTransfer with ToMsrNo, 108 and 1081
            // send FundTransfer with ToMemberMobile, and 116 sends DownlineFundDebit with
            // FromMsrNo; other types send no ActionName.
            progressDialog.show();
            HashMap<String, String> requestParamemt = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject();

            if (ServiceTypeId == 110) {
                jsonObject.put("ActionName", "DownlineFundTransfer");
                jsonObject.put("ToMsrNo", memberMSRno);
            } else if (ServiceTypeId == 108 || ServiceTypeId == 1081) {
                jsonObject.put("ActionName", "FundTransfer");
                jsonObject.put("ToMemberMobile", mobile);
            } else {
                if (ServiceTypeId == 116) {
                    jsonObject.put("ActionName", "DownlineFundDebit");
                    jsonObject.put("FromMsrNo", memberMSRno);
                }
            }

            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("Amount", amount);
            jsonObject.put("Remark", txt_remark);
            // GUID and MACAddress are read from static fields of other activities, so those must
            // already be set when this runs.
            jsonObject.put("GUID", FundRequestActivity.guiid);
            jsonObject.put("MACAddress", MainActivity.imeiNumber);
            jsonObject.put("OSType", Utitlity.getInstance().getSystemDetial());
            jsonObject.put("IPAddress", Utitlity.getLocalIpAddress());
            jsonObject.put("AppType", AppController.appType);
            requestParamemt.put("RequestJson", jsonObject.toString());
            // Log the request without the password
            JSONObject loggedRequest = new JSONObject(jsonObject.toString());
            loggedRequest.remove("LoginPassword");
            Log.d("requestParameter",loggedRequest.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getFundTransfer(requestParamemt).enqueue(new Callback<GetFrundTransferResponseBean>() {
                @Override
                public void onResponse(Call<GetFrundTransferResponseBean> call, Response<GetFrundTransferResponseBean> response) {
                    progressDialog.dismiss();
                    // A null body shows the HTTP status message and leaves the user on the form.
                    if (response.body() == null) {
                        Utitlity.getInstance().showToast(context, response.message());
                    } else {
                        GetFrundTransferResponseBean.DataBean data = response.body().getData();

                        // Both a "0" status and any other status open the status screen with the
                        // server message and code, so that screen shows failures as well.
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {

                            try {

                                callRecipitActivity(mobile, amount, txt_remark, data, response.body().getMessage(),response.body().getStatusCode());
                            } catch (Exception e) {

                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                                Log.d("errorrespose", e.getLocalizedMessage());
                            }
                        } else {

                            try {

                                callRecipitActivity( mobile, amount, txt_remark, data, response.body().getMessage(),response.body().getStatusCode());
                            } catch (Exception e) {

                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                                Log.d("errorrespose", e.getLocalizedMessage());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetFrundTransferResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showToast(context, t.getMessage());
                    Log.d("failurerespose", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("requestError", e.getMessage());
            progressDialog.dismiss();
        }
    }

    private void callRecipitActivity(String  mobile, String amount, String txt_remark, GetFrundTransferResponseBean.DataBean data, String message,String status) {
        try {

            // Packs the entered values, service type, firm name, picked member, login ID (under
            // fund_ed_tomemberinfo) and server message and status into one bundle.
            Bundle bundle = new Bundle();
            bundle.putString("fund_ed_tomobile", mobile);
            bundle.putString("fund_ed_tomemberinfo", prefManager.getString("userID_"));
            bundle.putString("fund_ed_transferAMT", amount);
            bundle.putString("fund_ed_remark", txt_remark);
            bundle.putInt("fund_serviceid", ServiceTypeId);
            bundle.putString("fund_firmname", firmname);
            bundle.putString("fund_membermsrno", memberMSRno);
            bundle.putString("fund_memberName", memberName);
            bundle.putString("message", message);
            bundle.putString("statusCode", status);
            // Without response data every data key is still put as an empty string, so the status
            // screen always finds them.
            if(data!=null){
                bundle.putString("ToMobile", data.getToMobile());
                bundle.putString("AmtTransfer", data.getAmountTransferred());
                bundle.putString("FromMobile", data.getFromMobile());
                bundle.putString("AmtRecivied", data.getAmountReceived());
                bundle.putString("ToMemberInfo", data.getToMemberInfo());
            }else{
                bundle.putString("ToMobile", "");
                bundle.putString("AmtTransfer", "");
                bundle.putString("FromMobile", "");
                bundle.putString("AmtRecivied", "");
                bundle.putString("ToMemberInfo", "");
            }

            Log.d("response", String.valueOf(bundle));

            Intent intent = new Intent(getActivity(), FundTransferStatusActivity.class);
            // The whole bundle travels as one extra under the "Frag_Type" key.
            intent.putExtra("Frag_Type", bundle);
            startActivity(intent);
            // Finishing the host activity takes the filled form off the back stack once the status
            // screen opens.
            getActivity().finish();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //Get Member Downline
    private void getMemberDownline() {
        // Sends GetDownlineMemberList with the stored login; a status other than "0" shows the
        // server message as a snackbar.
        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetDownlineMemberList");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("RequestJson", jsonObject.toString());

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getDownlineMemberList(map).enqueue(new Callback<GetDownlineMemberListResponseBean>() {
                @Override
                public void onResponse(Call<GetDownlineMemberListResponseBean> call, Response<GetDownlineMemberListResponseBean> response) {
                    progressDialog.dismiss();
                    if (response != null) {
                        try {
                            if (response.body() != null) {
                                if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                                    // The returned member list is held only in this local
                                    // variable.
                                    List<GetDownlineMemberListResponseBean.Data> list_source_response = response.body().getData();

                                } else {

                                    Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetDownlineMemberListResponseBean> call, Throwable t) {
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Collect member names from the downline list
    private void setDropDownLine(List<GetDownlineMemberListResponseBean.Data> list_source_response) {
        // Copies member names in response order; a null name is added as null.
        ArrayList<String> arr_source_List = new ArrayList<String>();
        for (int i = 0; i < list_source_response.size(); i++) {
            arr_source_List.add(list_source_response.get(i).getMemberName());
        }

    }

    //Ask for contacts permission, or open the contact book if already granted
    private void drawableClickListner() {
        try {
            // When the permission is already granted the picker opens at once; otherwise the
            // request's result is handled in onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                callIntentContactBook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void callIntentContactBook() {
        try {
            // ACTION_PICK on the contacts URI returns the chosen contact's URI, handled under
            // PICK_CONTACT.
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, PICK_CONTACT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void replaceFragment(Fragment frag) {
        // Swaps the fragment shown in container_fundRequest of the host activity; commit schedules
        // the change instead of running it immediately.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container_fundRequest, frag)
                .commit();
    }

    //Used to handle showItem hide item event of options menu
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both menu items must exist in the host's menu, since findItem returns null for an
        // unknown id.
        menu.findItem(R.id.action_Print).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
    }

    //Called when data come back after fire startActivityForResult
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        try {

            // The contact branch fills the mobile field; any other request code with result code 2
            // sets the chosen member.
            if (reqCode == PICK_CONTACT) {
                if (resultCode == Activity.RESULT_OK) {
                    String contacut = "";

                    Uri contactUri = data.getData();
                    String id = "";
                    Cursor cursor = getActivity().managedQuery(contactUri, null, null, null, null);
                    // Only the first contact row is read; its id selects that contact's phone
                    // rows.
                    if (cursor.moveToFirst()) {
                        // Get the Id of the contact
                        id = cursor.getString(cursor
                                .getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String mHasPhone = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // Now check whether result has a phone number
                        if (mHasPhone.equalsIgnoreCase("1")) {
                            Cursor phones = getActivity().getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                    + " = " + id, null, null);
                            phones.moveToFirst();

                            // Get the contact number
                            cNumber = phones
                                    .getString(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            // A leading "0" is dropped, and a leading "+" drops the first three
                            // characters; for example "098765 43210" and "+91 98765 43210" both
                            // become "9876543210" once spaces are removed.
                            if (cNumber.startsWith("0")) {
                                contacut = cNumber.substring(1);
                                contacut = contacut.replaceAll(" ", "");
                            } else {
                                if (cNumber.startsWith("+")) {
                                    contacut = cNumber.substring(3);
                                } else {
                                    contacut = cNumber;
                                }
                            }
                            // Only spaces are stripped; other separators such as dashes stay in
                            // the number.
                            contacut = contacut.replaceAll(" ", "");
                            System.out.println("number is:" + contacut);
                            edtMobile.setText(contacut);
                        }
                        // Get the contact name
                        String name = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    }
                }
            } else {
                if (resultCode == 2) {
                    Bundle b = new Bundle();
                    Bundle extras = data.getExtras();
                    if (extras != null && extras.containsKey("DownlineMemberName") || extras.containsKey("DownlineMemberMSRNO")) {
                        // The label, memberName and memberMSRno are set together so the
                        // confirmation sheet and the request name the same member.
                        sp_DownMemberList.setText(extras.getString("DownlineMemberName"));
                        memberName = extras.getString("DownlineMemberName");
                        memberMSRno = extras.getString("DownlineMemberMSRNO");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the form is left unchanged.
            e.printStackTrace();
        }
    }

    //Receive Permission ResultListner fired when permission requested
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A single granted result opens the picker; a denial or an empty result shows a
        // non-cancelable alert whose button does nothing more.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callIntentContactBook();
            }
            else {
                Utitlity.getInstance().ShowDialogNoCancable(getActivity(), "Alert..!", "Ok", "Please allow permission after choose contact. \n Thank Your...!", new DialogClickListner() {
                    @Override
                    public void onDialogClick(boolean isClick) {

                    }
                });
            }
        }
    }
}
