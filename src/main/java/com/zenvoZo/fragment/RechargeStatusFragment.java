/*
 * Shows the result of one recharge transaction, built from the fragment's arguments: status icon
 * and colour, amount, operator logo, dates, a receipt list and dispute controls. onCreateView runs
 * bindView, which finds the views, loads the stored login profile and wires the click handlers. It
 * then runs bindData, which copies arguments into views and may start network calls, and finally
 * handleRecycler. handleRecycler builds receipt rows from fields the first two steps filled, so
 * that order must hold. Network calls use Retrofit with one form field carrying a JSON request:
 * they refresh wallet balances in static AppController fields, submit a dispute remark, or fetch a
 * scratch cashback for a dialog.
 */
package com.zenvoZo.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.zenvoZo.R;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.activity.RaisedisputeActivity;
import com.zenvoZo.activity.RechargeActivity;
import com.zenvoZo.activity.RechargeStatusActivity;
import com.zenvoZo.adapter.CommonRecipitAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.Constants;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.utils.ScreenshotType;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.CommonRecipitBean;
import com.zenvoZo.web_service.model.GetBalanceResponseBean;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.zenvoZo.web_service.model.ScratchResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment hosted by RechargeStatusActivity; its print actions cast getActivity() to that type, so
 * another host would fail on print.
 */
