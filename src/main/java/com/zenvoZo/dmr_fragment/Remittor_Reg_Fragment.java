/*
 * Drives remitter registration or update for the DMR screen. The form collects a mobile number and
 * an Aadhaar number, validates them, and posts a JSON request whose action depends on the update
 * flag read from the fragment arguments. A reply with status OTP opens a full-screen OTP dialog,
 * and a six-character OTP is then sent to a verify call. A KYC reply to that call replaces the OTP
 * dialog with a note that can start the KYC activity. The public IP, fetched in the background
 * when the view is created, is kept in a shared field and sent with both requests and to KYC.
 */
package com.zenvoZo.dmr_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.activity.DMRActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.API_DMR_Service;
import com.zenvoZo.web_service.model.GetDMRLoginResponseBean;
import com.zenvoZo.web_service.model.GetRemittorRegistrationResponseBean;
import com.zenvoZo.web_service.model.RemitterOTPVerifyBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that is also the click listener for its own submit button; bindView must have run
 * before any click, because onClick and both API calls read the views, context, prefManager and
 * progressDialog it assigns.
 */
public class Remittor_Reg_Fragment extends Fragment implements View.OnClickListener {
    private Context context;

    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    private EditText edt_F_name, edt_L_name, edt_STDcode,edt_City,edt_Address, edt_Mobileno, edt_ArharNo;
    private TextInputLayout input_firstName, input_LastName, input_PINCode, input_Address, input_City, input_Rmobile, input_aadharNo;
    AlertDialog alertDialog;
    private String stateCode="0";
    /**
     * Holds the RemitterUpdate argument or "2". Only the value "1" makes the first request an
     * update; any other value, including the initial empty string left when no arguments are
     * passed, sends RemitterRegistration.
     */
    String update="";
    Bundle bundle = new Bundle();
    /**
     * Stays empty until GetPublicIP delivers its result, so a submit made before then, or after a
     * failed lookup, sends an empty EndPointIPAddress.
     */
    String publicIPAddress = "";
    private FloatingActionButton fb_submit;

