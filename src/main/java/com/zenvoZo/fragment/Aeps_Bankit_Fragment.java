/*
 * Runs an AePS (Aadhaar-enabled payment) screen. It loads the agent's credentials for an external
 * AePS service from the backend and shows a menu of actions. For a chosen bank, it checks the
 * agent's onboarding status and then starts an external AePS app for a transaction or for eKYC.
 * bindView starts the settings request and reads the stored profile. The credential fields that
 * request fills, and the bank code set in the chooser dialog, are both read later by bankitIntent
 * and callApieKYCStatus. When the app returns a transaction result, onActivityResult reports it to
 * the backend, fills the receipt fields and opens the status screen.
 */
package com.zenvoZo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.AePs2HistoryActivity;
import com.zenvoZo.activity.AepsStatusActivity;
import com.zenvoZo.activity.Main_Aeps_Activity;
import com.zenvoZo.activity.WebViewActivity;
import com.zenvoZo.adapter.CommonFieldAdapter;
import com.zenvoZo.adapter.CommonRecipitAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.utils.ScreenshotType;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.AepsResponseBean;
import com.zenvoZo.web_service.model.BankiteKYCStatusBean;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.CommonRecipitBean;
import com.zenvoZo.web_service.model.ErrorBodyBean;
import com.zenvoZo.web_service.model.GetBalanceResponseBean;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.zenvoZo.web_service.model.MenuModel;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for its own image and button views. The bottom-sheet dialogs and
 * the menu list use their own anonymous listeners instead.
 */
public class Aeps_Bankit_Fragment extends Fragment implements View.OnClickListener {


    /**
     * These three fields are filled only by the success branch of callAPIBankitAeps, from the
     * first nested settings row, and are trimmed there. They stay null until that response is
     * handled. They are read by bankitIntent, by the Basic auth header in callApieKYCStatus and by
     * the receipt's outlet row.
     */
    private String Bankit_agent_id;
    private String Bankit_developer_id;
    private String Bankit_password;
    private Context context;
    /**
     * One dialog is shared by every network call here, and each callback dismisses it.
     * CallAPIGetBalance dismisses it without having shown it, so it can close the dialog opened by
     * a call still in flight.
     */
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    private Menu menu;
    /**
     * Parsed from the saved profile in bindView. It stays null when no profile string is stored or
     * Gson yields null.
     */
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    public Button btnOtherTrans;
    public RecyclerView rvAeps;
    public RecyclerView rvCommonRecipit;
    private ImageView img_status;
    private TextView txt_member_id, txt_outlet_id, txt_trans_amt, txt_trans_num, txt_bnk_trans_id, txt_bnk_name, txt_uid_number, txt_top_status, txt_tr_date_time;
    private Button another_trans;
    private CardView card_select_bnk, card_dmr;
    private RelativeLayout card_result;
    private ImageView screenimage;
    private ImageView ivICICI, ivFino, ivYes, ivPrinter, ivShare;
    private View viewRecipit;
    private TextView tvTopStatus, tvDateTime, txt_recipit, txt_status, txtresult;
    private ImageView ivTransStatus;
    /**
     * selectbank holds the bank code sent as bankVendorType and starts as the empty string. The
     * transaction fields start null and are filled only in the success branch of onActivityResult,
     * just before getRecipitMenus reads them.
     */
    private String stanno, service, uid, bnkname, refernceno, transno, transid, transamt, selectbank = "";
    private RelativeLayout ll_View_second;
    /**
     * Default to empty strings, so the receipt and the launch intent carry blanks rather than null
     * when no profile was saved.
     */
    private String FistLastName="",email_id="",MemberId="",mobileNo="";
    private TextView tvRaiseDispute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before binding, so the view is returned even if bindView throws
        // part way.
        View v = inflater.inflate(R.layout.fragment_aeps_two, container, false);

