/*
 * A fragment that shows the result of a fund transfer as a receipt, and also holds a summary, PIN
 * and submit flow for making the transfer. getAllData copies the arguments bundle into bundle1 and
 * st_serviceid before anything else reads them, and every display and request method branches on
 * that service id and on the bundle's statusCode. The receipt rows mix transfer details from the
 * arguments with the logged-in member's profile, which bindView parses from preferences. In the
 * submit flow, summarySetData fills the summary and waits for a PIN; verifyTPIN checks it with the
 * server and then arms the Proceed button; callAPISubmit posts the transfer as JSON inside a
 * "RequestJson" form field. Print and share controls hide the on-screen buttons, then hand off to
 * the host activity's prinPDF or to the screenshot utility.
 */
package com.zenvoZo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.FundRequestActivity;
import com.zenvoZo.activity.FundTransferStatusActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.adapter.CommonRecipitAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.utils.ScreenshotType;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.CommonRecipitBean;
import com.zenvoZo.web_service.model.GetFrundTransferResponseBean;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.google.gson.Gson;
import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must match the control used: the on-screen printer icons cast it to
 * FundRequestActivity, while the menu Print item casts it to FundTransferStatusActivity.
 */
public class FundReq_Recipit_Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private TextView tvname, tvMobile, tvMemberInfo, tvAMT, tvRemark, tvAmtTransfer, tvTo, tvThanku, txt_to_mobile, txt_name, txt_tomember_info, txt_tr_date_time, txt_top_status, txt_trans_id, txt_remark, txt_trans_amt, tvServiceTypeName, tvAmountReceived,tvFrmoMobile;
    private ImageView iv_status, iv_printer, iv_transStatus, ivPrinter, ivShare, img_status;
    public LinearLayout llTopSection;

    private SquarePinField squarePinField;
    public Button btnOtherTrans;
    /**
     * st_membermsrno comes from the "fund_membermsrno" argument and is sent as ToMsrNo for service
     * 110 or FromMsrNo for service 116.
     */
    private String st_membermsrno = "", st_membermsrName = "";
    /**
     * Selects every branch in this class: 110 is a downline transfer, 116 a downline debit shown
     * with "From" labels, and 108 or 1081 a transfer by mobile number; any other value takes the
     * generic else branches.
     */
    private int st_serviceid = 0;
    private Button btn_trans_failure, btn_trans;
    private ImageView screenimage;
    private Context context;
    private View viewRecipit;
    public PrefManager prefManager;
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    /**
     * The fragment's arguments, kept by getAllData so that later methods and click handlers can
     * read transfer details and statusCode by key.
     */
    public Bundle bundle1;
    public ProgressDialog progressDialog;
    private TextView txt_recipit, tvPinTitle, tvRaiseDispute;
    /**
     * Set only by summarySetData and read by setData's failure branch, so it stays "" if the
     * summary step never ran.
     */
    private String mydate = "";
    // recipit page
    public RecyclerView rvCommonRecipit;
    public RelativeLayout card_result;
    private LinearLayout LL_remark, LL_transID;
    /**
     * Filled once in bindView from the saved profile and reused for the receipt header rows and as
     * the sender's mobile.
     */
    private String FistLastName = "", email_id = "", MemberId = "", mobileNo = "";
    private TextView tvTopStatus, tvDateTime;
    private ImageView ivTransStatus;
    private TextView tvDate;

    public FundReq_Recipit_Fragment() {
        // Required empty public constructor
    }

    /**
     * Stores only param1 and param2, but getAllData and the receipt code read keys such as
     * "fund_serviceid" and "statusCode", so callers must put those into the arguments too or view
     * setup stops early.
     */
    public static FundReq_Recipit_Fragment newInstance(String param1, String param2) {
        FundReq_Recipit_Fragment fragment = new FundReq_Recipit_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fundreq_recipit, container, false);
        // Any exception here, such as missing arguments, a missing profile or a missing
        // statusCode, is printed and swallowed, so the view is still returned with only the steps
        // before the failure applied.
        try {
            bindView(v);
            getAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private void bindView(View view) {
        // Kept in a field because the network callbacks and setData later use it for colors and
        // toasts.
        context = getActivity();
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        llTopSection = view.findViewById(R.id.llTopSection);
        tvname = view.findViewById(R.id.tvname);
        tvMobile = view.findViewById(R.id.tvMobile);
        tvMemberInfo = view.findViewById(R.id.tvMemberInfo);
        tvAMT = view.findViewById(R.id.tvAMT);
        tvRemark = view.findViewById(R.id.tvRemark);
        tvAmtTransfer = view.findViewById(R.id.tvAmtTransfer);
        tvTo = view.findViewById(R.id.tvTo);
        tvDate = view.findViewById(com.zenvoZo.R.id.tvDate);
        squarePinField = view.findViewById(R.id.squarePinField);
        iv_status = view.findViewById(R.id.iv_status);
        iv_printer = view.findViewById(R.id.iv_printer);
        iv_transStatus = view.findViewById(R.id.iv_transStatus);
        txt_top_status = view.findViewById(R.id.txt_tr_status_top_msg);
        txt_tr_date_time = view.findViewById(R.id.txt_tr_date_time);
        txt_trans_amt = view.findViewById(R.id.txt_AMT);
        txt_to_mobile = view.findViewById(R.id.txt_to_mobile);
        txt_name = view.findViewById(R.id.txt_name);
        txt_tomember_info = view.findViewById(R.id.txt_tomember_info);
        txt_trans_id = view.findViewById(R.id.txt_trans_id);
        tvServiceTypeName = view.findViewById(R.id.tvServiceTypeName);
        txt_remark = view.findViewById(R.id.txt_remark);
        tvFrmoMobile = view.findViewById(R.id.tvFrmoMobile);
        tvAmountReceived = view.findViewById(R.id.tvAmountReceived);

        LL_remark = view.findViewById(R.id.LL_remark);
        LL_transID = view.findViewById(R.id.LL_transID);

        btn_trans = view.findViewById(R.id.btn_trans);
        btn_trans_failure = view.findViewById(R.id.btn_trans_failure);

        ivPrinter = view.findViewById(R.id.ivPrinter);
        viewRecipit = view.findViewById(R.id.viewRecipit);
        ivShare = view.findViewById(R.id.ivShare);

        rvCommonRecipit = view.findViewById(R.id.rvCommonRecipit);
        btnOtherTrans = view.findViewById(R.id.btnOtherTrans);

        card_result = view.findViewById(R.id.card_result);
        screenimage = view.findViewById(R.id.screenimage);

        tvTopStatus = view.findViewById(R.id.tvTopStatus);
        tvDateTime = view.findViewById(com.zenvoZo.R.id.tvDateTime);
        tvRaiseDispute = view.findViewById(R.id.tvRaiseDispute);
        ivTransStatus = view.findViewById(R.id.ivTransStatus);

        // The profile is a Gson-parsed JSON string saved under "CompletedProfile_"; if parsing
        // yields null, the getter calls below throw and the catch in onCreateView ends setup.
        getLoginDetailResponseBean = new Gson().fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);

        // Java string concatenation turns a null getter result into the text "null", so a profile
        // with no names shows "null null".
        FistLastName = getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName();
        email_id = "" + getLoginDetailResponseBean.getEmailID();
        MemberId = "" + getLoginDetailResponseBean.getMemberID();
        mobileNo = "" + getLoginDetailResponseBean.getMobile();
        // Prints through the host, which must be a FundRequestActivity here or the cast throws
        // ClassCastException.
        iv_printer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((FundRequestActivity) getActivity()).prinPDF();
            }
        });
        // Closes the host activity, so the "Done" and "Try Again" labels that setData gives this
        // button both lead to the same exit.
        btn_trans_failure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The printer, share and Other Transaction controls are hidden before printing, and none
        // of these click handlers makes them visible again.
        ivPrinter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                ((FundRequestActivity) getActivity()).prinPDF();
            }
        });
        // Like btn_trans_failure, this finishes the host whatever label handleRecipitRecycler gave
        // it.
        btnOtherTrans.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Hides all four controls, then captures card_result through the shared screenshot utility
        // into the screenimage view.
        ivShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);

            }
        });
    }

    /**
     * Bundle.getInt returns 0 when "fund_serviceid" is absent, and 0 falls into the generic else
     * branches; a fragment with no arguments makes bundle1 null and the next line throws.
     */
    private void getAllData() {
        bundle1 = this.getArguments();
        st_serviceid = bundle1.getInt("fund_serviceid");
        st_membermsrno = bundle1.getString("fund_membermsrno");

        Log.d("response", String.valueOf(bundle1));
        handleRecipitRecycler();
    }

    /**
     * Shows the pre-transfer summary: it fills the top section from the arguments and wires the
     * PIN field, which is the only shown way to reach verifyTPIN.
     */
    private void summarySetData() {
        btn_trans.setText("Proceed");
        // Formatted in the device's default locale and stored in the field so a later failed
        // transfer can show the time the summary was built.
        mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        llTopSection.setVisibility(View.VISIBLE);
        btn_trans.setVisibility(View.VISIBLE);
        tvDate.setText(mydate);
        // For services 110 and 116 both the name line and the mobile line show the member name;
        // only the generic branch uses the firm name and the destination mobile.
        if (st_serviceid == 110) {
            tvname.setText(bundle1.getString("fund_memberName"));
            tvMobile.setText(bundle1.getString("fund_memberName"));
        } else if (st_serviceid == 116) {
            tvTo.setText("From");
            tvAmtTransfer.setText("AmountReceived");
            tvname.setText(bundle1.getString("fund_memberName"));
            tvMobile.setText(bundle1.getString("fund_memberName"));
        } else {
            tvname.setText(bundle1.getString("fund_firmname"));
            tvMobile.setText(bundle1.getString("fund_ed_tomobile"));
        }
        // The rupee sign comes from a string resource; for example, an amount argument of "500"
        // shows as that symbol followed by 500.
        tvAMT.setText(getString(R.string.rs) + bundle1.getString("fund_ed_transferAMT"));
        tvMemberInfo.setText(bundle1.getString("fund_ed_tomemberinfo"));
        tvRemark.setText(bundle1.getString("fund_ed_remark"));
        // Each completed PIN entry sends a separate verification request.
        squarePinField.setOnTextCompleteListener(new PinField.OnTextCompleteListener() {
            @Override
            public boolean onTextComplete(String enteredText) {
                verifyTPIN(enteredText);
                return true;
            }
        });
    }

    /**
     * Checks the transaction PIN along with the stored login credentials; it only enables the
     * Proceed button and never submits the transfer itself.
     */
    public void verifyTPIN(String pin) {
        try {
            progressDialog.show();
            APIService apiService;
            apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "ValidateTPINMemberLogin");
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("LoginIP", Utitlity.getLocalIpAddress());
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("LoginTPIN", pin);
            // The whole request travels as one JSON string under the "RequestJson" key rather than
            // as separate fields.
            map.put("RequestJson", jsonObject.toString());
            apiService.getTPINVerify(map).enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {
                    // A response with no body shows the HTTP status message and leaves the Proceed
                    // button unarmed.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.message(), getActivity());
                        return;
                    }
                    // Non-null data is treated as an accepted PIN; this is the only place in the
                    // class where btn_trans gets a click listener, so Proceed does nothing until a
                    // PIN passes.
                    if (response.body().getData() != null) {
                        progressDialog.dismiss();
                        btn_trans.setAlpha(1);
                        btn_trans.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bundle values are read when the button is tapped, not when
                                // the PIN was accepted.
                                callAPISubmit(bundle1.getString("fund_ed_tomobile"), bundle1.getString("fund_ed_transferAMT"), bundle1.getString("fund_ed_remark"));
                            }
                        });
                    } else {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }
                }

                // A network failure only closes the dialog, with no message, and the button stays
                // unarmed.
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
     * Builds the transfer request from the service id plus the shared login, device and session
     * fields, then switches the screen to the receipt view when any response arrives.
     */
    private void callAPISubmit(String mobile, String amount, String remark) {
        try {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            // Only 110, 108, 1081 and 116 add an ActionName; for any other id the request is sent
            // without one or a destination field.
            if (st_serviceid == 110) {
                jsonObject.put("ActionName", "DownlineFundTransfer");
                jsonObject.put("ToMsrNo", st_membermsrno);
            } else if (st_serviceid == 108 || st_serviceid == 1081) {
                jsonObject.put("ActionName", "FundTransfer");
                jsonObject.put("ToMemberMobile", mobile);
            } else if (st_serviceid == 116) {
                jsonObject.put("ActionName", "DownlineFundDebit");
                jsonObject.put("FromMsrNo", st_membermsrno);
            }
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("Amount", amount);
            jsonObject.put("Remark", remark);
            // The GUID and MAC values are static fields read from other activities, so they must
            // already be set there before submitting.
            jsonObject.put("GUID", FundRequestActivity.guiid);
            jsonObject.put("MACAddress", MainActivity.imeiNumber);
            jsonObject.put("OSType", Utitlity.getInstance().getSystemDetial());
            jsonObject.put("IPAddress", Utitlity.getLocalIpAddress());
            jsonObject.put("AppType", AppController.appType);
            map.put("RequestJson", jsonObject.toString());
            APIService apiService;
            apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getFundTransfer(map).enqueue(new Callback<GetFrundTransferResponseBean>() {
                @Override
                public void onResponse(Call<GetFrundTransferResponseBean> call, Response<GetFrundTransferResponseBean> response) {
                    // The dialog closes before the body is inspected, so it is dismissed even if
                    // reading the body throws.
                    progressDialog.dismiss();
                    if (response != null) {
                        // Both status outcomes apply the same visibility changes; the status code
                        // only decides which catch block also logs the exception message.
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            try {
                                llTopSection.setVisibility(View.GONE);
                                viewRecipit.setVisibility(View.VISIBLE);
                                btn_trans_failure.setVisibility(View.GONE);
                                btn_trans.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                llTopSection.setVisibility(View.GONE);
                                viewRecipit.setVisibility(View.VISIBLE);
                                btn_trans_failure.setVisibility(View.GONE);
                                btn_trans.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                Log.d("errorrespose",e.getMessage());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetFrundTransferResponseBean> call, Throwable t) {
                    // Transport errors show the throwable's message as a toast and leave the
                    // summary visible.
                    progressDialog.dismiss();
                    Utitlity.getInstance().showToast(context, t.getMessage());
                    Log.d("failurerespose", t.getMessage());
                }
            });
        } catch (Exception e) {
            // Exceptions while building the JSON or the call land here, and the dialog is closed
            // so the screen does not stay blocked.
            e.printStackTrace();
            Log.d("requestError", e.getMessage());
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the card_result layout from a transfer response, where status "0" means success; a
     * null statusCode throws on the equals call.
     */
    private void setData(String statusCode, String message, GetFrundTransferResponseBean.DataBean data) {
        llTopSection.setVisibility(View.GONE);
        card_result.setVisibility(View.VISIBLE);
        if (statusCode.equals("0")) {
            txt_tr_date_time.setText(data.getDateTime());
            txt_trans_amt.setText(getString(R.string.rs) + data.getAmountTransferred());
            if (st_serviceid == 110) {
                txt_name.setText(bundle1.getString("fund_memberName"));
            }
            if (st_serviceid == 116) {
                tvFrmoMobile.setText("From");
                tvAmountReceived.setText("AmountReceived");
                txt_name.setText(bundle1.getString("fund_memberName"));
                txt_to_mobile.setText(data.getFromMobile());
                // For service 116 the amount is shown without the rupee prefix used on the line
                // above.
                txt_trans_amt.setText(data.getAmountReceived());
            }
            // This runs for every service id after the 116 branch, so getToMobile is what remains
            // in txt_to_mobile even for a debit.
            txt_to_mobile.setText(data.getToMobile());

            txt_tomember_info.setText(data.getToMemberInfo());
            txt_trans_id.setText(data.getTransactionID());
            iv_transStatus.setImageResource(R.drawable.trans_success);
            txt_top_status.setText(message);
            txt_top_status.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            iv_status.setImageResource(R.drawable.fund_transfer_success);
            btn_trans_failure.setVisibility(View.VISIBLE);
            btn_trans_failure.setText("Done");
            LL_transID.setVisibility(View.VISIBLE);
            // On success the remark row is hidden and the transaction id row shown; the failure
            // branch does the reverse.
            LL_remark.setVisibility(View.GONE);
            btn_trans.setVisibility(View.GONE);
        } else {
            btn_trans_failure.setText("Try Again");
            LL_transID.setVisibility(View.GONE);
            LL_remark.setVisibility(View.VISIBLE);
            btn_trans_failure.setVisibility(View.VISIBLE);
            btn_trans.setVisibility(View.GONE);
            iv_status.setImageResource(R.drawable.fund_transfer_failed);
            iv_transStatus.setImageResource(R.drawable.ic_cancel);
            txt_top_status.setText(message);
            txt_top_status.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            // Uses the time saved by summarySetData, not the time of the response.
            txt_tr_date_time.setText(mydate);
            if (st_serviceid == 110) {
                txt_name.setText(bundle1.getString("fund_memberName"));
                txt_to_mobile.setText(bundle1.getString("fund_memberName"));
            } else if (st_serviceid == 116) {
                tvFrmoMobile.setText("From");
                tvAmountReceived.setText("AmountReceived");
                // Unlike the other failure cases, service 116 reads from the response data, so
                // data must be non-null here.
                txt_to_mobile.setText(data.getFromMobile());
                txt_trans_amt.setText(data.getAmountReceived());
            } else {
                txt_name.setText(bundle1.getString("fund_firmname"));
                txt_to_mobile.setText(bundle1.getString("fund_ed_tomobile"));
            }
            // Runs after the branches, so it replaces the amount set for service 116 with the
            // typed transfer amount, without a rupee prefix.
            txt_trans_amt.setText(bundle1.getString("fund_ed_transferAMT"));
            txt_tomember_info.setText(bundle1.getString("fund_ed_tomemberinfo"));
            txt_remark.setText(bundle1.getString("fund_ed_remark"));
        }
    }

    /**
     * Builds the receipt shown on creation: the row list comes from getRecipitMenus, and
     * statusCode "0" picks the Done label, success icon and green message, any other value the Try
     * Again label, cancel icon and red message.
     */
    public void handleRecipitRecycler() {
        viewRecipit.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        CommonRecipitAdapter commonFieldAdapter = new CommonRecipitAdapter(getActivity(), getRecipitMenus(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {
            }
        });
        // setHasFixedSize is safe to use because the list is built once and never changed
        // afterwards.
        rvCommonRecipit.setLayoutManager(mLayoutManager);
        rvCommonRecipit.setHasFixedSize(true);
        rvCommonRecipit.setAdapter(commonFieldAdapter);
        // A missing "statusCode" argument makes this equals call throw, which ends view setup in
        // onCreateView.
        if (bundle1.getString("statusCode").equals("0")) {
            btnOtherTrans.setVisibility(View.VISIBLE);
            btnOtherTrans.setText("Done");
            ivTransStatus.setImageResource(R.drawable.trans_success);
            tvTopStatus.setText(bundle1.getString("message"));
            tvTopStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
        } else {
            btnOtherTrans.setVisibility(View.VISIBLE);
            btnOtherTrans.setText("Try Again");
            ivTransStatus.setImageResource(R.drawable.ic_cancel);
            tvTopStatus.setText(bundle1.getString("message"));
            tvTopStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
        }
        // A local variable that hides the field, so the mydate field used by setData is not
        // updated here.
        String mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        tvDateTime.setText(mydate);
    }

    /**
     * Builds the receipt rows in display order: three profile rows, then rows chosen by status and
     * service, then amount, remark and payment mode. Example counts: service 108 gives 3 + 3 + 1 +
     * 2 = 9 rows, 110 gives 3 + 4 + 0 + 2 = 9, and 116 gives 3 + 2 + 1 + 2 = 8.
     */
    private ArrayList<CommonRecipitBean> getRecipitMenus() {
        ArrayList<CommonRecipitBean> menuList = new ArrayList<>();
        menuList.add(new CommonRecipitBean("Code : ", MemberId));
        menuList.add(new CommonRecipitBean("Kiosk : ", FistLastName));
        menuList.add(new CommonRecipitBean("Mobile No. : ", mobileNo));
        if (bundle1.getString("statusCode").equals("0")) {
            if (st_serviceid == 110) {
                menuList.add(new CommonRecipitBean("Receiver Name :", bundle1.getString("fund_memberName")));
                // The success case for 110 reads the "ToMobile" and "AmtTransfer" keys, which no
                // other branch uses; the failure case for 110 falls back to the member name and
                // the typed amount.
                menuList.add(new CommonRecipitBean("Receiver :", bundle1.getString("ToMobile")));
                menuList.add(new CommonRecipitBean("Transaction Amount :", getString(R.string.rs) + bundle1.getString("AmtTransfer")));
                menuList.add(new CommonRecipitBean("Sender :", mobileNo));
            } else if (st_serviceid == 116) {
                menuList.add(new CommonRecipitBean("Debited From :", bundle1.getString("fund_memberName")));
                // For a debit the logged-in member's own mobile is shown as the receiver.
                menuList.add(new CommonRecipitBean("Receiver :", mobileNo));
            } else {
                menuList.add(new CommonRecipitBean("Receiver Name :", bundle1.getString("fund_firmname")));
                menuList.add(new CommonRecipitBean("Receiver :", bundle1.getString("fund_ed_tomobile")));
                menuList.add(new CommonRecipitBean("Sender :", mobileNo));
            }
        } else {
            if (st_serviceid == 110) {
                menuList.add(new CommonRecipitBean("Receiver Name :", bundle1.getString("fund_memberName")));
                menuList.add(new CommonRecipitBean("Receiver :", bundle1.getString("fund_memberName")));
                menuList.add(new CommonRecipitBean("Transaction Amount :", getString(R.string.rs) + bundle1.getString("fund_ed_transferAMT")));
                menuList.add(new CommonRecipitBean("Sender :", mobileNo));
            } else if (st_serviceid == 116) {
                menuList.add(new CommonRecipitBean("Debited From :", bundle1.getString("fund_memberName")));
                menuList.add(new CommonRecipitBean("Receiver :", mobileNo));
            } else {
                menuList.add(new CommonRecipitBean("Receiver Name :", bundle1.getString("fund_firmname")));
                menuList.add(new CommonRecipitBean("Receiver :", bundle1.getString("fund_ed_tomobile")));
                menuList.add(new CommonRecipitBean("Sender :", mobileNo));
            }
        }
        // Service 110 already added its amount row inside its branch, so it is skipped here to
        // avoid a duplicate.
        if (st_serviceid != 110) {
            menuList.add(new CommonRecipitBean("Transaction Amount :", getString(R.string.rs) + bundle1.getString("fund_ed_transferAMT")));
        }
        menuList.add(new CommonRecipitBean("Remark :", bundle1.getString("fund_ed_remark")));
        // A fixed label, not taken from the transfer data.
        menuList.add(new CommonRecipitBean("Payment Mode :", "Cash/Wallet/Online"));
        return menuList;
    }

    /**
     * Inflates the print menu and routes clicks on the Print item's custom action view to
     * onOptionsItemSelected, since clicks on an action view are not passed to the menu handler on
     * their own.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getActivity().getMenuInflater().inflate(R.menu.menu_print_main, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_Print);
        menu.findItem(R.id.action_share);
        // If the Print item has no custom action view, this returns null and the next line throws.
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
     * Handles the Up button and the Print and Share actions; Up finishes the host activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            // Hides the controls, then prints through the host, which must be a
            // FundTransferStatusActivity for this cast to succeed.
            case R.id.action_Print:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                ((FundTransferStatusActivity) getActivity()).prinPDF();
                return true;
            // Same capture as the on-screen share icon: the controls are hidden first, then
            // card_result is captured into screenimage.
            case R.id.action_share:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);
                return true;
            default:
                // Other ids go to the superclass, which leaves them unhandled.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }
}
