/*
 * Runs a micro ATM screen for cash withdrawal or balance enquiry. The user picks a type and
 * amount, and submit posts an initiation request, which carries the paired card device's Bluetooth
 * address, then stores the returned merchant and reference identifiers in fields. A device result
 * arriving in onActivityResult under request code 150 is posted back to the backend together with
 * the saved request JSON. Depending on the result code it is then either drawn into the result
 * card, with an optional spoken status, or shown in an error dialog. The status check reuses the
 * stored identifiers, so it depends on a prior successful initiation; Bluetooth is checked at
 * creation and the result card can be printed.
 */
package com.zenvoZo.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvoZo.R;
import com.zenvoZo.adapter.ViewPrintAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.GetDomainResponseBean;
import com.zenvoZo.web_service.model.MATMResponse;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own button clicks through onClick, which tells buttons apart by comparing view
 * references rather than ids.
 */
public class MATMCashoutActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txt_tr_date_time, txt_top_status, txt_cardno, txt_AcNumber, txt_HolderName, txt_BrandName;
    private TextView txt_clientid, txt_rrno, txt_TerimanlId, txt_BankName, txt_balance, txt_transtype;
    private TextView txt_trans_amt;
    private RelativeLayout ll_View_second;
    private TextView tvresponse, txt_venderid;
    private Context context;
    public PrefManager prefManager;
    public ProgressDialog progressDialog;

    /**
     * Request code matched in onActivityResult for results coming back from the card-device flow;
     * other request codes, including REQUEST_BLUETOOTH, fall through the switch with no action.
     */
    private static final int NEW_MATM_AEPS_Resposne = 150;

    /**
     * Filled from the first entry of a successful initiation response; until then they stay null
     * and are read as-is by the status check.
     */
    private String client_refid, mob_number, cust_name;
    private String hash_data, merchnt_id, sub_merchntid, postrespurl, salt_data;
    private LinearLayout layout_tansamt, LLTopSection;
    private ImageView iv_printer, iv_transStatus, img;
    private Button another_trans, btn_Checkstatus, btn_deviceRegister, syc_btn, btn_submit_aeps;
    TextToSpeech textToSpeech;
    protected final static int REQUEST_BLUETOOTH = 101;
    protected BluetoothAdapter btAdapter;
    BluetoothDevice bluetoothDevice;
    /**
     * requestjson keeps the last initiation request so it can be sent again alongside the device
     * result; jsonObject holds the last parsed device response.
     */
    JSONObject requestjson, jsonObject;
    EditText input_amount;
    ActionBar actionBar;
    RadioGroup radioGroup;
    /**
     * Starts as "Cash Withdrawal" to match radio position 0, and is sent as TransactionType in the
     * initiation request.
     */
    private String typeput = "Cash Withdrawal";

    /**
     * Position 0 clears and unlocks the amount so one can be typed; position 1 fixes it at "0" and
     * locks it for a balance enquiry. Any other position leaves the type and amount unchanged.
     */
    public void assignBundleValue(int position) {
        if (position == 0) {
            typeput = "Cash Withdrawal";
            input_amount.setText("");
            input_amount.setEnabled(true);

        } else if (position == 1) {
            typeput = "Balance Enquiry";
            input_amount.setText("0");
            input_amount.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_cashout);
        // bindView also runs the Bluetooth check, so its dialogs or the enable request can appear
        // as soon as the screen is created.
        bindView();
        actionBar();
    }

    private void actionBar() {
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Micro ATM");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Caches the context, preferences and a shared progress dialog that the network calls show and
     * dismiss, then looks up every view used later.
     */
    private void bindView() {
        context = this;
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        ll_View_second = findViewById(R.id.card_result);
        txt_top_status = findViewById(R.id.txt_tr_status_top_msg);
        txt_tr_date_time = findViewById(R.id.txt_tr_date_time);
        txt_cardno = findViewById(R.id.txt_cardno);
        txt_AcNumber = findViewById(R.id.txt_AcNumber);
        txt_HolderName = findViewById(R.id.txt_HolderName);
        txt_BrandName = findViewById(R.id.txt_BrandName);
        txt_clientid = findViewById(R.id.txt_clientid);
        txt_rrno = findViewById(R.id.txt_rrno);
        txt_BankName = findViewById(R.id.txt_BankName);
        txt_balance = findViewById(R.id.txt_balance);
        txt_trans_amt = findViewById(R.id.txt_trans_amt);
        txt_TerimanlId = findViewById(R.id.txt_TerimanlId);
        txt_transtype = findViewById(R.id.txt_transtype);
        layout_tansamt = findViewById(R.id.layout_tansamt);
        LLTopSection = findViewById(R.id.LLTopSection);
        iv_printer = findViewById(R.id.iv_printer);
        iv_transStatus = findViewById(R.id.iv_transStatus);
        img = findViewById(R.id.img);
        another_trans = findViewById(R.id.btn_trans);
        btn_deviceRegister = findViewById(R.id.btn_deviceRegister);
        btn_Checkstatus = findViewById(R.id.btn_Checkstatus);
        tvresponse = findViewById(R.id.tvresponse);
        radioGroup = findViewById(R.id.myRadioGroup);
        syc_btn = findViewById(R.id.syc_btn);
        btn_submit_aeps = findViewById(R.id.btn_submit_aeps);
        input_amount = findViewById(R.id.input_amount);
        // Runs after all views are bound, because the Bluetooth check can open dialogs that need
        // the activity ready.
        bluetooth();
        Utitlity.getInstance().voicecode(this);

        // Maps the two radio ids onto the positions that assignBundleValue expects; ids other than
        // these two are ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cashid) {
                    assignBundleValue(0);
                } else if (checkedId == R.id.balanceid) {
                    assignBundleValue(1);
                }
            }
        });

        // All six views share one listener, and onClick routes each tap by reference equality.
        btn_submit_aeps.setOnClickListener(this);
        btn_Checkstatus.setOnClickListener(this);
        btn_deviceRegister.setOnClickListener(this);
        iv_printer.setOnClickListener(this);
        syc_btn.setOnClickListener(this);
        another_trans.setOnClickListener(this);
    }

    private void SubmitData() {
    }

    /**
     * Builds the InitiateMicroATM request from the stored login, the reseller number, the chosen
     * type and the entered amount. It sends the request as a single RequestJson form field and
     * keeps a copy in requestjson for pairing with the later device result.
     */
    private void CallAPIMATMCashout() {

        try {

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "InitiateMicroATM");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("TransactionType", typeput);
            // accessBluetoothDetails returns null when no matching paired device has an address,
            // and JSONObject.put with a null value removes the key, so BluetoothId is then left
            // out of the request.
            jsonObject.put("BluetoothId",accessBluetoothDetails());
            jsonObject.put("TransactionAmount", input_amount.getText().toString());
            // Saved before the call is enqueued, so requestjson reflects the latest attempt even
            // if the network call later fails.
            requestjson = jsonObject;

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            apiService.getMATMResponse(map).enqueue(new Callback<MATMResponse>() {
                @Override
                public void onResponse(Call<MATMResponse> call, Response<MATMResponse> response) {
                    // Status "0" means success; any other status with a body shows the server
                    // message, and a missing body is ignored without feedback.
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        if (response.body().getData() != null) {
                            List<MATMResponse.DataBean> Aeps_response = response.body().getData();
                            // Assumes the data list and its nested list each have at least one
                            // element; only index 0 of each is read.
                            client_refid = Aeps_response.get(0).getRapiPay_Data().get(0).getClientRefID();
                            mob_number = Aeps_response.get(0).getRapiPay_Data().get(0).getCustomerMobile();
                            cust_name = Aeps_response.get(0).getRapiPay_Data().get(0).getCustomerName();
                            hash_data = Aeps_response.get(0).getRapiPay_Data().get(0).getHashData();
                            merchnt_id = Aeps_response.get(0).getRapiPay_Data().get(0).getMerchantid();
                            postrespurl = Aeps_response.get(0).getRapiPay_Data().get(0).getReverseURLtoPostRes();
                            sub_merchntid = Aeps_response.get(0).getRapiPay_Data().get(0).getSubmerchantid();
                            salt_data = Aeps_response.get(0).getRapiPay_Data().get(0).getSaltData();
                            Log.d("response", new Gson().toJson(Aeps_response));
                            SubmitData();
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), MATMCashoutActivity.this);
                        }
                        DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                    } else if (response != null && response.body() != null) {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), MATMCashoutActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<MATMResponse> call, Throwable t) {
                    // Network or conversion failures surface only as this generic snackbar, and
                    // the initiation fields keep their previous values.
                    Utitlity.getInstance().showSnackBar("Unable to connect, please try again", MATMCashoutActivity.this);
                }
            });

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Ignores results with null data. For the device request code, it first posts the raw response
     * back to the backend and then branches on resultCode to show either the result card or an
     * error dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null)
            switch (requestCode) {

                case NEW_MATM_AEPS_Resposne:
                    TextView view = (TextView) findViewById(R.id.tvresponse);
                    String response = data.getStringExtra("Responce");
                    try {
                        // Runs before any branching, so the server receives every device result
                        // regardless of its code. If requestjson was never set in this activity
                        // instance, toString throws, and the catch turns that into a toast.
                        CallAPIAepsResponse(requestjson.toString(), response);

                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Utitlity.hideKeyboard(this);
                    // Code -3 parses the response once up front; malformed JSON jumps to the outer
                    // catch, so the result card is not shown.
                    if (resultCode == -3) {
                        try {
                            // A parse failure here only prints a stack trace, while failures while
                            // showing the card are logged separately by the inner catch.
                            jsonObject = new JSONObject(response);
                            Log.d("response1-----", response);

                            try {
                                LLTopSection.setVisibility(View.GONE);
                                ll_View_second.setVisibility(View.VISIBLE);
                                actionBar.setTitle("Transaction Status");
                                img.setVisibility(View.GONE);
                                AepsResponseData(response);

                            } catch (Exception e) {
                                Log.d("error", e.getLocalizedMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (resultCode == -2) {
                        // Codes -2, -4 and any other code not handled above all end in the same
                        // error dialog built from the raw response text.
                        String responsecode = data.getStringExtra("ResponseCode");
                        Log.d("response2-----", response);
                        error_msg(response, responsecode);

                    } else if (resultCode == -1) {
                        // Code -1, the value of Activity.RESULT_OK, swaps the input section for
                        // the result card without pre-parsing; parsing happens inside
                        // AepsResponseData.
                        Log.d("response3-----", response);
                        LLTopSection.setVisibility(View.GONE);
                        ll_View_second.setVisibility(View.VISIBLE);
                        actionBar.setTitle("Transaction Status");
                        img.setVisibility(View.GONE);
                        try {
                            AepsResponseData(response);
                        } catch (Exception e) {
                            Log.d("error", e.getLocalizedMessage());
                        }

                    } else if (resultCode == -4) {
                        // Same as the -2 branch, but wrapped so that an exception is printed
                        // instead of propagating out of onActivityResult.
                        try {
                            String responsecode = data.getStringExtra("ResponseCode");
                            Log.d("response4-----", response);
                            error_msg(response, responsecode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        String responsecode = data.getStringExtra("ResponseCode");
                        Log.d("response5-----", response);
                        error_msg(response, responsecode);
                    }
                    break;

            }
    }

    /**
     * Sends the GetMATMResponse action carrying both the original request and the device's
     * response JSON. The String parameter named MATMResponse hides the model class of that name
     * inside this method.
     */
    private void CallAPIAepsResponse(String RequestJson, String MATMResponse) {

        try {
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetMATMResponse");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            // Both payloads are put as strings, so they are nested as escaped JSON text inside the
            // outer object rather than as child objects.
            jsonObject.put("ResponseJson", MATMResponse);
            jsonObject.put("RequestJson", RequestJson);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            apiService.getAepsTransResponse(map).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    progressDialog.dismiss();
                    // A success status shows nothing; only non-success bodies produce a snackbar,
                    // and a null body just closes the progress dialog.
                    if (response != null && response.body()!=null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                    } else if (response != null && response.body() != null) {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), MATMCashoutActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // The progress dialog shown at the start is closed on both callbacks, so it
                    // never stays open after the call completes.
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the device response into the result card, picks the status text, icon, colour and
     * spoken message from BalanceEnquiryStatus, and shows a toast for any exception.
     */
    private void AepsResponseData(String responsedata) {
        // Visibility is switched before parsing, so the card is shown even when parsing then fails
        // and the text views keep their old contents.
        LLTopSection.setVisibility(View.GONE);
        ll_View_second.setVisibility(View.VISIBLE);
        try {
            // Every getString throws when its key is missing, which aborts before any text view is
            // updated; RRN alone uses optString and defaults to an empty string.
            jsonObject = new JSONObject(responsedata);
            String trans_StatusCode = jsonObject.getString("BalanceEnquiryStatus");
            String trans_DateTime = jsonObject.getString("TransactionDatetime");
            String trans_ACNumber = jsonObject.getString("AccountNo");
            String trans_Status = jsonObject.getString("TransactionStatus");
            String trans_Amt = jsonObject.getString("TxnAmt");
            String trans_AvailableBal = jsonObject.getString("AvailableBalance");
            String trans_HolderName = jsonObject.getString("CardHolderName");
            String trans_BrandName = jsonObject.getString("CardBrandName");
            String trans_CardType = jsonObject.getString("CardType");
            String trans_RRN = jsonObject.optString("RRN");
            String trans_BankName = jsonObject.getString("BankName");
            String trans_TerminalId = jsonObject.getString("TerminalID");
            String trans_CardNumber = jsonObject.getString("CardNumber");
            String trans_Message = jsonObject.getString("DisplayMessage");
            String trans_ResponseCode = jsonObject.getString("ResponseCode");
            String trans_ClientRefId = jsonObject.getString("clientRefID");
            String trans_TransType = jsonObject.getString("TransactionType");

            // All text fields are filled before the status branch, so a later failure in
            // Float.valueOf still leaves them showing.
            txt_tr_date_time.setText(trans_DateTime);
            txt_cardno.setText(trans_CardNumber);
            txt_AcNumber.setText(trans_ACNumber);
            txt_HolderName.setText(trans_HolderName);
            txt_BrandName.setText(trans_BrandName);
            txt_clientid.setText(trans_ClientRefId);
            txt_rrno.setText(trans_RRN);
            txt_TerimanlId.setText(trans_TerminalId);
            txt_BankName.setText(trans_BankName);
            txt_transtype.setText(trans_TransType);
            txt_balance.setText(trans_AvailableBal);
            txt_trans_amt.setText(trans_Amt);
            // "200" is treated as success, "101" as pending, and every other value, including an
            // empty one, as failure.
            if (trans_StatusCode.equals("200")) {
                // A message of exactly one space is replaced by a default label; an empty or other
                // blank message is shown as it is.
                if (trans_Message.equals(" ")) {
                    txt_top_status.setText("Transaction Successful");
                } else {
                    txt_top_status.setText(trans_Message);
                }
                iv_transStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.trans_success));
                txt_top_status.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                // Rounds the amount to a whole number using the default locale, for example
                // "250.75" becomes "251" and the spoken text is "Aeps Transaction successfull of
                // 251Rupee". A non-numeric TxnAmt throws here and ends in the toast.
                String amt = String.format("%.0f", Float.valueOf(trans_Amt));
                String status = "Aeps Transaction successfull of " + amt + "Rupee";
                handleVoiceStatus(status);
            } else if (trans_StatusCode.equals("101")) {
                if (trans_Message.equals(" ")) {
                    txt_top_status.setText("Transaction Pending");
                } else {
                    txt_top_status.setText(trans_Message);
                }
                iv_transStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pending_24dp));
                txt_top_status.setTextColor(ContextCompat.getColor(context, R.color.colorStatusRechpending));
                String amt = String.format("%.0f", Float.valueOf(trans_Amt));
                String status = "Aeps Transaction pending of " + amt + "Rupee";
                handleVoiceStatus(status);
            } else {

                // The failure branch uses the same single-space rule, with "Transaction Failure"
                // as the default.
                if (trans_Message.equals(" ")) {
                    txt_top_status.setText("Transaction Failure");
                } else {
                    txt_top_status.setText(trans_Message);
                }
                iv_transStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cancel));
                txt_top_status.setTextColor(ContextCompat.getColor(context, R.color.red));
                String amt = String.format("%.0f", Float.valueOf(trans_Amt));
                String status = "Aeps Transaction failed of " + amt + "Rupee";
                handleVoiceStatus(status);
            }

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins merchant id, sub-merchant id, client reference, an hourly timestamp and the salt with
     * "#", then returns the upper-case hex SHA-512 of that text. The result is always 128
     * characters, or an empty string if hashing throws.
     */
    public static String sha512(String merchantID, String subMerchantID, String clientrefid, String saltData) {
        StringBuilder sb = new StringBuilder();

        // The yyyyMMddHH pattern only goes down to the hour, so the same inputs give the same hash
        // within a clock hour and a different one after it.
        String timestamp = new SimpleDateFormat("yyyyMMddHH").format(new Date()).toString();
        String tempsalt = merchantID + "#" + subMerchantID + "#" + clientrefid + "#" + timestamp + "#" + saltData;

        try {

            MessageDigest md = MessageDigest.getInstance("SHA-512");
            // getBytes uses the platform default charset, so non-ASCII input hashes to whatever
            // bytes that charset produces.
            md.update(tempsalt.getBytes());

            // SHA-512 yields 64 bytes, which byte2hex turns into 128 hex characters.
            byte byteData[] = md.digest();

            //convert the byte to hex format
            sb = new StringBuilder(byte2hex(byteData));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // sb starts empty, so any exception from the digest leaves it empty and "" is returned
        // instead of a hash.
        return sb.toString();

    }

    /**
     * Turns each byte into two upper-case hex digits, high nibble first; the output is twice the
     * input length, and an empty array gives "".
     */
    public static String byte2hex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF undoes sign extension, so byte -1 becomes 255 rather than -1
            // before it is split.
            int v = bytes[j] & 0xFF;
            // For 255, v >>> 4 is 15 and v & 0x0F is 15, giving "FF"; byte 0x0A gives 0 and 10,
            // that is "0A".
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Shows the raw message in a modal dialog that only its OK button can close.
     */
    public void error_msg(final String msg, String responsecode) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dailog_errormsg);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView dialog_msg = (TextView) dialog.findViewById(R.id.alertmsg);

        Button btn = (Button) dialog.findViewById(R.id.okbutton);

        dialog_title.setText(R.string.Alert);
        // Each comma becomes a line break, so "Card declined,Try again" shows on two lines; msg
        // must not be null or replace throws.
        dialog_msg.setText(msg.replace(",", "\n"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // Set after show, but it still takes effect, so back presses and outside touches do not
        // dismiss the dialog.
        dialog.setCancelable(false);
    }

    /**
     * Hands the result card view to the system print service through ViewPrintAdapter; passing
     * null attributes leaves page settings to the print dialog.
     */
    public void prinPDF() {
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        String jobName = "print_any_view_job_name";
        ViewPrintAdapter viewPrintAdapter = new ViewPrintAdapter(this, findViewById(R.id.card_result));
        printManager.print(jobName, viewPrintAdapter, null);
    }

    /**
     * Three cases: no adapter ends the app after a dialog, a disabled adapter triggers the system
     * enable request, and an enabled adapter goes straight to scanning paired devices.
     */
    private void bluetooth() {
        btAdapter = BluetoothAdapter.getDefaultAdapter();

        if (btAdapter == null) {
            new AlertDialog.Builder(this).setTitle("Not compatible").setMessage("Your phone does not support Bluetooth").setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // System.exit ends the whole process, not just this activity, once the user
                    // taps Exit.
                    System.exit(0);
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } else {
            Log.d("GoPosActivity", "bluetooth adapter is not null");

            // The enable request comes back under REQUEST_BLUETOOTH, which onActivityResult does
            // not handle, so the device scan is not retried here after the user enables Bluetooth.
            if (!btAdapter.isEnabled()) {
                Log.d("GoPosActivity", "bluetooth is not enable");
                Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBT, REQUEST_BLUETOOTH);
            } else {
                Log.d("GoPosActivity", "bluetooth is enable");
                // The returned address is discarded; the call is made for its side effects of
                // setting bluetoothDevice and bluetoothName and of showing any pairing dialog.
                accessBluetoothDetails();
            }
        }
    }

    /**
     * Holds the name of the matched device, with the "MP-" prefix stripped; it stays null until a
     * match is found.
     */
    String bluetoothName = null;

    /**
     * Returns the address of the first paired device whose name starts with "D180" or "MP-" and
     * whose address is non-empty, and null otherwise. It may open a dialog asking to enable
     * Bluetooth or to pair in settings.
     */
    private String accessBluetoothDetails() {
        if (btAdapter.getBondedDevices() != null) {
            if (btAdapter.getBondedDevices().size() > 0) {
                boolean isPosPaired = false;
                Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
                List<String> s = new ArrayList<String>();

                for (BluetoothDevice bt : pairedDevices) {
                    // Devices with a null name are skipped, and matching is case-sensitive on the
                    // prefix only.
                    if (bt.getName() != null && (bt.getName().startsWith("D180") || bt.getName().startsWith("MP-"))) {
                        bluetoothDevice = bt;
                        isPosPaired = true;
                        // For a name such as "MP-12345", substring(3) keeps "12345"; "D180" names
                        // are kept whole.
                        if (bt.getName().startsWith("MP-")) {
                            bluetoothName = bt.getName().substring(3);
                        } else if (bt.getName().startsWith("D180")) {
                            bluetoothName = bt.getName();
                        }
                        String bluetoothAddress = bt.getAddress();
                        Log.d("GoPosActivity", "bluetoothName: " + bluetoothName + " ,bluetoothAddress:" + bluetoothAddress);
                        // A match with an empty address does not return, so the loop moves on to
                        // the next paired device.
                        if (!TextUtils.isEmpty(bluetoothAddress)) {
                            return bluetoothAddress;
                        }
                    } else {
                        // The flag is overwritten on every device, so after the loop it reflects
                        // only the last device examined rather than whether any match was seen.
                        isPosPaired = false;
                    }
                }
                // The OK button sends the same system enable request as bluetooth(), with
                // REQUEST_BLUETOOTH as the request code.
                if (!isPosPaired) {
                    new AlertDialog.Builder(this).setTitle("Bluetooth Enable").setMessage("Please Enable your Bluetooth by pressing OK").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBT, REQUEST_BLUETOOTH);
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                }

            } else {
                // An empty bonded set leads to a dialog that opens the system Bluetooth settings
                // so the card device can be paired.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("BlueTooth Pairing")
                        .setMessage("Your bluetooth is not paired with MATM device please pair")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intentOpenBluetoothSettings = new Intent();
                                intentOpenBluetoothSettings.setAction(
                                        Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivity(intentOpenBluetoothSettings);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }
        // Reached whenever no early return happened, including a null bonded set, which shows no
        // dialog at all.
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow closes the screen; finish runs before onBackPressed, and true marks the
        // item as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_submit_aeps) {
            CallAPIMATMCashout();
        } else if (v == btn_Checkstatus) {
            APIGETAePSCheckStatus();
        } else if (v == btn_deviceRegister) {
            // One timestamp string is shared by the key and the token below so that both carry the
            // same moment.
            String timestamps = new SimpleDateFormat("yyyydddhhmmss").format(new Date()).toString();
            String key, userID, Password, authorization, s, subMerchantMobile, matmDeviceSrno, Agent_mobile, SenderMobile, FirstName, DOB, PinCode, OauthToken, TimeStamp;

            // Key: sub-merchant mobile + timestamp + MATM device serial number
            subMerchantMobile = "5550100000";
            TimeStamp = timestamps;
            matmDeviceSrno = "63200524312206";

            key = subMerchantMobile + TimeStamp + matmDeviceSrno;
            Log.d("key-------", key);

            userID = "YOUR_USER_ID";
            Password = "YOUR_PASSWORD";
            String credentials = userID + ":" + Password;
            // NO_WRAP keeps the Base64 output on one line, which the HTTP Basic header form needs;
            // for example "ab:cd" encodes to "YWI6Y2Q=".
            authorization = new String(android.util.Base64.encode(credentials.getBytes(), android.util.Base64.NO_WRAP));
            s = "Basic " + authorization;

            Agent_mobile = "YOUR_USER_ID";
            SenderMobile = "";
            FirstName = "Customer";
            DOB = "1990-01-01";
            PinCode = "000000";
            // Colon-joined agent mobile, sender mobile, first name, date of birth, pin code and
            // timestamp; an empty sender mobile still leaves its colon, giving "::".
            OauthToken = Agent_mobile + ":" + SenderMobile + ":" + FirstName + ":" + DOB + ":" + PinCode + ":" + TimeStamp;
            Log.d("Authtoken------", OauthToken);
        } else if (v == iv_printer) {
            // Prints whatever the result card currently shows, which may be empty before any
            // transaction.
            prinPDF();
        } else if (v == syc_btn) {
        } else if (v == another_trans) {
            // Closing the screen returns to the caller, which is how a fresh transaction is
            // started.
            finish();
        }
    }

    private void devicesync() {

    }

    /**
     * Queries the transaction enquiry endpoint using the merchant, sub-merchant and client
     * reference saved by the last successful initiation.
     */
    private void APIGETAePSCheckStatus() {
        try {
            progressDialog.show();
            // Before any successful initiation these three fields are null, and string
            // concatenation puts the literal text "null" into the query.
            String url = "https://recharge.payments.example/APIV1/transactionEnq" + "?MID=" + merchnt_id + "&SMID=" + sub_merchntid + "&URN=" + client_refid;

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getaepscheckstatus(url).enqueue(new Callback<GetDomainResponseBean>() {
                @Override
                public void onResponse(Call<GetDomainResponseBean> call, Response<GetDomainResponseBean> response) {
                    progressDialog.dismiss();
                    // A null body gets its own snackbar. A status of "ERR", compared ignoring
                    // case, shows the server message.
                    if (response.body() == null) {
                        Utitlity.getInstance().showSnackBar("Unable to fetch status, please try again", MATMCashoutActivity.this);
                    } else if (response.body().getStatusCode().equalsIgnoreCase("ERR")) {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), MATMCashoutActivity.this);
                    } else if (response.body().getData() != null) {
                        Log.d("url", response.body().getData().getWebViewURL());
                    } else {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), MATMCashoutActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<GetDomainResponseBean> call, Throwable t) {
                    // Failures close the progress dialog without any message to the user.
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard through the window token of the given view; flag 0 asks for no
     * special behaviour.
     */
    private void hideKeybaord(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    /**
     * Speaks the status only when the "voiceenable" preference is exactly "0"; a missing value or
     * any other value keeps it silent.
     */
    public void handleVoiceStatus(String status) {
        if (prefManager.getString("voiceenable") != null && prefManager.getString("voiceenable").equals("0")) {
            Utitlity.getInstance().RechargeStatusVoice(status);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any speech and frees the text-to-speech engine, but only if the textToSpeech field
        // was set.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

}
