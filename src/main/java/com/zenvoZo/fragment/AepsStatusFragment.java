/*
 * Shows the result of one transaction as a receipt: status colour, icon and button labels, an
 * optional spoken announcement, and a list of label/value rows built from the fragment arguments
 * and the stored login profile. onCreateView calls bindView, which looks up the views, parses the
 * profile from PrefManager, fills the agent fields and then calls bindData to style the screen
 * from the arguments. handleRecycler runs afterwards and builds the rows through getMenus, which
 * reads bundle1 and the profile fields, so bindView must come first. The Print and Share actions
 * hide the buttons and icons before handing off to the host activity or the screenshot utility, so
 * those controls stay out of the output.
 */
package com.zenvoZo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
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

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.AepsStatusActivity;
import com.zenvoZo.activity.RaisedisputeActivity;
import com.zenvoZo.adapter.CommonRecipitAdapter;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.utils.ScreenshotType;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.CommonRecipitBean;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AepsStatusFragment extends Fragment implements View.OnClickListener {

    public Context context;
    public PrefManager prefManager;
    /**
     * Agent identity values from the stored profile; they start empty, are filled in bindView, and
     * are later copied into receipt rows by getMenus.
     */
    private String FistLastName = "", email_id = "", MemberId = "", mobileNo = "";

    private TextView txt_code, txtDisupt, tvRaiseDispute, txt_kiosk, txt_phone, txt_email, txt_benef_name, txt_bnk_name, txt_ac_num, txt_ifsc_code, txt_Date, txt_AMT, txt_resion, txt_OPT_reference, txt_tr_ID, txt_Status, txt_recipit, tvTopStatus, tvDateTime, tvServiceTypeName;
    private LinearLayout LL_bnk_name;
    private RelativeLayout card_result;
    private Button btn_trans;
    public Button btnOtherTrans;
    public ProgressDialog progressDialog;
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    public TextToSpeech textToSpeech;
    private ImageView img_status, ivPrinter, ivShare, iv_printer, ivTransStatus, screenimage;
    /**
     * Holds the fragment arguments once bindData has run; the status styling and every transaction
     * row in getMenus read their values from it.
     */
    public Bundle bundle1;
    public String TransID = "";
    public RecyclerView rvCommonRecipit;

    public AepsStatusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dmt_status, container, false);
        bindView(v);
        // Must follow bindView, because getMenus reads bundle1 and the profile fields that
        // bindView sets.
        handleRecycler();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Opts this fragment into the options menu, so the Print and Share actions reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    private void bindView(View view) {
        context = getActivity();
        prefManager = new PrefManager(context);
        iv_printer = (ImageView) view.findViewById(R.id.iv_printer);
        txt_code = (TextView) view.findViewById(R.id.txt_code);
        txt_kiosk = (TextView) view.findViewById(R.id.txt_kiosk);
        txt_phone = (TextView) view.findViewById(R.id.txt_phone);
        txt_email = (TextView) view.findViewById(R.id.txt_email);
        txt_benef_name = (TextView) view.findViewById(R.id.txt_benef_name);
        txt_bnk_name = (TextView) view.findViewById(R.id.txt_bnk_name);
        txt_ac_num = (TextView) view.findViewById(R.id.txt_ac_num);
        txt_ifsc_code = (TextView) view.findViewById(R.id.txt_ifsc_code);
        txtDisupt = view.findViewById(R.id.txtDisupt);
        tvRaiseDispute = view.findViewById(R.id.tvRaiseDispute);

        btn_trans = (Button) view.findViewById(R.id.btn_trans);
        LL_bnk_name = (LinearLayout) view.findViewById(R.id.LL_bnk_name);
        txt_Date = (TextView) view.findViewById(R.id.txt_Date);
        txt_resion = (TextView) view.findViewById(R.id.txt_resion);
        txt_AMT = (TextView) view.findViewById(R.id.txt_AMT);
        txt_OPT_reference = (TextView) view.findViewById(R.id.txt_OPT_reference);
        txt_tr_ID = (TextView) view.findViewById(R.id.txt_tr_ID);
        txt_recipit = (TextView) view.findViewById(R.id.txt_recipit);
        txt_Status = (TextView) view.findViewById(R.id.txt_Status);
        tvDateTime = (TextView) view.findViewById(com.zenvoZo.R.id.tvDateTime);
        tvTopStatus = (TextView) view.findViewById(R.id.tvTopStatus);
        tvServiceTypeName = (TextView) view.findViewById(R.id.tvServiceTypeName);
        img_status = (ImageView) view.findViewById(R.id.img_status);
        ivTransStatus = view.findViewById(R.id.ivTransStatus);
        ivPrinter = view.findViewById(R.id.ivPrinter);
        ivShare = view.findViewById(R.id.ivShare);
        rvCommonRecipit = view.findViewById(R.id.rvCommonRecipit);
        btnOtherTrans = (Button) view.findViewById(R.id.btnOtherTrans);
        card_result = (RelativeLayout) view.findViewById(R.id.card_result);
        screenimage = (ImageView) view.findViewById(R.id.screenimage);

        Utitlity.getInstance().voicecode(getContext());
        // Requires a profile saved as JSON under "CompletedProfile_"; the getters below assume
        // Gson produced a bean from it.
        getLoginDetailResponseBean = new Gson().fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);
        FistLastName = getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName();
        // Concatenating with "" turns each value into a String, so a null field is shown as the
        // text "null".
        email_id = getLoginDetailResponseBean.getEmailID() + "";
        MemberId = getLoginDetailResponseBean.getMemberID() + "";
        mobileNo = getLoginDetailResponseBean.getMobile() + "";

        txt_code.setText(MemberId);
        txt_kiosk.setText(FistLastName);
        txt_email.setText(email_id);
        txt_recipit.setText("This receipt is computer generated and only valid at " + getString(R.string.app_name) + " SOFTWARE counters.");

        // Closing the activity returns to the screen that opened this receipt, whether the button
        // reads "Done" or "Try Again".
        btnOtherTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Exceptions from bindData, such as a missing "AepsAmount" that makes Float.valueOf fail,
        // are shown as a long toast and logged, leaving the screen only partly styled.
        try {
            bindData();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("sdfsdf", e.getMessage());
        }
    }


    private void bindData() {
        bundle1 = new Bundle();
        bundle1 = getArguments();
        Log.d("response", String.valueOf(bundle1));
        // Without arguments, none of the status handling below runs, and the views keep the
        // defaults from the layout.
        if (bundle1 != null) {
            // Dispute handling applies only when statusType is "1" (ignoring case) and a dispute
            // flag is supplied; the containsKey checks come first in the && chain.
            if (bundle1.containsKey("statusType") && bundle1.containsKey("AepsDisputeRaiseStatus")
                    && bundle1.getString("statusType").equalsIgnoreCase("1")) {
                // A successful transaction with no dispute yet hides both navigation buttons and
                // makes tvRaiseDispute a link that opens RaisedisputeActivity with Frag_Type 111
                // and TransID.
                if (bundle1.getString("AepsStatus").equalsIgnoreCase("Success") &&
                        bundle1.getString("AepsDisputeRaiseStatus").equalsIgnoreCase("false")) {
                    btn_trans.setVisibility(View.GONE);
                    btnOtherTrans.setVisibility(View.GONE);
                    txtDisupt.setVisibility(View.GONE);
                    tvRaiseDispute.setVisibility(View.VISIBLE);
                    tvRaiseDispute.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, RaisedisputeActivity.class);
                            intent.putExtra("Frag_Type", 111);
                            intent.putExtra("transID", TransID);
                            startActivity(intent);

                        }
                    });

                } else {
                    // A transaction whose dispute flag is "true" shows the already-raised text in
                    // tvRaiseDispute and hides both buttons, whatever its status.
                    if (bundle1.getString("AepsDisputeRaiseStatus").equalsIgnoreCase("true")) {
                        txtDisupt.setVisibility(View.GONE);
                        tvRaiseDispute.setVisibility(View.VISIBLE);
                        btn_trans.setVisibility(View.GONE);
                        btnOtherTrans.setVisibility(View.GONE);
                        txtDisupt.setText("Dispute Already Raised");
                        tvRaiseDispute.setText("Dispute Already Raised");
                    }
                    if (bundle1.getString("AepsStatus").equalsIgnoreCase("Success") &&
                            bundle1.getString("AepsDisputeRaiseStatus").equalsIgnoreCase("true")) {

                        if (bundle1.containsKey("DisputeStatus") && !bundle1.getString("DisputeStatus").equalsIgnoreCase("Processed")) {
                            bundle1.getString("DisputeStatus").equalsIgnoreCase("Resolved");
                        }
                        bundle1.containsKey("DisputeMessage");
                    }
                }
            }
            // Exact, case-sensitive matching on AepsStatus picks the colour, icon and button text;
            // a value other than Success, Pending, Queued or Failed keeps the layout defaults and
            // speaks nothing.
            if (bundle1.getString("AepsStatus").equals("Success")) {
                btn_trans.setText("Done");
                btnOtherTrans.setText("Done");
                txt_Status.setTextColor(getResources().getColor(R.color.colorGreen));
                tvTopStatus.setTextColor(getResources().getColor(R.color.colorGreen));
                txt_resion.setTextColor(getResources().getColor(R.color.colorGreen));
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_success_24dp));
                ivTransStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_success_24dp));
                // The amount is parsed as a float and printed with no decimals. For example,
                // "150.75" becomes "151", because %.0f rounds half up, so the spoken text is
                // "successfull of 151Rupee".
                String amt = String.format("%.0f", Float.valueOf(bundle1.getString("AepsAmount")));
                String status = "successfull of " + amt + "Rupee";
                handleVoiceStatus(status);

            } else if (bundle1.getString("AepsStatus").equals("Pending") || bundle1.getString("AepsStatus").equals("Queued")) {
                btn_trans.setText("Try Again");
                btnOtherTrans.setText("Try Again");
                txt_Status.setTextColor(getResources().getColor(R.color.colorOranget));
                tvTopStatus.setTextColor(getResources().getColor(R.color.colorOranget));
                txt_resion.setTextColor(getResources().getColor(R.color.colorOranget));
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending_24dp));
                ivTransStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending_24dp));
                String amt = String.format("%.0f", Float.valueOf(bundle1.getString("AepsAmount")));
                String status = "Pending of " + amt + "Rupee";
                handleVoiceStatus(status);
            } else if (bundle1.getString("AepsStatus").equals("Failed")) {
                btn_trans.setText("Try Again");
                btnOtherTrans.setText("Try Again");
                txt_Status.setTextColor(getResources().getColor(R.color.colorRed));
                tvTopStatus.setTextColor(getResources().getColor(R.color.colorRed));
                txt_resion.setTextColor(getResources().getColor(R.color.colorRed));
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed_24dp));
                ivTransStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed_24dp));
                String amt = String.format("%.0f", Float.valueOf(bundle1.getString("AepsAmount")));
                String status = "Failed of " + amt + "Rupee";
                handleVoiceStatus(status);
            }

            // An absent or empty date hides the date view instead of leaving a blank line.
            if (bundle1.getString("AepsDate") != null && !bundle1.getString("AepsDate").equals("")) {
                tvDateTime.setText(bundle1.getString("AepsDate"));
            } else {
                tvDateTime.setVisibility(View.GONE);
            }
            tvTopStatus.setText(bundle1.getString("AepsStatus"));
            tvServiceTypeName.setText(bundle1.getString("AepsServiceType"));
        }
    }


    public void handleRecycler() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The row click listener has an empty body, so tapping a receipt row triggers nothing.
        CommonRecipitAdapter commonFieldAdapter = new CommonRecipitAdapter(getActivity(), getMenus(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {
            }
        });
        rvCommonRecipit.setLayoutManager(mLayoutManager);
        rvCommonRecipit.setHasFixedSize(true);
        rvCommonRecipit.setAdapter(commonFieldAdapter);
    }


    /**
     * Rows appear in this order. Aadhaar/card number, outlet ID, bank name and both balances are
     * added only when their argument is non-null and non-empty, so the row count varies between
     * transactions. The provider is read from the key spelled "ApesProvider".
     */
    private ArrayList<CommonRecipitBean> getMenus() {
        ArrayList<CommonRecipitBean> menuList = new ArrayList<>();
        menuList.add(new CommonRecipitBean("Code : ", MemberId));
        menuList.add(new CommonRecipitBean("Kiosk : ", FistLastName));
        menuList.add(new CommonRecipitBean("Mobile No. : ", mobileNo));
        menuList.add(new CommonRecipitBean("Provider :", bundle1.getString("ApesProvider")));
        if (bundle1.getString("uidNo") != null && !bundle1.getString("uidNo").equals("")) {
            menuList.add(new CommonRecipitBean("Aadhaar/Card No.:", bundle1.getString("uidNo")));
        }
        if (bundle1.getString("agentID") != null && !bundle1.getString("agentID").equals("")) {
            menuList.add(new CommonRecipitBean("Outlet ID :", bundle1.getString("agentID")));
        }
        if (bundle1.getString("AepsBankName") != null && !bundle1.getString("AepsBankName").equals("")) {
            menuList.add(new CommonRecipitBean("Bank Name :", bundle1.getString("AepsBankName")));
        }
        menuList.add(new CommonRecipitBean("TransactionID :", bundle1.getString("AepsTransID")));
        menuList.add(new CommonRecipitBean("Operator Reference :", bundle1.getString("AepsOperatorRefference")));
        // The "way" argument names the calling flow and must be present, since equals is called on
        // it; for the two flows named here, the Status row shows the separate "status" argument
        // instead of AepsStatus.
        if (bundle1.getString("way").equals("BankitAePS") || bundle1.getString("way").equals("NetPaisaAePS")) {
            menuList.add(new CommonRecipitBean("Status :", bundle1.getString("status")));
        } else {
            menuList.add(new CommonRecipitBean("Status :", bundle1.getString("AepsStatus")));
        }

        // History entries show the API error code as a remark and never a Balance row; other flows
        // show Balance only when a value was supplied, while Card Balance is checked
        // independently.
        if (bundle1.getString("way").equals("AePSHistory")) {
            menuList.add(new CommonRecipitBean("Remark :", bundle1.getString("AepsAPIErrorCode")));
        } else if (bundle1.getString("AepsBalance") != null && !bundle1.getString("AepsBalance").equals("")) {
            // Amounts are prefixed with the rs string resource and shown exactly as passed, with
            // no number formatting.
            menuList.add(new CommonRecipitBean("Balance :", context.getString(R.string.rs) + bundle1.getString("AepsBalance")));
        }
        if (bundle1.getString("AepsCardBalance") != null && !bundle1.getString("AepsCardBalance").equals("")) {
            menuList.add(new CommonRecipitBean("Card Balance :", context.getString(R.string.rs) + bundle1.getString("AepsCardBalance")));
        }
        menuList.add(new CommonRecipitBean("Transaction Amount :", context.getString(R.string.rs) + bundle1.getString("AepsAmount")));
        menuList.add(new CommonRecipitBean("Payment Mode :", "Cash/Wallet/Online"));
        return menuList;
    }


    @Override
    public void onClick(View view) {
    }

    /**
     * Speech runs only when the "voiceenable" preference is exactly "0"; any other value, or a
     * missing key, keeps the screen silent.
     */
    public void handleVoiceStatus(String status) {

        if (prefManager.getString("voiceenable") != null && prefManager.getString("voiceenable").equals("0")) {
            Utitlity.getInstance().RechargeStatusVoice(status);
        }
    }

    /**
     * Inflates the print menu and sends clicks on the Print item's action view back to
     * onOptionsItemSelected, because a custom action view receives the click itself and the menu
     * callback is not invoked for it.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuItem item;
        getActivity().getMenuInflater().inflate(R.menu.menu_print_main, menu);
        item = menu.findItem(R.id.action_Print);
        menu.findItem(R.id.action_share);
        View actionView = MenuItemCompat.getActionView(item);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);

            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Printing hides every print, share, navigation and dispute control first, then casts
            // the host to AepsStatusActivity, so this action works only inside that activity.
            case R.id.action_Print:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                ((AepsStatusActivity) getActivity()).prinPDF();
                return true;

            case R.id.action_share:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                // After the same controls are hidden, the receipt container card_result and the
                // screenimage view are passed to the shared screenshot utility.
                Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the speech engine if one exists; shutdown frees the engine's resources, which
        // stop alone does not.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
}
