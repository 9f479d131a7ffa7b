/*
 * Runs the OTP step of a mobile-number login. The number comes from the "mobileNumber" fragment
 * argument and is shown to the user. A 60-second countdown starts at once, and tapping the timer
 * text re-requests the OTP only after the countdown ends. A code of at least six characters is
 * sent through Retrofit as JSON, wrapped in a map under "RequestJson". When the response has
 * status "0" with data, the member is stored in PrefManager, AppController.resellerMsrNo is
 * updated, and the host activity is finished after opening either the KYC webview or MainActivity.
 * The isResend flag, the single countDownTimer and the progressDialog are shared between the view
 * setup and the asynchronous callbacks.
 */
package com.zenvoZo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvoZo.R;
import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment owns its countdown timer and cancels it when the view is destroyed, so the host
 * only has to supply the arguments.
 */
public class LoginOTPFragment extends Fragment {

    /**
     * Each request shows this dialog before it is enqueued, and each response path dismisses it.
     */
    public ProgressDialog progressDialog;
    private TextInputEditText edt_Password;
    private TextInputLayout input_Password;
    private FloatingActionButton btn_login;
    public Context context;
    public TextView tvMobileNumber;
    public TextView tvTimer;
    private String otp;
    /**
     * Stays false while the countdown runs, because every tick resets it, and becomes true in
     * onFinish; the timer text's click handler checks it.
     */
    public Boolean isResend = false;
    /**
     * Sent as LoginNumber in both the OTP request and the validation request, and shown with a
     * "+91" prefix.
     */
    public String mobileNumber;
    public PrefManager prefManager;
    /**
     * At most one live timer: coundTimer cancels the previous one before creating a new one, and
     * onDestroyView cancels it and clears the field.
     */
    private CountDownTimer countDownTimer;

    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public LoginOTPFragment() {
    }

