/*
 * Collects a mobile number for login, posts it with the device token, coordinates and local IP to
 * the mobile-login endpoint, and on status code "0" swaps in LoginOTPFragment carrying that
 * number. onCreateView picks one of three layouts from AppController.loginScreenShow, and bindView
 * wires whichever submit control that layout holds, along with the terms checkbox and the links
 * that call LoginActivity.OpenWebview. A submit tap runs checkValidation, then CheckPermission,
 * then checkConnection, then verifyLogin. Location permission is asked for in onResume and tracked
 * in isPermissionGranted, but the request is sent whether or not it was granted. Coordinates reach
 * the request only through the static AppController.lat and AppController.lang, which the
 * GPSTrackerFus callback writes.
 */
package com.zenvoZo.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvoZo.R;
import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.GPSTrackerFus;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every click handler assumes bindView has run and the host is a LoginActivity, since the link
 * handlers cast getActivity() to it before calling OpenWebview.
 */
public class OTPLoginFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The password row is hidden in bindView, so in this flow edt_password is read only by
     * replaceOTPFragment.
     */
    public TextInputEditText edt_UserID, edt_password;
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    public TextView txtForgotPass;
    public Context context;
    /**
     * Set by the live permission check in onResume and getPermission and by
     * onRequestPermissionsResult; CheckPermission reads it only to decide whether to read the last
     * known location and which toast to show.
     */
    private boolean isPermissionGranted = false;
    /**
     * Limits onResume to asking for location permission once per fragment instance, so a denial is
     * not re-prompted each time the fragment resumes.
     */
    private boolean permissionRequested = false;
    private String mParam1;
    private String mParam2;
    private FloatingActionButton btn_login;
    private TextInputLayout input_userId, input_userPassword;
    private TextView iagreetv, signup;
    private AppCompatCheckBox checkbox;
    /**
     * Filled by CheckPermission from the network provider's last fix and only logged; the request
     * coordinates come from AppController instead.
     */
    Location location ;

    /**
     * Puts param1 and param2 in a Bundle under ARG_PARAM1 and ARG_PARAM2 and attaches it to a new
     * LoginFragment, which is what gets returned.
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
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        // Any value other than "0" or "1" falls through to the shape layout; bindView repeats the
        // same test to know which widget type the submit id refers to.
        if (AppController.loginScreenShow.equals("0")) {//showbase
            v = inflater.inflate(R.layout.fragment_login_base, container, false);
        } else if (AppController.loginScreenShow.equals("1")) {
            v = inflater.inflate(R.layout.fragment_login_plain, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_login_shape, container, false);
        }

        bindView(v);
        return v;
    }

    private void bindView(View v) {
        context = getActivity();
        edt_UserID = v.findViewById(R.id.edt_loginID);
        edt_password = v.findViewById(R.id.edt_loginPssword);
        input_userPassword = v.findViewById(R.id.input_LoginPasswod);
        input_userId = v.findViewById(R.id.input_loginID);

        // The callback fires whenever the tracker reports a fix; until one arrives, verifyLogin
        // sends whatever lat and lang AppController already holds.
        new GPSTrackerFus(getActivity(), new GPSTrackerFus.LocationInterface() {
            @Override
            public void locationReceived(Location location) {
                AppController.lang = location.getLongitude();
                AppController.lat = location.getLatitude();
            }
        });

        // The plain layout ("1") holds a Button under fb_VerifyLoginID, while the other two hold a
        // FloatingActionButton, so the cast must follow the same branch that onCreateView took.
        if (AppController.loginScreenShow.equals("0")) {//showbase
            callFlaotingSubmitButton(v);
        } else if (AppController.loginScreenShow.equals("1")) {

            Button btn_login = (Button) v.findViewById(R.id.fb_VerifyLoginID);
            btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkValidation(v);
                }
            });
        } else {
            callFlaotingSubmitButton(v);
        }

        iagreetv = v.findViewById(R.id.iagreetv);
        signup = v.findViewById(R.id.signup);

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoginActivity) getActivity()).OpenWebview(154);
            }
        });

        checkbox = v.findViewById(R.id.checkbox);

        // Shown by verifyLogin and dismissed on every response and failure path.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        prefManager = new PrefManager(context);


        txtForgotPass = v.findViewById(R.id.txtForgotPass);

        txtForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) getActivity()).OpenWebview(145);
            }
        });


        input_userPassword.setVisibility(View.GONE);
        Utitlity.getInstance().getToken(getContext(), prefManager);

        String companyName = "";
        // Expects stored company details shaped as {"Data":[{"CompanyName":...}]}; if parsing
        // fails, the name stays empty and the label gets only a trailing space.
        try {
            companyName = new JSONObject(prefManager.getCompanyDetail()).getJSONArray("Data").getJSONObject(0).getString("CompanyName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SpannableString ss = new SpannableString(iagreetv.getText().toString() + " " + companyName);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                ((LoginActivity) getActivity()).OpenWebview(143);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The link always covers characters 8 to 25 of the combined text, whatever the label and
        // company name are; setSpan throws if that text is shorter than 26 characters.
        ss.setSpan(clickableSpan, 8, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        iagreetv.setText(ss);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the tap flash.
        iagreetv.setMovementMethod(LinkMovementMethod.getInstance());
        iagreetv.setHighlightColor(Color.TRANSPARENT);
    }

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
     * Called from both submit listeners; any exception inside is printed and swallowed, so a
     * failure leaves the screen unchanged.
     */
    public void checkValidation(View v) {
        try {
            input_userId.setErrorEnabled(false);
            input_userId.setError("");

            // A value of only spaces, e.g. "   ", passes isEmpty but fails the trimmed check, so
            // it shows no error and goes no further.
            if (!TextUtils.isEmpty(edt_UserID.getText())) {
                if (!edt_UserID.getText().toString().trim().equalsIgnoreCase("")) {
                    // The terms checkbox gates the request; returning here also skips the iagreetv
                    // check below.
                    if (!checkbox.isChecked()) {
                        Utitlity.getInstance().showSnackBar("Please check Terms & Conditions", getActivity());
                        return;
                    }
                    CheckPermission();
                }
            } else {
                input_userId.setErrorEnabled(true);
                input_userId.setError("Mobile number must be required");
            }
            // Both listeners pass the clicked submit button, so this branch runs only if a caller
            // passes the terms label itself.
            if (v == iagreetv) {
                ((LoginActivity) getActivity()).OpenWebview(143);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tags the transaction with this class's simple name and adds it to the back stack, so Back
     * returns to the number entry screen.
     */
    public void replaceFragment(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.container_main, fragment, this.getClass().getSimpleName());
        ft.addToBackStack(null);
        ft.commit();
    }


    /**
     * Sends one request per call; the server result alone decides whether the user moves on to OTP
     * entry.
     */
    public void verifyLogin() {
        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "VALIDATEMEMBERMOBILELOGIN");
            jsonObject.put("LoginNumber", edt_UserID.getText().toString().trim());
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("Latitude", AppController.lat);
            jsonObject.put("Longitude", AppController.lang);
            jsonObject.put("DeviceToken", prefManager.getDeviceToken());
            jsonObject.put("LoginIP", Utitlity.getLocalIpAddress());

            // The whole request travels as a single JSON string under the RequestJson form key.
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            Log.d("requestParms", jsonObject.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);

            apiService.getLoginMobile(map).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Retrofit yields a null body for non-2xx responses or an unreadable payload,
                    // so those cases get the generic message.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar("Something went wrong, please try again", getActivity());
                        return;
                    }
                    // StatusCode "0" is the only success case: the trimmed number goes to
                    // LoginOTPFragment as mobileNumber. Any other code shows the server's message
                    // and stays here.
                    if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("mobileNumber", edt_UserID.getText().toString().trim());
                        replaceFragment(new LoginOTPFragment(), bundle);
                    } else {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {

                    progressDialog.dismiss();
                    // The dialog is dismissed first; the snackbar is skipped if the fragment has
                    // detached while the call was in flight.
                    if (getActivity() == null) return;
                    Utitlity.getInstance().showSnackBar("Something went wrong, please try again", getActivity());
                }
            });
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Calls verifyLogin straight away when online; otherwise it blocks on the offline dialog until
     * the user retries or quits.
     */
    private void checkConnection() {
        if (Utitlity.CheckNetworkConnection(context)) {

            verifyLogin();

        } else {
            // Not cancelable by Back or an outside touch, so one of the two buttons must be
            // chosen.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.offline_dialog);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            TextView retryTv = (TextView) dialog.findViewById(R.id.retryTv);
            TextView cancelTv = (TextView) dialog.findViewById(R.id.cancelTv);

            retryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    // Retry re-enters this method, so each failed retry opens a fresh dialog.
                    checkConnection();

                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    // Cancel finishes the hosting activity, leaving the login screen entirely.
                    getActivity().finish();
                }
            });

        }
    }

    /**
     * Passes the trimmed user ID and password to OTPFragment under the keys UserID and Password,
     * replacing container_main with a back-stack entry; exceptions are swallowed.
     */
    public void replaceOTPFragment() {
        Fragment newFragment = new OTPFragment();
        FragmentTransaction trasection = getFragmentManager().beginTransaction();
        // newFragment was created just above, so isAdded() is false here and the replace branch is
        // the one taken.
        if (!newFragment.isAdded()) {
            try {

                Bundle bundle = new Bundle();
                bundle.putString("UserID", edt_UserID.getText().toString().trim());
                bundle.putString("Password", edt_password.getText().toString().trim());
                getFragmentManager().beginTransaction();
                newFragment.setArguments(bundle);
                trasection.replace(R.id.container_main, newFragment);
                trasection.addToBackStack(null);
                trasection.commit();
            } catch (Exception e) {
            }
        } else {
            trasection.show(newFragment);
        }
    }
    /**
     * Both branches end in checkConnection, so the permission state only changes the toast and
     * whether a last known location is read and logged.
     */
    private void CheckPermission() {
        if (isPermissionGranted) {
            Toast.makeText(context, "Permission granted.", Toast.LENGTH_SHORT).show();

            LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            // This can return null when the network provider has no cached fix, hence the null
            // check before logging.
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (network_enabled){
                if (location != null) {
                    Log.d("212122", "Latitude:" + location.getLatitude() + ", Longitude:" + location.getLongitude());
                }
            }

            checkConnection();
        } else {
            checkConnection();
            Toast.makeText(context, "Please request permission.", Toast.LENGTH_SHORT).show();

        }

    }
    @Override
    public void onResume() {

        super.onResume();
        // Re-checks on every resume so a permission granted in system settings is picked up; only
        // the first resume without it triggers a request.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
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
     * Both rationale branches make the same request call, so the rationale check does not change
     * behaviour.
     */
    private void getPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Utitlity.getInstance().requestPermission(getActivity());
            } else {
                Utitlity.getInstance().requestPermission(getActivity());
            }
        } else {
            isPermissionGranted = true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only PERMISSION_REQUEST_CODE updates the flag; results for other codes are ignored.
            case Utitlity.PERMISSION_REQUEST_CODE: {
                // grantResults is empty when the request is interrupted, which counts as not
                // granted; only the first result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // PERMISSION GRANTED
                    isPermissionGranted = true;
                } else {
                    isPermissionGranted = false;
                }
                break;
            }
        }
    }

}
