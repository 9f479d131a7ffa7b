/*
 * Lets the user file a fund request: it shows the balances held in AppController, reads the cached
 * bank and payment-mode lists from PrefManager, and collects the target, bank, mode, transaction
 * or cheque details and the amount. It then validates the input and posts a MakeFundRequest JSON
 * through Retrofit. Spinner listeners write bankType, parentBankName, companyBankName and
 * paymentModeName, and checkEmpty and callSubmitAPI read them. onCreateView binds the widgets and
 * data in view, builds the date listener in setCalance, then fills the RequestTo spinner. On
 * success, a dialog finishes the host activity.
 */
package com.zenvoZo.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.activity.BankDetailsActivity;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.activity.FundRequestActivity;
import com.zenvoZo.adapter.AdapterCompanyBankNameSpinner;
import com.zenvoZo.adapter.AdapterParentBankNameSpinner;
import com.zenvoZo.adapter.AdapterPaymentModeSpinner;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.GetParentBankResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFundRequestFragment extends Fragment implements View.OnClickListener {
    private TextView txtAvailBalace;
    private TextView tvcreditbal;
    private EditText edt_amt;
    public EditText ed_TransDate;
    private EditText ed_TransId;
    private EditText ed_AcNameNumber;
    private EditText ed_RegisterMobNumber;
    private EditText ed_Remart;

    /**
     * Stays null until setCalance runs; the transaction-date click handler passes it to each
     * DatePickerDialog, so the picked date comes back through it.
     */
    DatePickerDialog.OnDateSetListener date = null;
    /**
     * Holds the last picked date, so the next dialog opens on it; before any pick it is the
     * current date.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Empty means nothing is chosen. The bank names are reset to empty when the placeholder row is
     * picked, while paymentModeName can hold the placeholder text "Select Bank Mode", which
     * checkEmpty tests for literally.
     */
    public String parentBankName = "", companyBankName = "", paymentModeName = "";
    private Spinner sp_ParentBank, sp_PaymentMode, sp_RequestTo;
    private TextInputLayout input_amt, input_AcNameNumber, input_RegistredMobNumber;
    public TextInputLayout input_Remarrk, inpu_transId, input_TrDate;
    private FloatingActionButton fb_submit;
    public Context context;
    public PrefManager prefManager;
    private TextView txtAddMsg;
    private TextView tvBankDetails;
    public ProgressDialog progressDialog;
    /**
     * Empty until a non-placeholder RequestTo row is picked. checkEmpty and callSubmitAPI treat
     * any value other than "Parent", including empty, as the company case.
     */
    String bankType = "";
    /**
     * Released in onDestroy only when it is non-null.
     */
    TextToSpeech textToSpeech;
    /**
     * These three lists come from the cached bank-detail JSON parsed in view; they stay null if no
     * cache exists.
     */
    List<GetParentBankResponseBean.DataBean.CompanyBankArray> companyBankdata;
    List<GetParentBankResponseBean.DataBean.ParentBankArrayBean> parentBankdata;
    List<GetParentBankResponseBean.DataBean.PaymentModeArrayBean> paymentModeArraydata;

    /**
     * Each spinner's backing list has a placeholder at index 0, so spinner position i maps
     * directly to list index i and position 0 means no choice.
     */
    ArrayList<GetParentBankResponseBean.DataBean.ParentBankArrayBean> parentBankArrayBeansMain = new ArrayList<>();
    ArrayList<GetParentBankResponseBean.DataBean.CompanyBankArray> companyBankArrayBeansMain = new ArrayList<>();


    /**
     * Builds the fragment with an empty arguments Bundle.
     */
    public static AddFundRequestFragment newInstance(String param1, String param2) {
        AddFundRequestFragment fragment = new AddFundRequestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_fund_request, container, false);
        // view must run first, because the spinner setup below uses the widgets it binds and the
        // lists it loads.
        view(v);
        setCalance();
        setSpinRequestTo();
        return v;
    }

    /**
     * Builds the payment-mode list with a placeholder row (ID "0", "Select Bank Mode") ahead of
     * the server modes, then attaches the adapter and a listener that stores the chosen mode name
     * and relabels the two detail fields.
     */
    public void setBankMode(List<GetParentBankResponseBean.DataBean.PaymentModeArrayBean> paymentModeArray) {
        final ArrayList<GetParentBankResponseBean.DataBean.PaymentModeArrayBean>paymentModeArrayMain=new ArrayList<>();
        GetParentBankResponseBean.DataBean.PaymentModeArrayBean paymentModeArrayBean=new GetParentBankResponseBean.DataBean.PaymentModeArrayBean();
        paymentModeArrayBean.setID("0");
        paymentModeArrayBean.setModeName("Select Bank Mode");
        paymentModeArrayMain.add(paymentModeArrayBean);
        paymentModeArrayMain.addAll(paymentModeArray);
        sp_PaymentMode.setAdapter(new AdapterPaymentModeSpinner(context, R.layout.layout_spinner_dialog, paymentModeArrayMain, sp_PaymentMode));
        sp_PaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Unlike the bank spinners, picking the placeholder stores its text rather than an
                // empty string. For example, position 0 gives "Select Bank Mode", which checkEmpty
                // rejects.
                paymentModeName = paymentModeArrayMain.get(i).getModeName();
                // Cheque payments ask for cheque number and date instead of transaction details
                if (paymentModeArrayMain.get(i).getModeName().equalsIgnoreCase("cheque")) {
                    // Only the hints change; the same EditTexts hold cheque number and date, and
                    // callSubmitAPI routes them to the cheque keys using the same case-insensitive
                    // "cheque" test.
                    input_TrDate.setHint("Cheque Date");
                    inpu_transId.setHint("Cheque No");
                } else {
                    input_TrDate.setHint("Transaction Date");
                    inpu_transId.setHint("Transaction ID");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * When the list is non-null it rebuilds the backing list with a "Select Parent Bank"
     * placeholder; when it is null the previous backing list is reused, which is empty at first.
     * Calling this replaces whatever adapter and listener the bank spinner had.
     */
    public void setSpinParentBank(List<GetParentBankResponseBean.DataBean.ParentBankArrayBean> parentBankArray) {
        if (parentBankArray != null) {
            parentBankArrayBeansMain = new ArrayList<>();
            GetParentBankResponseBean.DataBean.ParentBankArrayBean parentBankArrayBean = new GetParentBankResponseBean.DataBean.ParentBankArrayBean();
            parentBankArrayBean.setBankName("Select Parent Bank");
            parentBankArrayBean.setAccountName("0");
            parentBankArrayBean.setAccountNumber("0");
            parentBankArrayBean.setID("0");
            parentBankArrayBeansMain.add(parentBankArrayBean);
            parentBankArrayBeansMain.addAll(parentBankArray);
        }
        sp_ParentBank.setAdapter(new AdapterParentBankNameSpinner(context, R.layout.layout_spinner_dialog, parentBankArrayBeansMain, sp_ParentBank));
        sp_ParentBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so the name is cleared and checkEmpty stops at
                // the bank check.
                if (i != 0) {
                    parentBankName = parentBankArrayBeansMain.get(i).getBankName();
                } else {
                    parentBankName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Follows the same placeholder pattern as setSpinParentBank, but places the company list on
     * sp_ParentBank. The one bank spinner shows whichever list was set last, and only that list's
     * listener updates its name field; the other name keeps its earlier value.
     */
    public void setSpinCompanyBank(List<GetParentBankResponseBean.DataBean.CompanyBankArray> companyBankArray) {
        if (companyBankArray != null) {
            companyBankArrayBeansMain = new ArrayList<>();
            GetParentBankResponseBean.DataBean.CompanyBankArray companyBankArrayBean = new GetParentBankResponseBean.DataBean.CompanyBankArray();
            companyBankArrayBean.setBankName("Select Company Bank");
            companyBankArrayBean.setAccountName("0");
            companyBankArrayBean.setAccountNumber("0");
            companyBankArrayBean.setID("0");
            companyBankArrayBeansMain.add(companyBankArrayBean);
            companyBankArrayBeansMain.addAll(companyBankArray);
        }
        sp_ParentBank.setAdapter(new AdapterCompanyBankNameSpinner(context, R.layout.layout_spinner_dialog, companyBankArrayBeansMain, sp_ParentBank));
        sp_ParentBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    companyBankName = companyBankArrayBeansMain.get(i).getBankName();
                } else {
                    companyBankName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fills the request-target spinner with "Select", "Company" and "Parent". Picking position 0
     * changes nothing, so bankType, spinner visibility and contents stay as they were.
     */
    public void setSpinRequestTo() {
        final List<String> spListRequestTo = new ArrayList<String>();
        spListRequestTo.add("Select");
        spListRequestTo.add("Company");
        spListRequestTo.add("Parent");
        ArrayAdapter<String> requestAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_bnk_layout, spListRequestTo);
        sp_RequestTo.setAdapter(requestAdapter);
        sp_RequestTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    bankType = spListRequestTo.get(i);
                    sp_ParentBank.setVisibility(View.VISIBLE);
                    sp_PaymentMode.setVisibility(View.VISIBLE);
                    // Example: position 2 sets bankType to "Parent", shows the bank and mode
                    // spinners, and loads parentBankdata into the bank spinner; position 1 loads
                    // companyBankdata instead.
                    if (bankType.equals("Parent")) {
                        setSpinParentBank(parentBankdata);
                    } else {
                        setSpinCompanyBank(companyBankdata);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Binds all widgets, shows the two balances, creates the progress dialog, and loads the cached
     * bank data. It also wires the date field, the remark link and the bank-details link.
     */
    private void view(View v) {

        context = getActivity();
        txtAvailBalace = v.findViewById(R.id.txtAvailBalace);
        // Both balances are shown prefixed with the R.string.rs text.
        txtAvailBalace.setText(context.getResources().getString(R.string.rs) + AppController.balance);
        tvcreditbal = v.findViewById(R.id.tvcreditbal);
        tvcreditbal.setText(context.getResources().getString(R.string.rs) + AppController.creditbalance);
        prefManager = new PrefManager(context);
        sp_ParentBank = v.findViewById(R.id.sp_ParentBank);
        sp_PaymentMode = v.findViewById(R.id.sp_PaymentMode);
        sp_RequestTo = v.findViewById(R.id.sp_RequestTo);
        inpu_transId = v.findViewById(R.id.input_TransId);
        input_TrDate = v.findViewById(R.id.input_TrDate);
        input_amt = v.findViewById(R.id.input_amt);
        input_AcNameNumber = v.findViewById(R.id.input_AcNameNumber);
        input_RegistredMobNumber = v.findViewById(R.id.input_RegistredMobNumber);
        input_Remarrk = v.findViewById(R.id.input_Remarrk);
        fb_submit = v.findViewById(R.id.fb_submit);
        fb_submit.setOnClickListener(this);
        ed_Remart = v.findViewById(R.id.ed_Remart);
        ed_RegisterMobNumber = v.findViewById(R.id.ed_RegisterMobNumber);
        ed_AcNameNumber = v.findViewById(R.id.ed_AcNameNumber);
        edt_amt = v.findViewById(com.zenvoZo.R.id.edt_amt);
        ed_TransDate = v.findViewById(R.id.ed_TransDate);
        ed_TransId = v.findViewById(R.id.ed_TransId);
        progressDialog = Utitlity.getInstance().getProgressDialog(getActivity(), "Please wait");
        txtAddMsg = v.findViewById(R.id.txtAddMSG);
        tvBankDetails = v.findViewById(R.id.tvBankDetails);
        Utitlity.getInstance().voicecode(getContext());

        // Used only when a cached response exists; the first element of its data array supplies
        // all three lists. The payment-mode spinner is filled now, while the bank spinner waits
        // until a request target is picked.
        if (prefManager.getFundRequestBankDetail() != null) {
            GetParentBankResponseBean userBean = new Gson().fromJson(prefManager.getFundRequestBankDetail(), GetParentBankResponseBean.class);
            parentBankdata = userBean.getData().get(0).getParentBankArray();
            companyBankdata = userBean.getData().get(0).getCompanyBankArray();
            paymentModeArraydata=userBean.getData().get(0).getPaymentModeArray();
            setBankMode(paymentModeArraydata);
        }
        ed_TransDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on the myCalendar date; the result is delivered to the date
                // listener built in setCalance.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        txtAddMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark field becomes visible only after this link is tapped.
                input_Remarrk.setVisibility(View.VISIBLE);
            }
        });
        tvBankDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                gson.toJson(parentBankdata);
                gson.toJson(companyBankdata);
                Intent intent = new Intent(context, BankDetailsActivity.class);
                // The casts require the list objects to be Serializable. Gson builds an ArrayList
                // for a List field, and ArrayList is Serializable.
                intent.putExtra("parentBankdata", (Serializable) parentBankdata);
                intent.putExtra("companyBankdata", (Serializable) companyBankdata);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button registers this fragment as its click listener, and it starts
        // validation.
        if (v == fb_submit) {
            checkEmpty();
        }
    }

    /**
     * Builds the date-set listener: it stores the picked date in myCalendar and writes a formatted
     * label into the date field.
     */
    private void setCalance() {
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // DatePicker months are zero-based, hence the +1. For example, dayOfMonth 7 and
                // monthOfYear 0 give "7-1-" plus the year, which updateLabel then formats.
                ed_TransDate.setText(Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + year));
            }
        };
    }

    /**
     * Clears earlier field errors, checks the bank for the current target, then checks mode,
     * transaction ID, date and amount in that order. Only when every check passes does it call
     * callSubmitAPI. Account details, mobile number and remark are not required.
     */
    private void checkEmpty() {
        input_RegistredMobNumber.setError("");
        input_RegistredMobNumber.setErrorEnabled(false);

        input_AcNameNumber.setError("");
        input_AcNameNumber.setErrorEnabled(false);
        input_amt.setError("");
        input_amt.setErrorEnabled(false);
        input_TrDate.setError("");
        input_TrDate.setErrorEnabled(false);
        inpu_transId.setError("");
        inpu_transId.setErrorEnabled(false);
        // With no target chosen, bankType is empty, so the company branch runs; companyBankName is
        // then empty and the "Select Company Bank" message returns early.
        if (bankType.equals("Parent")) {
            if (parentBankName.equalsIgnoreCase("0")) {
                Utitlity.getInstance().showSnackBar("Select Parent Bank", getActivity());
            }
            if (parentBankName.equalsIgnoreCase("Select Parent Bank") || parentBankName.equals("")) {
                Utitlity.getInstance().showSnackBar("Select Parent Bank", getActivity());
                return;
            }
        } else {
            if (companyBankName.equalsIgnoreCase("0")) {
                Utitlity.getInstance().showSnackBar("Select Company Bank", getActivity());
            }
            if (companyBankName.equalsIgnoreCase("Select Company Bank") || companyBankName.equals("")) {
                Utitlity.getInstance().showSnackBar("Select Company Bank", getActivity());
                return;
            }
        }
        // The else-if chain reports only the first missing item per tap. For example, with no ID
        // and no amount, only the ID error shows.
        if (paymentModeName.equalsIgnoreCase("Select Bank Mode") || paymentModeName.equals("")) {
            Utitlity.getInstance().showSnackBar("Select Bank Mode", getActivity());
        } else if (Utitlity.getInstance().checkEmpty(ed_TransId) == false) {
            inpu_transId.setError("Enter Transaction ID");
        } else if (Utitlity.getInstance().checkEmpty(ed_TransDate) == false) {
            input_TrDate.setError("Select Transaction Date");
        } else if (Utitlity.getInstance().checkEmpty(edt_amt) == false) {
            input_amt.setError("Enter Amount");
        } else {
            callSubmitAPI();
        }
    }

    /**
     * Builds the request JSON from stored credentials, the selections and the field texts, then
     * sends it as the single RequestJson entry. The snackbar and dialog report the outcome.
     */
    private void callSubmitAPI() {
        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "MakeFundRequest");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));

            // The server key is ParentBankName in both cases; for a company request it carries the
            // company bank name.
            if (bankType.equals("Parent")) {
                jsonObject.put("ParentBankName", parentBankName);
            } else {
                jsonObject.put("ParentBankName", companyBankName);
            }
            jsonObject.put("PaymentMode", paymentModeName);
            jsonObject.put("RequestTo", bankType);
            // Uses the same mode-name test as the hint switch; the unused pair of cheque or
            // transaction keys is still sent, with empty strings.
            if (paymentModeName.equalsIgnoreCase("Cheque")) {
                jsonObject.put("ChequeNumber", ed_TransId.getText().toString().trim());
                jsonObject.put("ChequeDate", ed_TransDate.getText().toString().trim());
                jsonObject.put("TransactionID", "");
                jsonObject.put("TransactionDate", "");
            } else {
                jsonObject.put("ChequeNumber", "");
                jsonObject.put("ChequeDate", "");
                jsonObject.put("TransactionID", ed_TransId.getText().toString().trim());
                jsonObject.put("TransactionDate", ed_TransDate.getText().toString().trim());
            }
            jsonObject.put("Amount", edt_amt.getText().toString().trim());
            jsonObject.put("MyAccountDetails", ed_AcNameNumber.getText().toString().trim());
            jsonObject.put("RegistredMobileNumber", ed_RegisterMobNumber.getText().toString().trim());
            jsonObject.put("Remark", ed_Remart.getText().toString().trim());
            jsonObject.put("GUID", FundRequestActivity.guiid);
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            // The whole payload travels as one string value under RequestJson, not as separate
            // fields.
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            // Shown just before enqueue; the response, failure and exception paths all dismiss it.
            progressDialog.show();
            Call<BaseResponse> getFundRequest = apiService.getFundRequest(map);
            getFundRequest.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, final Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    // StatusCode "0" means success. A null response or null body just dismisses
                    // the progress dialog with no message.
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equals("0")) {
                            // Reads the amount field again when the response arrives; for "500"
                            // the text is "Fund Request successfull of 500Rupee".
                            String status = "Fund Request successfull of " + edt_amt.getText().toString().trim() + "Rupee";
                            handleVoiceStatus(status);
                            // The dialog cannot be cancelled, so its button is the only exit, and
                            // it finishes the host activity.
                            Utitlity.getInstance().ShowDialogNoCancable(context, "Status", "Ok", response.body().getMessage(), new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick) {
                                    getActivity().finish();
                                }
                            });
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    // Network or conversion failures show a generic retry message; the form keeps
                    // its values so the user can submit again.
                    Utitlity.getInstance().showSnackBar("Fund request failed, please try again", getActivity());
                }
            });
        } catch (Exception e) {
            // Also covers JSON building errors, in which case no request is sent and the stack
            // trace is printed.
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Speaks the status only when the "voiceenable" preference equals "0"; a missing preference
     * means no speech.
     */
    public void handleVoiceStatus(String status) {
        if (prefManager.getString("voiceenable") != null
                && prefManager.getString("voiceenable").equals("0")) {
            Utitlity.getInstance().RechargeStatusVoice(status);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any speech in progress before shutting the engine down.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
}