public class RechargeStatusFragment extends Fragment {
    private TextToSpeech textToSpeech;
    private Button btn_trans,btnOtherTrans;
    private ImageView imgOP, screenimage, iv_printer, iv_opt_status,ivShare,ivPrinter;
    ;
    private TextView txtRechMsg, txtRechAmt, txtDate, txtOPName, txtTId, txtRegion, txtAmtBottom,txtRaiseDisput,txtDisputMessge,txtDisputStatus,tvRaiseDispute,tvTopStatus,tvDateTime,tvRecipit,tvDepartment,tvAddtionalInfo,txtOpratorStatus;
    public TextInputLayout input_remark;
    public EditText edtRemark;
    private FloatingActionButton fb_submit;
    public LinearLayout ll_disput,ll_disputStatus,ll_operatorStatus;
    private Bundle bundle;
    public Context context;
    public ProgressDialog progressDialog;
    public Menu menu;
    /**
     * The strings start empty so the receipt shows blanks rather than nulls if the profile has no
     * values. transAmt, transId and additonalInfo stay null until bindData assigns them, and
     * getReceiptRows reads them afterwards.
     */
    private String txnID = "", FistLastName = "", email_id = "", MemberId = "", mobileNo = "", transAmt, transId,additonalInfo;
    /**
     * Profile parsed from shared preferences in bindView. It supplies the member code, name and
     * mobile shown on the receipt.
     */
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    public RecyclerView rvCommonRecipit;
    /**
     * Source of stored credentials, the profile JSON and the voice preference. It is created in
     * bindView, so every method that reads it must run after that.
     */
    private PrefManager prefManager;
    private RelativeLayout card_result;
    private ImageView ivTransStatus;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change or process restart.
     */
    public RechargeStatusFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_recharge_status, container, false);
        // Must run first: the later steps read the views, context, prefManager and profile fields
        // that it sets.
        bindView(v);
        // Must run before handleRecycler, because it sets bundle, transId, transAmt and
        // additonalInfo, which the receipt rows read.
        bindData();
        // Reads bundle directly, so this step expects the fragment to have been given arguments.
        handleRecycler();

        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tells the framework that this fragment contributes menu items, so option selections are
        // routed to onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    private void bindData() {
        bundle = new Bundle();
        // getArguments() is null when the fragment was created without arguments, and then the
        // whole body below is skipped.
        bundle = getArguments();
        if (bundle != null) {
            // Dispute controls are configured only when both keys are present. Every flag is
            // compared as a string without regard to case, for example "1", "Success" and "true".
            if (bundle.containsKey("statusType") && bundle.containsKey("disupRaiseStatus")) {
                // Only statusType "1" shows dispute controls. Any other value hides both dispute
                // sections in the else branch below.
                if (bundle.getString("statusType").equalsIgnoreCase("1")) {
                        // A successful recharge with no dispute yet hides both navigation buttons
                        // and the dispute label, and shows tvRaiseDispute as the entry point for
                        // raising one.
                        if (bundle.getString("RechargeStatus").equalsIgnoreCase("Success")&& bundle.getString("disupRaiseStatus").equalsIgnoreCase("false")) {
                            btn_trans.setVisibility(View.GONE);
                            btnOtherTrans.setVisibility(View.GONE);
                            txtRaiseDisput.setVisibility(View.GONE);
                            tvRaiseDispute.setVisibility(View.VISIBLE);
                            ll_disputStatus.setVisibility(View.GONE);

                            tvRaiseDispute.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), RaisedisputeActivity.class);
                                    intent.putExtra("Frag_Type", 111);
                                    intent.putExtra("transID", txnID);
                                    startActivity(intent);

                                }
                            });

                        } else {
                            // Whenever a dispute already exists, whatever the recharge status,
                            // both dispute views show the already-raised text. No click listener
                            // is attached to tvRaiseDispute on this path.
                            if (bundle.getString("disupRaiseStatus").equalsIgnoreCase("true")) {
                                btn_trans.setVisibility(View.GONE);
                                btnOtherTrans.setVisibility(View.GONE);
                                txtRaiseDisput.setVisibility(View.GONE);
                                tvRaiseDispute.setVisibility(View.VISIBLE);
                                txtRaiseDisput.setText("Dispute Already Raised");
                                tvRaiseDispute.setText("Dispute Already Raised");
                            }
                            // Fills the dispute result views for a successful recharge with a
                            // raised dispute. The colour depends on DisputeStatus: "Processed" is
                            // orange, "Resolved" is green, and any other value keeps the layout's
                            // default colour.
                            if (bundle.getString("RechargeStatus").equalsIgnoreCase("Success") && bundle.getString("disupRaiseStatus").equalsIgnoreCase("true")) {
                                ll_disputStatus.setVisibility(View.GONE);
                                if (bundle.containsKey("DisputeStatus")) {
                                    if (bundle.getString("DisputeStatus").equalsIgnoreCase("Processed")) {
                                        txtDisputStatus.setTextColor(getResources().getColor(R.color.colorOranget));
                                    } else if (bundle.getString("DisputeStatus").equalsIgnoreCase("Resolved")) {
                                        txtDisputStatus.setTextColor(getResources().getColor(R.color.colorGreen));
                                    }
                                }
                                txtDisputStatus.setText(bundle.getString("DisputeStatus"));
                                txtDisputStatus.setText(bundle.getString("DisputeStatus"));
                                // DisputeMessage is optional, and without it the view keeps its
                                // layout text.
                                if (bundle.containsKey("DisputeMessage")) {
                                    txtDisputMessge.setText(bundle.getString("DisputeMessage"));
                                }
                            }
                        }

                } else {
                    ll_disput.setVisibility(View.GONE);
                    ll_disputStatus.setVisibility(View.GONE);

                }
            } else {

                // Without the dispute keys only the bottom amount is filled, as the rs string
                // resource followed directly by RechargeAmount.
                txtAmtBottom.setText(getResources().getString(R.string.rs) + bundle.getString("RechargeAmount"));
            }
            // Html.fromHtml turns the HTML text into styled text. String.valueOf keeps only its
            // plain characters for the receipt row, while the view below gets the styled version.
            additonalInfo= String.valueOf(Html.fromHtml(bundle.getString("AdditionalInfo")));
            tvAddtionalInfo.setText(Html.fromHtml(bundle.getString("AdditionalInfo")));
            txtOpratorStatus.setText("Operator Reference No.: "+bundle.getString("APIMessage"));
            // The three status checks are independent. A status other than Success, Failed or
            // Pending leaves the icons and top status text unchanged. Success and Pending also
            // refresh balances, but Failed does not.
            if (bundle.getString("RechargeStatus").equalsIgnoreCase("Success")) {
                iv_opt_status.setImageResource(R.drawable.ic_success_24dp);
                ivTransStatus.setImageResource(R.drawable.ic_success_24dp);
                CallAPIGetBalance();
                tvTopStatus.setText(bundle.getString("RechargeStatus"));
                tvTopStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                // An empty amount is skipped, because Float.valueOf("") would throw
                // NumberFormatException.
                if (!bundle.getString("RechargeAmount").equals("")){
                 // "%.0f" rounds half up with no decimals. For example "250.00" gives "250" and
                 // "99.5" gives "100", so the spoken text becomes "Recharge successfull of
                 // 250Rupee".
                 String amt = String.format("%.0f", Float.valueOf(bundle.getString("RechargeAmount")));
                    String status = "Recharge successfull of " + amt+"Rupee" ;
                    // Only spoken when the voiceenable preference is "0"; see handleVoiceStatus.
                    handleVoiceStatus(status);
                }
            }
            // A failed recharge gets the red status colour and a spoken message, but does not
            // refresh balances.
            if (bundle.getString("RechargeStatus").equalsIgnoreCase("Failed")) {
                iv_opt_status.setImageResource(R.drawable.ic_failed_24dp);
                ivTransStatus.setImageResource(R.drawable.ic_failed_24dp);
                tvTopStatus.setText(bundle.getString("RechargeStatus"));
                tvTopStatus.setTextColor(ContextCompat.getColor(context,R.color.colorRed));
                if (!bundle.getString("RechargeAmount").equals("")){
                    String amt = String.format("%.0f", Float.valueOf(bundle.getString("RechargeAmount")));
                String status = "Recharge Failed of " + amt+"Rupee";
                handleVoiceStatus(status);
            }
            }
            // Pending is handled like Success, with its own colour and icon, and still refreshes
            // balances, since the funds may be held.
            if (bundle.getString("RechargeStatus").equalsIgnoreCase("Pending")) {
                iv_opt_status.setImageResource(R.drawable.ic_pending_24dp);
                ivTransStatus.setImageResource(R.drawable.ic_pending_24dp);
                CallAPIGetBalance();
                tvTopStatus.setText(bundle.getString("RechargeStatus"));
                tvTopStatus.setTextColor(ContextCompat.getColor(context,R.color.colorStatusRechpending));
                if (!bundle.getString("RechargeAmount").equals("")){
                    String amt = String.format("%.0f", Float.valueOf(bundle.getString("RechargeAmount")));
                String status = "Recharge Pending of " + amt+"Rupee";
                handleVoiceStatus(status);
            }}

            // Set after the dispute listener was registered above. That is harmless because the
            // listener reads the field only when clicked.
            txnID = bundle.getString("TransID");

            Picasso pic = Picasso.get();
            // The logo address is built by prefixing the argument's optURL path with a fixed base
            // address. Loading is left to Utitlity.getImage.
            Utitlity.getInstance().getImage(context, imgOP, "https://portal.example/" + bundle.getString("optURL"));
            // The amount is formatted as the currency string, a space, then the raw amount. It is
            // shown in the receipt's Transaction Amount row.
            transAmt = getResources().getString(R.string.rs) + " " + bundle.getString("RechargeAmount");
            txtRechMsg.setText(bundle.getString("RechargeMSG"));
            // The region line is written only when StatusRegion is non-null and non-empty.
            // Otherwise the view keeps its layout text.
            if (bundle.getString("StatusRegion") != null && !bundle.getString("StatusRegion").equals("")){
                txtRegion.setText("Api Message: " + bundle.getString("StatusRegion"));
            }
            txtDate.setText(bundle.getString("tdate"));
            tvDateTime.setText(bundle.getString("tdate"));
            txtOPName.setText(bundle.getString("Provider"));
            // transId mirrors txnID and feeds both the receipt row and the scratch cashback
            // request.
            transId = txnID;
            // Only the presence of the isOpenScratch key matters; its value is never read. The
            // cashback is fetched only for a successful recharge when AppController.appType equals
            // "B2C".
            if (bundle.containsKey("isOpenScratch")) {
                if (bundle.getString("RechargeStatus").equalsIgnoreCase("Success") && AppController.appType.equals("B2C")) {
                    GetScratchApi(transId);
                }
            }

        }
    }


    private void bindView(View v) {
        // Stored in a field so the callbacks and dialogs later in this class can use it. It is
        // null if the fragment is not attached.
        context = getActivity();
        prefManager = new PrefManager(context);
        imgOP = v.findViewById(R.id.imgRSOperator);
        txtRechMsg = v.findViewById(R.id.txtRSmessage);
        txtRechAmt = v.findViewById(R.id.txtRSamt);
        txtDate = v.findViewById(R.id.txtRSDate);
        txtOPName = v.findViewById(R.id.txtRSOperatorNmeNumber);
        txtTId = v.findViewById(R.id.txtRSTid);
        txtAmtBottom = v.findViewById(R.id.txtRSamtBottom);
        ll_disput = v.findViewById(R.id.ll_disput);
        input_remark = v.findViewById(R.id.input_Remark);
        edtRemark = v.findViewById(R.id.edt_Remark);
        fb_submit = v.findViewById(R.id.fb_submit);
        // One dialog is shared by the dispute submission and the balance refresh, which show or
        // dismiss it.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        txtRaiseDisput = v.findViewById(R.id.txtDisupt);
        tvRaiseDispute=v.findViewById(R.id.tvRaiseDispute);
        txtDisputMessge = v.findViewById(R.id.txtDisputMSg);
        ivTransStatus=v.findViewById(R.id.ivTransStatus);
        tvTopStatus=v.findViewById(R.id.tvTopStatus);
        tvDateTime=v.findViewById(R.id.tvDateTime);
        tvDepartment=v.findViewById(R.id.tvDepartment);
        tvRecipit=v.findViewById(R.id.tvRecipit);
        txtDisputStatus = v.findViewById(R.id.txtDisputRaiseStatus);
        tvAddtionalInfo=v.findViewById(R.id.tvAddtionalInfo);
        ll_disputStatus = v.findViewById(R.id.ll_distpUtStatus);
        rvCommonRecipit=v.findViewById(R.id.rvCommonRecipit);
        txtOpratorStatus=v.findViewById(R.id.txtOperatorStatus);
        ivShare=v.findViewById(R.id.ivShare);
        ivPrinter=v.findViewById(R.id.ivPrinter);
        txtRegion = v.findViewById(R.id.txtRegion);
        card_result = v.findViewById(R.id.card_result);
        screenimage = v.findViewById(R.id.screenimage);
        iv_printer = v.findViewById(R.id.iv_printer);
        iv_opt_status = v.findViewById(R.id.iv_opt_status);
        btn_trans= v.findViewById(R.id.btn_trans);
        btnOtherTrans=v.findViewById(R.id.btnOtherTrans);
        // The profile is saved as JSON under "CompletedProfile_". The + "" conversions turn a null
        // getter into the text "null".
        getLoginDetailResponseBean = new Gson().fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);
        FistLastName = getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName();
        email_id = getLoginDetailResponseBean.getEmailID() + "";
        MemberId = getLoginDetailResponseBean.getMemberID() + "";
        mobileNo = getLoginDetailResponseBean.getMobile() + "";
        tvRecipit.setText("This receipt is computer generated and only valid at "+getString(R.string.app_name)+" SOFTWARE counters.");
        Utitlity.getInstance().voicecode(getContext());
        Log.d("zczvxv",""+ RechargeActivity.wayTypeNumber);
        // Closes the host activity, which returns the user to the previous screen.
        btn_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Starts a new recharge with the same type and entry path stored in RechargeActivity's
        // static fields. It then finishes this activity so Back does not return to this result.
        btnOtherTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RechargeActivity.class);
                intent.putExtra("Frag_Type", RechargeActivity.wayTypeNumber);
                intent.putExtra("way", RechargeActivity.wayQr);
                startActivity(intent);
                getActivity().finish();
            }
        });

        Utitlity.getInstance().textViewUnderline(tvDepartment.getText().toString(),tvDepartment);

        // Hides the action controls first so they do not appear in the screenshot of card_result.
        // Nothing here shows them again afterwards.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);
            }
        });

        // Hides the same controls as share before the host activity renders its PDF, so the
        // printout carries only the receipt.
        ivPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                ((RechargeStatusActivity)getActivity()).prinPDF();

            }
        });

        fb_submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // Clears any earlier error before checking again, so a corrected remark no longer
                // shows the old message.
                input_remark.setError("");
                input_remark.setErrorEnabled(false);
                // The trimmed remark is submitted only when checkEmpty returns true. Otherwise the
                // error is shown and nothing is sent.
                if (Utitlity.getInstance().checkEmpty(edtRemark)) {
                    callAPISubmitRemark(edtRemark.getText().toString().trim());
                } else {
                    input_remark.setError("Enter Remark");
                    input_remark.setErrorEnabled(true);
                    return;
                }

            }
        });
        // Hides only the back button and the dispute label before printing, which is fewer
        // controls than the ivPrinter handler hides.
        iv_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_trans.setVisibility(View.GONE);
                txtRaiseDisput.setVisibility(View.GONE);
                ((RechargeStatusActivity)getActivity()).prinPDF();
            }
        });
    }

    /**
     * Lists the receipt rows vertically. The click callback is empty, so tapping a row does
     * nothing.
     */
    public void handleRecycler() {

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        final CommonRecipitAdapter commonFieldAdapter = new CommonRecipitAdapter(getActivity(), getReceiptRows(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {

            }
        });
        rvCommonRecipit.setLayoutManager(mLayoutManager);
        // Allowed because size changes in the list never resize the RecyclerView itself; the rows
        // are built once here.
        rvCommonRecipit.setHasFixedSize(true);
        rvCommonRecipit.setAdapter(commonFieldAdapter);
    }

    /**
     * Builds the receipt in a fixed order of 10 rows that are always present, plus up to 3
     * optional ones. Customer Name, Customer Mobile No. and Remarks are added only when their
     * argument is non-null and non-empty, so a full receipt has 13 rows.
     */
    private ArrayList<CommonRecipitBean> getReceiptRows() {
        ArrayList<CommonRecipitBean> receiptRows = new ArrayList<>();
        receiptRows.add(new CommonRecipitBean("Code : ", MemberId));
        receiptRows.add(new CommonRecipitBean("Kiosk : ",FistLastName));
        receiptRows.add(new CommonRecipitBean("Mobile No. : ",mobileNo));
        receiptRows.add(new CommonRecipitBean("Provider :", bundle.getString("Provider")));
        receiptRows.add(new CommonRecipitBean("TransactionID :",transId));
        if (bundle.getString("CustomerName")!=null && !bundle.getString("CustomerName").equals(""))
        receiptRows.add(new CommonRecipitBean("Customer Name :",bundle.getString("CustomerName")));
        if (bundle.getString("CustomerNumber")!=null && !bundle.getString("CustomerNumber").equals(""))
        receiptRows.add(new CommonRecipitBean("Customer Mobile No. :",bundle.getString("CustomerNumber")));
        receiptRows.add(new CommonRecipitBean("Operator Reference :",bundle.getString("APIMessage")));
        receiptRows.add(new CommonRecipitBean("Status :",bundle.getString("RechargeStatus")));
        receiptRows.add(new CommonRecipitBean("Transaction Amount :",transAmt));
        receiptRows.add(new CommonRecipitBean("Payment Mode :","Cash/Wallet/Online"));
        if (bundle.getString("StatusRegion")!=null && !bundle.getString("StatusRegion").equals(""))
        receiptRows.add(new CommonRecipitBean("Remarks :",bundle.getString("StatusRegion")));
        // Always added. After bindData this is the plain text from Html.fromHtml, never null.
        receiptRows.add(new CommonRecipitBean("Additional Info :",additonalInfo));

        return receiptRows;
    }

    /**
     * Sends a dispute for txnID with the user's remark. HistoryID is always "0" and the service
     * type is fixed to RECHARGE.
     */
    public void callAPISubmitRemark(String Remark) {

        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "RaiseDispute");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ServiceType", "RECHARGE");
            jsonObject.put("HistoryID", "0");
            jsonObject.put("TransID", txnID);
            jsonObject.put("Remark", Remark);
            jsonObject.put("AppType", AppController.appType);
            HashMap<String, String> requestJson = new HashMap<>();
            // The server expects the whole request as JSON text in a single form field named
            // RequestJson. The other calls here use the same shape.
            requestJson.put("RequestJson", jsonObject.toString());
            // Shown only after the request JSON was built. An exception thrown earlier reaches the
            // catch block and dismisses a dialog that was never shown.
            progressDialog.show();
            Call<BaseResponse> responseBeanCall = apiService.getRaiseDisput(requestJson);
            responseBeanCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {

                        // StatusCode "0" means success. The user must confirm a non-cancelable
                        // dialog, which then closes the host activity.
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {

                            Utitlity.getInstance().ShowDialogNoCancable(context,"Dispute Status", "Ok", (response.body().getMessage()), new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick) {
                                    getActivity().finish();
                                }
                            });

                        }else{
                            // Any other code shows the server's message as a snackbar, leaving the
                            // user on this screen to retry.
                            Utitlity.getInstance().showSnacbar_frg(ll_disput, response.body().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // Network or parsing failures dismiss the dialog and show the exception's
                    // message. A null body in onResponse only dismisses the dialog, silently.
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnacbar_frg(ll_disput, t.getMessage());
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Refreshes all wallet balances after a successful or pending recharge, so other screens
     * reading AppController see the new amounts.
     */
    private void CallAPIGetBalance() {
        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetAllBalance");
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("AppType", AppController.appType);
            HashMap<String, String> requestJson = new HashMap<>();
            requestJson.put("RequestJson", jsonObject.toString());
            // Unlike the dispute call, this call never shows the progress dialog, so it runs
            // without blocking the screen.
            Call<GetBalanceResponseBean> responseBeanCall = apiService.getBalance(requestJson);
            responseBeanCall.enqueue(new Callback<GetBalanceResponseBean>() {
                @Override
                public void onResponse(Call<GetBalanceResponseBean> call, Response<GetBalanceResponseBean> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {

                            // Copies the first data entry into static AppController fields. A
                            // successful response is expected to hold at least one entry, or
                            // get(0) throws.
                            AppController.balance = response.body().getData().get(0).getWalletBalance();
                            AppController.creditbalance = response.body().getData().get(0).getCreditBalance();
                            AppController.lockedbalance = response.body().getData().get(0).getLockedBalance();
                            AppController.microatmbalance = response.body().getData().get(0).getMicroATMBalance();
                            AppController.superPoints = response.body().getData().get(0).getSuperPoint();
                            AppController.primePoints = response.body().getData().get(0).getPrimePoints();
                            AppController.balance = response.body().getData().get(0).getWalletBalance();
                        } else {
                            // Non-zero status codes show the server message anchored on the
                            // dispute layout.
                            Utitlity.getInstance().showSnacbar_frg(ll_disput, response.body().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetBalanceResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnacbar_frg(ll_disput, t.getMessage());
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    public void handleVoiceStatus(String text) {
        // Voice output is on only when the stored preference is exactly "0". A missing preference
        // or any other value stays silent.
        if (prefManager.getString("voiceenable") != null && prefManager.getString("voiceenable").equals("0")) {
            Utitlity.getInstance().RechargeStatusVoice(text);

        }

    }

    /**
     * Inflates the print and share menu.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.menu_print_main, menu);
        MenuItem printItem = menu.findItem(R.id.action_Print);
        MenuItem settingItemShare = menu.findItem(R.id.action_share);
        View view = MenuItemCompat.getActionView(printItem);
        // The print item uses a custom action view, which does not trigger item selection by
        // itself, so its click is forwarded here by hand.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(printItem);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            // Does the same as the ivPrinter button: it hides the action controls, then asks the
            // host activity to print.
            case R.id.action_Print:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                ((RechargeStatusActivity)getActivity()).prinPDF();
                return true;
            // Does the same as the ivShare button: it hides the controls, then screenshots
            // card_result into screenimage.
            case R.id.action_share:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);

                return true;
            // Any other item id, such as the toolbar's home button, opens a new recharge of the
            // current type and finishes this activity.
            default:
                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                intent.putExtra("Frag_Type", RechargeActivity.wayTypeNumber);
                startActivity(intent);
                getActivity().finish();
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Asks the server for a scratch cashback tied to this transaction, sending the reseller number
     * and the app type. It is called only from bindData, and only for successful B2C recharges.
     */
    private void GetScratchApi(String tID) {
        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("ActionName","GetScratchCashback");
            jsonObject.put("LoginID",prefManager.getString("userID_"));
            jsonObject.put("LoginPassword",prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo);
            jsonObject.put("ServiceType","Recharge");
            jsonObject.put("AppType",AppController.appType);
            jsonObject.put("TransID",tID);
            HashMap<String,String> requestParam=new HashMap<>();
            requestParam.put("RequestJson",jsonObject.toString());
            Call<ScratchResponse> scratchCall=apiService.getScratchResponse(requestParam);
            scratchCall.enqueue(new Callback<ScratchResponse>() {
                @Override
                public void onResponse(Call<ScratchResponse> call, Response<ScratchResponse> response) {
                    if (response!=null && response.body()!=null){
                        // Only status "0" with data opens the dialog. A "0" response without data,
                        // or any other code, shows the server message as a snackbar instead.
                        if (response.body().getStatusCode().equalsIgnoreCase("0")){
                            if (response.body().getData()!=null){
                                // Errors while building the dialog are caught and logged so they
                                // cannot crash the callback.
                                try {
                                    dialogScratch(response.body().getData());
                                }
                                catch (Exception e){
                                    Log.d("Error",e.getMessage());
                                }
                            }else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());
                            }
                            String currentDateTimeString = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                        }else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());
                        }
                    }
                }

                // Network failures are ignored: no dialog and no message appears.
                @Override
                public void onFailure(Call<ScratchResponse> call, Throwable t) {

                }
            });
        }
        catch (Exception ex){
        ex.printStackTrace();
    }}

    /**
     * Opens a dialog from dialog_scratch using the fade animation style. It fills in the title,
     * note and cashback amount, with the amount prefixed by Constants.currency.
     */
    private void dialogScratch(ScratchResponse.DataDTO dataDTO) {
        // requireActivity() throws if the fragment has detached by the time the response arrives,
        // and that exception is caught and logged by the caller.
        Dialog alertDialog = Utitlity.getInstance().openDailog(R.layout.dialog_scratch, R.style.DialogFadeAnim, requireActivity());
        TextView title = alertDialog.findViewById(R.id.title);
        TextView note = alertDialog.findViewById(R.id.note);
        ImageView ivCancel = alertDialog.findViewById(R.id.ivCancel);
        TextView tvScratch = alertDialog.findViewById(R.id.tvScratch);
        ScratchView scratchImageView = new ScratchView(context);
        title.setText(dataDTO.getTitle());
        note.setText(dataDTO.getNote());
        tvScratch.setText(Constants.currency+dataDTO.getCashbackAmount());

        scratchImageView.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView tv) {

            }

            @Override
            public void onRevealPercentChangedListener(ScratchView siv, float percent) {
                Log.d("zcvzxgczxc",""+percent);
            }
        });
        // The cancel icon only dismisses the dialog. No server call is made on close.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Releases the text-to-speech engine, if one exists, when the fragment is destroyed, stopping
     * any speech before shutdown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
}
