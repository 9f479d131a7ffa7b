/*
 * Shows a recharge summary and lets the user pay from the wallet balance or through an online
 * gateway; when the balance is short, the gateway collects only the shortfall. bindView wires the
 * views and queues the GETPAYMENTMODE request that fills the payment-method list. getAndSetData
 * then reads the recharge details from the intent and compares the wallet balance with the amount,
 * which sets pgType, finalAmt and the ticked checkbox. On pay, a ticked gateway box sends
 * ADDMONEY, whose reply opens a gateway screen; a ticked wallet box submits the recharge through
 * Utitlity.
 */
package com.zenvoZo.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.PaymentMethodAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.paymentgateway.AllPGActivity;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RoundView;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.AllPaymentGatewayBean;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.zenvoZo.web_service.model.PaymentMethodPGBean;
import com.google.gson.Gson;
import com.poovam.pinedittextfield.SquarePinField;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the views registered in bindView; onClick below handles the
 * gateway button, the promo link and the promo close icon, while the pay button gets its own
 * anonymous listener.
 */
public class PaymentMethodActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView sumary_ivOperator, ivClose;
    public EditText sumary_edPromocode;
    public TextView sumary_tvOperator_name, sumary_tvMobileno, sumary_tvAmt, sumary_tvPromocode, sumary_tvApply, sumary_tvStatus,
            tvWalletBalance;
    TextView tvPaymentTitle;
    public Button sumary_btnGateway, sumary_btnWallet;
    RelativeLayout rlByWallet, rlByGateway;
    public Context context;
    public PrefManager prefManager;
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    ArrayList paymentMethodList = new ArrayList<>();
    public ProgressDialog progressDialog;
    LinearLayout layout_promocode;
    RecyclerView recycler_view;
    TextView tvBalanceStatus;

    /**
     * paymentMethod starts as an empty string and paymentID as null until a row in the method list
     * is tapped; callApiPaymentGateway sends PaymentModeID "0" while paymentMethod is still empty.
     */
    String operatorname, image, paymentMethod = "", paymentID;

    ImageView ivWalletVisible, ivGatewayVisible;

    PaymentMethodAdapter adapter;

    /**
     * The pay button's listener picks the pay path from which of these boxes is ticked, not from
     * which row was tapped; getAndSetData ticks and enables them from the balance check.
     */
    public CheckBox checkWallet, checkGateway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        // The status bar colour is set first; bindView then does all remaining setup, including
        // the network request and the amount calculation.
        Utitlity.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark));
        bindView();

    }

    private void bindView() {
        // The theme must supply an action bar, since the result is used without a null check; the
        // home arrow enabled here is handled in onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Payment Mode");
        // Kept so the adapter and layout manager built later in handlePaymentMethod have a Context
        // inside the callback.
        context = this;
        prefManager = new PrefManager(this);
        sumary_ivOperator = findViewById(R.id.sumary_ivOperator);
        tvPaymentTitle = findViewById(R.id.tvPaymentTitle);
        sumary_edPromocode = findViewById(R.id.sumary_edPromocode);
        sumary_tvOperator_name = findViewById(R.id.sumary_tvOperator_name);
        sumary_tvMobileno = findViewById(R.id.sumary_tvMobileno);
        sumary_tvAmt = findViewById(R.id.sumary_tvAmt);
        sumary_tvPromocode = findViewById(R.id.sumary_tvPromocode);
        sumary_tvApply = findViewById(R.id.sumary_tvApply);
        sumary_tvStatus = findViewById(R.id.sumary_tvStatus);
        tvWalletBalance = findViewById(R.id.tvWalletBalance);
        sumary_btnGateway = findViewById(R.id.sumary_btnGateway);
        sumary_btnWallet = findViewById(R.id.sumary_btnWallet);
        layout_promocode = findViewById(R.id.layout_promocode);
        ivClose = findViewById(R.id.ivClose);
        recycler_view = findViewById(R.id.recycler_view);

        tvBalanceStatus = findViewById(R.id.tvBalanceStatus);


        rlByWallet = findViewById(R.id.rlByWallet);
        rlByGateway = findViewById(R.id.rlByGateway);


        ivWalletVisible = findViewById(R.id.ivWalletVisible);
        ivGatewayVisible = findViewById(R.id.ivGatewayVisible);

        checkWallet = findViewById(R.id.checkWallet);
        checkGateway = findViewById(R.id.checkGateway);

        // One dialog is shared by both requests; each request shows it before enqueueing, and its
        // callbacks dismiss it.
        progressDialog = Utitlity.getInstance().getProgressDialog(this, "Please wait");

        // This primary-colour background is replaced by the green one set a few lines below, so
        // only the green one is seen.
        sumary_btnWallet.setBackground(new RoundView(ContextCompat.getColor(this, R.color.colorPrimary), RoundView.getRadius(100f)));
        // The balance is shown as the raw string held in AppController; getAndSetData parses the
        // same string as a float.
        tvWalletBalance.setText("₹ " + AppController.balance);
        // Default path; getAndSetData switches it to "SelectPG" when the balance is zero or below
        // the recharge amount.
        pgType = "SelectWallet";

        sumary_btnGateway.setOnClickListener(this);
        sumary_tvPromocode.setOnClickListener(this);
        sumary_tvApply.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlByWallet.setOnClickListener(this);
        rlByGateway.setOnClickListener(this);

        // The profile saved as JSON under "CompletedProfile_" is parsed once here; its first name,
        // last name, mobile and email fill the customer fields of the ADDMONEY request.
        getLoginDetailResponseBean = new Gson().fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);

        sumary_tvAmt.setBackground(new RoundView(ContextCompat.getColor(this, R.color.colorGreen), RoundView.getRadiusRight(20f)));


        sumary_btnWallet.setAlpha(1f);
        sumary_btnWallet.setBackground(new RoundView(ContextCompat.getColor(this, R.color.colorGreen), RoundView.getRadius(100f)));
        // This is the actual pay button, and it serves both paths: the wallet path and the gateway
        // path.
        sumary_btnWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blocks only when the gateway path is active and the method list came back
                // non-empty ("true") and no row has been tapped yet, because a tap resets
                // availablePGMode to "false".
                if (pgType.equals("SelectPG") && availablePGMode.equals("true")) {
                    Utitlity.getInstance().showSnackBar("Select Payment Method", PaymentMethodActivity.this);
                } else {
                    // The gateway box wins if both are ticked; if neither is ticked, the press
                    // does nothing.
                    if (checkGateway.isChecked()) {
                        Log.d("xcvbxc","1 :" + finalAmt);
                        callApiPaymentGateway();
                    }

                    else if (checkWallet.isChecked()){
                        Log.d("xcvbxc","3:  " + finalAmt);
                        // The wallet path sends a fixed "16" and a coupon amount of "0", like the
                        // gateway request, plus finalAmt formatted with up to two decimals, e.g.
                        // 200.0 becomes "200".
                        Utitlity.getInstance().rechargeRequest(PaymentMethodActivity.this, RechargeNumber, OperatorID, "16", new DecimalFormat("##.##").format(finalAmt),
                                custname, Cycle, DueDate, CouponCodeStr, "0",
                                PromoCode, CustomerNumber, CustomerEmailID, "");
                    }
                }

            }
        });

        // This only queues the request. Retrofit delivers its reply on the main thread after
        // onCreate returns, so the reply always runs after getAndSetData and its availablePGMode
        // value replaces the one set there.
        callApiGatewayMode();

        getAndSetData();
    }

    /**
     * Values are "" at start, "true" when the server lists payment methods, and "false" when the
     * list is empty, the wallet covers the amount or a method has been tapped.
     */
    String availablePGMode = "";

    /**
     * Builds a vertical list of the server's payment methods. Each row tap stores the chosen name
     * and id for the ADDMONEY request and unlocks the pay button. It runs even for an empty list;
     * the caller then hides the list.
     */
    public void handlePaymentMethod(List<PaymentMethodPGBean.Data> listPaymentMethod) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new PaymentMethodAdapter(context, listPaymentMethod, new BillFetchClickListner() {
            @Override
            public void onClick(String name, String methodId, String operatorImage, String ServiceTypeID) {

                // Setting availablePGMode to "false" lifts the "Select Payment Method" block in
                // the pay button listener; a later tap simply replaces the stored choice.
                paymentMethod = name;
                paymentID = methodId;
                availablePGMode = "false";
            }
        });
        recycler_view.setAdapter(adapter);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setHasFixedSize(true);
    }

    /**
     * The recharge details below are filled from intent extras in getAndSetData and sent unchanged
     * in the wallet recharge and in the nested RequestJson of ADDMONEY.
     */
    private String RechargeNumber = "";
    private String OperatorID = "";
    private String RechargeAmount = "";
    private String custname = "";
    private String Cycle = "";
    private String DueDate = "";
    private String CouponCodeStr = "";
    private String PromoCode = "";
    /**
     * Either "SelectWallet" or "SelectPG"; together with availablePGMode it decides whether the
     * pay button asks for a method first.
     */
    String pgType;
    /**
     * Copies the intent extras into fields and the summary views, then sets pgType, finalAmt, the
     * checkboxes and the balance message from a comparison of wallet balance with recharge amount.
     */
    private void getAndSetData() {
        // getStringExtra returns null for any key the caller did not put, so each field may end up
        // null rather than its "" default.
        image = getIntent().getStringExtra("sumary_image");
        operatorname = getIntent().getStringExtra("sumary_operator_name");
        OperatorID = getIntent().getStringExtra("sumary_operator_id");
        RechargeNumber = getIntent().getStringExtra("sumary_mobileno");
        RechargeAmount = getIntent().getStringExtra("sumary_Amt");
        custname = getIntent().getStringExtra("cust_name");
        DueDate = getIntent().getStringExtra("cust_duedate");
        Cycle = getIntent().getStringExtra("cycle_unit");
        CustomerNumber = getIntent().getStringExtra("mobileno_optional");
        CustomerEmailID = getIntent().getStringExtra("email");



        sumary_tvOperator_name.setText(operatorname);
        sumary_tvMobileno.setText(RechargeNumber);
        sumary_tvAmt.setText("₹" + RechargeAmount);

        // The operator image address is built by appending the sumary_image extra to a fixed base
        // URL.
        Utitlity.getInstance().getImage(this, sumary_ivOperator, "https://operator-images.example/" + image);


        // Amount Balance
        float bal = Float.parseFloat(AppController.balance);
        // Both the stored balance and the sumary_Amt extra must parse as numbers; otherwise
        // parseFloat throws and the screen fails during onCreate.
        float rechargeAmt = Float.parseFloat(RechargeAmount);

        // Three cases: zero balance goes to the gateway for the full amount; a balance at least
        // the amount pays from the wallet; a smaller, non-zero balance sends only the shortfall to
        // the gateway.
        if (bal == 0) {

            tvBalanceStatus.setVisibility(View.VISIBLE);
            tvBalanceStatus.setText("Insufficient Wallet Balance");
            rlByWallet.setAlpha(0.4f);
            rlByWallet.setEnabled(false);
            // Here the wallet row is dimmed and disabled, the gateway box is ticked and finalAmt
            // is the full recharge amount, e.g. 0 balance and 200 to recharge charges 200.
            checkGateway.setChecked(true);
            pgType = "SelectPG";
            finalAmt = rechargeAmt;
            Log.d("dxf", rechargeAmt + "");
            Log.d("dxf", finalAmt + "");
        } else if (bal >= rechargeAmt) {
            pgType = "SelectWallet";

            // The keyboard is raised two seconds later, and only on the wallet path.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utitlity.showKeyboard(PaymentMethodActivity.this);
                }
            }, 2000);
            // Example: a balance of 500 and a recharge of 200 leave 300, shown as "Remaining
            // Wallet Balance Rs. 300", and finalAmt stays 200.
            float remainingBalance = bal - rechargeAmt;

            finalAmt = rechargeAmt;

            tvBalanceStatus.setTextColor(getResources().getColor(R.color.colorGreen));
            tvBalanceStatus.setText("Remaining Wallet Balance Rs. " + new DecimalFormat("##.##").format(remainingBalance));
            tvBalanceStatus.setVisibility(View.VISIBLE);
            // With the wallet covering the amount, no method choice is needed, so the method-list
            // block is lifted here.
            availablePGMode = "false";

            checkGateway.setChecked(false);

            // The gateway box is unticked, dimmed and disabled so the pay button always takes the
            // wallet path.
            checkGateway.setAlpha(0.4f);
            checkGateway.setEnabled(false);

            checkWallet.setEnabled(true);
            checkWallet.setChecked(true);
            checkWallet.setAlpha(1f);
        } else {
            // The balance is below the amount: the wallet box is locked off and the gateway box is
            // forced on.
            checkWallet.setEnabled(false);
            checkWallet.setChecked(false);
            checkWallet.setAlpha(0.4f);

            checkGateway.setChecked(true);
            checkGateway.setAlpha(1f);
            checkGateway.setEnabled(true);
            pgType = "SelectPG";
            if (bal != 0) {
                // Example: a balance of 150.5 and a recharge of 200 give 49.5, shown as "Rs.49.5",
                // and only that shortfall is charged through the gateway.
                float finalamt = rechargeAmt - bal;
                tvBalanceStatus.setVisibility(View.VISIBLE);
                tvBalanceStatus.setText("Wallet balance deduct final pay amount: Rs." + new DecimalFormat("##.##").format(finalamt));
                tvBalanceStatus.setTextColor(getResources().getColor(R.color.colorGreen));

                finalAmt = finalamt;
            } else {
                tvBalanceStatus.setVisibility(View.VISIBLE);
                tvBalanceStatus.setText("Insufficient Wallet Balance");
                finalAmt = rechargeAmt;
            }
        }

    }

    /**
     * Fetches the available payment methods with the stored login and reseller values, hands them
     * to handlePaymentMethod and sets availablePGMode from whether the list is empty.
     */
    public void callApiGatewayMode() {
        try {
            progressDialog.show();

            APIService service = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> mapRequest = new HashMap<>();

            JSONObject requestParms = new JSONObject();
            requestParms.put("ActionName", "GETPAYMENTMODE");
            requestParms.put("LoginPassword", prefManager.getString("password_"));
            requestParms.put("LoginID", prefManager.getString("userID_"));
            requestParms.put("ResellerMsrNo", AppController.resellerMsrNo);
            requestParms.put("AppType", AppController.appType);

            mapRequest.put("RequestJson", requestParms.toString());
            // The same JSON text is sent under two form keys, RequestJson and requestParms.
            mapRequest.put("requestParms", requestParms.toString());

            service.getPaymentMethodPG(mapRequest).enqueue(new Callback<PaymentMethodPGBean>() {
                @Override
                public void onResponse(Call<PaymentMethodPGBean> call, Response<PaymentMethodPGBean> response) {
                    progressDialog.dismiss();
                    // The dialog is already dismissed above, so an empty body leaves the list and
                    // title as the layout defines them.
                    if (response.body() == null) {
                        return;
                    }
                    // A status code of "0" means success; any other code shows the server message
                    // and hides the method title.
                    if (response.body().getStatusCode().equals("0")) {

                        if (response.body().getData() != null) {

                            List<PaymentMethodPGBean.Data> listPaymentMethod = response.body().getData();

                            // The adapter is set before the emptiness check, so the recycler
                            // always has an adapter even when it is hidden.
                            handlePaymentMethod(listPaymentMethod);
                            Log.d("zxzxc", new Gson().toJson(listPaymentMethod));
                            if (listPaymentMethod.isEmpty()) {
                                recycler_view.setVisibility(View.GONE);
                                tvPaymentTitle.setVisibility(View.GONE);
                                availablePGMode = "false";
                            } else {
                                // A non-empty list sets "true", which makes the pay button demand
                                // a tapped method on the gateway path.
                                availablePGMode = "true";
                                recycler_view.setVisibility(View.VISIBLE);
                                tvPaymentTitle.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                        tvPaymentTitle.setVisibility(View.GONE);
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), PaymentMethodActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<PaymentMethodPGBean> call, Throwable t) {
                    // A network failure only closes the dialog; no message is shown and
                    // availablePGMode keeps its earlier value.
                    progressDialog.dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This is the amount to charge on the chosen path: the full recharge amount, or on the gateway
     * path with a partial balance only the shortfall; it is set in getAndSetData.
     */
    float finalAmt = 0;
    private String CustomerNumber = "";
    private String CustomerEmailID = "";

    /**
     * Sends ADDMONEY for the gateway path and opens AllPGActivity with the gateway details chosen
     * by the GatewayID in the reply.
     */
    public void callApiPaymentGateway() {
        Log.d("zxczxc",finalAmt + "");

        try {
            // The nested recharge object carries the full RechargeAmount, while the outer Amount
            // below carries finalAmt. The two differ when the wallet covers part of the payment,
            // e.g. 200 against 49.5.
            JSONObject rechargeRequest = new JSONObject();
            rechargeRequest.put("RechargeNumber", RechargeNumber);
            rechargeRequest.put("OperatorID", OperatorID);
            rechargeRequest.put("CircleId", "16");
            rechargeRequest.put("Amount", RechargeAmount);
            rechargeRequest.put("CustName", custname);
            rechargeRequest.put("Cycle", Cycle);
            rechargeRequest.put("DueDate", DueDate);
            rechargeRequest.put("CouponCodeStr", CouponCodeStr);
            rechargeRequest.put("CouponAmt", "0");
            rechargeRequest.put("PromoCode", PromoCode);
            rechargeRequest.put("CustomerNumber", CustomerNumber);
            rechargeRequest.put("CustomerEmailID", CustomerEmailID);
            rechargeRequest.put("offerType", "");


            progressDialog.show();

            APIService service = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> mapRequest = new HashMap<>();

            JSONObject requestParms = new JSONObject();
            requestParms.put("ActionName", "ADDMONEY");
            requestParms.put("LoginPassword", prefManager.getString("password_"));
            requestParms.put("LoginID", prefManager.getString("userID_"));
            requestParms.put("ResellerMsrNo", AppController.resellerMsrNo);
            requestParms.put("AppType", AppController.appType);
            // A fresh GUID is generated on each call, so every pay press produces a distinct
            // request.
            requestParms.put("GUID", Utitlity.getInstance().guidNubmer());
            requestParms.put("ActiveGateway", "0");
            requestParms.put("TransactionType", "Recharge");
            // An empty paymentMethod means no row was tapped, so "0" is sent; otherwise the id
            // stored by the adapter callback is sent.
            if (paymentMethod == null || paymentMethod == "") {
                requestParms.put("PaymentModeID", "0");
            } else {
                requestParms.put("PaymentModeID", paymentID);
            }
            // Formatted with up to two decimals and no trailing zeros, e.g. 49.5 becomes "49.5"
            // and 50.0 becomes "50".
            requestParms.put("Amount", new DecimalFormat("##.##").format(finalAmt));
            requestParms.put("CustomerFirstName", getLoginDetailResponseBean.getFirstName());
            requestParms.put("CustomerLastName", getLoginDetailResponseBean.getLastName());
            requestParms.put("CustomerMobile", getLoginDetailResponseBean.getMobile());
            requestParms.put("CustomerEmail", getLoginDetailResponseBean.getEmailID());
            requestParms.put("CardHolderName", "");
            // Put as a JSONObject, so it is nested as an object in the outer JSON rather than as a
            // quoted string.
            requestParms.put("RequestJson", rechargeRequest);

            // Unlike GETPAYMENTMODE, only the RequestJson key is sent here.
            mapRequest.put("RequestJson", requestParms.toString());

            Log.d("requestParamter", requestParms.optString("ActionName"));

            service.getPaytmPG(mapRequest).enqueue(new Callback<AllPaymentGatewayBean>() {
                @Override
                public void onResponse(Call<AllPaymentGatewayBean> call, Response<AllPaymentGatewayBean> response) {
                    // An empty body just closes the dialog; the user stays on this screen.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    if (response.body().getData() != null) {
                        progressDialog.dismiss();
                        AllPaymentGatewayBean.Data gatewayData = response.body().getData();

                        List<AllPaymentGatewayBean.Data.PhonePeArrayDTO> listAtom1 = new ArrayList<>();
                        List<AllPaymentGatewayBean.Data.PayuMoneyArray> listPaytm1 = new ArrayList<>();
                        List<AllPaymentGatewayBean.Data.RazorpayArray> listRazorpay1 = new ArrayList<>();
                        List<AllPaymentGatewayBean.Data.CashfreeArray> listCashfree1 = new ArrayList<>();
                        List<AllPaymentGatewayBean.Data.UpiGatewayArray> listUpiPG1 = new ArrayList<>();
                        List<AllPaymentGatewayBean.Data.PaytmArray> listPayuMoney1 = new ArrayList<>();
                        List<AllPaymentGatewayBean.Data.RunpaisaArray> listRunpasmoe1 = new ArrayList<>();
                        List<AllPaymentGatewayBean.Data.PhonePeArrayDTO> listPhonePay1 = new ArrayList<>();

                        // Each list below is read straight from the reply and may be null for
                        // gateways the server did not fill; it is passed as is.
                        List<AllPaymentGatewayBean.Data.AtomArray> listAtom = response.body().getData().getAtom_Array();
                        List<AllPaymentGatewayBean.Data.PaytmArray> listPaytm = response.body().getData().getPaytm_Array();
                        List<AllPaymentGatewayBean.Data.RazorpayArray> listRazorpay = response.body().getData().getRazorpay_Array();
                        List<AllPaymentGatewayBean.Data.CashfreeArray> listCashfree = response.body().getData().getCashfree_Array();
                        List<AllPaymentGatewayBean.Data.UpiGatewayArray> listUpiPG = response.body().getData().getUpiGateway_Array();
                        List<AllPaymentGatewayBean.Data.PayuMoneyArray> listPayuMoney = response.body().getData().getPayuMoney_Array();
                        List<AllPaymentGatewayBean.Data.RunpaisaArray> listRunpasmoe = response.body().getData().getRunpaisa_Array();
                        List<AllPaymentGatewayBean.Data.PhonePeArrayDTO> listPhonePay = response.body().getData().getPhonepeArray();


                        // IDs 1 and 3 through 9 each open AllPGActivity with one of the lists
                        // above, the environment and the ID; any other ID leaves the screen as it
                        // is.
                        if (gatewayData.getGatewayID().equals("1")) {

                            try {
                                // The cast needs the list to be Serializable. Any exception while
                                // building or starting the intent is swallowed, and the user stays
                                // here with the dialog already closed.
                                startActivity(new Intent(PaymentMethodActivity.this, AllPGActivity.class).
                                        putExtra("data", (Serializable) listPayuMoney).putExtra("environment", gatewayData.getEnvironment())
                                        .putExtra("gatewayID", gatewayData.getGatewayID()));
                            } catch (Exception ex) {
                            }

                        } else if (gatewayData.getGatewayID().equals("2")) {


                        } else if (gatewayData.getGatewayID().equals("3")) {

                            try {
                                startActivity(new Intent(PaymentMethodActivity.this, AllPGActivity.class).
                                        putExtra("data", (Serializable) listPaytm).putExtra("environment", gatewayData.getEnvironment())
                                        .putExtra("gatewayID", gatewayData.getGatewayID()));

                            } catch (Exception ex) {
                            }

                        } else if (gatewayData.getGatewayID().equals("4")) {
                            try {
                                startActivity(new Intent(PaymentMethodActivity.this, AllPGActivity.class).
                                        putExtra("data", (Serializable) listAtom).putExtra("environment", gatewayData.getEnvironment())
                                        .putExtra("gatewayID", gatewayData.getGatewayID()));
                            } catch (Exception ex) {
                            }

                        } else if (gatewayData.getGatewayID().equals("5")) {
                            try {
                                startActivity(new Intent(PaymentMethodActivity.this, AllPGActivity.class).
                                        putExtra("data", (Serializable) listRazorpay).putExtra("environment", gatewayData.getEnvironment())
                                        .putExtra("gatewayID", gatewayData.getGatewayID()));
                            } catch (Exception ex) {
                            }


                        } else if (gatewayData.getGatewayID().equals("6")) {
                            try {
                                startActivity(new Intent(PaymentMethodActivity.this, AllPGActivity.class).
                                        putExtra("data", (Serializable) listCashfree).putExtra("environment", gatewayData.getEnvironment())
                                        .putExtra("gatewayID", gatewayData.getGatewayID()));
                            } catch (Exception ex) {
                            }

                        } else if (gatewayData.getGatewayID().equals("7")) {
                            try {
                                // IDs 7 and 9 both forward the list from getUpiGateway_Array and,
                                // like ID 8, also pass the gateway name.
                                startActivity(new Intent(PaymentMethodActivity.this, AllPGActivity.class).
                                        putExtra("data", (Serializable) listUpiPG).putExtra("environment", gatewayData.getEnvironment())
                                        .putExtra("gatewayID", gatewayData.getGatewayID()).putExtra("gatewayName", gatewayData.getGatewayName()));
                            } catch (Exception ex) {

                            }

                        } else if (gatewayData.getGatewayID().equals("8")) {
                            try {
                                startActivity(new Intent(PaymentMethodActivity.this, AllPGActivity.class).
                                        putExtra("data", (Serializable) listPhonePay).putExtra("environment", gatewayData.getEnvironment())
                                        .putExtra("gatewayID", gatewayData.getGatewayID()).putExtra("gatewayName", gatewayData.getGatewayName()));
                            } catch (Exception ex) {

                            }

                        } else if (gatewayData.getGatewayID().equals("9")) {
                            try {
                                startActivity(new Intent(PaymentMethodActivity.this, AllPGActivity.class).
                                        putExtra("data", (Serializable) listUpiPG).putExtra("environment", gatewayData.getEnvironment())
                                        .putExtra("gatewayID", gatewayData.getGatewayID()).putExtra("gatewayName", gatewayData.getGatewayName()));
                            } catch (Exception ex) {
                            }

                        }
                    } else {
                        // A reply without data shows the server message instead of opening a
                        // gateway screen.
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), PaymentMethodActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<AllPaymentGatewayBean> call, Throwable t) {
                    // A network failure only closes the dialog, with no message to the user.
                    progressDialog.dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        if (v == sumary_btnGateway) {
            // The separate gateway button only shows this notice; gateway payment actually starts
            // from the pay button when the gateway box is ticked.
            Utitlity.getInstance().showSnackBar(" Payment Gateway Not active yet!", PaymentMethodActivity.this);
        }

        if (v == sumary_tvPromocode) {
            Intent i = new Intent(PaymentMethodActivity.this, PromocodeActivity.class);
            i.putExtra("RechargeAmt", RechargeAmount);
            i.putExtra("OperatorId", OperatorID);
            // Request code 101 is the one onActivityResult checks for the returned promo code.
            startActivityForResult(i, 101);
        }

        if (v == ivClose) {
            // Closing empties the shown code and brings back the promo link so another code can be
            // picked.
            sumary_tvStatus.setText("");
            sumary_tvPromocode.setVisibility(View.VISIBLE);
            layout_promocode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101)
            if (resultCode == RESULT_OK) {
                layout_promocode.setVisibility(View.VISIBLE);

                Bundle bundle = new Bundle();
                // The new Bundle is replaced at once by the returned extras; only the "promocode"
                // key is read.
                bundle = data.getExtras();

                if (bundle != null) {
                    if (bundle.containsKey("promocode")) {
                        PromoCode = bundle.getString("promocode");
                        sumary_tvStatus.setText(bundle.getString("promocode"));
                        sumary_tvPromocode.setVisibility(View.GONE);
                    }
                }
            }
    }

    /**
     * Opens the PIN bottom sheet built by Utitlity; only its close icon is wired, and tapping it
     * dismisses the sheet.
     */
    public void handlePinVerify() {
        final Dialog dialog = Utitlity.getInstance().openBootmSheetDailog(R.layout.dailog_pin_verify, R.style.AppBottomSheetDialogTheme, this);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        SquarePinField pinField = dialog.findViewById(R.id.squarePinField);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void replaceFragment(Fragment fragment) {
        // Replaces whatever fragment is in container_recharge; commit runs the transaction
        // asynchronously, not before this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_recharge, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
