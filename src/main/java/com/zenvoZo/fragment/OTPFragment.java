/*
 * Second login step: the user enters a one-time password, and the fragment sends it with the user
 * ID and password passed in its arguments to the ValidateOTPMemberLogin action. onCreateView picks
 * one of three layouts from AppController.otpScreenShow. bindView wires the matching submit
 * button, starts location tracking into the static AppController.lat and lang, and checks the
 * location permission. Submitting runs checkValidation and then callAPISubmitOTP. On success the
 * login details are saved in preferences, the reseller number is replaced, and the host activity
 * finishes after opening either MainActivity or a LoginActivity web view.
 */
package com.zenvoZo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvoZo.R;
import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.MainActivity;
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private FloatingActionButton btn_Submit;
    private TextInputEditText edt_Password;
    private TextInputLayout input_Password;

    public Context context;
    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    Location location;

    /**
     * Filled from the "UserID" and "Password" arguments at each submit; both go into the request
     * and are saved with the login details.
     */
    String loginID = "";
    public String password = "";
    public static OTPFragment newInstance(String param1, String param2) {
        OTPFragment fragment = new OTPFragment();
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

    /**
     * All three layouts must provide edt_Password, input_Password and fb_Password, because
     * bindView looks these up by the same ids.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v= null;
        if (AppController.otpScreenShow.equals("0")){  // theme base
            v = inflater.inflate(R.layout.fragment_otp_base, container, false);
        } else if (AppController.otpScreenShow.equals("1")){ // theme plain
            v = inflater.inflate(R.layout.fragment_otp_plain, container, false);
        } else {           // theme shape
            v = inflater.inflate(R.layout.fragment_otp_shape, container, false);
        }


        bindView(v);

        return v;
    }

    private void bindView(View v) {
        context = getActivity();
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(getActivity(),"Please wait");

        edt_Password = (TextInputEditText) v.findViewById(R.id.edt_Password);
        input_Password = (TextInputLayout) v.findViewById(R.id.input_Password);
        // The callback writes the shared static coordinates that the OTP request reads later; a
        // submit before the first fix sends whatever values those fields already hold.
        new GPSTrackerFus(getActivity(),new GPSTrackerFus.LocationInterface() {
            @Override
            public void locationReceived(Location location) {
                AppController.lang = location.getLongitude();
                AppController.lat = location.getLatitude();
            }
        });

        // In the plain layout fb_Password is a Button, in the others a FloatingActionButton. This
        // branch must match the one in onCreateView, or the cast throws ClassCastException.
        if (AppController.otpScreenShow.equals("0")){  //  theme base
            callFlaotingSubmitButton(v);
        } else if (AppController.otpScreenShow.equals("1")){    // theme plain
            Button btn_Submit =(Button) v.findViewById(R.id.fb_Password);

            btn_Submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkValidation();
                }
            });
        } else {        //theme shape
            callFlaotingSubmitButton(v);
        }

        // Without permission it only asks and shows a toast. With permission it reads the last
        // known network location, which is stored in the field but only logged here.
        if (!Utitlity.getInstance().checkLocationPermissions(getActivity())) {
            Utitlity.getInstance().requestPermission(getActivity());
            Toast.makeText(context, "Please request permission.", Toast.LENGTH_SHORT).show();


        } else {
            Toast.makeText(context, "Permission already granted.", Toast.LENGTH_SHORT).show();

            LocationManager lm =
                    (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (network_enabled){
                // getLastKnownLocation returns null when no fix is cached, so the log is skipped
                // in that case.
                if (location!=null) {
                    Log.d("212122", "Latitude:" + location.getLatitude() + ", Longitude:" + location.getLongitude());
                }

            }
        }
    }

    private void callFlaotingSubmitButton(View v) {
        FloatingActionButton btn_Submit =(FloatingActionButton) v.findViewById(R.id.fb_Password);

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation();
            }
        });
    }

    private void checkValidation() {
        // Clears the previous error first, so a corrected entry no longer shows the old message.
        input_Password.setErrorEnabled(false);
        input_Password.setError("");
        // Length is counted after trimming: " 12345 " becomes five characters and is rejected,
        // while "123456" passes. Non-digit characters are not checked here.
        if(edt_Password.getText() == null || edt_Password.getText().toString().trim().length() != 6) {
            input_Password.setErrorEnabled(true);
            input_Password.setError(getActivity().getResources().getString(R.string.enter_6digOtp));
        }else {
            callAPISubmitOTP();
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void callAPISubmitOTP() {
        try {

            // Returns without sending a request when the field is empty, even if the method is
            // reached without the length check.
            if (edt_Password.getText() == null || edt_Password.getText().toString().trim().equalsIgnoreCase("")) {

                return;
            }

           // Keys missing from the arguments leave loginID empty and keep password at its current
           // value instead of clearing it.
           Bundle bundle = this.getArguments();
            loginID = "";
            if(bundle.containsKey("UserID")){
                loginID = bundle.getString("UserID");
            }

            if(bundle.containsKey("Password")){
                password = bundle.getString("Password");
            }

            progressDialog.show();


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName","ValidateOTPMemberLogin");
            jsonObject.put("LoginID", loginID);
            jsonObject.put("LoginPassword", password);
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("LoginIP", Utitlity.getLocalIpAddress());
            jsonObject.put("LoginOTP", edt_Password.getText().toString().trim());
            jsonObject.put("DeviceToken", prefManager.getDeviceToken());
            jsonObject.put("AppType", AppController.appType);
            // A new random key is generated and saved first, then read back from preferences, so
            // the request and the stored key always match.
            prefManager.setRandomKey(Utitlity.getRandomKey());
            jsonObject.put("RandomKey", prefManager.getRandomKey());
            jsonObject.put("Latitude", AppController.lat);
            jsonObject.put("Longitude", AppController.lang);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);

            Call<GetLoginDetailResponseBean> result = apiService.getLoginDetails(map);
            result.enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {
                    progressDialog.dismiss();
                    // A null body gets a generic message; a body with a non-"0" status shows the
                    // server's own message.
                    if (response.body() == null) {
                        Utitlity.getInstance().showSnackBar("Something went wrong, please try again.",getActivity());
                        return;
                    }
                    if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());
                        return;
                    }
                    if (response.body().getData()!=null){

                        GetLoginDetailResponseBean.DataBean dataBean = response.body().getData().get(0);
                         // Saves the login fields together with the whole DataBean serialized by
                         // Gson, before any navigation starts.
                         prefManager.setLoginDetail(loginID, password, dataBean.getMsrNo(), dataBean.getMemberID(), dataBean.getFirstName(), dataBean.getLastName(),
                                dataBean.getEmailID(), dataBean.getMobile(), new Gson().toJson(dataBean), dataBean.getMemberImage(), dataBean.getP_Address(), true);

                        // Replaces the static reseller number with the parent reseller from the
                        // response; later requests read this value.
                        AppController.resellerMsrNo = String.valueOf(response.body().getData().get(0).getParentResellerMsrNo());

                        // With KYC mandatory, a status of exactly "False" (a case-sensitive match)
                        // opens the web view through the host, which must be a LoginActivity for
                        // the cast to work. Either branch then finishes the host activity.
                        if (AppController.isKyc_Mandatory){
                            if (dataBean.getKYC_Status().equals("False")){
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

                    }else {
                        // A success status with no data is treated as a failed login: the message
                        // is shown and the login flag is cleared.
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());
                        prefManager.setIsLogin(false);
                    }

                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                    // The dialog is dismissed before the detach check, so it also closes when the
                    // fragment has already left its activity.
                    progressDialog.dismiss();
                    if (getActivity() == null) return;
                    Utitlity.getInstance().showSnackBar("Something went wrong, please try again.",getActivity());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Swaps container_main for a fresh OTPFragment with no arguments and puts the change on the
     * back stack, so Back returns to the current screen.
     */
    private void replaceOTPFragment() {

        FragmentTransaction ft =getFragmentManager().beginTransaction();
        ft.replace(R.id.container_main, new OTPFragment(), "NewFragmentTag");
        ft.addToBackStack(null);
        ft.commit();
    }
}
