/*
 * Shows the result of a money transfer as a receipt screen. The data comes from the fragment's
 * argument Bundle and from the member profile stored as JSON in PrefManager. onCreateView calls
 * bindView, which finds the views, reads the profile and runs bindData. bindData applies the
 * Bundle values, styles the screen by status and may speak the outcome. handleRecycler then builds
 * the summary rows from getMenus, which reads fields set in both earlier steps. Print and share,
 * whether started from the icons or the options menu, hide controls and then call the host
 * DMTStatusActivity's prinPDF or the Utitlity screenshot helper.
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
import com.zenvoZo.adapter.AdapterNewBulckRecipt;
import com.zenvoZo.adapter.CommonRecipitAdapter;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.utils.ScreenshotType;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.CommonRecipitBean;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.zenvoZo.web_service.model.GetMoneyTransferResponseBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the fragment because the printer and share icons and both buttons are
 * registered with it in bindView, and it tells them apart by reference.
 */
public class DMTNewStatusFragment extends Fragment implements View.OnClickListener {


    private TextView txt_kiosk, txt_code, txt_phone, txt_email, txt_bnk_name, txt_ac_num, txt_ifsc_code, txt_benef_name,
            txtDisupt, tvRaiseDispute, tvNetAmount, tvRemark;
    private LinearLayout LL_bnk_name;
    private Button btn_trans;

    private TextView txt_Date, txt_resion, txt_AMT, txt_OPT_reference, txt_tr_ID, txt_Status,tvDateTime,tvTopStatus;

    //receipt
    private TextView txt_recipit;


    private ImageView iv_printer, img_status, ivPrinter, ivShare, ivTransStatus;


    public RecyclerView rvCommonRecipit,rvBluckRecipit;
    private TextView tvServiceTypeName;
    public Button btnOtherTrans;

    /**
     * Filled from the stored profile in bindView and read again by getMenus, so they must be set
     * before handleRecycler runs.
     */
    private String FistLastName = "";
    private String email_id = "";
    private String MemberId = "";

    private String mobileNo = "";

    public ProgressDialog progressDialog;

    public PrefManager prefManager;
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    public Context context;
    private RelativeLayout card_result;
    private ImageView screenimage;

    public TextToSpeech textToSpeech;
    /**
     * Empty until bindData copies the DMTTransID argument into it; the raise-dispute listener
     * reads it at click time, so the link sends the copied value.
     */
    public String TransID="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_dmtnew_status, container, false);
        // bindView must come first: it sets bundle1 and the member fields that getMenus reads when
        // handleRecycler builds the adapter.
        bindView(v);
        handleRecycler();

