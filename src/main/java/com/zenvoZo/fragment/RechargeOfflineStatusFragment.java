/*
 * Shows the outcome of one recharge transaction and lets the user share it, print it or raise a
 * dispute about it. onCreateView runs three steps in a fixed order: bindView finds the views,
 * loads the stored profile and wires the click handlers; bindData fills the screen from the
 * fragment arguments and sets txnID, transId, transAmt and additonalInfo; handleRecycler then
 * builds the receipt list from those fields and the profile. Share and print first hide the action
 * controls so the capture holds only receipt content. A typed remark is posted to the dispute
 * endpoint, and the host activity closes once the server accepts it.
 */
package com.zenvoZo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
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

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.activity.RaisedisputeActivity;
import com.zenvoZo.activity.RechargeStatusActivity;
import com.zenvoZo.adapter.CommonRecipitAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.utils.ScreenshotType;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.CommonRecipitBean;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every value shown comes from the argument bundle and the stored profile, so the screen is filled
 * once per view creation and nothing is refreshed later.
 */
public class RechargeOfflineStatusFragment extends Fragment {

    /**
     * Set to the host activity in bindView and used for colours, preferences, dialogs and image
     * loading, so it is null before onCreateView runs.
     */
    public Context context;


    private ImageView imgOP, ivTransStatus, iv_opt_status, iv_printer, ivShare, ivPrinter;
    private TextView txtRechMsg, txtRechAmt, txtDate, txtOPName, txtTId, txtRaiseDisput, txtDisputMessge, tvTopStatus, txtDisputStatus, tvDateTime,
            txtRegion, tvDepartment, tvRecipit, tvAddtionalInfo,
            tvRaiseDispute, txtAmtBottom, txtOpratorStatus;
    /**
     * The remark field and its wrapper support the dispute form; the wrapper shows the "Enter
     * Remark" error when submission is refused.
     */
    public TextInputLayout input_remark;
    private Bundle bundle;
    public EditText edtRemark;

