/*
 * Collects an amount for a UPI top-up, asks the server to start a UPI transaction and, on success,
 * shows UPIQRCodeFragment in the same container. onCreateView binds the views and click handlers,
 * then setVisible leaves only the generate button and guideline visible, with the QR, pay-using
 * and submit sections hidden. Preset buttons copy the number from their label into the amount
 * field, and the generate button sends that amount. A successful response stores upi_id and
 * payer_name, which replaceFragment passes on together with the current amount and remark texts.
 */
package com.zenvoZo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.UPIResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UPIAddMoneyFragment extends Fragment implements View.OnClickListener {

    private Button btn_GE_QR;
    public Context context;
    private LinearLayout LL_Rname_section;
    private RelativeLayout RR_pay_using_section;
    private TextView tv_gideline,txt_pay_using;
    private Button btn_pay_ten, btn_pay_hunderd, btn_fivehunderd;
    private TextView QR_tv_user_name;
    private EditText QR_amount, Ed_QR_remark;
    private TextView QR_remark;
    private FloatingActionButton QR_fb_submit;
    private String amt = "", msg = "";
    private int fragmentType = 0;
    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    /**
     * Read from the first entry of the first data item's EMANTOR_Data list and passed to the QR
     * fragment as "upiid" and "payername".
     */
    private String upi_id="",payer_name="";


    /**
     * Returns a fragment with an empty argument bundle; both string parameters are ignored.
     */
    public static UPIAddMoneyFragment newInstance(String strArg1, String strArg2) {
        UPIAddMoneyFragment fragment = new UPIAddMoneyFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View v = inflater.inflate(R.layout.layout_fund_transfer, container, false);

        // bindView has to run before setVisible, which reads the view fields that bindView
        // assigns.
        bindView(v);
        setVisible();
        return v;
    }

    private void bindView(View v) {

        context = getActivity();
        prefManager = new PrefManager(context);

        QR_tv_user_name = v.findViewById(R.id.QR_tv_user_name);
        LL_Rname_section = v.findViewById(R.id.LL_Rname_section);
         txt_pay_using=v.findViewById(R.id.txt_pay_using);
        RR_pay_using_section=v.findViewById(R.id.RR_pay_using_section);
        QR_fb_submit=v.findViewById(R.id.QR_fb_submit);
        QR_amount=v.findViewById(R.id.QR_amount);
        Ed_QR_remark=v.findViewById(R.id.Ed_QR_remark);
        QR_remark=v.findViewById(R.id.QR_remark);

        btn_GE_QR=v.findViewById(R.id.btn_GE_QR);
        tv_gideline = v.findViewById(R.id.tv_gideline);

        //Auto pay section
        btn_pay_ten=v.findViewById(R.id.txt_pay_ten);
        btn_pay_hunderd=v.findViewById(R.id.txt_pay_hunderd);
        btn_fivehunderd=v.findViewById(R.id.txt_fivehunderd);


        btn_GE_QR.setOnClickListener(this);
        QR_remark.setOnClickListener(this);
        btn_pay_ten.setOnClickListener(this);
        btn_pay_hunderd.setOnClickListener(this);
        btn_fivehunderd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity with a stored widget, so a click
        // matches at most one branch even though the checks are separate ifs.
        if (v==btn_GE_QR) {
            // The amount is sent as the trimmed text only when Utitlity's checkEmpty accepts the
            // field; no numeric check is made here.
            if (Utitlity.getInstance().checkEmpty(QR_amount)) {
                amt = QR_amount.getText().toString().trim();
                CallAPIUPIQRCode(amt);
            } else {

                Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());
            }
        }

        if (v==QR_remark) {
            // Reveals the remark input, whose text is later passed to the QR fragment as "msg".
            Ed_QR_remark.setVisibility(View.VISIBLE);
        }

        if (v == btn_pay_ten) {
            // Commas are removed and the label is split on spaces, and the second token is used,
            // so a label like "<symbol> 1,000" puts "1000" in the amount field; a label with no
            // space makes parts[1] throw.
            String val = btn_pay_ten.getText().toString();
            val = val.replace(",", "");
            String[] parts = val.split(" ");
            QR_amount.setText(parts[1]);
        }
        if (v == btn_pay_hunderd) {
            String val = btn_pay_hunderd.getText().toString();
            val = val.replace(",", "");
            String[] parts = val.split(" ");
            QR_amount.setText(parts[1]);
        }
        if (v == btn_fivehunderd) {
            String val = btn_fivehunderd.getText().toString();
            val = val.replace(",", "");
            String[] parts = val.split(" ");
            QR_amount.setText(parts[1]);
        }
    }
    private void setVisible() {
        btn_GE_QR.setVisibility(View.VISIBLE);
        tv_gideline.setVisibility(View.VISIBLE);
        //QR section
        QR_tv_user_name.setVisibility(View.GONE);
        LL_Rname_section.setVisibility(View.GONE);

        //Pay using section
        txt_pay_using.setVisibility(View.GONE);
        RR_pay_using_section.setVisibility(View.GONE);

        QR_fb_submit.setVisibility(View.GONE);

    }

    private void CallAPIUPIQRCode(final String amt) {
        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);

            // The request carries the reseller number and the amount, serialized into the single
            // "RequestJson" form field like the other calls.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "InitiateUPITransaction");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("UPIAmount", amt);
            jsonObject.put("AppType", AppController.appType);


            final HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            apiService.getUPiResponse(map).enqueue(new Callback<UPIResponseBean>() {
                @Override
                public void onResponse(Call<UPIResponseBean> call, Response<UPIResponseBean> response) {

                    // Only status "0" with non-null data leads to navigation; other statuses show
                    // the server message, and a missing body shows a generic message.
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        if (response.body().getData() != null) {
                            try {
                                 // get(0) on both lists means an empty list throws; the exception
                                 // is logged, a snackbar is shown and no navigation happens.
                                 upi_id = response.body().getData().get(0).getEMANTOR_Data().get(0).getAdmin_UPI_Id();
                                 payer_name= response.body().getData().get(0).getEMANTOR_Data().get(0).getPayer_Name();
                            }catch (Exception e){
                                Log.d("Error", String.valueOf(e.getMessage()));
                                Utitlity.getInstance().showSnackBar("Something went wrong, please try again", getActivity());
                                return;
                            }
                            try {
                                // Any exception from navigation is swallowed here, and
                                // replaceFragment also catches its own errors.
                                replaceFragment( new UPIQRCodeFragment());

                            } catch (Exception e) {
                            }
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                    } else if (response != null && response.body() != null) {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    } else {
                        Utitlity.getInstance().showSnackBar("Something went wrong, please try again", getActivity());
                    }
                }

                @Override
                public void onFailure(Call<UPIResponseBean> call, Throwable t) {
                    // The message is skipped once the fragment is detached.
                    if (getActivity() == null) return;
                    Utitlity.getInstance().showSnackBar("Unable to connect, please try again", getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the amount and remark fields at navigation time, not the amount that was sent. The
     * transaction uses an empty tag and is never added to the back stack, so back navigation does
     * not return to this screen.
     */
    public void replaceFragment(Fragment fragment) {
        String backStateName = "";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Amount", QR_amount.getText().toString().trim());
            bundle.putString("msg", Ed_QR_remark.getText().toString().trim());
            bundle.putString("upiid",upi_id);
            bundle.putString("payername",payer_name);

            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_fundRequest, fragment, backStateName)
                    .commit();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
