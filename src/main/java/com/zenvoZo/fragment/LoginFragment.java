/*
 * Runs the login screen: it inflates one of three layouts, wires the submit, sign-up,
 * forgot-password and terms controls, and gathers location for the login request. A submit tap
 * goes through checkValidation, then checkConnection, then verifyLogin, which posts a
 * ValidateMemberLogin request through Retrofit. A success with data stores the member in
 * PrefManager and moves on to MainActivity or to a KYC web view. A success with no data clears the
 * login flag and hands the typed credentials to OTPFragment. The GPS callback and verifyLogin
 * share coordinates through AppController.lat and AppController.lang, and onResume asks for
 * fine-location permission at most once for each fragment instance.
 */
package com.zenvoZo.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvoZo.R;
import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.RegistrationB2CActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.GPSTrackerFus;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Several handlers cast getActivity() to LoginActivity to call OpenWebview, so hosting this
 * fragment in any other activity makes those taps throw ClassCastException.
 */
public class LoginFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These two fields are read again, trimmed, each time a request body or the OTP arguments are
     * built, so the values sent are whatever the fields hold at that moment.
     */
    public TextInputEditText edt_UserID, edt_password;
    TextView txtForgotPass;
    public Context context;
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    private TextInputEditText getEdt_UserID;
    private TextInputLayout input_userPassword, input_userId;
    private String mParam1;
    private String mParam2;
    private TextView iagreetv;
    private TextView signup;
    private AppCompatCheckBox checkbox;
    /**
     * isPermissionGranted is set by onResume, getPermission and onRequestPermissionsResult, and
     * CheckPermission reads it; permissionRequested keeps the prompt to one per fragment instance.
     */
    private boolean isPermissionGranted = false;
    private boolean permissionRequested = false;
    Location location;
    private FloatingActionButton btn_login;
    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Putting the values in the arguments Bundle, rather than in fields, lets them survive when
     * the system recreates the fragment, because onCreate reads them back.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment comes from the no-arg constructor, so the two
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v;
        // "0" picks the base layout and "1" the plain one; any other value falls through to the
        // shape layout, and bindView makes the same three-way choice for the submit button.
        if(AppController.loginScreenShow.equals("0")) {
             v = inflater.inflate(R.layout.fragment_login_base, container, false);
        }
        else if(AppController.loginScreenShow.equals("1")){
             v = inflater.inflate(R.layout.fragment_login_plain, container, false);
        }
        else{
              v = inflater.inflate(R.layout.fragment_login_shape, container, false);
        }

        // bindView has to run on the new view before it is returned, because every field and
        // listener used later is assigned there.
        bindView(v);
        return v;
    }

    private void bindView(View v) {
        // The activity is captured as context and later used for the dialogs, PrefManager, intents
        // and the network check.
        context = getActivity();

        edt_UserID = (TextInputEditText) v.findViewById(R.id.edt_loginID);
        edt_password = (TextInputEditText) v.findViewById(R.id.edt_loginPssword);
        input_userPassword = (TextInputLayout) v.findViewById(R.id.input_LoginPasswod);
        input_userId = (TextInputLayout) v.findViewById(R.id.input_loginID);
        // Each fix passed to this callback overwrites the shared AppController coordinates, and
        // verifyLogin sends whatever values they hold at submit time; longitude goes into lang.
        GPSTrackerFus gpsTracker = new GPSTrackerFus(getActivity(), new GPSTrackerFus.LocationInterface() {
            @Override
            public void locationReceived(Location location) {
                AppController.lang=location.getLongitude();
                AppController.lat=location.getLatitude();
            }
        });
        // The plain layout's fb_VerifyLoginID is cast to Button and the other two layouts' to
        // FloatingActionButton. Each cast has to match the widget in that layout, or the cast
        // throws ClassCastException.
        if(AppController.loginScreenShow.equals("0")) {  callFlaotingSubmitButton(v); }
        else if(AppController.loginScreenShow.equals("1")){
             Button btn_login = (Button) v.findViewById(R.id.fb_VerifyLoginID);
             btn_login.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     checkValidation(v);
                 }
             });
         }
        else {
            callFlaotingSubmitButton(v);
        }
        iagreetv=v.findViewById(R.id.iagreetv);
        signup=v.findViewById(R.id.signup);
        // With appType "B2B", sign-up opens a web view in LoginActivity; any other app type starts
        // RegistrationB2CActivity.
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppController.appType.equals("B2B")) {
                    ((LoginActivity)getActivity()).OpenWebview(154);
                } else {
                    startActivity(new Intent(context, RegistrationB2CActivity.class));
                }
            }
        });
        checkbox=v.findViewById(R.id.checkbox);
        // The progress dialog and PrefManager are created here, before any click can fire, and the
        // request and callback code relies on them.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        prefManager = new PrefManager(context);

        txtForgotPass =  v.findViewById(R.id.txtForgotPass);
        txtForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoginActivity)getActivity()).OpenWebview(145);
            }
        });

        // companyName stays empty if the stored company JSON cannot be parsed or lacks
        // Data[0].CompanyName, because JSONException is caught; the label then ends in a single
        // trailing space.
        String companyName = "";
        try {
            companyName = new JSONObject(prefManager.getCompanyDetail()).getJSONArray("Data").getJSONObject(0).getString("CompanyName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SpannableString ss = new SpannableString(iagreetv.getText().toString() + " " + companyName);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                ((LoginActivity)getActivity()).OpenWebview(143);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The link covers characters 8 up to, but not including, 26 of the combined label, which
        // is 18 characters whatever the company name is. A tap on that range opens the terms web
        // view.
        ss.setSpan(clickableSpan, 8, 26 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        iagreetv.setText(ss);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod, and the
        // transparent highlight hides the colored background shown while the link is pressed.
        iagreetv.setMovementMethod(LinkMovementMethod.getInstance());
        iagreetv.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The base and shape layouts share this helper because both use a FloatingActionButton with
     * the same id.
     */
    private void callFlaotingSubmitButton(View v) {
        FloatingActionButton btn_login = (FloatingActionButton) v.findViewById(R.id.fb_VerifyLoginID);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation(v);
            }
        });
    }

    /**
     * Old errors are cleared first, then the checks run in order: user ID empty, user ID blank
     * after trim, password null or blank, terms unchecked. The first failure shows its message and
     * nothing is sent. Only when all pass does checkConnection start the login. For example, an ID
     * of three spaces passes the first check but fails the second.
     */
    public void checkValidation(View v) {

        try {
            input_userId.setErrorEnabled(false);
            input_userId.setError("");
            input_userPassword.setErrorEnabled(false);
            input_userPassword.setError("");
            // TextUtils.isEmpty catches null or zero-length text; whitespace-only input is left to
            // the trimmed check on the next branch.
            if (TextUtils.isEmpty(edt_UserID.getText())) {
                input_userId.setErrorEnabled(true);
                input_userId.setError(getActivity().getResources().getString(R.string.error_verifyMobile));
            } else if (edt_UserID.getText().toString().trim().equalsIgnoreCase("")) {
                input_userId.setErrorEnabled(true);
                input_userId.setError(getActivity().getResources().getString(R.string.error_verifyMobile));
            } else if (edt_password.getText() == null || edt_password.getText().toString().trim().equalsIgnoreCase("")) {
                input_userPassword.setErrorEnabled(true);
                input_userPassword.setError(getActivity().getResources().getString(R.string.error_password));
                return;
            }

            else if (!checkbox.isChecked()) {

                Utitlity.getInstance().showSnackBar("Please check Terms & Conditions", getActivity());
                return;
            }

            else {
                //callapi
                checkConnection();
            }

            // Only the user-ID error branches and the success branch reach this line, since the
            // password and checkbox branches return first.
            if  (v ==iagreetv) {
                ((LoginActivity)getActivity()).OpenWebview(143);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request JSON, wraps it in a form map under the key RequestJson and sends it
     * asynchronously; the result is handled only in the callback.
     */
    public void verifyLogin() {
        try {
            // The dialog is shown before the call, and each branch of both callbacks dismisses it.
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "ValidateMemberLogin");
            jsonObject.put("LoginID", edt_UserID.getText().toString().trim());
            jsonObject.put("LoginPassword", edt_password.getText().toString().trim());
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("LoginIP", Utitlity.getLocalIpAddress());
            jsonObject.put("DeviceToken", prefManager.getDeviceToken());
            jsonObject.put("AppType", AppController.appType);
            // These are the last coordinates the GPS callback wrote; before any fix they are
            // whatever AppController starts with.
            jsonObject.put("Latitude", AppController.lat);
            jsonObject.put("Longitude", AppController.lang);

            // A new random key is saved first and then read back from prefs, so the stored key and
            // the one sent in this request are the same.
            prefManager.setRandomKey(Utitlity.getRandomKey());

            jsonObject.put("RandomKey", prefManager.getRandomKey());
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            Call<GetLoginDetailResponseBean> call = RetrofitBuilder.getRetrofitInstance().create(APIService.class).getLoginDetails(map);
            // enqueue returns at once, and Retrofit on Android delivers onResponse or onFailure on
            // the main thread, which lets them touch the views and dialog directly.
            call.enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {

                    // A null body means no parsed response, for example an HTTP error, so only a
                    // generic message is shown.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar("Something went wrong, please try again", getActivity());
                        return;
                    }
                    // Status "0", compared ignoring case, means success; any other code shows the
                    // server's message and stays on this screen.
                    if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());

                    } else {
                        if (response.body().getData() != null) {
                            progressDialog.dismiss();
                            // Only the first record of the data list is used.
                            GetLoginDetailResponseBean.DataBean dataBean = response.body().getData().get(0);
                            // The typed ID and password are stored with the member fields and with
                            // the whole record serialized by Gson.
                            prefManager.setLoginDetail(edt_UserID.getText().toString().trim(), edt_password.getText().toString().trim(), dataBean.getMsrNo(), dataBean.getMemberID(),
                                    dataBean.getFirstName(), dataBean.getLastName(), dataBean.getEmailID(),
                                    dataBean.getMobile(), new Gson().toJson(dataBean), dataBean.getMemberImage(), dataBean.getP_Address(), true);
                            // From here on, the reseller number in AppController is the parent
                            // reseller number from this response, turned into a string.
                            AppController.resellerMsrNo = String.valueOf(response.body().getData().get(0).getParentResellerMsrNo());
                            prefManager.putString("PackageID", response.body().getData().get(0).getPackageID());

                            prefManager.putString("P_StateName", response.body().getData().get(0).getP_StateName());
                            prefManager.setVerifyDetail(new Gson().toJson(dataBean));
                            // When KYC is mandatory, a status of exactly "False" (case-sensitive)
                            // opens the KYC web view, and any other value goes to MainActivity.
                            // Either way the login activity is finished so Back does not return to
                            // it.
                            if(AppController.isKyc_Mandatory){
                                if(dataBean.getKYC_Status().equals("False")){
                                    ((LoginActivity)getActivity()).OpenWebview(182);
                                    getActivity().finish();
                                } else {
                                    startActivity(new Intent(context, MainActivity.class));
                                    getActivity().finish();
                                }
                            } else {
                                startActivity(new Intent(context, MainActivity.class));
                                getActivity().finish();
                            }

                        } else {
                            // Status "0" with null data is treated as needing OTP: the message is
                            // shown, the login flag is cleared and the OTP screen replaces this
                            // one.
                            progressDialog.dismiss();
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            prefManager.setIsLogin(false);
                            replaceOTPFragment();
                        }

                    }
                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    // The dialog is dismissed first, then the method returns without a snackbar if
                    // the fragment is no longer attached to an activity.
                    if (getActivity() == null) return;
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends GetProfileSummary with the typed credentials to the same endpoint. On status "0" it
     * overwrites the stored verify detail with the first record; any other status is ignored
     * silently, and no progress dialog is shown.
     */
    public void VerifyGetDataAPI() {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetProfileSummary");
            jsonObject.put("LoginID", edt_UserID.getText().toString().trim());
            jsonObject.put("LoginPassword", edt_password.getText().toString().trim());
            jsonObject.put("AppType", AppController.appType);
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            Call<GetLoginDetailResponseBean> call = RetrofitBuilder.getRetrofitInstance().create(APIService.class).getLoginDetails(map);
            call.enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {

                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            response.body().getData();
                            GetLoginDetailResponseBean.DataBean dataBean = response.body().getData().get(0);
                            prefManager.setVerifyDetail(new Gson().toJson(dataBean));
                        }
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
     * When online it goes straight to verifyLogin. When offline, Retry dismisses the dialog and
     * calls this method again, so the check repeats until the network is up or the user picks
     * Cancel, which finishes the host activity.
     */
    private void checkConnection() {


        if (Utitlity.CheckNetworkConnection(context)) {
            verifyLogin();
        } else {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.offline_dialog);
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Both flags are false, so only the Retry or Cancel buttons can close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            TextView retryTv = (TextView) dialog.findViewById(R.id.retryTv);
            TextView cancelTv = (TextView) dialog.findViewById(R.id.cancelTv);
            retryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    checkConnection();
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
        }

    }

    /**
     * A new OTPFragment is built on every call, and a fresh fragment is never already added, so
     * the replace branch is the one that runs.
     */
    public void replaceOTPFragment() {
        Fragment newFragment;
        newFragment = new OTPFragment();
        FragmentTransaction trasection = getFragmentManager().beginTransaction();
        if (!newFragment.isAdded()) {
            try {
                Bundle bundle = new Bundle();
                // OTPFragment receives the trimmed credentials under the keys UserID and Password.
                bundle.putString("UserID", edt_UserID.getText().toString().trim());
                bundle.putString("Password", edt_password.getText().toString().trim());
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ftt = fm.beginTransaction();
                newFragment.setArguments(bundle);

                // Replaces the content of container_main, and the back-stack entry lets Back
                // return to this login screen.
                trasection.replace(R.id.container_main, newFragment);
                trasection.addToBackStack(null);
                trasection.commit();
            } catch (Exception e) {
                e.printStackTrace();
                Utitlity.getInstance().showSnackBar("Unable to open OTP screen, please try again", getActivity());
            }
        } else {
            trasection.show(newFragment);
        }
    }



    /**
     * When permission has been granted, it reads the network provider's cached location into the
     * location field and logs it; getLastKnownLocation returns null when nothing is cached.
     * Otherwise it shows a toast asking for permission.
     */
    private void CheckPermission() {
        if (isPermissionGranted) {
            Toast.makeText(context, "Permission granted.", Toast.LENGTH_SHORT).show();
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                String longitude = "Longitude:" + location.getLongitude();
                String latitude = "Latitude:" + location.getLatitude();
                Log.d("212122", latitude + ", " + longitude);
            }
        } else {
            Toast.makeText(context, "Please request permission.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The check runs on every resume, so permission granted later in system settings sets the flag
     * on the next resume, but the request dialog is shown at most once per instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted = false;
            if (!permissionRequested) {
                permissionRequested = true;
                getPermission();
            }
        } else {
            isPermissionGranted = true;
        }
    }

    /**
     * Both rationale branches call the same request, so the result of
     * shouldShowRequestPermissionRationale changes nothing here.
     */
    private void getPermission() {

        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                Utitlity.getInstance().requestPermission(getActivity());

            } else {
                Utitlity.getInstance().requestPermission(getActivity());
            }
        } else {
            isPermissionGranted = true;
        }
    }


    /**
     * Only Utitlity.PERMISSION_REQUEST_CODE is handled. An empty grantResults array, as when the
     * request is interrupted, counts as denied, and other request codes are ignored after the
     * super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Utitlity.PERMISSION_REQUEST_CODE: {

                isPermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                return;
            }
        }
    }

}