    public LinearLayout ll_disput;
    private RelativeLayout card_result;
    private Button btn_trans, btnOtherTrans;
    public ProgressDialog progressDialog;
    public ImageView screenimage;
    /**
     * Profile parsed from the JSON stored under "CompletedProfile_"; its name, email, member id
     * and mobile are copied into the strings below for the receipt.
     */
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    /**
     * Start as empty strings and are filled in bindView before the receipt rows are built;
     * FistLastName joins first and last name with one space.
     */
    private String FistLastName = "", email_id = "", MemberId = "", mobileNo = "";
    public Menu menu;
    public RecyclerView rvCommonRecipit;
    private PrefManager prefManager;
    private LinearLayout ll_disputStatus, ll_operatorStatus;
    private FloatingActionButton fb_submit;
    /**
     * txnID is sent with both dispute requests; transId, transAmt and additonalInfo become receipt
     * rows. All four are set in bindData, so handleRecycler must run after it.
     */
    private String txnID = "", additonalInfo, transAmt, transId;
    /**
     * Only stopped and shut down in onDestroy when non-null; spoken status goes through the
     * utility class instead.
     */
    private TextToSpeech textToSpeech;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout serves every outcome; bindData hides or shows parts of it.
        View v = inflater.inflate(R.layout.fragment_recharge_status, container, false);
        // Must come first, because bindData writes into the views found here and needs the context
        // set here.
        bindView(v);
        bindData();
        // Runs last, since the rows read the profile strings from bindView and the transaction
        // fields from bindData.
        handleRecycler();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marks the fragment as contributing options-menu items, so print and share selections can
        // reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Arguments hold string values only, read by key; a missing key gives null, and the plain
     * getString calls with an equalsIgnoreCase or Html.fromHtml after them expect their keys to be
     * present.
     */
    private void bindData() {
        bundle = new Bundle();
        // The new Bundle above is replaced here, so bundle is null when the fragment was created
        // without arguments, and the whole fill step is skipped.
        bundle = getArguments();

        if (bundle != null) {
            // The dispute branch runs only when both the status type and the dispute flag were
            // passed; otherwise only the bottom amount label is filled, at 164.
            if (bundle.containsKey("statusType") && bundle.containsKey("disupRaiseStatus")) {

                String statusType = bundle.getString("statusType");
                // A status type of "1" keeps the dispute area; any other value hides both dispute
                // panels at 160.
                if (statusType.equalsIgnoreCase("1")) {

                    // Example: RechargeStatus "Success" with disupRaiseStatus "false" hides both
                    // finish buttons and shows the "raise dispute" link, which opens the dispute
                    // screen for this transaction.
                    if (bundle.getString("RechargeStatus").equalsIgnoreCase("Success") && bundle.getString("disupRaiseStatus").equalsIgnoreCase("false")) {

                        btn_trans.setVisibility(View.GONE);
                        btnOtherTrans.setVisibility(View.GONE);
                        txtRaiseDisput.setVisibility(View.GONE);
                        tvRaiseDispute.setVisibility(View.VISIBLE);
                        ll_disputStatus.setVisibility(View.GONE);
                        // txnID is read when the link is clicked, not when the listener is set, so
                        // it carries the TransID assigned further down in this method.
                        tvRaiseDispute.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), RaisedisputeActivity.class);
                                // The value 111 is passed under "Frag_Type" together with the
                                // transaction id; the dispute screen decides what to do with it.
                                intent.putExtra("Frag_Type", 111);
                                intent.putExtra("transID", txnID);
                                startActivity(intent);
                            }
                        });
                    } else {


                        // Any recharge status with the flag "true" turns the link into a "Dispute
                        // Already Raised" label and hides the finish buttons.
                        if (bundle.getString("disupRaiseStatus").equalsIgnoreCase("true")) {
                            btn_trans.setVisibility(View.GONE);
                            btnOtherTrans.setVisibility(View.GONE);
                            txtRaiseDisput.setVisibility(View.GONE);
                            tvRaiseDispute.setVisibility(View.VISIBLE);
                            txtRaiseDisput.setText("Dispute Already Raised");
                            tvRaiseDispute.setText("Dispute Already Raised");
                        }
                        // Dispute details are shown only for a successful recharge with a dispute
                        // already raised; the status panel itself is still hidden.
                        if (bundle.getString("RechargeStatus").equalsIgnoreCase("Success") && bundle.getString("disupRaiseStatus").equalsIgnoreCase("true")) {
                            ll_disputStatus.setVisibility(View.GONE);
                            // "Processed" is coloured orange and "Resolved" green; any other
                            // status keeps the layout's default colour.
                            if (bundle.containsKey("DisputeStatus")) {
                                if (bundle.getString("DisputeStatus").equalsIgnoreCase("Processed")) {
                                    txtDisputStatus.setTextColor(getResources().getColor(R.color.colorOranget));
                                } else if (bundle.getString("DisputeStatus").equalsIgnoreCase("Resolved")) {
                                    txtDisputStatus.setTextColor(getResources().getColor(R.color.colorGreen));
                                }
                            }
                            txtDisputStatus.setText(bundle.getString("DisputeStatus"));
                            txtDisputStatus.setText(bundle.getString("DisputeStatus"));

                            // The dispute message is optional; if absent the view keeps whatever
                            // text the layout gives it.
                            if (bundle.containsKey("DisputeMessage")) {
                                txtDisputMessge.setText(bundle.getString("DisputeMessage"));

                            }

                        }

                    }


                } else {
                    // For any status type other than "1", neither the raise control nor the
                    // dispute status panel is shown.
                    ll_disput.setVisibility(View.GONE);
                    ll_disputStatus.setVisibility(View.GONE);
                }
            } else {
                // Prefixes the currency symbol string resource directly to the amount, with no
                // space, unlike transAmt below.
                txtAmtBottom.setText(getResources().getString(R.string.rs) + bundle.getString("RechargeAmount"));
            }
            // The HTML is rendered once for the view and once as plain text for the receipt row,
            // so tags do not show in the receipt.
            additonalInfo = String.valueOf(Html.fromHtml(bundle.getString("AdditionalInfo")));
            tvAddtionalInfo.setText(Html.fromHtml(bundle.getString("AdditionalInfo")));
            // APIMessage is shown under an operator-reference label.
            txtOpratorStatus.setText("Operator Reference No.: " + bundle.getString("APIMessage"));
            // Three outcomes: "Success" and "Failed" (case ignored) get their own icon and colour;
            // any other value, including an empty one, is shown as pending.
            if (bundle.getString("RechargeStatus").equalsIgnoreCase("Success")) {
                iv_opt_status.setImageResource(R.drawable.ic_success_24dp);
                ivTransStatus.setImageResource(R.drawable.ic_success_24dp);
                tvTopStatus.setText(bundle.getString("RechargeStatus"));
                tvTopStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                // RechargeAmount must parse as a float; "%.0f" drops the decimals, so "100.00"
                // becomes "100" and the spoken text is "Recharge Successful of 100 Rupee".
                String amt = String.format("%.0f", Float.valueOf(bundle.getString("RechargeAmount")));
                String status = "Recharge Successful of " + amt + " Rupee";
                handleVoiceStatus(status);
            } else if (bundle.getString("RechargeStatus").equalsIgnoreCase("Failed")) {
                iv_opt_status.setImageResource(R.drawable.ic_failed_24dp);
                ivTransStatus.setImageResource(R.drawable.ic_failed_24dp);
                tvTopStatus.setText(bundle.getString("RechargeStatus"));
                tvTopStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                String amt = String.format("%.0f", Float.valueOf(bundle.getString("RechargeAmount")));
                String status = "Recharge Failed of " + amt + " Rupee";
                handleVoiceStatus(status);
            } else {
                iv_opt_status.setImageResource(R.drawable.ic_pending_24dp);
                ivTransStatus.setImageResource(R.drawable.ic_pending_24dp);
                tvTopStatus.setText(bundle.getString("RechargeStatus"));
                tvTopStatus.setTextColor(ContextCompat.getColor(context, R.color.colorStatusRechpending));
                String amt = String.format("%.0f", Float.valueOf(bundle.getString("RechargeAmount")));
                String status = "Recharge Pending of " + amt + " Rupee";
                handleVoiceStatus(status);
            }
            // Stored for the dispute requests, and copied into transId at the end for the receipt
            // row.
            txnID = bundle.getString("TransID");
            Picasso.get();
            // The operator logo is loaded by a relative path from "optURL" appended to a fixed
            // base address.
            Utitlity.getInstance().getImage(context, imgOP, "https://recharge.rechargeportal.example/" + bundle.getString("optURL"));

            // Unlike the bottom label, a space separates the currency symbol and the amount here,
            // for example "<symbol> 100.00".
            transAmt = getResources().getString(R.string.rs) + " " + bundle.getString("RechargeAmount");
            txtRechMsg.setText(bundle.getString("RechargeMSG"));
            // The region line is written only when the value is present and non-empty; otherwise
            // the layout's own text stays.
            if (bundle.getString("StatusRegion") != null && !bundle.getString("StatusRegion").equals("")) {
                txtRegion.setText("Api Message: " + bundle.getString("StatusRegion"));
            }
            txtDate.setText(bundle.getString("tdate"));
            tvDateTime.setText(bundle.getString("tdate"));
            txtOPName.setText(bundle.getString("Provider"));
            transId = txnID;
        }

    }

    /**
     * Besides finding views, this reads the profile and attaches every click handler; it
     * dereferences the parsed profile directly, so a stored profile must exist.
     */
    private void bindView(View v) {
        // Taken before any view work because the preference manager, progress dialog and later
        // colour lookups all need it.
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
        // Created once here and reused by each remark submission.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        txtRaiseDisput = v.findViewById(R.id.txtDisupt);
        tvRaiseDispute = v.findViewById(R.id.tvRaiseDispute);
        txtDisputMessge = v.findViewById(R.id.txtDisputMSg);

        ///transstaus
        ivTransStatus = v.findViewById(R.id.ivTransStatus);
        tvTopStatus = v.findViewById(R.id.tvTopStatus);
        tvDateTime = v.findViewById(com.zenvoZo.R.id.tvDateTime);
        tvDepartment = v.findViewById(R.id.tvDepartment);
        tvRecipit = v.findViewById(R.id.tvRecipit);
        txtDisputStatus = v.findViewById(R.id.txtDisputRaiseStatus);
        tvAddtionalInfo = v.findViewById(R.id.tvAddtionalInfo);
        ll_disputStatus = v.findViewById(R.id.ll_distpUtStatus);

        rvCommonRecipit = v.findViewById(R.id.rvCommonRecipit);
        txtOpratorStatus = v.findViewById(R.id.txtOperatorStatus);
        ivShare = v.findViewById(R.id.ivShare);
        ivPrinter = v.findViewById(R.id.ivPrinter);


        txtRegion = v.findViewById(R.id.txtRegion);

        card_result = v.findViewById(R.id.card_result);
        screenimage = v.findViewById(R.id.screenimage);
        iv_printer = v.findViewById(R.id.iv_printer);
        iv_opt_status = v.findViewById(R.id.iv_opt_status);
        btn_trans = v.findViewById(R.id.btn_trans);
        btnOtherTrans = v.findViewById(R.id.btnOtherTrans);

        Gson gson = new Gson();
        // The profile is the JSON string saved under "CompletedProfile_", mapped onto the login
        // data bean by Gson.
        getLoginDetailResponseBean = gson.fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);
        FistLastName = getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName();
        // Concatenating with "" turns a null email, member id or mobile into the text "null"
        // instead of a null reference.
        email_id = "" + getLoginDetailResponseBean.getEmailID();
        MemberId = "" + getLoginDetailResponseBean.getMemberID();
        mobileNo = "" + getLoginDetailResponseBean.getMobile();
        // The receipt footer embeds the app name resource.
        tvRecipit.setText("This receipt is computer generated and only valid at " + getString(R.string.app_name) + " SOFTWARE counters.");

        // Called on the utility singleton before any status text is spoken by handleVoiceStatus in
        // bindData.
        Utitlity.getInstance().voicecode(getContext());
        // Both finish buttons simply close the host activity, returning to the previous screen.
        btn_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        btnOtherTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Underlines the department label using its current text.
        Utitlity.getInstance().textViewUnderline(tvDepartment.getText().toString(), tvDepartment);
        // Hiding the printer, share and navigation controls before the capture keeps them out of
        // the screenshot of card_result; they are not made visible again here.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                // The full card_result layout is captured and handed to screenimage by the utility
                // method.
                Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);
            }
        });

        // Same hiding as for share, then the host activity's print method is called, which
        // requires the host to be a RechargeStatusActivity.
        ivPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);

                ((RechargeStatusActivity) getActivity()).prinPDF();
            }
        });
        // Clears any earlier error first, so a second valid attempt does not keep showing "Enter
        // Remark".
        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_remark.setError("");
                input_remark.setErrorEnabled(false);
                // When the check passes, the trimmed remark is sent; otherwise the error is shown
                // on the field and no request is made.
                if (Utitlity.getInstance().checkEmpty(edtRemark)) {
                    callAPISubmitRemark(edtRemark.getText().toString().trim());
                } else {
                    input_remark.setError("Enter Remark");
                    input_remark.setErrorEnabled(true);
                }
            }
        });


        // This printer icon hides fewer controls than the other print paths: only the first finish
        // button and the dispute text.
        iv_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_trans.setVisibility(View.GONE);
                txtRaiseDisput.setVisibility(View.GONE);
                ((RechargeStatusActivity) getActivity()).prinPDF();
            }
        });


    }

    /**
     * Binds the receipt rows to a vertical list; row clicks are accepted but do nothing.
     */
    public void handleRecycler() {

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        CommonRecipitAdapter commonFieldAdapter = new CommonRecipitAdapter(getActivity(), getReceiptRows(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {

            }
        });
        rvCommonRecipit.setLayoutManager(mLayoutManager);
        // The list size does not change after binding, since the rows are built once.
        rvCommonRecipit.setHasFixedSize(true);
        rvCommonRecipit.setAdapter(commonFieldAdapter);


    }

    /**
     * Rows appear in a fixed order: profile fields, provider and transaction id, optional customer
     * and parameter rows, then status, amount, payment mode and additional info. It reads bundle
     * directly, so it needs arguments to have been passed.
     */
    private ArrayList<CommonRecipitBean> getReceiptRows() {

        ArrayList<CommonRecipitBean> receiptRows = new ArrayList<>();
        // These three values come from the stored profile, not from the arguments.
        receiptRows.add(new CommonRecipitBean("Code : ", MemberId));
        receiptRows.add(new CommonRecipitBean("Kiosk : ", FistLastName));
        receiptRows.add(new CommonRecipitBean("Mobile No. : ", mobileNo));
        receiptRows.add(new CommonRecipitBean("Provider :", bundle.getString("Provider")));
        receiptRows.add(new CommonRecipitBean("TransactionID :", transId));


        // Optional rows are added only when their key holds a non-empty string, so missing
        // customer fields leave no blank rows.
        if (bundle.getString("CustomerName") != null && !bundle.getString("CustomerName").equals("")) {
            receiptRows.add(new CommonRecipitBean("Customer Name :", bundle.getString("CustomerName")));
        }
        if (bundle.getString("CustomerNumber") != null && !bundle.getString("CustomerNumber").equals("")) {
            receiptRows.add(new CommonRecipitBean("Customer Mobile No. :", bundle.getString("CustomerNumber")));
        }

        // Parameters 1 to 15 use the title as the label with " :" added; the matching value is
        // shown even if it is null, because only the title is checked.
        if (bundle.getString("Param1title") != null && !bundle.getString("Param1title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param1title") + " :", bundle.getString("Param1Value")));
        }
        if (bundle.getString("Param2title") != null && !bundle.getString("Param2title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param2title") + " :", bundle.getString("Param2Value")));

        }
        if (bundle.getString("Param3title") != null && !bundle.getString("Param3title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param3title") + " :", bundle.getString("Param3Value")));

        }
        if (bundle.getString("Param4title") != null && !bundle.getString("Param4title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param4title") + " :", bundle.getString("Param4Value")));

        }
        if (bundle.getString("Param5title") != null && !bundle.getString("Param5title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param5title") + " :", bundle.getString("Param5Value")));

        }
        if (bundle.getString("Param6title") != null && !bundle.getString("Param6title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param6title") + " :", bundle.getString("Param6Value")));

        }
        if (bundle.getString("Param7title") != null && !bundle.getString("Param7title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param7title") + " :", bundle.getString("Param7Value")));

        }
        if (bundle.getString("Param8title") != null && !bundle.getString("Param8title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param8title") + " :", bundle.getString("Param8Value")));

        }
        if (bundle.getString("Param9title") != null && !bundle.getString("Param9title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param9title") + " :", bundle.getString("Param9Value")));

        }
        if (bundle.getString("Param10title") != null && !bundle.getString("Param10title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param10title") + " :", bundle.getString("Param10Value")));

        }
        if (bundle.getString("Param11title") != null && !bundle.getString("Param11title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param11title") + " :", bundle.getString("Param11Value")));

        }
        if (bundle.getString("Param12title") != null && !bundle.getString("Param12title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param12title") + " :", bundle.getString("Param12Value")));

        }
        if (bundle.getString("Param13title") != null && !bundle.getString("Param13title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param13title") + " :", bundle.getString("Param13Value")));

        }
        if (bundle.getString("Param14title") != null && !bundle.getString("Param14title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param14title") + " :", bundle.getString("Param14Value")));
        }
        if (bundle.getString("Param15title") != null && !bundle.getString("Param15title").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Param15title") + " :", bundle.getString("Param15Value")));
        }
        // The two output texts work like the parameters, pairing "Output_TextN" with
        // "Output_TextNValue".
        if (bundle.getString("Output_Text1") != null && !bundle.getString("Output_Text1").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Output_Text1") + " :", bundle.getString("Output_Text1Value")));
        }
        if (bundle.getString("Output_Text2") != null && !bundle.getString("Output_Text2").equals("")) {
            receiptRows.add(new CommonRecipitBean(bundle.getString("Output_Text2") + " :", bundle.getString("Output_Text2Value")));
        }

        // Status is shown as passed, so it can differ in case from the colours chosen in bindData,
        // which ignore case.
        receiptRows.add(new CommonRecipitBean("Status :", bundle.getString("RechargeStatus")));
        receiptRows.add(new CommonRecipitBean("Transaction Amount :", transAmt));
        // Payment mode is a fixed text, not read from the transaction.
        receiptRows.add(new CommonRecipitBean("Payment Mode :", "Cash/Wallet/Online"));
        receiptRows.add(new CommonRecipitBean("Additional Info :", additonalInfo));


        return receiptRows;
    }


    /**
     * Builds the dispute request as JSON, wraps it in a form map under "RequestJson" and sends it
     * asynchronously; the result is shown in a dialog or a snackbar.
     */
    public void callAPISubmitRemark(String remark) {
        try {

            // The request carries the stored login id and password values, fixed service type
            // "RECHARGE", history id "0", the current txnID and the app type from AppController.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "RaiseDispute");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ServiceType", "RECHARGE");
            jsonObject.put("HistoryID", "0");
            jsonObject.put("TransID", txnID);
            jsonObject.put("Remark", remark);
            jsonObject.put("AppType", AppController.appType);

            // The server receives the JSON as one string field, not as a JSON body.
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            // Shown before the call is queued and dismissed in every callback path and in the
            // catch block.
            progressDialog.show();
            // Builds the Retrofit service for each submission and queues the call, so the
            // callbacks run later on the main thread.
            Call<BaseResponse> call = RetrofitBuilder.getRetrofitInstance().create(APIService.class).getRaiseDisput(map);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    // A null body, for example from an HTTP error status, only closes the progress
                    // dialog and shows nothing.
                    if (response != null && response.body() != null) {
                        // Status code "0" is treated as accepted: a non-cancellable dialog shows
                        // the server message and closes the screen when dismissed. Any other code
                        // shows the message in a snackbar and keeps the form open.
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            Utitlity.getInstance().ShowDialogNoCancable(context, "Dispute Status", "Ok", response.body().getMessage(), new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick) {
                                    // Ends the host activity, so the user cannot submit again from
                                    // this screen after acceptance.
                                    getActivity().finish();
                                }
                            });
                        } else {
                            Utitlity.getInstance().showSnacbar_frg(ll_disput, response.body().getMessage());
                        }
                    }
                }

                // Network or conversion failures show the throwable's message anchored to the
                // dispute layout.
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnacbar_frg(ll_disput, t.getMessage());

                }
            });

        } catch (Exception e) {
            // Covers JSON building and call setup; dismissing a dialog that was not yet shown has
            // no visible effect.
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Speaks the given text only when the stored "voiceenable" value is exactly "0"; a missing
     * value or any other value keeps it silent.
     */
    public void handleVoiceStatus(String status) {

        if (prefManager.getString("voiceenable") != null) {

            if (prefManager.getString("voiceenable").equals("0")) {

                Utitlity.getInstance().RechargeStatusVoice(status);
            }
        }

    }

    /**
     * Inflates the print menu and forwards clicks on the print item's custom action view to
     * onOptionsItemSelected, since such a view handles its own clicks instead of raising item
     * selection.
     */
    public boolean onCreateOptionsMenu(final Menu menu) {

        getActivity().getMenuInflater().inflate(R.menu.menu_print_main, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_Print);

        menu.findItem(R.id.action_share);
        // Needs the print item to define an action view in the menu resource, since the listener
        // is set without a null check.
        View actionView = MenuItemCompat.getActionView(menuItem);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });


        return true;
    }

    /**
     * Print and share take the same steps as the on-screen icons: hide every control, then print
     * through the host activity or capture card_result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_Print:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                ((RechargeStatusActivity) getActivity()).prinPDF();
                return true;

            case R.id.action_share:

                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);

                return true;

            // Items this fragment does not own go to the default handling.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Releases the speech engine, if one exists, after the normal destruction steps.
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