        return v;
    }

    /**
     * Holds the fragment arguments from bindData so getMenus can read the beneficiary fields
     * afterwards; it stays null if the fragment has no arguments.
     */
    public Bundle bundle1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this flag the framework never offers this fragment the print and share menu
        // handled in onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }







    private void bindView(View view) {
        // The Activity context found here is reused for PrefManager, for the dispute Intent and
        // for the currency string in bindData.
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
        txtDisupt = (TextView) view.findViewById(R.id.txtDisupt);
        tvRaiseDispute = (TextView) view.findViewById(R.id.tvRaiseDispute);
        tvNetAmount = (TextView) view.findViewById(R.id.tvNetAmount);
        tvRemark = (TextView) view.findViewById(R.id.tvRemark);

        btn_trans = (Button) view.findViewById(R.id.btn_trans);
        LL_bnk_name = (LinearLayout) view.findViewById(R.id.LL_bnk_name);

        //receipt
        txt_Date = (TextView) view.findViewById(R.id.txt_Date);
        txt_resion = (TextView) view.findViewById(R.id.txt_resion);
        txt_AMT = (TextView) view.findViewById(R.id.txt_AMT);

        txt_OPT_reference = (TextView) view.findViewById(R.id.txt_OPT_reference);
        txt_tr_ID = (TextView) view.findViewById(R.id.txt_tr_ID);
        tvServiceTypeName = (TextView) view.findViewById(R.id.tvServiceTypeName);

        txt_recipit = (TextView) view.findViewById(R.id.txt_recipit);
        txt_Status = (TextView) view.findViewById(R.id.txt_Status);
        tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
        tvTopStatus = (TextView) view.findViewById(R.id.tvTopStatus);

        //stusImage
        img_status = (ImageView) view.findViewById(R.id.img_status);

        ivTransStatus = (ImageView) view.findViewById(R.id.ivTransStatus);


        ivPrinter = (ImageView) view.findViewById(R.id.ivPrinter);
        ivShare = (ImageView) view.findViewById(R.id.ivShare);

        //receipt recycler
        rvCommonRecipit = (RecyclerView) view.findViewById(R.id.rvCommonRecipit);
        rvBluckRecipit = (RecyclerView) view.findViewById(R.id.rvBluckRecipit);


        btnOtherTrans = (Button) view.findViewById(R.id.btnOtherTrans);
        card_result = (RelativeLayout) view.findViewById(R.id.card_result);




        screenimage = (ImageView) view.findViewById(R.id.screenimage);

        // iv_printer and ivPrinter are separate views with different click handling in onClick:
        // only ivPrinter hides other controls before printing.
        iv_printer.setOnClickListener(this);
        ivPrinter.setOnClickListener(this);
        ivShare.setOnClickListener(this);


        btn_trans.setOnClickListener(this);
        btnOtherTrans.setOnClickListener(this);







        // Runs before bindData, which may speak the transfer status through the same Utitlity
        // instance.
        Utitlity.getInstance().voicecode(getContext());

        // Needs a profile saved under "CompletedProfile_"; the next lines dereference the parsed
        // object with no null check.
        getLoginDetailResponseBean = new Gson().fromJson(prefManager.
                getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);

        FistLastName = getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName();
        // Appending "" turns a null field into the text "null" instead of throwing, so a missing
        // email shows as "null".
        email_id = getLoginDetailResponseBean.getEmailID() + "";
        MemberId = getLoginDetailResponseBean.getMemberID() + "";

        mobileNo = getLoginDetailResponseBean.getMobile() + "";


        txt_code.setText(MemberId);
        txt_kiosk.setText(FistLastName);
        txt_email.setText(email_id);

        txt_recipit.setText("This receipt is computer generated and only valid at " + getString(R.string.app_name) + " SOFTWARE counters.");


        // Any exception from bindData appears as a toast and is logged instead of closing the
        // screen. One example is a missing or non-numeric DMTAmount in Float.valueOf. Views set
        // before the failure keep their new values, and the rest keep their layout defaults.
        try {
            bindData();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("sdfsdf", e.getMessage());
        }


    }

    private void bindData() {
        Bundle getBundle = new Bundle();
        bundle1 = getArguments();
        Log.d("sdfsdf", new Gson().toJson(bundle1));

        if (bundle1 != null) {
            // Dispute controls change only when both keys are present and statusType is "1"; in
            // every other case the layout's default visibility stays.
            if (bundle1.containsKey("statusType") && bundle1.containsKey("DMTdisupRaiseStatus")) {
                if (bundle1.getString("statusType").equalsIgnoreCase("1")) {

                    // A successful transfer with no dispute hides both buttons and offers the
                    // raise-dispute link in their place.
                    if (bundle1.getString("DMTStatus").equalsIgnoreCase("Success") &&
                            bundle1.getString("DMTdisupRaiseStatus").equalsIgnoreCase("false")) {
                        btn_trans.setVisibility(View.GONE);
                        btnOtherTrans.setVisibility(View.GONE);
                        txtDisupt.setVisibility(View.GONE);
                        tvRaiseDispute.setVisibility(View.VISIBLE);
                        tvRaiseDispute.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(context,RaisedisputeActivity.class);
                                // The link passes this request code together with the transaction
                                // id. The id is read from TransID when the link is clicked.
                                intent.putExtra("Frag_Type",111);
                                intent.putExtra("transID",TransID);
                                startActivity(intent);
                            }
                        });


                    } else {
                        // When a dispute already exists, the link stays visible with fixed text.
                        // This branch sets no click listener on it.
                        if (bundle1.getString("DMTdisupRaiseStatus").equalsIgnoreCase("true")) {
                            txtDisupt.setVisibility(View.GONE);
                            tvRaiseDispute.setVisibility(View.VISIBLE);
                            btn_trans.setVisibility(View.GONE);
                            btnOtherTrans.setVisibility(View.GONE);
                            txtDisupt.setText("Dispute Already Raised");
                            tvRaiseDispute.setText("Dispute Already Raised");
                        }
                        if (bundle1.getString("DMTStatus").equalsIgnoreCase("Success") &&
                                bundle1.getString("DMTdisupRaiseStatus").equalsIgnoreCase("true")) {
                            if (bundle1.containsKey("DisputeStatus")) {
                                if (!bundle1.getString("DisputeStatus").equalsIgnoreCase("Processed")) {
                                    if (bundle1.getString("DisputeStatus").equalsIgnoreCase("Resolved")) {

                                    }
                                }
                            }
                            if (bundle1.containsKey("DisputeMessage")) {

                            }
                        }
                    }
                }
            }
            // Assigned after the dispute branch, but that ordering is harmless because the
            // listener above reads TransID only when clicked.
            TransID=bundle1.getString("DMTTransID");
            //bulckRecyclerview set data
            List<GetMoneyTransferResponseBean.DataDTO.BulkTransferArrayDTO> bulkArrayList=
                    (List<GetMoneyTransferResponseBean.DataDTO.BulkTransferArrayDTO>) bundle1.getSerializable("bulkTransferArray");
