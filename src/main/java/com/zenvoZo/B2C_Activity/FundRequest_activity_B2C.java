/*
 * Screen for sending a fund transfer to another member, identified by mobile number. Tapping the
 * submit button runs checkEmpty, which validates the mobile field and passes the trimmed mobile,
 * amount and remark to callAPISubmit. callAPISubmit checks the amount, builds a JSON request from
 * stored login credentials and device details, and posts it asynchronously through Retrofit. The
 * progress dialog and the disabled submit button go together: both are set before the call and
 * reset in each callback and in the error path. A success status from the server closes the
 * screen.
 */
package com.zenvoZo.B2C_Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zenvoZo.R;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetFrundTransferResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundRequest_activity_B2C extends AppCompatActivity {
    /**
     * Request code that tags the result of the contact-picker activity started in
     * callIntentContactBook.
     */
    static final int PICK_CONTACT = 12;
    private FloatingActionButton fb_submit;
    private EditText edtMobile, edtAmt, edtRemark;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Source of the stored login ID and password, read under the keys "userID_" and "password_"
     * when the request is built.
     */
    public PrefManager prefManager;
    /**
     * Request code passed with the READ_CONTACTS permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundrequest_b2c);
        bindView();
        actionBar();
    }

    private void actionBar() {
        ActionBar actionBar=getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Fund Request");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void bindView() {
        // Application context, used only for showing toasts so they do not hold a reference to
        // this activity.
        context=getApplicationContext();
        prefManager=new PrefManager(FundRequest_activity_B2C.this);
        // The dialog is built with the activity itself rather than the application context because
        // a dialog needs an activity window to show in.
        progressDialog=Utitlity.getInstance().getProgressDialog(FundRequest_activity_B2C.this,"Please wait");
        edtMobile=findViewById(R.id.edt_mobileNo_b2c);
        edtAmt=findViewById(R.id.edt_Amount_B2C);
        edtRemark=findViewById(R.id.edt_Remark_b2c);
        fb_submit=findViewById(R.id.fb_submit_b2c);
        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEmpty();
            }
        });
    }
    /**
     * When READ_CONTACTS is not yet granted it asks for it; otherwise it opens the contact picker
     * straight away. Any exception is printed and otherwise ignored.
     */
    private void drawableClickListner() {
        try {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) getApplicationContext(), new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                callIntentContactBook();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void callIntentContactBook() {
        try {
            // ACTION_PICK on the contacts URI lets the user choose one contact from the system
            // contact list.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, PICK_CONTACT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Only the mobile number is checked here; the amount is checked at the start of callAPISubmit,
     * and an empty remark is sent as an empty string.
     */
    private void checkEmpty(){
        if (Utitlity.getInstance().checkMobile(edtMobile)){
            callAPISubmit(edtMobile.getText().toString().trim(),edtAmt.getText().toString().trim(),edtRemark.getText().toString().trim());
        }else {
            Utitlity.getInstance().showToast(context, "Enter Valid Mobile Number");
        }
    }

    private void callAPISubmit(String mobileNumber,String amount,String rrmarks){
        // The amount is checked before the button is disabled and the dialog shown, so a rejected
        // amount leaves the form usable without any reset.
        if (!Utitlity.getInstance().checkEmpty(edtAmt)){
            Utitlity.getInstance().showToast(context, "Enter Amount");
            return;
        }
        // Disabling the button stops a second tap from sending a duplicate transfer while this
        // request is in flight.
        fb_submit.setEnabled(false);
        try {
            progressDialog.show();
            HashMap<String,String> map=new HashMap<>();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("ActionName", "FundTransfer");
            jsonObject.put("ToMemberMobile",mobileNumber);
            // Stored credentials are sent with every request, so the call depends on the login
            // having saved them under these keys.
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("Amount",amount);
            jsonObject.put("Remark",rrmarks);
            jsonObject.put("GUID", Utitlity.getInstance().guidNubmer());
            jsonObject.put("MACAddress", MainActivity.imeiNumber);
            jsonObject.put("OSType", Utitlity.getInstance().getSystemDetial());
            jsonObject.put("IPAddress", Utitlity.getLocalIpAddress());
            jsonObject.put("AppType", AppController.appType);

            // The server receives one form field, "RequestJson", whose value is the whole JSON
            // object serialized to a string.
            map.put("RequestJson",jsonObject.toString());
            APIService apiService= RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getFundTransfer(map).enqueue(new Callback<GetFrundTransferResponseBean>() {
                @Override
                public void onResponse(Call<GetFrundTransferResponseBean> call, Response<GetFrundTransferResponseBean> response) {
                    progressDialog.dismiss();
                    fb_submit.setEnabled(true);
                    // Retrofit gives a null body for non-2xx responses, in which case the dialog
                    // is cleared and the button restored but no message is shown.
                    if (response.body() != null) {
                        Utitlity.getInstance().showToast(context, response.body().getMessage());
                        // A status code of "0" is treated as success and closes the screen; any
                        // other code only shows the server's message so the user can correct the
                        // form and resubmit.
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            finish();
                        }
                    }
                }
                @Override
                public void onFailure(Call<GetFrundTransferResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showToast(context,t.getMessage());
                    fb_submit.setEnabled(true);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d("requestError",e.getMessage());
            progressDialog.dismiss();
            fb_submit.setEnabled(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