    /**
     * This factory does not put the "mobileNumber" argument that bindView reads, so a caller using
     * it must add that key to the arguments itself.
     */
    public static LoginOTPFragment newInstance(String param1, String param2) {
        LoginOTPFragment fragment = new LoginOTPFragment();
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
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View v = inflater.inflate(R.layout.fragment_login_otp, container, false);
        bindView(v);
        return v;
    }
    private void bindView(View v) {
        // The host activity serves as the context for the progress dialog, PrefManager and the
        // MainActivity intent.
        context = getActivity();
        edt_Password = (TextInputEditText) v.findViewById(R.id.edt_Password);
        input_Password = (TextInputLayout) v.findViewById(R.id.input_Password);
        Button btn_login = (Button) v.findViewById(R.id.btnVerify);
        tvMobileNumber = (TextView) v.findViewById(R.id.tvMobileNumber);
        tvTimer = (TextView) v.findViewById(R.id.tvTimer);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        prefManager = new PrefManager(context);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is what gets sent; trimming happens only inside the length
                // check.
                otp = edt_Password.getText().toString();
                checkValidation(otp);
            }
        });
        // Starting the countdown here locks resend for the first 60 seconds after the screen
        // appears.
        coundTimer();
        tvTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the countdown runs do nothing, because isResend is false until
                // onFinish.
                if (isResend) {
                    callApigetOTP();
                }
            }
        });
        Bundle bundle = new Bundle();
        // The fragment must be created with arguments that contain this key; the value is read
        // without a null check on the Bundle.
        mobileNumber = getArguments().getString("mobileNumber");

        // The "+91" prefix is display-only; both requests send mobileNumber without it.
        tvMobileNumber.setText(Html.fromHtml("We have sent OTP message on <u><font color='red'> " + "+91" + mobileNumber + "</font></u>"));
        Utitlity.getInstance().getToken(getContext(), prefManager);

        try {
            // Expects a JSON object whose "Data" array has at least one element. A malformed value
            // or a missing key only prints the JSONException, and since this is the last step of
            // setup, the screen still works.
            JSONObject jsonObject = new JSONObject(prefManager.getCompanyDetail());
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            JSONObject jobject = jsonArray.getJSONObject(0);
            String companyname = jobject.getString("CompanyName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkValidation(String otp) {

        // Clears any error from an earlier attempt, so a valid code removes the message before the
        // request starts.
        input_Password.setErrorEnabled(false);
        input_Password.setError("");
        // The trimmed length must be at least 6. For example, "12345 " trims to 5 characters and
        // shows the error, while "123456" passes; longer input also passes.
        if (edt_Password.getText() == null || edt_Password.getText().toString().trim().length() < 6) {
            input_Password.setErrorEnabled(true);
            input_Password.setError(getActivity().getResources().getString(R.string.enter_6digOtp));
        } else {
            verifyOTPLogin(otp);
        }
    }

    /**
     * Builds the validation JSON, wraps it under "RequestJson" and enqueues it. On Android,
     * Retrofit delivers the result to the callbacks below on the main thread. Exceptions thrown
     * while building the JSON are only printed.
     */
    public void verifyOTPLogin(String otp) {
        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "VALIDATEOTPMEMBERLOGIN");
            jsonObject.put("LoginNumber", mobileNumber);
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            // Sends the device's local IP address with the request as LoginIP.
            jsonObject.put("LoginIP", Utitlity.getLocalIpAddress());
            jsonObject.put("LoginOTP", otp);
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("RequestJson", jsonObject.toString());
            Log.d("requestParameter", jsonObject.toString());

            APIService apiInterface = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<GetLoginDetailResponseBean> call = apiInterface.getLoginOTP(hashMap);
            call.enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {
                    // A null body, for example from a non-2xx HTTP response, shows the HTTP status
                    // message instead.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.message(), getActivity());
                        return;
                    }
                    // Only the status string "0", compared case-insensitively, counts as success;
                    // any other value shows the server's message.
                    if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    } else {
                        if (response.body().getData() != null) {
                            progressDialog.dismiss();
                            final GetLoginDetailResponseBean.DataBean dataBean = response.body().getData().get(0);
                            // Stores only the first element of Data. The whole element is also
                            // stored as JSON through Gson, and the final flag is passed as true.
                            prefManager.setLoginDetail(response.body().getData().get(0).getMobile(),
                                    response.body().getData().get(0).getPassword(),
                                    dataBean.getMsrNo(),
                                    dataBean.getMemberID(),
                                    dataBean.getFirstName(),
                                    dataBean.getLastName(),
                                    dataBean.getEmailID(),
                                    dataBean.getMobile(),
                                    new Gson().toJson(dataBean),
                                    dataBean.getMemberImage(),
                                    dataBean.getP_Address(),true);
                            // Replaces the global reseller number with the member's parent
                            // reseller number, so a later callApigetOTP sends that value.
                            AppController.resellerMsrNo = String.valueOf(response.body().getData().get(0).getParentResellerMsrNo());
                            prefManager.putString("P_StateName",response.body().getData().get(0).getP_StateName());
                            // The login data has already been persisted at this point; only the
                            // navigation is skipped when the fragment is no longer attached to an
                            // activity.
                            if (getActivity() == null) {
                                return;
                            }
                            // With KYC mandatory, the member's KYC_Status decides where the user
                            // goes; otherwise the user goes straight to MainActivity.
                            if (AppController.isKyc_Mandatory){
                                //KYC Verification
                                if (dataBean.getKYC_Status().equals("False")) {
                                    ((LoginActivity) getActivity()).OpenWebview(182);
                                    getActivity().finish();
                                } else {
                                    startActivity(new Intent(context, MainActivity.class));
                                    getActivity().finish();
                                    // finish() only schedules the activity's teardown, so this
                                    // write still runs after it.
                                    prefManager.setVerifyDetail(new Gson().toJson(dataBean));
                                }
                            }
                            else {
                                startActivity(new Intent(context, MainActivity.class));
                                getActivity().finish();
                                prefManager.setVerifyDetail(new Gson().toJson(dataBean));
                            }

                        } else {
                            progressDialog.dismiss();
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    // The dialog is dismissed first; the snackbar needs an attached activity.
                    if (getActivity() == null) return;
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the profile summary using the userID_ and password_ stored in PrefManager. On status
     * "0" it stores the first Data element as the verify detail. It shows no dialog and ignores
     * non-zero statuses.
     */
    public void   VerifyGetDataAPI (){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetProfileSummary");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("RequestJson", jsonObject.toString());

            APIService apiInterface = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<GetLoginDetailResponseBean> call = apiInterface.getLoginDetails(hashMap);
            call.enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        List<GetLoginDetailResponseBean.DataBean> dataBeanList = response.body().getData();
                        GetLoginDetailResponseBean.DataBean dataBean = response.body().getData().get(0);
                        prefManager.setVerifyDetail(new Gson().toJson(dataBean));
                    }
                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-requests the OTP for the same number and reseller. On status "0" it restarts the
     * countdown, which locks resend again for 60 seconds.
     */
    public void callApigetOTP() {
        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "VALIDATEMEMBERMOBILELOGIN");
            jsonObject.put("LoginNumber", mobileNumber);
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("RequestJson", jsonObject.toString());

            APIService apiInterface = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<BaseResponse> call = apiInterface.getLoginMobile(hashMap);

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.message(), getActivity());
                        return;
                    }
                    if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        // Restarting sets isResend back to false on the first tick.
                        coundTimer();
                    } else {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A network failure only dismisses the dialog; the timer text keeps showing
                    // "Resend OTP", so the user can tap again.
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts down 60000 ms in 1000 ms ticks and formats the time as mm:ss. For example, 59400 ms
     * left gives 59 seconds by integer division, shown as "00:59", and 60000 ms gives "01:00".
     */
    public void coundTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Resetting on every tick keeps resend disabled for as long as this timer runs,
                // even if a previous timer had finished.
                isResend = false;
                long seconds = millisUntilFinished / 1000;
                tvTimer.setText("OTP can be resend after " + String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            }
            public void onFinish() {
                isResend = true;
                tvTimer.setText("Resend OTP");
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops ticks from writing to tvTimer after the view is gone; setting the field
        // to null makes a later coundTimer start fresh.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Creates a new OTPFragment, passes it the stored userID_ and password_ as "UserID" and
     * "Password", and replaces R.id.container_main with it. The transaction is added to the back
     * stack, so pressing Back returns to this fragment.
     */
    public void replaceOTPFragment(){
        Fragment newFragment = new OTPFragment();
        FragmentTransaction trasection = getFragmentManager().beginTransaction();
        if (!newFragment.isAdded()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("UserID", prefManager.getString("userID_"));
                bundle.putString("Password", prefManager.getString("password_"));
                getFragmentManager().beginTransaction();
                newFragment.setArguments(bundle);
                trasection.replace(R.id.container_main, newFragment);
                trasection.addToBackStack(null);
                trasection.commit();
            } catch (Exception e) {
                // A failure here is logged and the current fragment stays on screen.
                Log.e("LoginOTPFragment", "Fragment transaction failed", e);
            }

        } else {
            trasection.show(newFragment);
        }
    }
}
