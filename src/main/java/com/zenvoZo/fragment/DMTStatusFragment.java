/*
 * Shows the receipt for a money transfer whose details arrive as fragment arguments. onCreateView
 * inflates the layout and calls bindView, which wires the views and click handlers, loads the
 * logged-in member's profile from PrefManager and then calls bindData. bindData colours the
 * status, may speak it, and fills the detail fields. handleRecycler runs next and builds the
 * receipt rows from the same profile fields and bundle1. The print and share controls hide action
 * controls, then hand off to the host DMTStatusActivity's prinPDF or to Utitlity's screenshot
 * helper; the transaction buttons close the host activity.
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
import com.zenvoZo.activity.DMTStatusActivity;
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

public class DMTStatusFragment extends Fragment implements View.OnClickListener {
    public Context context;
    private TextView txt_ac_num,tvServiceTypeName, tvRaiseDispute, txt_ifsc_code, tvTopStatus, txt_Status, txt_Date, txt_bnk_name,txt_AMT,txt_benef_name,
            txt_OPT_reference, txt_tr_ID, txt_resion,txt_phone,txt_email,txt_code,txt_kiosk,txt_recipit,tvDateTime,txtDisupt;
    private ImageView img_status,ivTransStatus,ivPrinter,ivShare, screenimage,iv_printer;
    private LinearLayout LL_bnk_name;
    public Button btnOtherTrans;
    private Button btn_trans;
    private RelativeLayout card_result;
    public RecyclerView rvCommonRecipit;
    /**
     * Fragment arguments, stored by bindData and read again by getMenus; this stays null if the
     * fragment was created without arguments.
     */
    public Bundle bundle1;
    /**
     * Profile values filled in bindView. getMenus reads them, so they must be set before
     * handleRecycler runs.
     */
    private String FistLastName = "",email_id = "",MemberId = "",mobileNo = "";
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    public TextToSpeech textToSpeech;
    /**
     * Transaction id taken from the DMTTransID argument. The raise-dispute click handler reads
     * this field when the link is tapped, not when the handler is registered.
     */
    public String TransID="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dmt_status, container, false);
        // Order matters: bindView sets bundle1 and the profile fields that handleRecycler's rows
        // are built from, so the recycler is set up second.
        bindView(v);
        handleRecycler();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marks the fragment as contributing options-menu items, so the print and share entries
        // handled in onOptionsItemSelected can take part in the host's menu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    private void bindView(View view) {
        // context is the host activity. It is used later for the dispute intent and for the rupee
        // string in getMenus.
        context = getActivity();
        prefManager = new PrefManager(context);
        iv_printer = view.findViewById(R.id.iv_printer);
        txt_code = view.findViewById(R.id.txt_code);
        txt_kiosk = view.findViewById(R.id.txt_kiosk);
        txt_phone = view.findViewById(R.id.txt_phone);
        txt_email = view.findViewById(R.id.txt_email);
        txt_benef_name = view.findViewById(R.id.txt_benef_name);
        txt_bnk_name = view.findViewById(R.id.txt_bnk_name);
        txt_ac_num = view.findViewById(R.id.txt_ac_num);
        txt_ifsc_code = view.findViewById(R.id.txt_ifsc_code);
        txtDisupt = view.findViewById(R.id.txtDisupt);
        tvRaiseDispute = view.findViewById(R.id.tvRaiseDispute);
        btn_trans = view.findViewById(R.id.btn_trans);
        LL_bnk_name = view.findViewById(R.id.LL_bnk_name);
        txt_Date = view.findViewById(R.id.txt_Date);
        txt_resion = view.findViewById(R.id.txt_resion);
        txt_AMT = view.findViewById(R.id.txt_AMT);
        txt_OPT_reference = view.findViewById(R.id.txt_OPT_reference);
        txt_tr_ID = view.findViewById(R.id.txt_tr_ID);
        tvServiceTypeName = view.findViewById(R.id.tvServiceTypeName);
        txt_recipit = view.findViewById(R.id.txt_recipit);
        txt_Status = view.findViewById(R.id.txt_Status);
        tvDateTime = view.findViewById(R.id.tvDateTime);
        tvTopStatus = view.findViewById(R.id.tvTopStatus);
        img_status = view.findViewById(R.id.img_status);
        ivTransStatus = view.findViewById(R.id.ivTransStatus);
        ivPrinter = view.findViewById(R.id.ivPrinter);
        ivShare = view.findViewById(R.id.ivShare);
        rvCommonRecipit = view.findViewById(R.id.rvCommonRecipit);
        btnOtherTrans = view.findViewById(R.id.btnOtherTrans);
        card_result = view.findViewById(R.id.card_result);
        screenimage = view.findViewById(R.id.screenimage);
        // All five listeners point back to this fragment; onClick tells the views apart by
        // comparing references.
        iv_printer.setOnClickListener(this);
        ivPrinter.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        btn_trans.setOnClickListener(this);
        btnOtherTrans.setOnClickListener(this);
        Utitlity.getInstance().voicecode(getContext());

        // Expects the "CompletedProfile_" preference to hold the member profile as JSON. The
        // getters below are called on the parsed object without a null check.
        getLoginDetailResponseBean = new Gson().fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);
        FistLastName = (getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName());
        // Prefixing with "" turns each value into a String; a null value becomes the text "null".
        email_id = ""+getLoginDetailResponseBean.getEmailID();
        MemberId = ""+getLoginDetailResponseBean.getMemberID();
        mobileNo = ""+getLoginDetailResponseBean.getMobile();

        txt_code.setText(MemberId);
        txt_kiosk.setText(FistLastName);
        txt_email.setText(email_id);
        // Footer text built around the app name resource.
        txt_recipit.setText("This receipt is computer generated and only valid at "+getString(R.string.app_name)+" SOFTWARE counters.");

        // Any exception from bindData is shown as a long toast and logged instead of escaping view
        // creation, for example a missing or non-numeric DMTAmount that makes Float.valueOf throw.
        // Fields after the failing step stay unset.
        try {
            bindData();
        } catch (Exception e){
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
            Log.d("sdfsdf",e.getMessage());
        }
    }

    private void bindData() {
        Bundle bundle = new Bundle();
        bundle1 = getArguments();
        if (bundle1 != null) {
            // The dispute link is considered only when statusType and DMTdisupRaiseStatus are both
            // present and statusType equals "1", ignoring case.
            if (bundle1.containsKey("statusType")) {
                if (bundle1.containsKey("DMTdisupRaiseStatus")) {
                    if (bundle1.getString("statusType").equalsIgnoreCase("1")) {
                        // Successful transfer with no dispute yet: both transaction buttons are
                        // hidden and the raise-dispute link is shown in their place.
                        if (bundle1.getString("DMTStatus").equalsIgnoreCase("Success") && bundle1.getString("DMTdisupRaiseStatus").equalsIgnoreCase("false")) {
                            btn_trans.setVisibility(View.GONE);
                            btnOtherTrans.setVisibility(View.GONE);
                            txtDisupt.setVisibility(View.GONE);
                            tvRaiseDispute.setVisibility(View.VISIBLE);
                            // Opens RaisedisputeActivity with Frag_Type 111 and the transaction
                            // id. TransID is only assigned further down in this method, which
                            // works because the field is read at tap time.
                            tvRaiseDispute.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, RaisedisputeActivity.class);
                                    intent.putExtra("Frag_Type", 111);
                                    intent.putExtra("transID",TransID);
                                    startActivity(intent);
                                }
                            });
                        } else if (bundle1.getString("DMTdisupRaiseStatus").equalsIgnoreCase("true")) {
                            // Dispute already raised, whatever DMTStatus is: the link is shown
                            // with the text "Dispute Already Raised", and no click listener is
                            // attached on this path.
                            txtDisupt.setVisibility(View.GONE);
                            tvRaiseDispute.setVisibility(View.VISIBLE);

                            btn_trans.setVisibility(View.GONE);
                            btnOtherTrans.setVisibility(View.GONE);
                            txtDisupt.setText("Dispute Already Raised");
                            tvRaiseDispute.setText("Dispute Already Raised");

                        }



                        if (bundle1.getString("DMTStatus").equalsIgnoreCase("Success") && bundle1.getString("DMTdisupRaiseStatus").equalsIgnoreCase("true")) {
                            if (bundle1.containsKey("DisputeStatus")){
                                if (!bundle1.getString("DisputeStatus").equalsIgnoreCase("Processed")) {
                                    if (bundle1.getString("DisputeStatus").equalsIgnoreCase("Resolved")){
                                    }
                                }
                            }
                            if (bundle1.containsKey("DisputeMessage")){

                            }

                        }
                    }
                }
            }
            // Read outside the dispute checks, so TransID is set for every argument bundle.
            TransID = bundle1.getString("DMTTransID");
            // Status drives colours, icons, button labels and the spoken message, comparing
            // without case. "Success" is green with Done, "Failed" is red with Try Again, and any
            // other value is treated as pending in orange with Try Again.
            if (bundle1.getString("DMTStatus").equalsIgnoreCase("Success")) {
                btn_trans.setText("Done");
                btnOtherTrans.setText("Done");
                txt_Status.setTextColor(getResources().getColor(R.color.colorGreen));
                tvTopStatus.setTextColor(getResources().getColor(R.color.colorGreen));
                txt_resion.setTextColor(getResources().getColor(R.color.colorGreen));
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_success_24dp));
                ivTransStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_success_24dp));
                // The amount string is parsed and printed with no decimals; for example "250.00"
                // becomes "250", giving "Money Transfer Successful of 250 Rupee".
                String amt = String.format("%.0f", Float.valueOf(bundle1.getString("DMTAmount")));
                String statusVoice = "Money Transfer Successful of " + amt + " Rupee";
                handleVoiceStatus(statusVoice);
            } else if (bundle1.getString("DMTStatus").equalsIgnoreCase("Failed")) {
                btn_trans.setText("Try Again");
                btnOtherTrans.setText("Try Again");
                txt_Status.setTextColor(getResources().getColor(R.color.colorRed));
                tvTopStatus.setTextColor(getResources().getColor(R.color.colorRed));
                txt_resion.setTextColor(getResources().getColor(R.color.colorRed));
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed_24dp));
                ivTransStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed_24dp));
                String amt = String.format("%.0f", Float.valueOf(bundle1.getString("DMTAmount")));
                String statusVoice = "Money Transfer Failed of " + amt + " Rupee";
                handleVoiceStatus(statusVoice);
            } else {
                btn_trans.setText("Try Again");
                btnOtherTrans.setText("Try Again");
                txt_Status.setTextColor(getResources().getColor(R.color.colorOranget));
                tvTopStatus.setTextColor(getResources().getColor(R.color.colorOranget));
                txt_resion.setTextColor(getResources().getColor(R.color.colorOranget));
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending_24dp));
                ivTransStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending_24dp));
                String amt = String.format("%.0f", Float.valueOf(bundle1.getString("DMTAmount")));
                String statusVoice = "Money Transfer Pending of " + amt + " Rupee";
                handleVoiceStatus(statusVoice);

            }
            // Fields are filled straight from argument keys after the status branch. The date and
            // the status each appear in two views.
            tvDateTime.setText(bundle1.getString("DMTDate"));
            txt_Status.setText(bundle1.getString("DMTStatus"));
            tvTopStatus.setText(bundle1.getString("DMTStatus"));
            txt_resion.setText(bundle1.getString("DMTAPIErrorCode"));
            txt_Date.setText(bundle1.getString("DMTDate"));
            txt_AMT.setText(bundle1.getString("DMTAmount"));
            txt_OPT_reference.setText(bundle1.getString("OperatorReference"));
            txt_tr_ID.setText(bundle1.getString("DMTTransID"));
            txt_phone.setText(bundle1.getString("mobile"));
            txt_benef_name.setText(bundle1.getString("benename"));
            txt_bnk_name.setText(bundle1.getString("bank"));
            txt_ac_num.setText(bundle1.getString("account"));
            txt_ifsc_code.setText(bundle1.getString("ifsc"));
            tvServiceTypeName.setText(bundle1.getString("DMTProvider"));
        }
    }

    /**
     * Builds the receipt rows once from getMenus. The click callback passed to the adapter does
     * nothing.
     */
    public void handleRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        CommonRecipitAdapter commonFieldAdapter = new CommonRecipitAdapter(getActivity(), getMenus(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {

            }});
        rvCommonRecipit.setLayoutManager(mLayoutManager);
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions.
        rvCommonRecipit.setHasFixedSize(true);
        rvCommonRecipit.setAdapter(commonFieldAdapter);
    }

    /**
     * Returns twelve label/value pairs in display order. Three rows come from the member profile
     * and the rest from bundle1, plus a fixed payment-mode text. Requires bundle1 to be non-null,
     * which holds only when the fragment has arguments.
     */
    private ArrayList<CommonRecipitBean> getMenus() {
        ArrayList<CommonRecipitBean> menuList = new ArrayList<>();

        menuList.add(new CommonRecipitBean("Code : ",MemberId));
        menuList.add(new CommonRecipitBean("Kiosk : ",FistLastName));
        menuList.add(new CommonRecipitBean("Mobile No. : ",mobileNo));
        menuList.add(new CommonRecipitBean("Beneficiary Name :",bundle1.getString("benename")));
        menuList.add(new CommonRecipitBean("Bank Name :",bundle1.getString("bank")));
        menuList.add(new CommonRecipitBean("A/C Number :",bundle1.getString("account")));
        menuList.add(new CommonRecipitBean("IFSC Code :",bundle1.getString("ifsc")));
        menuList.add(new CommonRecipitBean("TransactionID :",bundle1.getString("DMTTransID")));
        menuList.add(new CommonRecipitBean("Bank Reference :",bundle1.getString("OperatorReference")));
        // The amount is shown as the rs string resource followed by the raw DMTAmount argument,
        // without the rounding used for the spoken message.
        menuList.add(new CommonRecipitBean("Transaction Amount :",context.getString(R.string.rs)+bundle1.getString("DMTAmount")));
        menuList.add(new CommonRecipitBean("Remark :",bundle1.getString("DMTAPIMessage")));
        menuList.add(new CommonRecipitBean("Payment Mode :","Cash/Wallet/Online"));

        return menuList;
    }

    @Override
    public void onClick(View view) {
        // Each print path casts the host to DMTStatusActivity, so the fragment must live in that
        // activity.
        if (view == iv_printer){
            ((DMTStatusActivity)getActivity()).prinPDF();
        }else if (view == btn_trans){
            // Both transaction buttons only finish the host activity, whether they read Done or
            // Try Again.
            getActivity().finish();
        }else if (view == btnOtherTrans){
            getActivity().finish();
        }else if (view == ivPrinter){
            // Hides the print, share and other-transaction controls before asking the host to
            // print. Nothing in this class makes them visible again.
            ivPrinter.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            btnOtherTrans.setVisibility(View.GONE);
            ((DMTStatusActivity)getActivity()).prinPDF();
        }else if (view == ivShare){
            // Hides the on-screen controls first, then passes card_result and screenimage to
            // Utitlity.takeScreenshot with the FULL type.
            iv_printer.setVisibility(View.GONE);
            ivPrinter.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            btnOtherTrans.setVisibility(View.GONE);
            Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL,getActivity(),card_result,screenimage);
        }
    }

    /**
     * Speaks the message through Utitlity only when the "voiceenable" preference exists and equals
     * "0". The null check keeps a missing preference from throwing on equals.
     */
    public void handleVoiceStatus(String statusVoice) {
        if (prefManager.getString("voiceenable")!=null)
        if (prefManager.getString("voiceenable").equals("0")) {
            Utitlity.getInstance().RechargeStatusVoice(statusVoice);
        }
    }

    /**
     * Inflates the print/share menu into the given menu and returns true.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.menu_print_main, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_Print);
        menu.findItem(R.id.action_share);

        // The print item uses an action view, which takes clicks itself. This listener forwards
        // those clicks to onOptionsItemSelected so they reach the same print handling.
        View actionView = MenuItemCompat.getActionView(menuItem);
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
        // Print and share hide every action control, including btn_trans and the dispute link,
        // which the onClick paths leave visible. Other items fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_Print:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                ((DMTStatusActivity)getActivity()).prinPDF();
                return true;
            case R.id.action_share:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL,getActivity(),card_result,screenimage);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is stopped and shut down only when textToSpeech has been set; the spoken
        // status in handleVoiceStatus goes through Utitlity, not this field.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

}
