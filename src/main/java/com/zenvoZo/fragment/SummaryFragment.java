/*
 * Shows a summary of a pending recharge: the operator logo and name, the number being recharged
 * and the amount. It also lets the user attach a promo code and unlocks the wallet button only
 * after a TPIN check. onCreate copies the arguments into fields, and onCreateView inflates the
 * layout. bindView then finds the views, wires the listeners and fills in the text through
 * setData. When the pin field is full, verifyTPIN sends the request. A reply that carries data
 * gives the wallet button a click handler, which uses the stored recharge fields and any promo
 * code saved by onActivityResult.
 */
package com.zenvoZo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.activity.PaymentMethodActivity;
import com.zenvoZo.activity.PromocodeActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.paymentgateway.AddMoneyFormFragment;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RoundView;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SummaryFragment extends Fragment implements View.OnClickListener {
    public ImageView sumary_ivOperator;
    public TextView sumary_tvOperator_name, sumary_tvMobileno, tvFinalAmt, sumary_tvAmt;
    public Button sumary_btnWallet, sumary_btnGateway;
    String operatorname, image;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LinearLayout layout_promocode;
    EditText sumary_edPromocode;
    public TextView sumary_tvPromocode, sumary_tvApply, sumary_tvStatus;
    public ImageView ivClose;

    public Context context;
    public PrefManager prefManager;
    /**
     * These recharge details start as empty strings. onCreate overwrites most of them from the
     * arguments, and Bundle.getString returns null for any key that is absent.
     */
    private String RechargeNumber = "", OperatorID = "", RechargeAmount = "", custname = "", Cycle = "", DueDate = "", CouponCodeStr = "", CouponAmount = "",PromoCode = "";
    public ProgressDialog progressDialog;
    private String CustomerNumber="",CustomerEmailID="";
    /**
     * This packs two strings under ARG_PARAM1 and ARG_PARAM2. onCreate reads other keys (the
     * sumary_, cust_ and email keys), so the summary data must arrive in an arguments bundle that
     * carries those keys.
     */
    public static SummaryFragment newInstance(String param1, String param2) {
        SummaryFragment fragment = new SummaryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle or this line throws.
        operatorname = getArguments().getString("sumary_operator_name");
        image = getArguments().getString("sumary_image");
        Log.d("sdfsdf", image);
        OperatorID = getArguments().getString("sumary_operator_id");
        RechargeNumber = getArguments().getString("sumary_mobileno");
        RechargeAmount = getArguments().getString("sumary_Amt");

        custname = getArguments().getString("cust_name");
        DueDate = getArguments().getString("cust_duedate");
        Cycle = getArguments().getString("cycle_unit");
        CustomerNumber = getArguments().getString("mobileno_optional");
        CustomerEmailID = getArguments().getString("email");

        Log.d("detail", "CustName: " + custname + "\nCustMob Number :"+CustomerNumber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_summary, container, false);
        bindView(v);

        return v;
    }

    private void bindView(View view) {
        // The activity serves as the context here, and the wallet click handler later reuses it to
        // launch PaymentMethodActivity.
        context = getActivity();
        prefManager = new PrefManager(context);
        sumary_ivOperator = (ImageView) view.findViewById(R.id.sumary_ivOperator);
        sumary_tvOperator_name = (TextView) view.findViewById(R.id.sumary_tvOperator_name);
        sumary_tvMobileno = (TextView) view.findViewById(R.id.sumary_tvMobileno);
        sumary_tvAmt = (TextView) view.findViewById(R.id.sumary_tvAmt);
        sumary_btnWallet = (Button) view.findViewById(R.id.sumary_btnWallet);

        sumary_tvPromocode = (TextView) view.findViewById(R.id.sumary_tvPromocode);
        sumary_edPromocode = (EditText) view.findViewById(R.id.sumary_edPromocode);
        layout_promocode = (LinearLayout) view.findViewById(R.id.layout_promocode);
        sumary_tvApply = (TextView) view.findViewById(R.id.sumary_tvApply);
        sumary_tvStatus = (TextView) view.findViewById(R.id.sumary_tvStatus);
        squarePinField = (SquarePinField) view.findViewById(R.id.squarePinField);
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        // One dialog is built per view. verifyTPIN shows it before the call and dismisses it in
        // both callbacks.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        // The amount label gets a green background that is rounded on its right side with radius
        // 20.
        sumary_tvAmt.setBackground(new RoundView(ContextCompat.getColor(context, R.color.colorGreen), RoundView.getRadiusRight(20)));
        // Verify the TPIN once all digits are entered
        squarePinField.setOnTextCompleteListener(new PinField.OnTextCompleteListener() {
            @Override
            public boolean onTextComplete(String enteredText) {
                // The check runs asynchronously. Completing the pin field again sends a new
                // request each time.
                verifyTPIN(enteredText);
                return true;
            }
        });

        // The wallet button gets no listener here. It becomes clickable only after verifyTPIN
        // receives a reply with data.
        sumary_tvPromocode.setOnClickListener(this);
        sumary_tvApply.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        setData();
    }

    SquarePinField squarePinField;

    /**
     * This sends the stored login ID and password, the reseller number, the local IP, the app type
     * and the entered pin to the TPIN validation action. A JSONException from put is caught and
     * printed.
     */
    public void verifyTPIN(String pin) {
        try {
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "ValidateTPINMemberLogin");
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("LoginIP", Utitlity.getLocalIpAddress());
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("LoginTPIN", pin);
            // The whole JSON object travels as a single string under the form key "RequestJson".
            map.put("RequestJson", jsonObject.toString());
            apiService.getTPINVerify(map)
                    .enqueue(new Callback<GetLoginDetailResponseBean>() {
                        @Override
                        public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {
                            progressDialog.dismiss();
                            // The reply can arrive after the fragment has detached. In that case
                            // getActivity() is null, so the code stops after dismissing the
                            // dialog.
                            if (getActivity() == null) return;
                            // Retrofit leaves the body null for non-2xx replies, so the HTTP
                            // status message is shown instead.
                            if (response.body() == null) {
                                Utitlity.getInstance().showSnackBar(response.message(), getActivity());
                                return;
                            }
                            // A non-null data object counts as an accepted TPIN. Otherwise the
                            // server's message is shown and the button stays as it was.
                            if (response.body().getData() != null) {
                                // Full opacity and a green pill background mark the button as
                                // usable. Each successful check replaces the previous click
                                // listener.
                                sumary_btnWallet.setAlpha(1);
                                sumary_btnWallet.setBackground(new RoundView(ContextCompat.getColor(getActivity(), R.color.colorGreen), RoundView.getRadius(100)));
                                sumary_btnWallet.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // For app type "B2C", the user is sent to
                                        // PaymentMethodActivity with the details to choose how to
                                        // pay. Any other app type sends the recharge request at
                                        // once with the fixed arguments "16" and "0", the coupon
                                        // string and the PromoCode picked earlier.
                                        if (AppController.appType.equals("B2C"))
                                            Utitlity.getInstance().passData(context, PaymentMethodActivity.class, image, operatorname, OperatorID, RechargeNumber, RechargeAmount, custname, DueDate, Cycle,CustomerNumber,CustomerEmailID);
                                        else
                                            Utitlity.getInstance().rechargeRequest(getActivity(), RechargeNumber, OperatorID, "16", RechargeAmount, custname, Cycle, DueDate, CouponCodeStr, "0",PromoCode,CustomerNumber,CustomerEmailID, "");

                                    }
                                });


                            } else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            }
                        }

                        @Override
                        public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                            // Retrofit calls onFailure when the request could not be made or the
                            // reply could not be converted. The dialog is dismissed here as well.
                            progressDialog.dismiss();
                            if (getActivity() == null) return;
                            Utitlity.getInstance().showSnackBar("Network error, please try again", getActivity());
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        // image holds a path relative to the image host, so the logo URL is built by appending it
        // to the base address.
        Utitlity.getInstance().getImage(context, sumary_ivOperator, "https://recharge.example/" + image);
        Log.d("dxf", image);
        sumary_tvOperator_name.setText(operatorname);
        sumary_tvMobileno.setText(RechargeNumber);
        sumary_tvAmt.setText("\u20B9" + RechargeAmount);

    }


    /**
     * A new fragment is created on every call, so isAdded() is false at this check. The recharge
     * amount is passed on under the key "RechargeAmount".
     */
    private void openAddMoneyForm() {

        final Fragment myFragment = new AddMoneyFormFragment();
        if (!myFragment.isAdded()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("RechargeAmount", RechargeAmount);

                myFragment.setArguments(bundle);
                replaceFragment(myFragment);
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Request code 101 is the one onActivityResult matches to pick up the chosen promo code.
        if (v == sumary_tvPromocode) {
            Intent i = new Intent(getActivity(), PromocodeActivity.class);
            i.putExtra("RechargeAmt", RechargeAmount);
            i.putExtra("OperatorId", OperatorID);
            startActivityForResult(i, 101);
        }
        // Closing clears only the displayed code and brings back the promo link. The PromoCode
        // field keeps its last value.
        if (v == ivClose) {
            sumary_tvStatus.setText("");
            sumary_tvPromocode.setVisibility(View.VISIBLE);
            layout_promocode.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result updates the screen. The promo layout becomes visible even when the
        // "promocode" extra is missing.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                layout_promocode.setVisibility(View.VISIBLE);
                Bundle dataBundel = new Bundle();
                dataBundel = data.getExtras();
                if (dataBundel != null) {
                    if (dataBundel.containsKey("promocode")) {
                        // The code is stored so that a later wallet click can send it with the
                        // recharge request.
                        PromoCode=dataBundel.getString("promocode");
                        sumary_tvStatus.setText(dataBundel.getString("promocode"));
                        sumary_tvPromocode.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void replaceFragment(Fragment fragment) {

        // replace removes whatever fragment currently occupies container_recharge. commit()
        // schedules the change rather than running it immediately.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_recharge, fragment).commit();
    }


}
