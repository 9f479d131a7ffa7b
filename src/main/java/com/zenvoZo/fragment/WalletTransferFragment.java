/*
 * Runs a screen for sending money to a wallet, UPI address or prepaid card picked from a provider
 * list. When the view is built, it filters the globally cached operator list by the service type
 * passed in the arguments. It also starts a location fix that writes into AppController's static
 * latitude and longitude, and fetches a verification-charges remark. It then chooses the starting
 * provider from the "way" argument and shows that provider's views; later provider changes come
 * back from a picker activity through onActivityResult. Submit checks the fields, then either
 * opens SummaryFragment in the host container or hands off to payment or recharge helpers,
 * depending on the "summaryenable" preference and the app type.
 */
package com.zenvoZo.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.activity.PaymentMethodActivity;
import com.zenvoZo.activity.RechargeActivity;
import com.zenvoZo.activity.RechargeCommonOptorActivity;
import com.zenvoZo.adapter.AdapterOperatorSpinner;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.GPSTrackerFus;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.API_DMR_Service;
import com.zenvoZo.web_service.model.GetAccountVarificationCharges;
import com.zenvoZo.web_service.model.GetBeneficryACValidateResponseBean;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.zenvoZo.web_service.model.WalletTransferBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletTransferFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the host activity, set in bindView and used later for dialogs, preferences and
     * drawables.
     */
    private Context context;
    private FloatingActionButton fb_submit;
    private Spinner spinOperator;
    private View debitCardFront;
    ImageView ivCardFront,ivTop;
    RelativeLayout rlCardBack;
    TextView tvCardNumber, tvValidity, tvCardHolderName, tvCardCvv,tvGoogleRechargeNote;
    /**
     * Filled on each submit, either from the card number or from the payee name field, and passed
     * on to the summary, payment or recharge step.
     */
    private String customerName="";
    /**
     * Remark text from the charges call; it stays null until that call succeeds, and the
     * verification dialog shows it.
     */
    String messge;
    private TextView tvOperator;
    /**
     * Numeric service type read from the "Frag_Type" argument; getOpertarot keeps only operators
     * whose parsed ServiceTypeID equals it.
     */
    private int ServiceTypeId = 0;
    private View viewLoad;

    private TextView txt_getname;

    private String mParam1;
    private String mParam2;

    public EditText ed_C_mob, ed_mob_Opt;

    /**
     * Stays null until getOpertarot replaces it with the filtered list, so bindView must call
     * getOpertarot before anything iterates it.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorArrayBeans = null;

    /**
     * String service type copied from the picker result in onActivityResult, separate from the int
     * ServiceTypeId above.
     */
    public String ServiceTypeID = "";
    /**
     * An empty value or "0" counts as no provider chosen, and submit rejects it.
     */
    public String operatorID = "";
    public String operatorImage = "";
    public String operatorName = "";
    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    public TextInputLayout inputCardNumber;

    public EditText edCustomerName,edtAmt;
    EditText tv_cust_name,tv_due_date;
    EditText edCardNumber ;

    public WalletTransferFragment() {
    }


    /**
     * Stores only param1 and param2, but bindView also reads "Frag_Type", "way" and, for QR entry,
     * "upiId" and "upiAmt", so whoever creates this fragment must put those keys into the argument
     * bundle as well.
     */
    public static WalletTransferFragment newInstance(String param1, String param2) {

        WalletTransferFragment fragment = new WalletTransferFragment();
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
        // The layout is inflated without attaching; the container attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_wallet_transfer, container, false);
        bindView(v);
        return v;
    }

    private void bindView(View view) {
        // getActivity() is only non-null while the fragment is attached, which holds during
        // onCreateView.
        context = getActivity();
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        spinOperator = (Spinner) view.findViewById(R.id.sp_fastag_provider);
        fb_submit = (FloatingActionButton) view.findViewById(R.id.fb_submit);
        ed_C_mob = (EditText) view.findViewById(R.id.ed_C_mob);
        edtAmt = (EditText) view.findViewById(R.id.edt_amt);
        edCustomerName = view.findViewById(R.id.edCustomerName);
        tv_cust_name = (EditText) view.findViewById(R.id.tv_cust_name);
        tv_due_date = (EditText) view.findViewById(R.id.tv_due_date);
        inputCardNumber = view.findViewById(R.id.inputCardNumber);
        edCardNumber = view.findViewById(R.id.edCardNumber);
        debitCardFront = view.findViewById(R.id.debitCardFront);
        tvOperator = view.findViewById(R.id.tvOperator);
        viewLoad = view.findViewById(R.id.viewLoad);
        ed_mob_Opt = view.findViewById(R.id.ed_mob_Opt);

        // Bundle.getInt gives 0 when "Frag_Type" is absent, which would match only operators whose
        // service type parses to 0; getArguments() itself must be non-null here.
        ServiceTypeId = getArguments().getInt("Frag_Type");

        txt_getname = (TextView) view.findViewById(R.id.txt_getname);

        tvCardNumber = view.findViewById(R.id.tvCardNumber);
        tvValidity = view.findViewById(R.id.tvValidity);
        tvCardHolderName = view.findViewById(R.id.tvCardHolderName);
        tvCardCvv = view.findViewById(R.id.tvCardCvv);
        rlCardBack = view.findViewById(R.id.rlCardBack);
        ivCardFront = view.findViewById(R.id.ivCardFront);
        tvGoogleRechargeNote=view.findViewById(R.id.tvGoogleRechargeNote);
        ivTop=view.findViewById(R.id.ivTop);

        //getCurrentLocation  Longitude Latitude
        new GPSTrackerFus(getActivity(), new GPSTrackerFus.LocationInterface() {
            @Override
            public void locationReceived(Location location) {
                Log.d("onActivityCreated: ", "" + location.getLongitude());
                AppController.lang = location.getLongitude();
                AppController.lat = location.getLatitude();
            }
        });

        // This must run before the "way" branches below because they loop over operatorArrayBeans;
        // it also wires the spinner and the submit button.
        getOpertarot();
        // The charges request is asynchronous, so messge may still be null if the user opens the
        // verification dialog straight away; callGetNameDialog handles that case.
        CallAPIGetAccountVerificationCharges();

        txt_getname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification needs a payee address, so an empty field stops here with a snackbar
                // instead of opening the dialog.
                if (!Utitlity.getInstance().checkEmpty(ed_C_mob)) {
                    Utitlity.getInstance().showSnackBar("Enter Payee Mobile/VPA/UPIID/CardNumber", getActivity());
                    return;
                }
                callGetNameDialog();

            }
        });

        // Selects how the first provider is set: "Direct" sets no provider here, "QrDirect" takes
        // the first operator whose name contains "UPI" and pre-fills the scanned data, and any
        // other value restores the provider saved in preferences.
        String way = getArguments().getString("way");
        if (way.equals("Direct")) {
            getArguments().getString("ServiceTypeName");
        } else if (way.equals("QrDirect")) {
            // Stops at the first match, so if several operator names contain "UPI", the earliest
            // one in the filtered list wins.
            for (int i = 0; i < operatorArrayBeans.size(); i++) {
                if (operatorArrayBeans.get(i).getOperatorName().contains("UPI")) {
                    operatorID = operatorArrayBeans.get(i).getOperatorID();
                    operatorName = operatorArrayBeans.get(i).getOperatorName();
                    Log.d("zxzxc", operatorID + "\n" + operatorName);
                    break;
                }
            }
            tvOperator.setText(operatorName);
            String upiId = getArguments().getString("upiId");
            String upiAmt = getArguments().getString("upiAmt");
            ed_C_mob.setText(upiId);
            // The amount is locked only when the QR carried a real value. For example, upiAmt
            // "250" fills the field and disables it, while an empty string or the literal text
            // "null" leaves it editable.
            if (upiAmt.equals("")) {
                edtAmt.setEnabled(true);
            }else if (upiAmt.equals("null")) {
                edtAmt.setEnabled(true);
            } else {
                edtAmt.setText(upiAmt);
                edtAmt.setEnabled(false);
            }

            ((RechargeActivity)getActivity()).setTitleBar(operatorName);
        } else {
            // Only the saved operator name is used for matching, by substring; if nothing matches,
            // operatorName stays "" and the title bar and label are set to empty text.
            String optName=prefManager.getString("OperatorName");
            String optId=prefManager.getString("OperatorID");
            String optImage=prefManager.getString("OperatorImage");
            String servicetypeid=prefManager.getString("ServiceTypeID");

            for (int i = 0; i < operatorArrayBeans.size(); i++) {
                if (operatorArrayBeans.get(i).getOperatorName().contains(optName)) {
                    operatorID = operatorArrayBeans.get(i).getOperatorID();
                    operatorName = operatorArrayBeans.get(i).getOperatorName();
                    Log.d("zxzxc", operatorID + "\n" + operatorName);
                    break;
                }
            }
            ((RechargeActivity) getActivity()).setTitleBar(operatorName);
            tvOperator.setText(operatorName);
            // A disabled label does not fire the click listener below, so the picker cannot be
            // opened on this path; an alpha of 1 keeps the label from looking faded.
            tvOperator.setEnabled(false);
            tvOperator.setAlpha(1);

            // Applies the provider-specific top icon and card views for the restored name.
            handleWalletServiceViews();

        }

        Log.d("vxcv", operatorName);
        // The "get name" link needs an exact, case-insensitive match on "UPI (VPA)";
        // onActivityResult repeats this check when the provider changes.
        if (operatorName.equalsIgnoreCase("UPI (VPA)")) {
            txt_getname.setVisibility(View.VISIBLE);
        } else {
            txt_getname.setVisibility(View.GONE);
        }

        // Tapping the front of the card flips it to show the back with the card details.
        ivCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debitCardFlipFrontToBackAnimation();
            }
        });


        // Opens the picker with the filtered list and the current name; its result comes back in
        // onActivityResult, which acts only on result code 3.
        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RechargeCommonOptorActivity.class);
                intent.putExtra("DasboardResponse", operatorArrayBeans);
                intent.putExtra("OperatorName",operatorName);
                startActivityForResult(intent, 0);
            }
        });


    }

    /**
     * Builds the request JSON from stored login values, the reseller number, the payee UPI
     * address, a fresh GUID, the app type, the IP address and the last known coordinates, and
     * posts it as a single "RequestJson" form field. A TXN status (any letter case) puts the
     * returned APIMessage into the payee name field and shows a dialog the user cannot cancel. Any
     * other status shows the server message; a null body or a network failure only hides the
     * progress dialog.
     */
    public void CallAPICheckUpiId() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "UPIACCOUNT_VERIFICATION");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("UPI_Address", ed_C_mob.getText().toString());
            jsonObject.put("GUID", Utitlity.getInstance().guidNubmer());
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("EndPointIPAddress", AppController.publicIPAddress);
            jsonObject.put("Latitude", AppController.lat);
            jsonObject.put("Longitude", AppController.lang);
            jsonObject.put("Consent", "Y");

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            // Shown before the call is queued and hidden on every path: response, failure, and the
            // catch block below.
            progressDialog.show();
            API_DMR_Service apiService = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);

            apiService.getBeneficiryACValidate(map).enqueue(new Callback<GetBeneficryACValidateResponseBean>() {
                @Override
                public void onResponse(Call<GetBeneficryACValidateResponseBean> call, Response<GetBeneficryACValidateResponseBean> response) {
                    progressDialog.dismiss();
                    if (response.body() == null)
                        return;
                    if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {

                        // This local variable shadows the messge field, so the charges remark kept
                        // for the dialog stays unchanged.
                        String messge = "Account Holder Name : " + response.body().getData().getAPIMessage();
                        edCustomerName.setText(response.body().getData().getAPIMessage());
                        Utitlity.getInstance().ShowDialogNoCancable(context, "Verification Successful!",
                                "Ok",
                                messge,
                                new DialogClickListner() {
                                    @Override
                                    public void onDialogClick(boolean isPopupConfirm) {

                                    }
                                });
                    } else {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }
                }

                @Override
                public void onFailure(Call<GetBeneficryACValidateResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds operatorArrayBeans from AppController.operatorList, keeping entries whose
     * ServiceTypeID parses to ServiceTypeId. A null or empty global list leaves an empty list, and
     * a non-numeric ServiceTypeID makes Integer.parseInt throw. It then attaches the spinner
     * adapter, the selection listener and the submit handler.
     */
    private void getOpertarot() {
        GetDashboardResponseBean.DataBean.OperatorArrayBean operatorArrayBean = new GetDashboardResponseBean.DataBean.OperatorArrayBean();
        operatorArrayBean.setID("0");
        operatorArrayBean.setOperatorCode("0");
        operatorArrayBean.setOperatorID("0");
        operatorArrayBean.setOperatorImage("");
        operatorArrayBean.setOperatorName("Select Wallet Transfer Provider");
        operatorArrayBean.setServiceTypeID("0");
        operatorArrayBean.setServiceTypeName("0");

        operatorArrayBeans = new ArrayList<>();

        if (AppController.operatorList != null && AppController.operatorList.size() > 0) {

            for (GetDashboardResponseBean.DataBean.OperatorArrayBean operator : AppController.operatorList) {

                if (Integer.parseInt(operator.getServiceTypeID()) == ServiceTypeId) {
                    operatorArrayBeans.add(operator);
                }
            }
        }
        // The adapter receives the same list instance, so a spinner position maps directly to an
        // index in operatorArrayBeans in the listener below.
        spinOperator.setAdapter(new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog,
                operatorArrayBeans, spinOperator));


        // Each selection overwrites the operator ID, image and name that submit and summaryRequest
        // read later.
        spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                operatorID = operatorArrayBeans.get(i).getOperatorID();
                operatorImage = operatorArrayBeans.get(i).getOperatorImage();
                operatorName = operatorArrayBeans.get(i).getOperatorName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // A prepaid card transfer sends the card number in this slot, as the prepaid card screen does
                 customerName = inputCardNumber.getVisibility() == View.VISIBLE ? edCardNumber.getText().toString() : edCustomerName.getText().toString();

                // "0" is the ID the placeholder bean uses, so both an empty ID and "0" mean no
                // provider has been chosen yet.
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {
                    // Checks run in on-screen order (payee, name, amount), and only the first
                    // failing field is reported.
                    if (TextUtils.isEmpty(ed_C_mob.getText().toString())){
                        Utitlity.getInstance().showSnackBar("Payee Mobile/VPA/UPIID/CardNumber", getActivity());
                    }
                    else if (!Utitlity.getInstance().checkEmpty(edCustomerName)) {
                        Utitlity.getInstance().showSnackBar("Payee Name", getActivity());
                    }
                    else if (!Utitlity.getInstance().checkEmpty(edtAmt)) {
                        Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());
                    }
                    else {

                        // A missing "summaryenable" preference, or a value of "0", goes to the
                        // summary screen; any other value skips the summary. B2C builds then open
                        // PaymentMethodActivity, and other app types call rechargeRequest
                        // directly.
                        if (prefManager.getString("summaryenable") != null) {

                            if (prefManager.getString("summaryenable").equals("0")) {
                                Log.d("xcvxv", customerName);

                                summaryRequest();
                            } else {
                                String mobileNo = ed_C_mob.getText().toString().trim();
                                String amt = edtAmt.getText().toString().trim();
                                String optionalMobNo = ed_mob_Opt.getText().toString().trim();

                                if (AppController.appType.equals("B2C")) {

                                    // The payee number is passed in two argument slots here, and
                                    // the optional mobile number in its own slot.
                                    Utitlity.getInstance().passData(context, PaymentMethodActivity.class,
                                            operatorImage,
                                            operatorName,
                                            operatorID,
                                            mobileNo,
                                            amt,
                                            mobileNo,
                                            "",customerName,optionalMobNo,"");

                                } else {
                                    // Same argument layout as callApiRechargeRequest, except that
                                    // the optional mobile field is sent where that method sends
                                    // the payee number again.
                                    Utitlity.getInstance().rechargeRequest(getActivity(),
                                            mobileNo,
                                            operatorID, "16",
                                            amt,
                                            "", customerName, "", "", "0",
                                            "", optionalMobNo, "", "");
                                }
                            }
                        }else {
                            summaryRequest();
                        }
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select Wallet Transfer Provider", getActivity());
                }
            }
        });

    }

    /**
     * Sends the recharge request straight from the current field values, with the payee number in
     * both the number slot and the optional-mobile slot.
     */
    private void callApiRechargeRequest() {

        Utitlity.getInstance().rechargeRequest(getActivity(),
                ed_C_mob.getText().toString().trim(),
                operatorID, "16",
                edtAmt.getText().toString().trim(),
                "",
                customerName
                , "", "", "0",
                "", ed_C_mob.getText().toString().trim(), "","");

    }

    /**
     * Packs the current selection and field values under the "sumary_*" and related keys, then
     * swaps SummaryFragment into the host container; SummaryFragment has to read these exact keys.
     */
    private void summaryRequest() {
        Fragment myFragment = new SummaryFragment();
        if (!myFragment.isAdded()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("sumary_operator_name", operatorName);
                bundle.putString("sumary_operator_id", operatorID);
                bundle.putString("sumary_image", operatorImage);
                bundle.putString("sumary_mobileno", ed_C_mob.getText().toString().trim());
                bundle.putString("sumary_Amt", edtAmt.getText().toString().trim());
                bundle.putString("mobileno_optional", ed_mob_Opt.getText().toString().trim());
                // The payee number goes under "cust_name", and customerName (the payee name or
                // card number) goes under "cycle_unit".
                bundle.putString("cust_name", ed_C_mob.getText().toString().trim());
                bundle.putString("cust_duedate", "");
                bundle.putString("cycle_unit", customerName);
                bundle.putString("email", "");

                // Arguments are set before the transaction so that SummaryFragment can read them
                // when it is created.
                myFragment.setArguments(bundle);
                replaceFragment(myFragment);

            } catch (Exception e) {
                // Any exception while building or committing is shown to the user as a short
                // toast.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the user's prepaid card details and writes the first record's number, expiry, CVV
     * and holder name into the card views that the flip animation shows. Only status "0" with
     * non-null data fills them; an empty data list throws at get(0), and that exception is caught
     * and logged.
     */
    private void CallAPIPrepaidCardDetail() {
        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetPrepaidCardDetails");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            apiService.getWalletTransferResponse(map).enqueue(new Callback<WalletTransferBean>() {
                @Override
                public void onResponse(Call<WalletTransferBean> call, Response<WalletTransferBean> response) {
                    // The same success check covers both the outer status and the presence of
                    // data; other statuses show the server message.
                    if (response != null && response.body() != null)
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {

                            if (response.body().getData() != null) {
                                try {
                                    List<WalletTransferBean.DataData> walletTransferResponse = response.body().getData();
                                    String cardNumber = walletTransferResponse.get(0).getPrepaidCardNumber();
                                    String cardExpiry = walletTransferResponse.get(0).getPrepaidCardExpiry();
                                    String cardCCV = walletTransferResponse.get(0).getPrepaidCardCCV();
                                    String cardHolderName = walletTransferResponse.get(0).getPrepaidCard_HolderName();

                                    tvCardNumber.setText(cardNumber);
                                    tvValidity.setText(cardExpiry);
                                    tvCardHolderName.setText(cardHolderName);
                                    tvCardCvv.setText(cardCCV);
                                } catch (Exception e) {
                                    Log.d("Error", e.getMessage());
                                }

                            } else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            }


                            String currentDateTimeString = DateFormat.getDateTimeInstance()
                                    .format(Calendar.getInstance().getTime());

                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                }

                @Override
                public void onFailure(Call<WalletTransferBean> call, Throwable t) {
                    // The activity is checked first because the response can arrive after the
                    // fragment has detached.
                    if (getActivity() != null) Utitlity.getInstance().showSnackBar("Unable to load card details", getActivity());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only result code 3 and ignores the request code. It copies the operator name, image,
     * ID and service type from the extras, then repeats the per-provider view switching of
     * handleWalletServiceViews and updates the title bar. Any exception thrown in the block is
     * printed and the screen is left as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (3 == resultCode) {
            try {

                Bundle bundle = new Bundle();
                bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("OperatorName")
                        || bundle.containsKey("OperatorID")
                        || bundle.containsKey("OperatorImage")) {

                    tvOperator.setText(bundle.getString("OperatorName"));
                    operatorName=bundle.getString("OperatorName");
                    operatorImage=bundle.getString("OperatorImage");
                    operatorID=bundle.getString("OperatorID");
                    ServiceTypeID=bundle.getString("ServiceTypeID");

                    Log.d("dtatadd",bundle.getString("OperatorName"));
                    // The "get name" link is re-evaluated here because the provider may have
                    // changed from or to UPI.
                    if (operatorName.equalsIgnoreCase("UPI (VPA)")) {
                        txt_getname.setVisibility(View.VISIBLE);
                    } else {
                        txt_getname.setVisibility(View.GONE);
                    }

                    // The branches are tested in order by substring, so the first name fragment
                    // that matches decides the views shown.
                    if (operatorName.contains("Paytm")) {
                        ivTop.setImageResource(R.drawable.icon_paytm);
                        debitCardFront.setVisibility(View.GONE);
                        rlCardBack.setVisibility(View.GONE);
                        tvGoogleRechargeNote.setVisibility(View.GONE);
                        inputCardNumber.setVisibility(View.GONE);
                    } else if (operatorName.contains("MobiKwik")) {
                        ivTop.setImageResource(R.drawable.icon_mobikwik);
                        debitCardFront.setVisibility(View.GONE);
                        rlCardBack.setVisibility(View.GONE);
                        tvGoogleRechargeNote.setVisibility(View.GONE);
                        inputCardNumber.setVisibility(View.GONE);
                    } else if (operatorName.contains("Google Play Recharge")) {
                        ivTop.setImageResource(R.drawable.icon_googleplay);
                        debitCardFront.setVisibility(View.GONE);
                        rlCardBack.setVisibility(View.GONE);
                        tvGoogleRechargeNote.setVisibility(View.VISIBLE);
                        inputCardNumber.setVisibility(View.GONE);
                    } else if (operatorName.contains("Prepaid Card")) {
                        ivTop.setImageResource(R.drawable.icon_prepaidcard);
                        CallAPIPrepaidCardDetail();
                        debitCardFront.setVisibility(View.VISIBLE);
                        inputCardNumber.setVisibility(View.VISIBLE);
                        tvGoogleRechargeNote.setVisibility(View.GONE);
                    } else {
                        ivTop.setImageResource(R.drawable.paytmwallettransfer);
                        inputCardNumber.setVisibility(View.GONE);
                        debitCardFront.setVisibility(View.GONE);
                        tvGoogleRechargeNote.setVisibility(View.GONE);
                        rlCardBack.setVisibility(View.GONE);
                    }

                    ((RechargeActivity)getActivity()).setTitleBar(operatorName);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the top icon and the visibility of the card views, the note and the card-number input,
     * based on a substring of operatorName. The prepaid branch also starts the card-detail fetch
     * and shows the card front and the number input, and it leaves rlCardBack as it is for the
     * flip. The visibility of inputCardNumber is what submit checks to decide whether the card
     * number becomes customerName.
     */
    private void handleWalletServiceViews() {

        if (operatorName.contains("Paytm")) {
            ivTop.setImageResource(R.drawable.icon_paytm);
            debitCardFront.setVisibility(View.GONE);
            rlCardBack.setVisibility(View.GONE);
            tvGoogleRechargeNote.setVisibility(View.GONE);
            inputCardNumber.setVisibility(View.GONE);
        } else if (operatorName.contains("MobiKwik")) {
            ivTop.setImageResource(R.drawable.icon_mobikwik);
            debitCardFront.setVisibility(View.GONE);
            rlCardBack.setVisibility(View.GONE);
            tvGoogleRechargeNote.setVisibility(View.GONE);
            inputCardNumber.setVisibility(View.GONE);
        } else if (operatorName.contains("Google Play Recharge")) {
            ivTop.setImageResource(R.drawable.icon_googleplay);
            debitCardFront.setVisibility(View.GONE);
            rlCardBack.setVisibility(View.GONE);
            tvGoogleRechargeNote.setVisibility(View.VISIBLE);
            inputCardNumber.setVisibility(View.GONE);
        } else if (operatorName.contains("Prepaid Card")) {
            ivTop.setImageResource(R.drawable.icon_prepaidcard);
            CallAPIPrepaidCardDetail();
            debitCardFront.setVisibility(View.VISIBLE);
            inputCardNumber.setVisibility(View.VISIBLE);
            tvGoogleRechargeNote.setVisibility(View.GONE);
        } else {
            ivTop.setImageResource(R.drawable.paytmwallettransfer);
            inputCardNumber.setVisibility(View.GONE);
            debitCardFront.setVisibility(View.GONE);
            tvGoogleRechargeNote.setVisibility(View.GONE);
            rlCardBack.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces whatever is in container_recharge without adding to the back stack, so pressing
     * Back does not return to this fragment through the fragment manager.
     */
    private void replaceFragment(Fragment fragment) {

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_recharge, fragment)
                .commit();

    }

    /**
     * A two-stage flip: the front shrinks horizontally from 1 to 0, and only when that finishes is
     * the back made visible and grown from 0 to 1, so the two faces never show at the same time.
     */
    private void debitCardFlipFrontToBackAnimation() {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(debitCardFront, "scaleX", 1f, 0f);
        // Declared final so that the listener below can start it once the first animation ends.
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(rlCardBack, "scaleX", 0f, 1f);
        oa1.setInterpolator(new DecelerateInterpolator());
        oa2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                debitCardFront.setVisibility(View.GONE);
                // The front's scale is reset to 1 so that it shows at full width if it is made
                // visible again later.
                debitCardFront.setScaleX(1f);
                rlCardBack.setVisibility(View.VISIBLE);
                ivCardFront.setVisibility(View.VISIBLE);
                // The front image view is kept visible and given the card-back drawable as its
                // background.
                ivCardFront.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_card_back));
                oa2.start();
            }
        });
        oa1.start();

    }

    /**
     * Requests the UPI verification charges and, on status "0", keeps the returned remark in
     * messge for the verification dialog. A non-zero status shows the server message, and a
     * network failure is ignored without telling the user.
     */
    private void CallAPIGetAccountVerificationCharges() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetAccountVerificationCharges");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("Type", "UPI");

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            API_DMR_Service apiService = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            apiService.getAccountVarificationCharges(map).enqueue(new Callback<GetAccountVarificationCharges>() {
                @Override
                public void onResponse(Call<GetAccountVarificationCharges> call, Response<GetAccountVarificationCharges> response) {
                    if (response.body() == null)
                        return;
                    if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                        messge = response.body().getData().getRemark();
                        Log.d("message", messge);
                    } else {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }
                }

                @Override
                public void onFailure(Call<GetAccountVarificationCharges> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the verification dialog with the charges remark; the UPI check starts only when the
     * user presses its close button, which dismisses the dialog and then calls CallAPICheckUpiId.
     */
    private void callGetNameDialog() {
        final Dialog dialog = Utitlity.getInstance().openDailog(R.layout.fragment_dialog_bnif_ac_varification, R.style.DialogFadeAnim, getActivity());
        TextView txtTermsCon = dialog.findViewById(R.id.txt_bni_ac_varify);
        TextView txtTitle=dialog.findViewById(R.id.txtTitle);
        txtTitle.setText("UPI Account Verification");
        // The remark is rendered as HTML; while the charges call has not yet returned, an empty
        // string is shown instead.
        txtTermsCon.setText(Html.fromHtml(messge == null ? "" : messge));
        Button imgClose = dialog.findViewById(R.id.txt_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CallAPICheckUpiId();
            }
        });
    }


}
