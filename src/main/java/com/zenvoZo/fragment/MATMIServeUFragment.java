/*
 * Loads Micro ATM credentials from the backend as soon as the view is built, lets the user pick a
 * card device and a transaction type, checks the mobile number and amount, and then hands the
 * transaction to the SDK's MatmActivity as JSON. CallAPIMicoATM runs asynchronously through
 * Retrofit and fills the credential string fields. setData reads those fields, together with the
 * current radio selections, when the initiate button is tapped. The SDK reports its outcome back
 * through a listener that is stored on MatmSdkConstants before the activity starts.
 */
package com.zenvoZo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.DataModel;
import com.zenvoZo.web_service.model.GetMicroATMResponse;
import com.google.gson.Gson;
import com.sdk.matmsdk.ui.MatmActivity;
import com.sdk.matmsdk.utils.MATMOnFinishListener;
import com.sdk.matmsdk.utils.MatmSdkConstants;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MATMIServeUFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RadioGroup rgSelectDevice, rgTransType;
    RadioButton rbPax, rbMoreFun, rbWISEASY, rbCashWithdrawal, rbBalanceEnquiry;
    EditText edAmount, edMobileNo, edClientRefId;
    CheckBox checkSkipRecipit;
    TextView tvInitiateTrans;
    private String mParam1;
    private String mParam2;
    public PrefManager prefManager;
    public Context context;
    public ProgressDialog progressDialog;
    /**
     * Defaults that hold until a radio listener fires; bindView sets the first enabled state of
     * edAmount from the default transType.
     */
    String transType = "BalanceEnquiry",
            deviceType = "morefun",
            deviceName = "morefun";
    /**
     * Recomputed from skipReceipt each time a DataModel is built.
     */
    boolean isSkip;

    /**
     * These start empty and are filled only by a successful CallAPIMicoATM response. If the button
     * is tapped before that response arrives, setData sends the empty defaults.
     */
    String apiUserName = "",
            clientID = "",
            clientRefID = "",
            clientSecret = "",
            loginID = "",
            shopName = "",
            skipReceipt = "",
            userName = "";


    public MATMIServeUFragment() {

    }


    /**
     * Arguments go into the Fragment's bundle, so Android restores them when it re-creates the
     * fragment.
     */
    public static MATMIServeUFragment newInstance(String param1, String param2) {
        MATMIServeUFragment fragment = new MATMIServeUFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment is built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_m_a_t_m_i_serve_u, container, false);
        // bindView must run first because it creates prefManager, and CallAPIMicoATM reads the
        // stored login from it.
        bindView(v);
        // The credential request is sent again every time the view is re-created.
        CallAPIMicoATM();
        return v;
    }

    private void bindView(View view) {
        // Stored for PrefManager; this is null if the fragment is not attached.
        context = getActivity();
        prefManager = new PrefManager(context);

        rgSelectDevice = view.findViewById(R.id.rgSelectDevice);
        rgTransType = view.findViewById(R.id.rgTransType);

        rbPax = view.findViewById(R.id.rbPax);
        rbMoreFun = view.findViewById(R.id.rbMoreFun);
        rbWISEASY = view.findViewById(R.id.rbWISEASY);

        rbCashWithdrawal = view.findViewById(R.id.rbCashWithdrawal);
        rbBalanceEnquiry = view.findViewById(R.id.rbBalanceEnquiry);

        edAmount = view.findViewById(R.id.edAmount);
        edMobileNo = view.findViewById(R.id.edMobileNo);
        edClientRefId = view.findViewById(R.id.edClientRefId);
        checkSkipRecipit = view.findViewById(R.id.checkSkipRecipit);

        tvInitiateTrans = view.findViewById(R.id.tvInitiateTrans);

        // A balance enquiry needs only the mobile number, while a cash withdrawal checks the
        // amount first and then the mobile number. The length rule is "fewer than 10 characters
        // fails", so "98765" shows the 10-digit toast and an 11-character entry passes.
        tvInitiateTrans.setOnClickListener(v -> {

            if (transType.equals("BalanceEnquiry")) {
                if (edMobileNo.getText().toString() == null || edMobileNo.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (edMobileNo.getText().toString().length() < 10) {
                    Toast.makeText(getActivity(), "Enter Fill 10 Digit Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    setData();
                }
            } else {
                if (edAmount.getText().toString() == null || edAmount.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (edMobileNo.getText().toString() == null || edMobileNo.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (edMobileNo.getText().toString().length() < 10) {
                    Toast.makeText(getActivity(), "Enter Fill 10 Digit Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    setData();
                }
            }
        });

        // rbPax gives a deviceName that differs from its deviceType, while the other two options
        // use the same string for both; setData sends both values.
        rgSelectDevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbPax) {
                    deviceType = "pax";
                    deviceName = "paxd180";
                } else if (checkedId == R.id.rbMoreFun) {
                    deviceType = "morefun";
                    deviceName = "morefun";
                } else if (checkedId == R.id.rbWISEASY) {
                    deviceType = "Wiseasy";
                    deviceName = "Wiseasy";
                }
            }
        });

        // Switching to balance enquiry also clears and dims the amount, so a typed withdrawal
        // amount does not stay on screen.
        rgTransType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbCashWithdrawal) {
                    transType = "CashWithdrawal";
                    edAmount.setEnabled(true);
                    edAmount.setAlpha(1f);
                } else if (checkedId == R.id.rbBalanceEnquiry) {
                    transType = "BalanceEnquiry";
                    edAmount.setEnabled(false);
                    edAmount.setAlpha(.5f);
                    edAmount.getText().clear();
                }
            }
        });

        // The listeners fire only on a change, so the amount field's first enabled state is set
        // here from the transType default.
        if (transType.equals("BalanceEnquiry")) {
            edAmount.setEnabled(false);
            edAmount.setAlpha(.5f);
        } else {
            edAmount.setEnabled(true);
            edAmount.setAlpha(1f);
        }
    }

    /**
     * Builds a DataModel the same way setData does, but uses fixed device, client, brand and
     * ParamB/ParamC values in place of the fetched and selected ones.
     */
    private void callMATMSDKApp() {
        if (skipReceipt.equalsIgnoreCase("true")) {
            isSkip = true;
        } else {
            isSkip = false;
        }
        DataModel dataModel = new DataModel();
        // If neither radio button is checked, the transaction type and amount are left unset on
        // the model.
        if (rbBalanceEnquiry.isChecked()) {
            dataModel.setTransactionType("0");
            dataModel.setTransactionAmount("0");
        } else if (rbCashWithdrawal.isChecked()) {
            dataModel.setTransactionType("1");
            dataModel.setTransactionAmount(edAmount.getText().toString().trim());
        }
        dataModel.setApplicationType("");
        dataModel.setUserName(userName);
        dataModel.setLoginID(loginID);


        dataModel.setDevice_type("morefun");
        dataModel.setClientID("YOUR_CLIENT_ID");
        dataModel.setClientSecret("YOUR_CLIENT_SECRET");
        dataModel.setDevice_name("morefun");
        dataModel.setApiUserName(apiUserName);
        dataModel.setShop_name(shopName);
        dataModel.setBrand_name("iServeU");
        dataModel.setClientRefID(clientRefID);


        dataModel.setParamB("branch1232");
        dataModel.setParamC("loanID1234");

        dataModel.setSkipReceipt(isSkip);


        dataModel.setDevice_type("morefun");
        dataModel.setClientID("YOUR_CLIENT_ID");
        dataModel.setClientSecret("YOUR_CLIENT_SECRET");
        dataModel.setDevice_name("morefun");
    }

    /**
     * Builds the transaction model from the fetched credentials, the radio selections and the
     * typed fields, then opens the SDK screen.
     */
    private void setData(){
        // The match ignores case, and any other value, including the empty default, gives false.
        if (skipReceipt.equalsIgnoreCase("true")) {
            isSkip = true;
        } else {
            isSkip = false;
        }
        DataModel dataModel = new DataModel();
        // This reads the radio buttons directly rather than transType. The amount is sent as
        // trimmed text, not parsed, so " 500 " becomes "500".
        if (rbBalanceEnquiry.isChecked()) {
            dataModel.setTransactionType("0");
            dataModel.setTransactionAmount("0");
        } else if (rbCashWithdrawal.isChecked()) {
            dataModel.setTransactionType("1");
            dataModel.setTransactionAmount(edAmount.getText().toString().trim());
        }
        dataModel.setApplicationType("");
        dataModel.setDevice_type(deviceType);
        dataModel.setUserName(userName);
        dataModel.setLoginID(loginID);
        dataModel.setClientID(clientID);
        dataModel.setClientSecret(clientSecret);
        dataModel.setApiUserName(apiUserName);
        dataModel.setShop_name(shopName);
        // The brand sent to the SDK is the app's own name resource.
        dataModel.setBrand_name(getString(R.string.app_name));
        dataModel.setDevice_name(deviceName);
        dataModel.setClientRefID(clientRefID);

        dataModel.setParamB("");
        dataModel.setParamC("");

        // The mobile number is sent untrimmed, exactly as typed.
        dataModel.setUser_mobile_number(edMobileNo.getText().toString());
        dataModel.setSkipReceipt(isSkip);

        // The listener sits on a companion object and is replaced on every tap, so only the latest
        // registration receives the SDK result. It shows the status fields joined into one toast
        // and logs the transaction JSON.
        MatmSdkConstants.Companion.setMATMOnFinishListener(new MATMOnFinishListener() {
            @Override
            public void onMatmSDKFinish(String statusTxt, String ClientRefID, String statusDesc, JSONObject transactionData) {
                Toast.makeText(getActivity(), statusTxt + ClientRefID + statusDesc + transactionData, Toast.LENGTH_SHORT).show();
                Log.d("transactionData", transactionData.toString());
            }
        });

        // The SDK activity reads the transaction parameters as JSON from the "data" extra
        Intent intent = new Intent(getActivity(), MatmActivity.class);
        Gson gson = new Gson();
        intent.putExtra("data", gson.toJson(dataModel));
        startActivity(intent);
    }

    /**
     * Builds a JSON request from the stored login ID and password and the reseller and app-type
     * values held in AppController. Its string form is wrapped in a map under "RequestJson", and
     * the call is queued without blocking the UI thread.
     */
    private void CallAPIMicoATM() {
        try {
            APIService service = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject object = new JSONObject();
            object.put("ActionName", "InitiateMicroATM");
            object.put("LoginID", prefManager.getString("userID_"));
            object.put("LoginPassword", prefManager.getString("password_"));
            object.put("ResellerMsrNo", AppController.resellerMsrNo);
            object.put("AppType", AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", object.toString());


            Call<GetMicroATMResponse> call = service.getMicroAtmResponse(map);
            call.enqueue(new Callback<GetMicroATMResponse>() {
                @Override
                public void onResponse(Call<GetMicroATMResponse> call, Response<GetMicroATMResponse> response) {
                    // A status code of "0" (case ignored) counts as success. Any other code that
                    // comes with a body shows the server message, and a missing body is ignored.
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        if (response.body().getData() != null) {
                            try {
                                // Only the first data entry and its first record are used. An
                                // empty list throws here and is caught below, which shows the
                                // load-failure snackbar.
                                List<GetMicroATMResponse.DataBean.IServeYouDataDTO> matmReponse = response.body().getData().get(0).getIserveyouData();
                                apiUserName = matmReponse.get(0).getApiUserName();

                                clientID = matmReponse.get(0).getClientID();

                                clientRefID = matmReponse.get(0).getClientRefID();

                                clientSecret = matmReponse.get(0).getClientSecret();

                                loginID = matmReponse.get(0).getLoginID();

                                shopName = matmReponse.get(0).getShopName();

                                skipReceipt = matmReponse.get(0).getSkipReceipt();

                                userName = matmReponse.get(0).getUserName();


                            } catch (Exception e) {
                                Log.d("Error", e.getMessage());
                                if (getActivity() != null) {
                                    Utitlity.getInstance().showSnackBar("Unable to load Micro ATM details", getActivity());
                                }
                            }
                        } else {
                            // The status is a success but the data is null, so the server's
                            // message is shown instead.
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }

                        String currentTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

                    } else if (response != null && response.body() != null) {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }

                }

                @Override
                public void onFailure(Call<GetMicroATMResponse> call, Throwable t) {
                    // The fragment may have been detached by the time the callback runs, so the
                    // snackbar is shown only while an activity exists.
                    if (getActivity() != null) {
                        Utitlity.getInstance().showSnackBar("Unable to load Micro ATM details", getActivity());
                    }
                }
            });

        } catch (Exception e) {
            // This covers JSON building errors and Retrofit setup errors; network errors go to
            // onFailure instead.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home/up item is consumed by returning true, and no other action is taken.
            case android.R.id.home:

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Patterns.PHONE also accepts separators such as spaces, dashes and a leading plus sign, and
     * the whole string must match.
     */
    public boolean validCellPhone(String number) {
        return android.util.Patterns.PHONE.matcher(number).matches();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientation cases break with no action, so only the superclass handles the change.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
    }
}
