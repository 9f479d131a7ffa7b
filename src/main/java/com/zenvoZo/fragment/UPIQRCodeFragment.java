/*
 * Shows a UPI payment QR code for an amount passed in the fragment arguments, lets the user open
 * an installed UPI app with the same payment link, then checks the payment status on the server by
 * RRN. bindView reads the arguments and calls genrateQRCode, which stores the link in url;
 * paysheet later reuses that url, so the QR code must be built first. After a payment app is
 * launched, or when the check-status button is tapped, the layout swaps from the QR section to the
 * RRN entry section. There CallAPIUPIStatus posts a status request and shows the server's reply in
 * a dialog.
 */
package com.zenvoZo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zenvoZo.R;
import com.zenvoZo.activity.FundRequestActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment_dialog.UPIStatusDialogFragment;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.AepsResponseBean;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UPIQRCodeFragment extends Fragment implements View.OnClickListener {

    private ImageView Iv_QRCode;
    private Context context;
    /**
     * Both are filled from the "Amount" and "msg" arguments in bindView. amt also goes into the
     * UPI link, the bottom message and the status request.
     */
    private String amt = "", msg = "";
    public PrefManager prefManager;
    private ProgressDialog progressDialog;
    private LinearLayout LL_RRN_section,LL_section;
    private EditText ed_rrn_number;
    private Button btn_status, btn_pay;
    private Button btn_checkstatus_upi;
    private ImageView iv_bottom;
    private TextView txt_botm_msg;

    /**
     * Request code for the chooser launched by paysheet.
     */
    int PAY_REQUEST_CODE = 111;
    /**
     * Holds the UPI link built by genrateQRCode. It stays "" until bindView runs, and paysheet
     * parses whatever it holds.
     */
    String url = "";
    String upiid = "";
    String payername = "";

    public UPIQRCodeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_upi_qrcode, container, false);

        bindView(v);

        ((FundRequestActivity) getActivity()).setTitleBar("Pay using any UPI app");

        return v;
    }

    private void bindView(View v) {

        // context, prefManager and progressDialog are set here, so the status request depends on
        // bindView having run first.
        context = getActivity();
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context,"Please wait");

        Iv_QRCode = v.findViewById(R.id.Iv_QRCode);
        iv_bottom = v.findViewById(R.id.iv_bottom);
        LL_section = v.findViewById(R.id.LL_section);
        LL_RRN_section = v.findViewById(R.id.LL_RRN_section);
        ed_rrn_number = v.findViewById(R.id.ed_rrn_number);
        btn_status = v.findViewById(R.id.btn_status);
        btn_pay = v.findViewById(R.id.btn_pay);
        btn_checkstatus_upi = v.findViewById(R.id.btn_checkstatus_upi);
        txt_botm_msg = v.findViewById(R.id.txt_botm_msg);

        btn_pay.setOnClickListener(this);
        btn_status.setOnClickListener(this);
        btn_checkstatus_upi.setOnClickListener(this);

        // getArguments() must be non-null here or this line throws. A missing key yields null,
        // which the string concatenation below prints as "null".
        amt = getArguments().getString("Amount");
        msg = getArguments().getString("msg");
        upiid = getArguments().getString("upiid");
        payername = getArguments().getString("payername");

        txt_botm_msg.setText("You are going to pay "+getString(R.string.rs)+amt+" to "+getString(R.string.app_name));
        // Builds the QR code after the arguments are read, because genrateQRCode uses amt and msg
        // through the fields.
        genrateQRCode(upiid, payername);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_checkstatus_upi:
                handlevisiblity();
                break;

            case R.id.btn_pay:
                paysheet();
                break;

            case R.id.btn_status:
                // The snack bar branch runs when checkEmpty returns false, so an empty RRN field
                // never reaches the server.
                if (!Utitlity.getInstance().checkEmpty(ed_rrn_number)) {
                    Utitlity.getInstance().showSnackBar("Enter Transaction Id/RRN", getActivity());
                } else {
                    CallAPIUPIStatus();
                }
                break;
        }
    }

    /*
    * Builds the UPI payment link and shows it as a QR code.
    * @upiid - payee upi id
    * @payername - payee name*/
    private void genrateQRCode(String upiid, String payername) {
        // The query parameters are pa (upiid), pn (payername), am (amt) and tn (msg), joined in
        // that order with plain string concatenation.
        url = "upi://pay?pa="+upiid+"&pn="+payername+"&am="+amt+"&tn="+msg;

        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // The QR side is three quarters of the shorter screen edge. For example, a 1080 x 2340
        // screen gives 1080 * 3 / 4 = 810 pixels.
        smallerDimension = smallerDimension * 3 / 4;

        // QRGEncoder renders the link text into a square bitmap of that size, and Glide then loads
        // the bitmap into the ImageView.
        QRGEncoder qrgEncoder = new QRGEncoder(url, null, "TEXT_TYPE", smallerDimension);
        Glide.with(getActivity()).load(qrgEncoder.getBitmap())
                .into(Iv_QRCode);
    }

    /**
     * Hides the QR and pay section and shows the RRN entry with the status button, so only one of
     * the two sections is visible at a time.
     */
    private void handlevisiblity() {
        LL_RRN_section.setVisibility(View.VISIBLE);
        LL_section.setVisibility(View.GONE);
    }

    private void paysheet() {

        PackageManager pm = getActivity().getPackageManager();
        Intent intent;
        intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // The chooser makes the user pick an app even if one is set as the default for upi links.
        Intent chooser = Intent.createChooser(intent, "Pay with");

        // Check if there's an app to handle the Intent
        if (intent.resolveActivity(pm) != null) {
            // Start Activity with Activity you want to get results from
            startActivityForResult(chooser, PAY_REQUEST_CODE);

            // The Handler is bound to the calling (main) thread's looper. Ten seconds after launch
            // it moves the screen to the RRN section, without waiting for the payment app to
            // return.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    handlevisiblity();
                }
            }, 10000); // 10000 millisecond delay = 10 seconds
        } else {
            Toast.makeText(getActivity(), "No UPI applications installed in this device.", Toast.LENGTH_LONG).show();
        }
    }

    private void CallAPIUPIStatus() {

        try {
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);

            JSONObject jsonObject = new JSONObject();
            // Login credentials come from PrefManager, and the GUID comes from the static
            // FundRequestActivity.guiid, so both must be set before a status check.
            jsonObject.put("ActionName", "GETUPITRANSACTIONSTATUS");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("Amount", amt);
            jsonObject.put("RRN", ed_rrn_number.getText().toString().trim());
            jsonObject.put("GUID", FundRequestActivity.guiid);
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> hashMap = new HashMap<>();
            // The server receives the whole request as one JSON string under the single form key
            // "RequestJson".
            hashMap.put("RequestJson",jsonObject.toString());

            apiService.getAepsKeyResponse(hashMap).enqueue(new Callback<AepsResponseBean>() {
                @Override
                public void onResponse(Call<AepsResponseBean> call, Response<AepsResponseBean> response) {

                    // The dialog is dismissed before the isAdded check so that it closes even when
                    // the fragment is gone. Any later UI work is skipped once the fragment is
                    // detached.
                    progressDialog.dismiss();
                    if (!isAdded()) return;

                    if (response != null) {
                        // A response without a body shows nothing to the user; the dialog has
                        // already been closed.
                        if (response.body() != null) {

                            String status_code = response.body().getStatusCode();
                            String status_msg = response.body().getMessage();

                            try {
                                UPIStatusDialogFragment upiStatusDialogFragment = new UPIStatusDialogFragment(status_code, status_msg);
                                // This uses the activity's framework FragmentManager, not the
                                // support manager. Any exception while showing the dialog is
                                // reported as a toast with its message.
                                upiStatusDialogFragment.show(getActivity().getFragmentManager(), "fragment");

                            } catch (Exception e) {
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AepsResponseBean> call, Throwable t) {
                    // On failure the dialog only closes, and no message is shown.
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes only the amount on to the new fragment and replaces the content of
     * container_fundRequest with an empty tag. No back stack entry is added.
     */
    public void replaceFragment(Fragment fragment) {
        String backStateName = "";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Amount", amt);
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_fundRequest, fragment, backStateName).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) button finishes the whole host activity instead of popping this
                // fragment.
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
