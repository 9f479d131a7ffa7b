/*
 * Shows the details of one fund request in a dialog and, for a pending request opened with FrgType
 * "Downline", lets the user approve or reject it with an optional extra charge. bindView reads the
 * request as a JSON string from the arguments, fills the views, and sets up the buttons. Both
 * buttons call callApproveAPI, which sends a ManageFundRequest action through Retrofit. On a
 * status code of "0" it dismisses the dialog and asks the host FundRequestActivity to swap in
 * DonwlineFundRequestFragment. That path and the printer icon cast the host activity to
 * FundRequestActivity, so they only work when the dialog is shown from that activity.
 */
package com.zenvoZo.fragment_dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoZo.R;
import com.zenvoZo.activity.FundRequestActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment.DonwlineFundRequestFragment;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.GetFundRequestHistResponseBean;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * bindView reads the argument keys "FrgType" and "Frag_Type", so whoever shows this dialog must
 * put both into the arguments bundle.
 */
public class FundReqDialogFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ImageView imgClose;
    private Context context;
    private TextView txt_memberID,txt_memberName,txt_FromBank,txt_ToBank,txt_PaymentMode,txt_ChequeNumber,txt_ChequeDate,txt_Amount,
            txt_Status,txt_RequestDate,txt_Remark,txtApproveDAte,txtApproveTitle,txt_ExtraCharge;
    private Button btnApprove,btnReject;
    public EditText edtExtraCharge;
    private TextInputLayout input_ExtraCharge;
    public PrefManager prefManager;
    private ImageView iv_printer;
    /**
     * Holds the caller's "FrgType" argument. Together with the request status, it decides whether
     * the approve and reject controls and the extra charge field are shown.
     */
    private String frgtype = "";
    private LinearLayout ll_approve;

    public FundReqDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FundReqDialogFragment.
     */
    public static FundReqDialogFragment newInstance(String param1, String param2) {
        // Stores both values under the ARG_PARAM keys. onCreate reads them back into mParam1 and
        // mParam2.
        FundReqDialogFragment fragment = new FundReqDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fund_req_dialog, container, false);
        // Views are looked up and filled here, before the root view is handed back to the
        // framework.
        bindView(v);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    private void bindView(View v)
    {
        // With no arguments nothing is bound, and every view keeps the text from the layout.
        Bundle bundle = getArguments();
        if(bundle!=null)
        {
            context = getActivity();
            prefManager = new PrefManager(context);

            frgtype = bundle.getString("FrgType");

            PrefManager prefManager = new PrefManager(context);
            Gson gson = new Gson();
            // Gson turns the "Frag_Type" string into the request bean. A missing key gives a null
            // string, for which Gson returns null, so no views are bound and the method returns
            // below.
            final GetFundRequestHistResponseBean.DataBean dataBean = gson.fromJson(bundle.getString("Frag_Type"), GetFundRequestHistResponseBean.DataBean.class);
            if(dataBean!=null){
                imgClose = (ImageView) v.findViewById(com.zenvoZo.R.id.img_close);
                txt_memberID = (TextView) v.findViewById(R.id.txt_memberID);
                txt_memberName = (TextView) v.findViewById(R.id.txt_memberName);
                txt_FromBank = (TextView) v.findViewById(R.id.txt_FromBank);
                txt_ToBank = (TextView) v.findViewById(R.id.txt_ToBank);
                txt_PaymentMode = (TextView) v.findViewById(R.id.txt_PaymentMode);
                txt_ChequeNumber = (TextView) v.findViewById(R.id.txt_ChequeNumber);
                txt_ChequeDate = (TextView) v.findViewById(R.id.txt_ChequeDate);
                txt_Amount = (TextView) v.findViewById(R.id.txt_Amount);
                txt_Status = (TextView) v.findViewById(R.id.txt_Status);
                txt_RequestDate = (TextView) v.findViewById(R.id.txt_RequestDate);
                txt_Remark = (TextView) v.findViewById(R.id.txt_Remark);
                txt_ExtraCharge = (TextView) v.findViewById(R.id.txt_ExtraCharge);
                btnApprove = (Button) v.findViewById(R.id.btnApprove);
                edtExtraCharge = (EditText) v.findViewById(R.id.ed_extraCharge);
                input_ExtraCharge = (TextInputLayout) v.findViewById(R.id.inputExtraCharge) ;
                btnReject = (Button) v.findViewById(R.id.btnReject);
                ll_approve = (LinearLayout) v.findViewById(R.id.ll_fundApprove);
                txtApproveTitle = (TextView) v.findViewById(R.id.approveDateTitle);
                txtApproveDAte = (TextView) v.findViewById(R.id.txt_ApproveDate);
                iv_printer = (ImageView) v.findViewById(R.id.iv_printer);

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // Reject and approve use the same call and differ only in the RequestStatus text
                // sent to the server.
                btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callApproveAPI("Rejected",dataBean.getFundRequestID());
                    }
                });

                btnApprove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callApproveAPI("Approved",dataBean.getFundRequestID());
                    }
                });

                // The printing work is done by the host activity, not by this dialog.
                iv_printer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((FundRequestActivity)getActivity()).prinPDF();

                    }
                });


            }

            // This return has to come before the code below, because the view fields are only
            // looked up inside the non-null branch above.
            if(dataBean == null){
                return;
            }

            // Both tests ignore case. For example, status "pending" with FrgType "downline" shows
            // the controls, while the same status with any other FrgType hides them.
            if(dataBean.getStatus().equalsIgnoreCase("Pending") && frgtype.equalsIgnoreCase("Downline")){
                input_ExtraCharge.setVisibility(View.VISIBLE);

                ll_approve.setVisibility(View.VISIBLE);
            }else{
                ll_approve.setVisibility(View.GONE);
                input_ExtraCharge.setVisibility(View.GONE);
            }


            // One date field serves both outcomes, with only the title text changed. A pending
            // request leaves the title and date as the layout gives them.
            if (dataBean.getStatus().equalsIgnoreCase("Approved")){
                txtApproveTitle.setText("Approved Date");
                txtApproveDAte.setText(dataBean.getApprovedDate());
            }else if(dataBean.getStatus().equalsIgnoreCase("Rejected")){
                txtApproveTitle.setText("Rejected Date");
                txtApproveDAte.setText(dataBean.getApprovedDate());
            }


            // Member ID and name come from stored preferences, not from the request bean.
            txt_memberID.setText(prefManager.getString("memberID_"));
            txt_memberName.setText(prefManager.getString("Name_"));
            txt_FromBank .setText(dataBean.getFromBank());
            txt_ToBank.setText(dataBean.getToBank());
            txt_PaymentMode.setText(dataBean.getPaymentMode());
            txt_ChequeNumber.setText(dataBean.getTransactionID());
            txt_ChequeDate.setText(dataBean.getTransactionDate());
            txt_Amount.setText(dataBean.getAmount());
            txt_Status.setText(dataBean.getStatus());
            txt_RequestDate.setText(dataBean.getAddDate());
            txt_Remark.setText(dataBean.getRemark());
            txt_ExtraCharge.setText(dataBean.getDeductCharge());
        }
    }

    public void callApproveAPI(String status, String requestID){
        // Used when the field is blank. For example, "  " trims to "" and sends "0.00", while " 5
        // " sends "5"; the text is not checked to be a number.
        String extraCharge = "0.00";
        try{
            if(!edtExtraCharge.getText().toString().trim().equalsIgnoreCase("")){
                extraCharge = edtExtraCharge.getText().toString().trim();
            }

            // The whole request is one JSON string, sent as the "RequestJson" field of the map
            // handed to the API call.
            final APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName","ManageFundRequest");
            // The login ID and password are read from preferences on each call.
            jsonObject.put("LoginID",prefManager.getString("userID_") );
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo);
            jsonObject.put("FundRequestID",requestID);
            jsonObject.put("ServiceCharge",extraCharge);
            // A new GUID is made for every call, so each approve or reject tap is sent with its
            // own GUID.
            jsonObject.put("GUID", Utitlity.getInstance().guidNubmer());
            jsonObject.put("MACAddress",MainActivity.imeiNumber);
            jsonObject.put("OSType", Utitlity.getInstance().getSystemDetial());
            jsonObject.put("IPAddress", Utitlity.getLocalIpAddress());
            jsonObject.put("RequestStatus",status);
            jsonObject.put("Remark","");
            jsonObject.put("AppType",AppController.appType);
            map.put("RequestJson", jsonObject.toString());

            // The call runs asynchronously. The callbacks below fire later, so the dialog may have
            // been closed by the time they run.
            apiService.getManageFundRequest(map).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // If there is no response or no body, no message is shown and the dialog stays
                    // open.
                    if(response != null && response.body() != null) {
                        // Only a status code of "0" counts as success. Any other code shows the
                        // server message and leaves the dialog open, so the user can try again.
                        if(response.body().getStatusCode().equalsIgnoreCase("0")){
                            Utitlity.getInstance().showSnacbar_frg(edtExtraCharge,response.body().getMessage());
                            // The dialog closes first, and then the host activity shows the
                            // downline fund request list. The 109 and the empty string are passed
                            // through unchanged.
                            dismiss();
                            ((FundRequestActivity)getActivity()).replaceFragment(new DonwlineFundRequestFragment(), 109, "");
                        }else {
                            Utitlity.getInstance().showSnacbar_frg(edtExtraCharge,response.body().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // Network or conversion failures show a fixed message instead of the server
                    // text.
                    Utitlity.getInstance().showSnacbar_frg(edtExtraCharge,"Something went wrong, please try again");
                }
            });
        }
        catch(Exception e)
        {
            // An exception thrown while building the request, for example from JSONObject.put, is
            // only printed. In that case no request is sent and the user sees nothing.
            e.printStackTrace();
        }
    }


}