        // Any exception during binding is only printed. Views after the failing step may then be
        // left without listeners or data.
        try {
            bindView(v);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindView(View v) {
        // All setup happens here rather than in onCreate. The context, preferences and progress
        // dialog must exist before callAPIBankitAeps runs a few steps later.
        context = getActivity();
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        // ll_View_second and card_result are looked up by the same id, so both fields refer to one
        // view.
        ll_View_second = v.findViewById(R.id.card_result);
        card_dmr = v.findViewById(R.id.card_dmr);
        txt_member_id = (TextView) v.findViewById(R.id.txt_member_id);
        txt_outlet_id = (TextView) v.findViewById(R.id.txt_outlet_id);
        txt_trans_amt = (TextView) v.findViewById(R.id.txt_AMT);
        txt_trans_num = (TextView) v.findViewById(R.id.txt_tr_number);
        txt_bnk_trans_id = (TextView) v.findViewById(R.id.txt_tr_bnk_ref_num);
        txt_bnk_name = (TextView) v.findViewById(R.id.txt_bnk_name);
        txt_uid_number = (TextView) v.findViewById(R.id.txt_uid_number);
        txt_top_status = (TextView) v.findViewById(R.id.txt_tr_status_top_msg);
        txt_tr_date_time = (TextView) v.findViewById(R.id.txt_tr_date_time);
        another_trans = (Button) v.findViewById(R.id.btn_trans);

        card_select_bnk = (CardView) v.findViewById(R.id.card_select_bnk);
        ivICICI = (ImageView) v.findViewById(R.id.btn_icici);
        ivFino = (ImageView) v.findViewById(R.id.btn_fino);
        ivYes = (ImageView) v.findViewById(R.id.btn_yes);
        rvAeps = v.findViewById(R.id.rvAeps);
        ivPrinter = v.findViewById(R.id.ivPrinter);
        viewRecipit = v.findViewById(R.id.viewRecipit);
        ivShare = v.findViewById(R.id.ivShare);
        rvCommonRecipit = v.findViewById(R.id.rvCommonRecipit);

        btnOtherTrans = v.findViewById(R.id.btnOtherTrans);
        card_result = v.findViewById(R.id.card_result);
        screenimage = v.findViewById(R.id.screenimage);

        tvTopStatus = v.findViewById(R.id.tvTopStatus);
        tvDateTime = v.findViewById(com.zenvoZo.R.id.tvDateTime);

        tvRaiseDispute = v.findViewById(R.id.tvRaiseDispute);
        ivTransStatus = v.findViewById(R.id.ivTransStatus);

        // The settings request is asynchronous. The menu list and the profile fields below are set
        // up before its response arrives, so the credentials are still null at this point.
        callAPIBankitAeps();
        handleRecycler();
        // The profile is stored as JSON under this preference key. Gson maps it back to the
        // DataBean, and the four profile strings are copied out for the receipt and the launch
        // intent.
        getLoginDetailResponseBean = new Gson().fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);
        if (getLoginDetailResponseBean != null) {
            String memberID = getLoginDetailResponseBean.getMemberID();
            txt_member_id.setText("" + memberID);

            // String concatenation turns a null first or last name into the text "null", for
            // example "null Kumar".
            FistLastName = getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName();
            email_id = getLoginDetailResponseBean.getEmailID() + "";
            MemberId = getLoginDetailResponseBean.getMemberID() + "";
            mobileNo = getLoginDetailResponseBean.getMobile() + "";
        }

        // These three image views only record a bank code in onClick. Starting a transaction goes
        // through the list's first item and the chooser dialog.
        ivICICI.setOnClickListener(this);
        ivFino.setOnClickListener(this);
        ivYes.setOnClickListener(this);
        another_trans.setOnClickListener(this);
        ivPrinter.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        btnOtherTrans.setOnClickListener(this);
        tvRaiseDispute.setOnClickListener(this);

    }

