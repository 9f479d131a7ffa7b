/*
 * Launches the Eko AEPS screen with settings fetched from the server. onCreate shows a progress
 * dialog and requests the service settings for this login. A successful reply fills the connection
 * fields and passes the secret key to activateEKyc. That method stores a timestamp and a signed
 * secret, then setData bundles every field into an intent for EkoPayActivity. The result of that
 * screen is reported in a toast and this activity finishes, so it serves only as a launcher.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.AepsResponseBean;

import in.co.eko.ekopay.EkoPayActivity;

import java.security.InvalidKeyException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EkoActivity extends AppCompatActivity {
    /**
     * onActivityResult reacts only to this request code, so results for other requests are
     * ignored.
     */
    int AEPS_REQUEST_CODE = 10923;

    public PrefManager prefManager;
    public ProgressDialog progressDialog;

    /**
     * Both values stay empty until activateEKyc fills them, which always happens just before
     * setData reads them.
     */
    String secret_key = "";
    String secret_key_timestamp = "";
    String callback_url, initiator_id, user_code, product;

    String developer_key;
    String envirment;

    public static final String HMAC_SHA256 = "HmacSHA256";
String appLogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);

        // The dialog is created before CallAPIEkoAeps, which shows it straight away.
        progressDialog = Utitlity.getInstance().getProgressDialog(this, "Please wait");
        CallAPIEkoAeps();


    }

    /**
     * Asks the server for the settings of the AEPS service for this login and reseller.
     */
    private void CallAPIEkoAeps() {
        try {
            progressDialog.show();
            APIService service = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName","GetImportantSetting");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword",prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo);
            jsonObject.put("AppType",AppController.appType);
            // Selects which service's settings the server returns.
            jsonObject.put("ServiceName","ekoAeps");
            HashMap<String,String> map= new HashMap<String,String>();
            map.put("RequestJson",jsonObject.toString());
            Call<AepsResponseBean> call = service.getAepsKeyResponse(map);
            call.enqueue(new Callback<AepsResponseBean>() {
                @Override
                public void onResponse(Call<AepsResponseBean> call, Response<AepsResponseBean> response) {
                    // The dialog is dismissed before any branch runs, so it closes on success, on
                    // error status and on failure alike.
                    progressDialog.dismiss();
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        if (response.body().getData()!= null){
                            // Every field is read from the first EKO_Data entry of the first data
                            // item and trimmed of whitespace.
                            callback_url=response.body().getData().get(0).getEKO_Data().get(0).getCallback_url().trim();
                            developer_key=response.body().getData().get(0).getEKO_Data().get(0).getDeveloper_key().trim();
                            initiator_id=response.body().getData().get(0).getEKO_Data().get(0).getInitiator_id().trim();
                            String secret_keyyy=response.body().getData().get(0).getEKO_Data().get(0).getSecret_key().trim();
                            user_code=response.body().getData().get(0).getEKO_Data().get(0).getUser_code().trim();
                            product=response.body().getData().get(0).getEKO_Data().get(0).getProduct().trim();
                            envirment=response.body().getData().get(0).getEKO_Data().get(0).getEnvironment().trim();
                            appLogo=response.body().getData().get(0).getEKO_Data().get(0).getInitiator_logo_url().trim();




                            // The raw secret key is passed straight on and not kept in a field;
                            // only its derived signature is stored.
                            activateEKyc(secret_keyyy);


                        } else {
                            Utitlity.getInstance().showSnackBar("No Data Available",EkoActivity.this);

                        }

                        String date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

                    } else if (response != null && response.body() != null) {
                        // On a non-zero status the message is shown and the activity stays open.
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), EkoActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<AepsResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    // A network failure closes the activity after the toast, returning the user to
                    // the previous screen.
                    Toast.makeText(EkoActivity.this, "Unable to load AEPS settings", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every stored field into the bundle keys that EkoPayActivity reads, so it must run
     * after activateEKyc has set both secret fields.
     */
    private void setData() {
        Intent intent = new Intent(this, EkoPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("environment", envirment);
        bundle.putString("product", product);
        bundle.putString("secret_key_timestamp", secret_key_timestamp);
        bundle.putString("secret_key", secret_key);
        bundle.putString("developer_key", developer_key);
        bundle.putString("initiator_id", initiator_id);
        bundle.putString("callback_url", callback_url);
        bundle.putString("user_code", user_code);
        bundle.putString("initiator_logo_url", appLogo);
        // The partner name is the app's own name resource.
        bundle.putString("partner_name", getString(R.string.app_name));
        bundle.putString("language", "en");
        intent.putExtras(bundle);
        // Started for a result so that onActivityResult can report the outcome and close this
        // screen.
        startActivityForResult(intent, AEPS_REQUEST_CODE);

    }

    // Derives the request secret: HMAC-SHA256 of the current timestamp, keyed with the Base64 of the secret key
    public void activateEKyc(String secret_payApi) {
        try {


           String key = secret_payApi.trim();
            // The HMAC key is the Base64 text of the secret, not its raw bytes; for example, a
            // secret of "abc" gives the key bytes of "YWJj".
            String encodeKey = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
            Date d = new Date();
            // The timestamp is in epoch milliseconds, and this same string is both signed here and
            // sent in the bundle.
            secret_key_timestamp = Long.toString(d.getTime());
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret = new SecretKeySpec(encodeKey.getBytes(), "HmacSHA256");
            try {

                // If init fails, doFinal below throws on the uninitialised Mac, and the outer
                // catch shows the toast and finishes.
                sha256_HMAC.init(secret);
            } catch (InvalidKeyException e) {

                e.printStackTrace();

            }
            // The HMAC output is Base64-encoded without line breaks so that it can travel as a
            // single string extra.
            secret_key = Base64.encodeToString(sha256_HMAC.doFinal(secret_key_timestamp.getBytes()), Base64.NO_WRAP).trim();
            System.out.println("secret_key_timestamp : " + secret_key_timestamp);

            setData();


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to start AEPS", Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AEPS_REQUEST_CODE) {
            // On success, the result string from EkoPayActivity is shown and the activity closes.
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");

                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                Log.d("zxczxc>>__<<", result);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel without data shows a fixed "Cancel" toast.
                if (data == null) {
                    Toast.makeText(this, "Cancel", Toast.LENGTH_SHORT).show();
                    Log.d("zxczxc>><<", "cancel");
                    finish();

                } else {
                    String result = data.getStringExtra("result");

                    // A cancel with data shows its result only when that result is non-null and
                    // non-empty; the activity finishes in both cases.
                    if (null != result && !result.equalsIgnoreCase("")) {
                        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                        Log.d("zxczxc>>", result);

                    }
                    finish();

                }
            }
        }
    }


}