Log.d("szczx",new Gson().toJson(bulkArrayList));
            handleBulckRecycler(bulkArrayList);






            // "Success" (in any letter case) gives green styling and a Done label. "Failed" gives
            // red and Try Again. Any other status, such as pending, gives orange and Try Again.
            if (bundle1.getString("DMTStatus").equalsIgnoreCase("Success")) {
                btn_trans.setText("Done");
                btnOtherTrans.setText("Done");
                txt_Status.setTextColor(getResources().getColor(R.color.colorGreen));
                tvTopStatus.setTextColor(getResources().getColor(R.color.colorGreen));
                txt_resion.setTextColor(getResources().getColor(R.color.colorGreen));
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_success_24dp));
                ivTransStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_success_24dp));
                // "%.0f" rounds to whole rupees in the default locale, so a DMTAmount of "250.75"
                // becomes "251" in the spoken message.
                String amt = String.format("%.0f", Float.valueOf(bundle1.getString("DMTAmount")));
                String Status = "Money Transfer Successful of " + amt + " Rupee";
                handleVoiceStatus(Status);




            } else if (bundle1.getString("DMTStatus").equalsIgnoreCase("Failed")) {
                btn_trans.setText("Try Again");
                btnOtherTrans.setText("Try Again");
                txt_Status.setTextColor(getResources().getColor(R.color.colorRed));
                tvTopStatus.setTextColor(getResources().getColor(R.color.colorRed));
                txt_resion.setTextColor(getResources().getColor(R.color.colorRed));
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed_24dp));
                ivTransStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed_24dp));
                String amt = String.format("%.0f", Float.valueOf(bundle1.getString("DMTAmount")));
                String Status = "Money Transfer Failed of " + amt + " Rupee";
                handleVoiceStatus(Status);


            } else {

                btn_trans.setText("Try Again");
                btnOtherTrans.setText("Try Again");
                txt_Status.setTextColor(getResources().getColor(R.color.colorOranget));
                tvTopStatus.setTextColor(getResources().getColor(R.color.colorOranget));
                txt_resion.setTextColor(getResources().getColor(R.color.colorOranget));
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending_24dp));
                ivTransStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending_24dp));
                String amt = String.format("%.0f", Float.valueOf(bundle1.getString("DMTAmount")));
                String Status = "Money Transfer Pending of " + amt + " Rupee";
                handleVoiceStatus(Status);

            }

            // These texts are set after the status branch, so they appear whichever branch ran.
            // The API error code is shown in the reason field.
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

            // The amount string is shown exactly as received, after the currency symbol from
            // resources. Unlike the spoken message, it is not rounded.
            tvNetAmount.setText(context.getString(R.string.rs)+bundle1.getString("DMTAmount"));
            tvRemark.setText(bundle1.getString("DMTAPIMessage"));


        }
    }


    /**
     * Shows the fixed summary rows from getMenus; row clicks are received but ignored.
     */
    public void handleRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        CommonRecipitAdapter commonFieldAdapter = new CommonRecipitAdapter(getActivity(), getMenus(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {
            }
        });
        rvCommonRecipit.setLayoutManager(mLayoutManager);
        // Marks the RecyclerView's own size as independent of its adapter's contents, so data
        // changes do not trigger a relayout.
        rvCommonRecipit.setHasFixedSize(true);
        rvCommonRecipit.setAdapter(commonFieldAdapter);
    }

    /**
     * Each call creates a new adapter and layout manager, replacing whatever the bulk list showed
     * before.
     */
    public void handleBulckRecycler(List<GetMoneyTransferResponseBean.DataDTO.BulkTransferArrayDTO> bulkTransferArrayList) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        AdapterNewBulckRecipt commonFieldAdapter = new AdapterNewBulckRecipt(getActivity(), bulkTransferArrayList);
        rvBluckRecipit.setLayoutManager(mLayoutManager);
        rvBluckRecipit.setHasFixedSize(true);
        rvBluckRecipit.setAdapter(commonFieldAdapter);
    }


    /**
     * Builds eight label/value rows in display order. The first three come from the profile fields
     * and the rest from bundle1, so this throws if the fragment was created without arguments.
     */
    private ArrayList<CommonRecipitBean> getMenus() {
        ArrayList<CommonRecipitBean> menuList = new ArrayList<>();

            menuList.add(new CommonRecipitBean("Code : ", MemberId));
            menuList.add(new CommonRecipitBean("Kiosk : ", FistLastName));
            menuList.add(new CommonRecipitBean("Mobile No. : ", mobileNo));
            menuList.add(new CommonRecipitBean("Beneficiary Name :", bundle1.getString("benename")));
            menuList.add(new CommonRecipitBean("Bank Name :", bundle1.getString("bank")));
            menuList.add(new CommonRecipitBean("A/C Number :", bundle1.getString("account")));
            menuList.add(new CommonRecipitBean("IFSC Code :", bundle1.getString("ifsc")));
            menuList.add(new CommonRecipitBean("TransactionID :", bundle1.getString("DMTTransID")));


        return menuList;
    }


    @Override
    public void onClick(View view) {
        // The top printer icon prints directly and leaves every other control visible.
        if (view == iv_printer) {
            ((DMTStatusActivity) getActivity()).prinPDF();
        } else if (view == btn_trans) {
            // Both buttons only close the host activity, whether they are labelled Done or Try
            // Again.
            getActivity().finish();
        } else if (view == btnOtherTrans) {
            getActivity().finish();
        } else if (view == ivPrinter) {
            // Hides the icons and the other-transaction button before printing; nothing in this
            // fragment makes them visible again afterwards.
            ivPrinter.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            btnOtherTrans.setVisibility(View.GONE);
            ((DMTStatusActivity) getActivity()).prinPDF();
        } else if (view == ivShare) {
            // Hides the controls inside card_result before the screenshot helper captures it into
            // screenimage.
            iv_printer.setVisibility(View.GONE);
            ivPrinter.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            btnOtherTrans.setVisibility(View.GONE);
            Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);
        }
    }

    /**
     * Speaks only when "voiceenable" is stored as "0"; a missing key or any other value keeps the
     * screen silent.
     */
    public void handleVoiceStatus(String Status) {
        if (prefManager.getString("voiceenable") != null) {
            if (prefManager.getString("voiceenable").equals("0"))
                Utitlity.getInstance().RechargeStatusVoice(Status);
        }
    }


    /**
     * Inflates the print/share menu and sends taps on the Print item's action view through
     * onOptionsItemSelected. The Print item must define an action view, because the listener is
     * attached to it without a null check.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem;
        getActivity().getMenuInflater().inflate(R.menu.menu_print_main, menu);
        menuItem = menu.findItem(R.id.action_Print);
        final MenuItem menuShare = menu.findItem(R.id.action_share);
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
        // Print and share both hide every control, including the dispute link. Handled items
        // return true, and unknown ids fall through to the superclass.
        switch (item.getItemId()) {

            case R.id.action_Print:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                // The dispute link is hidden here but not in the ivPrinter path of onClick.
                tvRaiseDispute.setVisibility(View.GONE);
                ((DMTStatusActivity) getActivity()).prinPDF();
                break;


            case R.id.action_share:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btn_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                tvRaiseDispute.setVisibility(View.GONE);
                // Produces the same full capture of card_result that the share icon does in
                // onClick.
                Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void onDestroy() {
        // Releases the TextToSpeech engine only when one has been assigned, since the field starts
        // out null.
        super.onDestroy();

        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();

        }
    }


}