    /**
     * Opens a bottom sheet with three bank options. Each option stores its code in selectbank
     * before calling callApieKYCStatus, because the status callback branches on that field. The
     * sheet is dismissed right after the request is queued, without waiting for its answer.
     */
    public void selectBankDailog() {
        Dialog dialog = Utitlity.getInstance().openBootmSheetDailog(R.layout.dailog_choose_bank, R.style.AppBottomSheetDialogTheme, getActivity());

        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ImageView btn_icici = dialog.findViewById(R.id.btn_icici);
        ImageView btn_fino = dialog.findViewById(R.id.btn_fino);
        ImageView btn_yes = dialog.findViewById(R.id.btn_yes);

        // Closing the sheet leaves selectbank unchanged and sends no request.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_icici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectbank = "ICICI";
                callApieKYCStatus();
                dialog.dismiss();
            }
        });
        btn_fino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectbank = "FINO";
                callApieKYCStatus();
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectbank = "YES";
                callApieKYCStatus();
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Compares view references, so a click is matched to the exact field bound in bindView.
        // Views not listed here are ignored.
        if (v == ivICICI) {
            selectbank = "ICICI";

        } else if (v == ivFino) {
            selectbank = "FINO";
        } else if (v == ivYes) {
            selectbank = "YES";
        } else if (v == another_trans) {
            // Both the another_trans button and btnOtherTrans end the host activity rather than
            // resetting this fragment.
            getActivity().finish();
        } else if (v == btnOtherTrans) {
            getActivity().finish();
        } else if (v == ivPrinter) {
            // The controls are hidden before prinPDF runs so they do not appear in the printed
            // view. The cast assumes the host is Main_Aeps_Activity and throws ClassCastException
            // for any other host.
            ivPrinter.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            btnOtherTrans.setVisibility(View.GONE);
            ((Main_Aeps_Activity) getActivity()).prinPDF();
        } else if (v == ivShare) {
            // Unlike the print path and the menu share action, this hides only the share button
            // and btnOtherTrans, so the printer icon stays visible in the captured view of
            // card_result.
            ivShare.setVisibility(View.GONE);
            btnOtherTrans.setVisibility(View.GONE);
            Utitlity.getInstance()
                    .takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);
        }

    }

    /**
     * Binds the action list. The click position is mapped to a destination by index, so it relies
     * on the order of getMenus.
     */
    public void handleRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        CommonFieldAdapter commonFieldAdapter = new CommonFieldAdapter(getActivity(),
                getMenus(),
                new RvClickListner() {
                    @Override
                    public void clickPos(int pos) {
                        // Position 0 opens the bank chooser and swaps the bank card for card_dmr.
                        // Positions 3 and 4 open the history activity with types 120 and 121.
                        // Every other position opens the web view with the type number shown next
                        // to it. Positions beyond 8 do nothing.
                        if (pos == 0) {
                            selectBankDailog();
                            card_select_bnk.setVisibility(View.GONE);
                            card_dmr.setVisibility(View.VISIBLE);
                        } else if (pos == 1) {
                            CallIntentWebView3(164);
                        } else if (pos == 2) {
                            CallIntentWebView3(161);
                        } else if (pos == 3) {
                            historyIntent(120);
                        } else if (pos == 4) {
                            historyIntent(121);
                        } else if (pos == 5) {
                            CallIntentWebView3(165);
                        } else if (pos == 6) {
                            CallIntentWebView3(168);
                        } else if (pos == 7) {
                            CallIntentWebView3(163);
                        } else if (pos == 8) {
                            CallIntentWebView3(162);
                        }

                    }
                });
        rvAeps.setLayoutManager(mLayoutManager);
        rvAeps.setHasFixedSize(true);
        rvAeps.setAdapter(commonFieldAdapter);
    }

    /**
     * The order of additions defines the indices that clickPos handles. Each first constructor
     * argument equals the item's position, so inserting a row means shifting both this list and
     * the branches in handleRecycler.
     */
    private ArrayList<MenuModel> getMenus() {
        ArrayList<MenuModel> menuList = new ArrayList<MenuModel>();

        // balance enquiry
        menuList.add(new MenuModel(0, "Balance Enquiry & Cash Withdrawal", R.drawable.aeps_two_balance_enquiry));

        // agentinfo
        menuList.add(new MenuModel(1, "Agent Registration", R.drawable.my_outlet));

        // commission
        menuList.add(new MenuModel(2, "Rates & Commission", R.drawable.rate_charges));

        // history
        menuList.add(new MenuModel(3, "View History", R.drawable.view_history));

        // down history
        menuList.add(new MenuModel(4, "View Downline History", R.drawable.view_downline_history));

        // aeps settlement
        menuList.add(new MenuModel(5, "AePS Settlement", R.drawable.aeps_sattlement));

        // aeps report
        menuList.add(new MenuModel(6, "AePS Withdrawal Report", R.drawable.my_fund_request));

        // aeps profit report
        menuList.add(new MenuModel(7, "AePS Profit Report", R.drawable.aeps_two_profit_report));

        // terms condition
        menuList.add(new MenuModel(8, "Terms & Conditions ", R.drawable.terms_conditions));


        return menuList;
    }

    /** The hand-off to Bankit's AePS app, signed in with the agent's Bankit settings, for the selected bank. */
    private Intent bankitIntent() {
        // The action string plus an explicit component make the intent target that one activity in
        // the external package. If that package is not installed, startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.aeps.services.Activities.MainActivity");
        intent.putExtra("agent_id", Bankit_agent_id);
        intent.putExtra("developer_id", Bankit_developer_id);
        intent.putExtra("password", Bankit_password);
        // Reads selectbank at build time, so the bank code must be stored before this method is
        // called.
        intent.putExtra("bankVendorType", selectbank);
        intent.putExtra("name", FistLastName);
        intent.putExtra("mobileNo", mobileNo);
        intent.putExtra("emailId", email_id);
        // Callers can add further extras to the returned intent. Any key written again replaces
        // the value set here.
        intent.setComponent(new ComponentName("com.aeps.services", "com.aeps.services.Activities.MainActivity"));
        return intent;
    }

    /**
     * Request code 300 routes the app's reply to the transaction branch of onActivityResult.
     */
    private void AepsBankit() {
        startActivityForResult(bankitIntent(), 300);
    }

    /**
     * Checks the agent's onboarding for the bank in selectbank, then either launches a transaction
     * or starts that bank's eKYC flow. The outcome depends on both the response and the code
     * stored before the call.
     */
    private void callApieKYCStatus() {

        try{
            progressDialog.show();
            String destinationUrl = "https://services.bankit.in:8443/AEPSAPI/customer/onboarddetails";
            // Builds a standard HTTP Basic header. For a developer id d and password p, the header
            // is "Basic " followed by the Base64 of "d:p". NO_WRAP keeps the encoded text on one
            // line, as the header requires.
            String loginCredentials = Bankit_developer_id + ":" + Bankit_password;
            String basicAuthString = "Basic " + Base64.encodeToString(loginCredentials.getBytes(), Base64.NO_WRAP);
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            // Passes a full destination URL, so this request goes to the external service rather
            // than the app's usual backend. The agent id travels as a separate argument.
            apiService.getBankitekyCcheckstatus(destinationUrl, Bankit_agent_id, basicAuthString).enqueue(new Callback<BankiteKYCStatusBean>() {
                @Override
                public void onResponse(Call<BankiteKYCStatusBean> call, Response<BankiteKYCStatusBean> response) {
                    progressDialog.dismiss();

                    if(response.isSuccessful()){
                        // Only status "00" leads to a bank branch. Any other status in a
                        // successful response shows the no-data snack bar and launches nothing.
                        if (response.body().getStatus().equalsIgnoreCase("00")) {
                            // These are three separate checks rather than an else-if chain. Only
                            // one matches, because each launch branch writes back the same code
                            // and no branch changes selectbank to another value.
                            if(selectbank.equals("YES")) {
                                // An onboarding flag of "1" means the transaction app can be
                                // opened directly. Any other value sends the agent to the eKYC
                                // details dialog first.
                                if (response.body().getYesonboardstatus().equals("1")) {
                                    selectbank = "YES";
                                    AepsBankit();
                                } else {
                                    bankitYesBankeKycDialog();
                                }
                            }
                            // The status reports no onboarding for FINO, so FINO goes straight to the AePS app
                            if(selectbank.equals("FINO")) {
                                AepsBankit();
                            }
                            if(selectbank.equals("ICICI")) {
                                // For this bank, a flag other than "1" starts eKYC at once, with
                                // the profile's mobile number and email, instead of asking for
                                // details.
                                if (response.body().getIcicionboardstatus().equals("1")) {
                                    selectbank = "ICICI";
                                    AepsBankit();
                                } else {
                                    BankitICICIBankeKYC();
                                }
                            }
                        }
                        else{
                            Utitlity.getInstance().showSnackBar("No Data Found",(Activity)context);
                        }
                    }else {
                        try {
                            Gson gson = new Gson();
                            // Reads the error body as JSON. When its status equals the code
                            // checked below, the message is shown and the host activity is closed.
                            // Other codes produce nothing visible.
                            ErrorBodyBean errorBodyBean = gson.fromJson(response.errorBody().charStream(), ErrorBodyBean.class);
                            if (errorBodyBean.getStatus().equals("A0001")) {
                                Toast.makeText(context, errorBodyBean.getMessage(), Toast.LENGTH_SHORT).show();
                                getActivity().finish();

                            }
                        } catch (Exception e) {
                            // Any failure while parsing the error body, including a null body, is
                            // reported as a long toast with the exception message.
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                @Override
                public void onFailure(Call<BankiteKYCStatusBean> call, Throwable t) {
                    // Network failures only close the dialog and leave no message for the user.
                    progressDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Covers exceptions thrown while building or queueing the request, such as a null
            // credential field when the login string is encoded.
            progressDialog.dismiss();
        }

    }

    /**
     * Collects four details typed by the agent for eKYC. Submit validates them in order and toasts
     * for the first field that checkEmpty rejects, so only one prompt shows per tap.
     */
    private void bankitYesBankeKycDialog() {
        Dialog dialog = Utitlity.getInstance().openBootmSheetDailog(R.layout.dailog_bankit_yes_bank, R.style.AppBottomSheetDialogTheme, getActivity());
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        EditText edMobileNo = dialog.findViewById(R.id.edMobileNo);
        EditText edAadhaarNo = dialog.findViewById(R.id.edAadhaarNo);
        EditText edEmailId = dialog.findViewById(R.id.edEmailId);
        EditText edPancardNo = dialog.findViewById(R.id.edPancardNo);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utitlity.getInstance().checkEmpty(edMobileNo)){
                    Toast.makeText(context, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                }else if(!Utitlity.getInstance().checkEmpty(edAadhaarNo)){
                    Toast.makeText(context, "Enter Aadhaar Number", Toast.LENGTH_SHORT).show();
                }else if(!Utitlity.getInstance().checkEmpty(edEmailId)){
                    Toast.makeText(context, "Enter Email ID", Toast.LENGTH_SHORT).show();
                }else if(!Utitlity.getInstance().checkEmpty(edPancardNo)){
                    Toast.makeText(context, "Enter Pan Card Number", Toast.LENGTH_SHORT).show();
                }else{
                   // The dialog is dismissed only once all four checks pass, so a rejected tap
                   // keeps the typed values in place.
                   BankitYesBankeKYC(edMobileNo.getText().toString(),edAadhaarNo.getText().toString(),edEmailId.getText().toString(),edPancardNo.getText().toString());
                   dialog.dismiss();
                }

            }
        });
    }

    /**
     * Starts from the common launch intent and adds the eKYC flag and the typed details. The typed
     * mobile number and email replace the profile values set in bankitIntent. Request code 400
     * routes the reply to the eKYC branch.
     */
    private void BankitYesBankeKYC(final String mobNo, final String aadharNo, final String emailID, final String pencardNo) {
        Intent intent = bankitIntent();
        intent.putExtra("ekyc", true);
        intent.putExtra("mobileNo", mobNo);
        intent.putExtra("aadhaarNo", aadharNo);
        intent.putExtra("emailId", emailID);
        intent.putExtra("panNo", pencardNo);
        startActivityForResult(intent, 400);
    }

    private void BankitICICIBankeKYC() {
        // Uses the profile's mobile number and email from bankitIntent, with only the eKYC flag
        // added.
        startActivityForResult(bankitIntent().putExtra("ekyc", true), 400);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // getStringExtra returns null when the extra is absent, so message can be null even when
        // data is present. That is why later checks test message for null.
        String message = "", status = "";

        if (data != null) {
            message = data.getStringExtra("message");
            status = data.getStringExtra("statusCode");
        }
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {

            try {
                // The returned "data" extra must hold a JSON object. If it does not parse, the
                // JSONException is caught at the end of this branch and no receipt or status
                // screen is shown.
                JSONObject jsonBankitResponse = new JSONObject(data.getStringExtra("data"));
                String AepsResponse = String.valueOf(jsonBankitResponse);
                // The balance request is asynchronous, so UpdateBalance on the next line shows the
                // value cached in AppController before this request returns.
                CallAPIGetBalance();
                UpdateBalance(AppController.balance);
                // Sends the raw transaction JSON to the backend, and shows the progress dialog
                // again while that call runs.
                CallAPIAepsResponse(AepsResponse);

                // optString returns an empty string for any missing key, so absent fields appear
                // blank on the receipt rather than as null.
                bnkname = jsonBankitResponse.optString("bankName");
                refernceno = jsonBankitResponse.optString("bankrefrenceNo");
                service = jsonBankitResponse.optString("service");
                stanno = jsonBankitResponse.optString("stanNo");
                transamt = jsonBankitResponse.optString("transactionAmount");
                transid = jsonBankitResponse.optString("transactionId");
                transno = jsonBankitResponse.optString("transactionNO");
                uid = jsonBankitResponse.optString("uidNo");


                // Hides the selection and result cards and shows the receipt view. The receipt
                // list is built only after the transaction fields above are set, because
                // getRecipitMenus reads them.
                card_select_bnk.setVisibility(View.GONE);
                card_dmr.setVisibility(View.GONE);
                ll_View_second.setVisibility(View.GONE);

                viewRecipit.setVisibility(View.VISIBLE);

                handleRecipitRecycler();


                try {
                    // The success colours and icon are chosen only by whether the message is
                    // non-null. The JSON "status" field is passed on to the status screen but not
                    // used here.
                    if (message != null) {

                        txt_top_status.setText(message);
                        tvTopStatus.setText(message);
                        txt_top_status.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                        tvTopStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                        ivTransStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.trans_success));

                    } else {
                        txt_top_status.setText(message);
                        tvTopStatus.setText(message);
                        txt_top_status.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                        tvTopStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                        ivTransStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cancel));
                    }
                    // The receipt time comes from the device clock, formatted in the default
                    // locale's date and time style.
                    String mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                    txt_tr_date_time.setText(mydate);
                    tvDateTime.setText(mydate);
                    // All values travel in one Bundle stored under the "Frag_Type" extra.
                    // AepsStatusActivity must read them from there with these exact keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("AepsStatus", jsonBankitResponse.optString("status"));
                    bundle.putString("AepsDate", mydate);
                    bundle.putString("AepsBankName", jsonBankitResponse.optString("bankName"));
                    bundle.putString("AepsAmount", jsonBankitResponse.optString("transactionAmount"));
                    bundle.putString("AepsBalance", jsonBankitResponse.optString("balance"));
                    bundle.putString("AepsCardBalance", jsonBankitResponse.optString("cardBalance"));
                    bundle.putString("AepsTransID", jsonBankitResponse.optString("transactionId"));
                    bundle.putString("uidNo", jsonBankitResponse.optString("uidNo"));
                    bundle.putString("status", message);
                    bundle.putString("way", "BankitAePS");
                    bundle.putString("ApesProvider", jsonBankitResponse.optString("service"));
                    bundle.putString("AepsOperatorRefference", jsonBankitResponse.optString("bankrefrenceNo"));
                    bundle.putString("AepsServiceType", "AePS/MicroATM");
                    bundle.putString("agentID", Bankit_agent_id);

                    bundle.putString("AepsAPIErrorCode", "");
                    // The error code is always empty and statusType is always "1" on this path.
                    bundle.putString("statusType", "1");
                    Intent intent = new Intent(getActivity(), AepsStatusActivity.class);
                    intent.putExtra("Frag_Type", bundle);
                    startActivity(intent);
                    progressDialog.dismiss();
                    // The host activity is finished here, yet the setText calls after this try
                    // block still run on this fragment's views.
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                txt_bnk_name.setText(bnkname);
                txt_trans_amt.setText(transamt);
                txt_trans_num.setText(transid);
                txt_uid_number.setText(uid);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            // For eKYC, the result message and status code are logged and the message is shown in
            // a snack bar. The fragment stays open.
            Log.d("eKYCStatus", message + " " + status);
            Utitlity.getInstance().showSnackBar(message, (Activity) context);
        } else if (resultCode == Activity.RESULT_CANCELED && message != null && !message.equalsIgnoreCase("")) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            Log.i("Message", message + "");
        }

    }

    /**
     * The receipt rows are display only, so the click listener is empty.
     */
    public void handleRecipitRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        CommonRecipitAdapter commonFieldAdapter = new CommonRecipitAdapter(getActivity(),
                getRecipitMenus(),
                new RvClickListner() {
                    @Override
                    public void clickPos(int pos) {
                    }
                });
        rvCommonRecipit.setLayoutManager(mLayoutManager);
        rvCommonRecipit.setHasFixedSize(true);
        rvCommonRecipit.setAdapter(commonFieldAdapter);
    }

    /**
     * Pairs each label with a value from the profile strings, the credentials and the transaction
     * fields. MemberId fills both the Code row and the Member ID row, and the payment mode row is
     * a fixed text.
     */
    private ArrayList<CommonRecipitBean> getRecipitMenus() {
        ArrayList<CommonRecipitBean> menuList = new ArrayList<CommonRecipitBean>();

        // Code
        menuList.add(new CommonRecipitBean("Code : ", MemberId));

        // kiosk
        menuList.add(new CommonRecipitBean("Kiosk : ", FistLastName));

        // mobile no
        menuList.add(new CommonRecipitBean("Mobile No. : ", mobileNo));

        // Member Id
        menuList.add(new CommonRecipitBean("Member ID :", MemberId));

        // Outlet Id
        menuList.add(new CommonRecipitBean("Outlet ID :", Bankit_agent_id));

        // Bank Name
        menuList.add(new CommonRecipitBean("Bank Name :", bnkname));

        // TransActionID
        menuList.add(new CommonRecipitBean("TransactionID :", transid));

        // Transaction Amount
        menuList.add(new CommonRecipitBean("Transaction Amount :", transamt));

        // Aadhaar Number
        menuList.add(new CommonRecipitBean("Aadhaar Number :", uid));

        // Payment Mode
        menuList.add(new CommonRecipitBean("Payment Mode :", "Cash/Wallet/Online"));

        return menuList;
    }

    /**
     * Posts the login pair as a JSON string under the "RequestJson" form key. On status "0" it
     * stores the first row's wallet balance in AppController.balance. It does not refresh the menu
     * title itself.
     */
    private void CallAPIGetBalance() {
        try {

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetBalance");
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("AppType", AppController.appType);
            map.put("RequestJson", jsonObject.toString());
            apiService.getBalance(map).enqueue(new Callback<GetBalanceResponseBean>() {
                @Override
                public void onResponse(Call<GetBalanceResponseBean> call, Response<GetBalanceResponseBean> response) {
                    progressDialog.dismiss();
                    // get(0) assumes a non-empty data list. An empty list would throw inside this
                    // callback, outside the surrounding try.
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        AppController.balance = response.body().getData().get(0).getWalletBalance();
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
     * Forwards the external app's response JSON to the backend, along with the login and reseller
     * number.
     */
    private void CallAPIAepsResponse(String AepsResponse) {
        try {
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetAepsResponse");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("ResponseJson", AepsResponse);
            jsonObject.put("AppType", AppController.appType);
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            apiService.getAepsTransResponse(map).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    // Any status other than "0" shows the server's message, or the HTTP reason
                    // text when there is no body.
                    if (response == null || response.body() == null || !response.body().getStatusCode().equalsIgnoreCase("0")) {
                        Utitlity.getInstance().showSnackBar(response.body() != null ? response.body().getMessage() : response.message(), (Activity) context);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //getAepsKeyResponse
    private void callAPIBankitAeps() {
        // Loads the external service's credentials from the backend's "GetImportantSetting"
        // action. This is the only place that fills the three credential fields.
        try {
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetImportantSetting");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("ServiceName", "Bankit");

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            apiService.getAepsKeyResponse(map).enqueue(new Callback<AepsResponseBean>() {
                @Override
                public void onResponse(Call<AepsResponseBean> call, Response<AepsResponseBean> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        if (response.body().getData() != null) {

                            try {
                                // Reads the first data row and its first nested row. A missing row
                                // or a null value throws here, the exception message is logged,
                                // and any credential not yet assigned stays null.
                                Bankit_agent_id = response.body().getData().get(0).getBANKIT_Data().get(0).getAgent_id().trim();
                                Bankit_developer_id = response.body().getData().get(0).getBANKIT_Data().get(0).getDeveloper_id().trim();
                                Bankit_password = response.body().getData().get(0).getBANKIT_Data().get(0).getPassword().trim();
                                txt_outlet_id.setText(Bankit_agent_id);

                            } catch (Exception e) {
                                Log.d("Error", e.getMessage());
                            }
                        } else {
                            Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On a non-"0" status, the server message is toasted. Without a body, the
                        // HTTP reason text is used instead.
                        Toast.makeText(getActivity(), response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AepsResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the history type as an int extra under "Frag_Type". AePs2HistoryActivity decides what
     * to show from it.
     */
    public void historyIntent(int fragType) {
        Intent intent = new Intent(context, AePs2HistoryActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    /**
     * Uses the same "Frag_Type" int extra key to select the web view's content.
     */
    private void CallIntentWebView3(int fragType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    /**
     * Writes the rupee symbol string and the balance into the menu's balance item. If the menu
     * field is null, the exception is printed and the title stays as it was.
     */
    private void UpdateBalance(String balance) {
        try {
            MenuItem mnu = menu.findItem(R.id.action_balance);

            mnu.setTitle(this.getString(R.string.rs) + " " + balance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the print menu and forwards clicks on the print item's action view to
     * onOptionsItemSelected. A custom action view does not route its own clicks there.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getActivity().getMenuInflater().inflate(R.menu.menu_print_main, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_Print);
        menu.findItem(R.id.action_share);
        View actionView = MenuItemCompat.getActionView(menuItem);
        UpdateBalance(AppController.balance);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the host. Print and share hide all three controls before acting,
        // and unknown items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            case R.id.action_Print:
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                ((Main_Aeps_Activity) getActivity()).prinPDF();
                return true;
            case R.id.action_share:
                // Unlike the share icon's path in onClick, this hides the printer icon as well
                // before the screenshot of card_result is taken.
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                Utitlity.getInstance()
                        .takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientation branches are empty, so a configuration change only runs the superclass
        // handling.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
        }
    }
}