    public Spinner spinState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_remittor__reg_, container, false);
        // The lookup runs off the main thread and is started before binding, so its result can
        // arrive at any later time; onPostExecute writes the field on the main thread.
        new GetPublicIP().execute();
        bindView(v);
        return v;
    }

    private void bindView(View v) {
        context = getActivity();
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        edt_F_name = v.findViewById(R.id.edt_F_name);
        edt_L_name = v.findViewById(R.id.edt_L_name);
        edt_Mobileno = v.findViewById(R.id.edt_Mobileno);
        edt_ArharNo = v.findViewById(R.id.edt_ArharNo);
        edt_STDcode = v.findViewById(R.id.edt_STDcode);
        fb_submit = v.findViewById(R.id.fb_submit);
        fb_submit.setOnClickListener(this);

        input_firstName = v.findViewById(R.id.input_firstName);
        input_LastName = v.findViewById(R.id.input_LastName);
        input_PINCode = v.findViewById(R.id.input_PINCode);
        input_Rmobile = v.findViewById(R.id.input_Rmobile);
        input_aadharNo = v.findViewById(R.id.input_aadharNo);

        // getArguments replaces the Bundle created at field initialisation. When the fragment has
        // no arguments it is null, so neither the title nor the mobile number is set and update
        // stays empty.
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("RemitterUpdate")) {
                update = bundle.getString("RemitterUpdate");
                ((DMRActivity) getActivity()).setTitleBar("Remitter Update");
                edt_Mobileno.setText(AppController.remitorMobile);
            } else{
                // Any argument bundle without the RemitterUpdate key is treated as a new
                // registration.
                update = "2";
                ((DMRActivity) getActivity()).setTitleBar("Remitter Registration");
                edt_Mobileno.setText(AppController.remitorMobile);
            }
        }

    }

    /**
     * Copies first name, last name and pincode from the remitter bean held in AppController into
     * the form; a null bean makes getFirstName throw, which the catch only logs.
     */
    private void handleREspone() {
        try {
            GetDMRLoginResponseBean.DataBean remitterBean = AppController.remitterBean;
            edt_F_name.setText(remitterBean.getFirstName());
            edt_L_name.setText(remitterBean.getLastName());
            edt_STDcode.setText(remitterBean.getPincode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Compares by identity, since this listener is registered only on fb_submit.
        if (fb_submit == view) {
            // Clears errors from an earlier attempt first, so only the field failing now shows a
            // message.
            input_Rmobile.setErrorEnabled(false);
            input_aadharNo.setErrorEnabled(false);
            // The checks run in order and return at the first failure, so the Aadhaar error can
            // appear only once the mobile number passes.
            if (!Utitlity.getInstance().checkMobile(edt_Mobileno)) {
                input_Rmobile.setErrorEnabled(true);
                input_Rmobile.setError("Enter Valid Mobile Number");
                ShowSnackBar("Enter Valid Mobile Number");
                return;
            }
            if (!Utitlity.getInstance().validateAadharNumber(edt_ArharNo.getText().toString().trim())) {
                input_aadharNo.setErrorEnabled(true);
                input_aadharNo.setError("Enter Valid Aadhaar Number");
                ShowSnackBar("Enter Valid Aadhaar Number");
                return;
            } else {
                Utitlity.hideKeyboard(getActivity());
                CallRemitterRegistrationAPI();
            }
        }
    }

    /**
     * Builds the request JSON, wraps its string form under the single key RequestJson and enqueues
     * it. The progress dialog shown here is dismissed in both callbacks.
     */
    private void CallRemitterRegistrationAPI() {
        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            // For example, update "1" sends ActionName REMITTERUPDATE, while "2" or "" sends
            // RemitterRegistration; every other field is the same for both actions.
            if (update.equals("1")){
                jsonObject.put("ActionName", "REMITTERUPDATE");
            }else
                jsonObject.put("ActionName", "RemitterRegistration");
            // Login credentials come from PrefManager under the keys userID_ and password_, and
            // the reference key comes from AppController.
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("RemitterMobile", edt_Mobileno.getText().toString().trim());
            jsonObject.put("AadhaarNumber", edt_ArharNo.getText().toString().trim());
            jsonObject.put("ReferenceKey", AppController.referncekey);
            jsonObject.put("EndPointIPAddress", publicIPAddress);
            jsonObject.put("AppType", AppController.appType);
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            // Retrofit on Android delivers these callbacks on the main thread, which lets them
            // touch the dialog and views directly.
            RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class).getRemittorRegistration(map).enqueue(new Callback<GetRemittorRegistrationResponseBean>() {
                @Override
                public void onResponse(Call<GetRemittorRegistrationResponseBean> call, Response<GetRemittorRegistrationResponseBean> response) {
                    progressDialog.dismiss();
                    // A response without a body shows a failure message after the progress dialog
                    // has been dismissed.
                    if (response != null && response.body() != null) {
                        // The status comparison ignores case, so "otp" also opens the dialog. Any
                        // other status shows the server message instead. getStatusCode must not be
                        // null, or this line throws.
                        if (response.body().getStatusCode().equalsIgnoreCase("OTP")) {
                            openOTPDialog(response.body().getData());
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                    } else {
                        // For example, an HTTP 500 with no body shows "Registration failed (500)",
                        // and a null response shows code 0.
                        Utitlity.getInstance().showSnackBar("Registration failed (" + (response != null ? response.code() : 0) + ")", getActivity());
                    }
                }

                @Override
                public void onFailure(Call<GetRemittorRegistrationResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShowSnackBar(String message) {
        Utitlity.getInstance().showSnacbar_frg(fb_submit,message);
    }

    /**
     * Inflates the verification layout into a full-screen dialog. The server data passed in
     * supplies the reference key that the verify request needs.
     */
    private void openOTPDialog(GetRemittorRegistrationResponseBean.DataBean data) {
        // The dialog is kept in alertDialog; the verify path dismisses it when KYC is required.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogFullscreen);
        View dialogView = getLayoutInflater().inflate(R.layout.fragment_dmr__verification, null);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        final TextInputEditText edt_Password = dialogView.findViewById(R.id.edt_Password);
        final TextInputLayout input_Password = dialogView.findViewById(R.id.input_Password);
        final FloatingActionButton btn_Submit = dialogView.findViewById(R.id.fb_Password);
        TextView txtOTPMsg = dialogView.findViewById(R.id.txtOTPMsg);
        TextView txtResendOTP = dialogView.findViewById(R.id.txtResendOTP);

        // The resend link is hidden, so the only action in this dialog is submitting the OTP.
        txtResendOTP.setVisibility(View.GONE);
        txtOTPMsg.setText("OTP sent on your mobile : " + edt_Mobileno.getText().toString().trim());
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                input_Password.setErrorEnabled(false);
                input_Password.setError("");
                // After trimming, only an entry of exactly six characters is accepted.
                if (edt_Password.getText() == null || edt_Password.getText().toString().trim().length() != 6) {
                    input_Password.setErrorEnabled(true);
                    input_Password.setError(getResources().getString(R.string.enter_6digOtp));
                } else {
                    // The untrimmed text is sent. For example, " 123456" passes the trimmed length
                    // check but is sent with its leading space.
                    apiOTPVerify(edt_Password.getText().toString(), data.getReferenceKey());
                }
            }
        });

        txtResendOTP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });
    }

    // OTP verify submit
    private void apiOTPVerify(String opt, String referenceKey) {
        // Sends the OTP with the reference key from the registration reply, not
        // AppController.referncekey, plus the same credentials, mobile number and IP as the first
        // request.
        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            // The verify action is fixed and does not depend on the update flag.
            jsonObject.put("ActionName", "REMITTERREGISTRATIONVERIFY");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("RemitterMobile", edt_Mobileno.getText().toString().trim());
            jsonObject.put("OTP", opt);
            jsonObject.put("ReferenceKey", referenceKey);
            jsonObject.put("EndPointIPAddress", publicIPAddress);
            jsonObject.put("AppType", AppController.appType);
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            RetrofitBuilder.getRetrofitInstance().create(APIService.class).getRemitterOtpVerify(map).enqueue(new Callback<RemitterOTPVerifyBean>() {
                @Override
                public void onResponse(Call<RemitterOTPVerifyBean> call, Response<RemitterOTPVerifyBean> response) {
                    progressDialog.dismiss();
                    // When there is no body, only the progress dialog is dismissed and the OTP
                    // dialog stays open.
                    if (response != null && response.body() != null) {
                        // Only a KYC status closes the OTP dialog and opens the KYC note. ERR and
                        // every other status show the server message in a Toast and leave the OTP
                        // dialog open, so another OTP can be entered.
                        if (response.body().getStatusCode().equalsIgnoreCase("KYC")) {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                            dialogScanKycNote(opt, response.body().getData());
                        } else if (response.body().getStatusCode().equalsIgnoreCase("ERR")) {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RemitterOTPVerifyBean> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dialogScanKycNote(String opt, RemitterOTPVerifyBean.Data data) {
        // Opens the KYC note layout through Utitlity. The OTP and the reply data are captured by
        // the listeners below for the KYC activity.
        Dialog dialog = Utitlity.getInstance().openDailog(R.layout.dailog_scan_kyc_note,0, getActivity());
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        TextView tvScanPay = dialog.findViewById(R.id.tvScanPay);
        tvScanPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the verify reply's reference key, the public IP, the OTP that was
                // accepted and the trimmed mobile number to the KYC activity.
                startActivity(new Intent(getActivity(), DMRKYCActivity.class)
                .putExtra("ReferenceKey",data.getReferenceKey())
                .putExtra("endPointIPAddress",publicIPAddress)
                .putExtra("otp", opt)
                        .putExtra("RemitterMobile", edt_Mobileno.getText().toString().trim()));
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing asks the host activity to go back, which leaves this screen, and then
                // dismisses the note.
                getActivity().onBackPressed();
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds fixed PID capture options in which only env varies, then launches the RD service
     * capture intent aimed at one package.
     */
    private void callDevice() {
        String strPIDOptions = "";
        String env = "";
        // env is "PP" only when morphoEnvType equals "PP" exactly, and "P" otherwise; a null
        // morphoEnvType throws here.
        if (AppController.morphoEnvType.equals("PP")) {
            env = "PP";
        } else {
            env = "P";
        }
        strPIDOptions = "<PidOptions ver=\"2.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" env=\"" + env + "\"/>" +
                " <Demo></Demo><CustOpts> <Param name=\"\" value=\"\" /> </CustOpts></PidOptions>";
        Intent intentCapture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
        // Each branch tests the app-wide device ID and then the saved DeviceID, in the fixed order
        // 2, 8, 1, 7, 5, 3, 4, 6, and the first match picks the package. With postBiomatricDevice
        // 1 and saved DeviceID 2, the first branch matches through the saved value. With no match,
        // it falls back to the same package as ID 4.
        if (AppController.postBiomatricDevice == 2 || prefManager.getSavedQty("DeviceID") == 2) {
            intentCapture.setPackage("com.scl.rdservice");
        } else if (AppController.postBiomatricDevice == 8 || prefManager.getSavedQty("DeviceID") == 8) {
            intentCapture.setPackage("com.idemia.l1rdservice");
        } else if (AppController.postBiomatricDevice == 1 || prefManager.getSavedQty("DeviceID") == 1) {
            intentCapture.setPackage("com.mantra.rdservice");
        } else if (AppController.postBiomatricDevice == 7 || prefManager.getSavedQty("DeviceID") == 7) {
            intentCapture.setPackage("com.mantra.mfs110.rdservice");
        } else if (AppController.postBiomatricDevice == 5 || prefManager.getSavedQty("DeviceID") == 5) {
            intentCapture.setPackage("com.secugen.rdservice");
        } else if (AppController.postBiomatricDevice == 3 || prefManager.getSavedQty("DeviceID") == 3) {
            intentCapture.setPackage("com.tatvik.bio.tmf20");
        } else if (AppController.postBiomatricDevice == 4 || prefManager.getSavedQty("DeviceID") == 4) {
            intentCapture.setPackage("com.acpl.registersdk");
        } else if (AppController.postBiomatricDevice == 6 || prefManager.getSavedQty("DeviceID") == 6) {
            intentCapture.setPackage("com.evolute.rdservice");
        } else {
            intentCapture.setPackage("com.acpl.registersdk");
        }
        intentCapture.putExtra("PID_OPTIONS", strPIDOptions);
        // Request code 1 is the only one onActivityResult handles.
        startActivityForResult(intentCapture, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture (any result other than RESULT_OK) is ignored without a
        // message.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String srtResultPidData = data.getStringExtra("PID_DATA");

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(requireActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Inner class, so onPostExecute can write the enclosing fragment's publicIPAddress directly.
     */
    public class GetPublicIP extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String publicIP = "";
            // The "\\A" delimiter makes next() return the whole response body as one token, and
            // try-with-resources closes the scanner and its stream.
            try (Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A")) {
                publicIP = s.next();
                System.out.println("My current IP address is " + publicIP);
            } catch (IOException e) {
                // On an IOException the empty initial value is returned, so publicIPAddress is set
                // to "".
                e.printStackTrace();
            }
            return publicIP;
        }

        @Override
        protected void onPostExecute(String publicIp) {
            super.onPostExecute(publicIp);
            Log.e("PublicIP", "" + publicIp);
            // Runs on the main thread, so requests built later read the updated value.
            publicIPAddress = publicIp;
        }
    }
}
