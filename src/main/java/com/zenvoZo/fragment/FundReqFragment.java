/*
 * Shows one fund request passed in as JSON and, for a pending request from a downline member, lets
 * the user approve or reject it. bindView deserializes the request with Gson, binds the views,
 * wires the approve, reject and print buttons, then sets visibility, icon and colour from the
 * request status and the "FrgType" argument before filling the text fields. Approve and reject
 * both go through callApproveAPI, which posts a ManageFundRequest JSON payload with Retrofit and,
 * on success, swaps the host activity's fragment and finishes it. The host must be a
 * FundRequestActivity, since the printer and success paths cast to it.
 */
package com.zenvoZo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.activity.FundRequestActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.controller.AppController;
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

public class FundReqFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Context context;
    public PrefManager prefManager;

    private ImageView iv_transStatus, iv_printer;
    private TextView txt_memberID, txt_memberName, txt_FromBank, txt_ToBank, txt_PaymentMode, txt_ChequeNumber, txt_ChequeDate, txt_Amount, txt_Status, txt_RequestDate, txt_Remark, txt_ExtraCharge;
    private TextView txtApproveTitle, txtApproveDAte,txt_topApproveDate;
    private Button btnApprove, btnReject;
    private LinearLayout ll_approve;
    TextToSpeech textToSpeech;
    /**
     * Compared against "Downline" and "Self" below; any other value hides the approval controls.
     */
    private String frgtype = "";
    private TextInputLayout input_ExtraCharge;
    private ImageView imgClose;
    /**
     * Also serves as the anchor view for every snackbar shown by callApproveAPI.
     */
    public EditText edtExtraCharge;

    public FundReqFragment() {
        // Required empty public constructor
    }


    public static FundReqFragment newInstance(String param1, String param2) {
        FundReqFragment fragment = new FundReqFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fund_req_dialog, container, false);
        bindView(v);
        return v;

    }

    /**
     * Nothing is bound when the arguments bundle is missing, and the views stay unbound when the
     * JSON yields no request.
     */
    private void bindView(View v) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            context = getActivity();
            prefManager = new PrefManager(context);

            frgtype = bundle.getString("FrgType");

            // The request arrives as a JSON string under "Frag_Type" and is mapped onto DataBean;
            // fromJson returns null for a null string, which the checks below handle.
            final GetFundRequestHistResponseBean.DataBean dataBean = new Gson().fromJson(bundle.getString("Frag_Type"), GetFundRequestHistResponseBean.DataBean.class);

            if (dataBean != null) {

                iv_transStatus = (ImageView) v.findViewById(R.id.iv_transStatus);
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
                input_ExtraCharge = (TextInputLayout) v.findViewById(R.id.inputExtraCharge);
                btnReject = (Button) v.findViewById(R.id.btnReject);
                ll_approve = (LinearLayout) v.findViewById(R.id.ll_fundApprove);
                txtApproveTitle = (TextView) v.findViewById(R.id.approveDateTitle);
                txtApproveDAte = (TextView) v.findViewById(R.id.txt_ApproveDate);
                txt_topApproveDate = (TextView) v.findViewById(R.id.txt_topApproveDate);
                iv_printer = (ImageView) v.findViewById(R.id.iv_printer);

                // Both buttons send the same request ID and differ only in the status string
                // passed to the server.
                btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callApproveAPI("Rejected", dataBean.getFundRequestID());
                    }
                });
                btnApprove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callApproveAPI("Approved", dataBean.getFundRequestID());
                    }
                });

                iv_printer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((FundRequestActivity) getActivity()).prinPDF();
                    }
                });
            }
            // Stops here so the status checks below never dereference a missing request.
            if (dataBean == null) return;

            // Pending is matched case-sensitively, so "pending" takes the else branch, while
            // Approved and Rejected below ignore case. Only a pending downline request shows the
            // extra-charge input and the approve/reject row.
            if (dataBean.getStatus().equals("Pending") && frgtype.equals("Downline")) {
                input_ExtraCharge.setVisibility(View.VISIBLE);
                ll_approve.setVisibility(View.VISIBLE);
                txt_topApproveDate.setText(dataBean.getApprovedDate());
                iv_transStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pending_24dp));
                txt_Status.setTextColor(ContextCompat.getColor(context, R.color.colorStatusRechpending));
            } else if (dataBean.getStatus().equals("Pending") && frgtype.equals("Self")) {
                input_ExtraCharge.setVisibility(View.GONE);
                ll_approve.setVisibility(View.GONE);
                txt_topApproveDate.setText(dataBean.getApprovedDate());
                iv_transStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pending_24dp));
                txt_Status.setTextColor(ContextCompat.getColor(context, R.color.colorStatusRechpending));
            } else {
                ll_approve.setVisibility(View.GONE);
                input_ExtraCharge.setVisibility(View.GONE);
            }

            // Runs after the pending check, so a pending request matches neither branch and the
            // title keeps its initial text; approved and rejected requests both show the date from
            // getApprovedDate.
            if (dataBean.getStatus().equalsIgnoreCase("Approved")) {
                txtApproveTitle.setText("Approved Date");
                txtApproveDAte.setText(dataBean.getApprovedDate());
                txt_topApproveDate.setText(dataBean.getApprovedDate());
                iv_transStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.trans_success));
                txt_Status.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            } else if (dataBean.getStatus().equalsIgnoreCase("Rejected")) {
                txtApproveTitle.setText("Rejected Date");
                txtApproveDAte.setText(dataBean.getApprovedDate());
                txt_topApproveDate.setText(dataBean.getApprovedDate());
                iv_transStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cancel));
                txt_Status.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }


            // Member ID and name come from the stored preferences, not from the request.
            txt_memberID.setText(prefManager.getString("memberID_"));
            txt_memberName.setText(prefManager.getString("Name_"));
            txt_FromBank.setText(dataBean.getFromBank());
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

    /**
     * Sends the decision for one request; an empty extra-charge field is sent as "0.00", otherwise
     * its trimmed text is sent, so " 15 " becomes "15".
     */
    public void callApproveAPI(String status, String requestID) {
        String extraCharge = "0.00";
        try {
            if (!edtExtraCharge.getText().toString().trim().equalsIgnoreCase(""))
                extraCharge = edtExtraCharge.getText().toString().trim();

            // The whole payload is serialized into a single form value under "RequestJson" rather
            // than sent as separate fields; the login ID and password come from preferences.
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            final HashMap<String, String> map = new HashMap<>();
            final JSONObject jsonObject = new JSONObject();

            jsonObject.put("ActionName", "ManageFundRequest");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("FundRequestID", requestID);
            jsonObject.put("ServiceCharge", extraCharge);
            jsonObject.put("GUID", Utitlity.getInstance().guidNubmer());
            jsonObject.put("MACAddress", MainActivity.imeiNumber);
            jsonObject.put("OSType", Utitlity.getInstance().getSystemDetial());
            jsonObject.put("IPAddress", Utitlity.getLocalIpAddress());
            jsonObject.put("RequestStatus", status);
            jsonObject.put("Remark", "");
            jsonObject.put("AppType", AppController.appType);
            map.put("RequestJson", jsonObject.toString());

            Call<BaseResponse> call = apiService.getManageFundRequest(map);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response != null) {
                        if (response.body() != null) {
                            // StatusCode "0" means success here: the snackbar shows the server
                            // message, then the host swaps in DonwlineFundRequestFragment and the
                            // activity is finished. The getActivity check covers a fragment
                            // detached before the response arrived.
                            if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                                Utitlity.getInstance().showSnacbar_frg(edtExtraCharge, response.body().getMessage());
                                if (getActivity() == null) return;
                                ((FundRequestActivity) getActivity()).replaceFragment(new DonwlineFundRequestFragment(), 109, "");
                                getActivity().finish();
                            } else {
                                // Any other status code keeps the screen open and shows the
                                // server's message; a null body shows nothing.
                                Utitlity.getInstance().showSnacbar_frg(edtExtraCharge, response.body().getMessage());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // Network or conversion failures show a generic message, but only while the
                    // fragment is still attached.
                    if (getActivity() != null)
                        Utitlity.getInstance().showSnacbar_frg(edtExtraCharge, "Request failed. Please try again.");
                }
            });


        } catch (Exception e) {
            // Catches JSONException from put and any failure while building the call, such as an
            // unbound edtExtraCharge, and only logs it.
            e.printStackTrace();
        }
    }


    /**
     * Speaks the given status only when the voiceenable preference exists and equals "0"; a
     * missing or other value stays silent.
     */
    public void handleVoiceStatus(String status) {
        if (prefManager.getString("voiceenable") != null) {
            if (prefManager.getString("voiceenable").equals("0")) {
                Utitlity.getInstance().RechargeStatusVoice(status);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop halts any current utterance before shutdown releases the engine; the null check
        // covers the case where no engine was created.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
}
