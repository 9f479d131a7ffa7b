/*
 * Runs the mobile recharge screen, where the user enters a number, picks prepaid or postpaid,
 * chooses an operator and an amount, then submits. onCreateView first wires the bill-fetch link,
 * then bindView binds the views, reads the service type from the arguments and calls setOperator
 * to filter the operator list and install the submit handler. Typing a tenth digit starts an
 * operator lookup that fills the operator and circle fields. The plan, offer and operator screens
 * and the contact book all report back through onActivityResult. The chosen operator, circle and
 * service type live in shared fields that every handler reads when it runs.
 */
package com.zenvoZo.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvoZo.R;
import com.zenvoZo.activity.BrowsePlanActivity;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.activity.PaymentMethodActivity;
import com.zenvoZo.activity.ROfferActivity;
import com.zenvoZo.activity.RechargeCommonOptorActivity;
import com.zenvoZo.adapter.AdapterOperatorSpinner;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.zenvoZo.web_service.model.GetOperatorFetchResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private FloatingActionButton fb_submit;
    public EditText edtAmt, edtMobile;
    private ImageView ivContactBook;
    /**
     * Service type of the screen: 1 selects prepaid and 2 selects postpaid. It also filters which
     * global operators setOperator keeps.
     */
    public int ServiceTypeId = 0;
    /**
     * Circle code set by the operator lookup and sent to the plan browser. It stays empty until a
     * lookup succeeds.
     */
    public String circleID = "";
    private String mParam1;
    private String mParam2;

    private String circleName = "";

    /**
     * Prepaid or postpaid label sent to the operator lookup and the plan browser. Only the initial
     * branch in bindView sets it.
     */
    public String opType = "";
    /**
     * Operators filtered to the current service type. The spinner adapter, the operator picker and
     * the lookup's matching loop all read this list.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorArrayBeans = null;
    /**
     * Current operator selection, filled by the lookup or by result code 3. An operatorID that is
     * empty or "0" is treated everywhere as no operator chosen.
     */
    public String operatorID = "", serviceTypeID = "", operatorName = "", operatorImage = "";
    private String cNumber;

    private TextView tvRechargeDescription;
    private TextView tvOperator;
    private TextView txtBrowsePlan;
    public TextView txtFillFetch;
    private RadioGroup rb_recharge;
    public TextView txt_R_Offer;

    public TextInputLayout input_number;
    public TextView txt_cust_info;
    public ImageView img_bbps;
    public PrefManager prefManager;
    private Context context;
    public ProgressDialog progressDialog;

    /**
     * Request code used only for the contacts permission request. That request is answered in
     * onRequestPermissionsResult, so it does not clash with the activity requests that also use 0.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    /**
     * Distinct request code that lets onActivityResult tell a contact pick apart from the other
     * screens, which all start with request code 0.
     */
    static final int PICK_CONTACT = 12;
    public Spinner spinOperator;

    public MobileFragment() {

    }


    /**
     * Stores the two strings under param1 and param2 only. bindView reads "Frag_Type", which this
     * method does not set, so a fragment made here starts with service type 0 unless the caller
     * adds that key.
     */
    public static MobileFragment newInstance(String param1, String param2) {
        MobileFragment fragment = new MobileFragment();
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
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_mobile, container, false);
        // Must run before bindView, because bindView's prepaid and postpaid branches change
        // txtFillFetch's visibility and would fail on an unbound view.
        billFetch(v);
        bindView(v);
        return v;
    }

    private void billFetch(View v) {
        txtFillFetch = (TextView) v.findViewById(R.id.txtBillFetch);
        txtFillFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the fetch until an operator is chosen. Both an empty ID and the
                // placeholder "0" count as unset.
                if (!(operatorID.length() > 0) || operatorID.equalsIgnoreCase("0")) {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                    return;
                }

                // checkEmpty returns true when the field has text, as the amount check in the
                // submit handler shows.
                if (Utitlity.getInstance().checkEmpty(edtMobile)) {

                    // serviceTypeID is set only by the operator picker's result, so it is still
                    // empty if the operator came from the automatic lookup.
                    Utitlity.getInstance().billFetchRequest(getActivity(), operatorID, edtMobile.getText().toString().trim(), serviceTypeID
                            , "", "", new BillFetchClickListner() {
                                @Override
                                public void onClick(String amount, String customerName, String dueDate, String serviceTypeID) {

                                    // Only the fetched amount is used. The customer name, due date
                                    // and service type given to the callback are ignored here.
                                    edtAmt.setText(amount);
                                }
                            });

                } else {
                    Utitlity.getInstance().showSnackBar("Enter Mobile Number", getActivity());
                }
            }
        });
    }

    public void setOperator() {
        try {

            GetDashboardResponseBean.DataBean.OperatorArrayBean operatorArrayBean = new GetDashboardResponseBean.DataBean.OperatorArrayBean();
            operatorArrayBean.setID("0");
            operatorArrayBean.setOperatorCode("0");
            operatorArrayBean.setOperatorID("0");
            operatorArrayBean.setOperatorImage("");
            operatorArrayBean.setOperatorName("Select Operator");
            operatorArrayBean.setServiceTypeID("0");
            operatorArrayBean.setServiceTypeName("0");

            operatorArrayBeans = new ArrayList<>();
            // A null or empty global list leaves the filtered list empty, so the spinner shows no
            // operators.
            if (AppController.operatorList != null && AppController.operatorList.size() > 0) {
                for (GetDashboardResponseBean.DataBean.OperatorArrayBean bean : AppController.operatorList) {
                    // Keeps only operators whose numeric service type equals ServiceTypeId. A
                    // non-numeric ID throws here, the catch below takes it, and the adapter and
                    // submit handler are not installed.
                    if (Integer.parseInt(bean.getServiceTypeID()) == ServiceTypeId) {
                        operatorArrayBeans.add(bean);
                    }
                }
            }

            // Replaced on every call, so switching between prepaid and postpaid shows only the
            // matching operators.
            spinOperator.setAdapter(new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog, operatorArrayBeans, spinOperator));
            spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Reinstalled on each setOperator call, and each install replaces the last, so only
            // one submit handler is ever active.
            fb_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: valid number, then a chosen operator, then a non-empty
                    // amount. The first failure shows its message and stops.
                    if (!Utitlity.getInstance().checkMobile(edtMobile)) {

                        Utitlity.getInstance().showSnackBar("Enter Valid Mobile Number", getActivity());
                        return;
                    }
                    if (!(operatorID.length() > 0) || operatorID.equalsIgnoreCase("0")) {
                        Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                        return;
                    }
                    if (!Utitlity.getInstance().checkEmpty(edtAmt)) {
                        Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());
                        return;
                    }

                    // A missing preference or the value "0" opens the summary screen. Any other
                    // value skips the summary and pays or recharges at once.
                    if (prefManager.getString("summaryenable") != null) {
                        if (prefManager.getString("summaryenable").equals("0")) {
                            summaryRequest();

                        } else {
                            String mobileNo = edtMobile.getText().toString().trim();
                            String amt = edtAmt.getText().toString().trim();
                            // B2C apps go on to the payment method screen with the operator and
                            // amount. Other app types send the recharge request straight away.
                            if (AppController.appType.equals("B2C")) {

                                Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage, operatorName, operatorID, mobileNo,
                                        amt, "", "",
                                        "", "", "");

                            } else {
                                Utitlity.getInstance().rechargeRequest(getActivity(), mobileNo, operatorID, "16", amt, "", "", "", "", "0", "", "", "", "");
                            }
                        }
                    } else {
                        summaryRequest();

                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the same recharge request as the submit handler, but also passes the mobile number as
     * the twelfth argument.
     */
    private void callApiRechargeRequest() {

        Utitlity.getInstance().rechargeRequest(getActivity(), edtMobile.getText().toString().trim(),
                operatorID, "16", edtAmt.getText().toString().trim(), "", "", "",
                "", "0", "", edtMobile.getText().toString().trim(), "", "");
    }

    private void summaryRequest() {
        Fragment myFragment = new SummaryFragment();
        if (!myFragment.isAdded()) {

            try {
                // Only the number and amount are collected here, so the optional-number, customer,
                // due-date, cycle and email entries are sent as empty strings.
                Bundle bundle = new Bundle();
                bundle.putString("sumary_operator_name", operatorName);
                bundle.putString("sumary_operator_id", operatorID);
                bundle.putString("sumary_image", operatorImage);
                bundle.putString("sumary_mobileno", edtMobile.getText().toString().trim());
                bundle.putString("sumary_Amt", edtAmt.getText().toString().trim());
                bundle.putString("mobileno_optional", "");
                bundle.putString("cust_name", "");
                bundle.putString("cust_duedate", "");
                bundle.putString("cycle_unit", "");
                bundle.putString("email", "");

                myFragment.setArguments(bundle);
                // Swaps the summary in place of this screen inside the recharge container.
                replaceFragment(myFragment);
            } catch (Exception exception) {
                Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void bindView(final View view) {
        try {
            // Context and PrefManager are set first because setOperator's submit handler and the
            // operator lookup both read them later.
            context = getActivity();
            prefManager = new PrefManager(context);
            spinOperator = (Spinner) view.findViewById(R.id.sp_operator);

            // If the key is missing this returns 0, which matches neither branch below. If there
            // are no arguments at all, the exception is caught and the rest of the binding is
            // skipped.
            ServiceTypeId = getArguments().getInt("Frag_Type");
            edtAmt = (EditText) view.findViewById(com.zenvoZo.R.id.edt_amt);
            edtMobile = (EditText) view.findViewById(R.id.ed_number);
            fb_submit = (FloatingActionButton) view.findViewById(R.id.fb_submit);
            txtBrowsePlan = (TextView) view.findViewById(R.id.txtBrosePlan);
            txt_R_Offer = (TextView) view.findViewById(R.id.txt_R_Offer);
            tvOperator = (TextView) view.findViewById(R.id.tvOperator);
            tvRechargeDescription = (TextView) view.findViewById(R.id.tvRechargeDescription);
            // The dialog is created once here and shown by each operator lookup, so the lookup
            // cannot run before this line.
            progressDialog = Utitlity.getInstance().getProgressDialog(getActivity(), "Please wait");
            input_number = (TextInputLayout) view.findViewById(R.id.input_number);
            img_bbps = (ImageView) view.findViewById(R.id.img_bbps);
            ivContactBook = (ImageView) view.findViewById(R.id.ivContactBook);
            //views
            final RadioButton rb_prepaid = (RadioButton) view.findViewById(R.id.rb_prepaid);
            final RadioButton rb_postpaid = (RadioButton) view.findViewById(R.id.rb_postpaid);


            // Passes the current filtered list and the selected name to the operator picker. A
            // pick comes back with result code 3.
            tvOperator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent optor = new Intent(getActivity(), RechargeCommonOptorActivity.class);
                    optor.putExtra("DasboardResponse", operatorArrayBeans);
                    optor.putExtra("OperatorName", operatorName);
                    startActivityForResult(optor, 0);
                }
            });

            ivContactBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawableClickListner();
                }
            });

            // Type 1 shows the offers link and hides bill fetch. Type 2 does the reverse. Both
            // branches hide the BBPS image.
            if (ServiceTypeId == 1) {
                rb_postpaid.setChecked(false);
                rb_prepaid.setChecked(true);
                input_number.setHint(getString(R.string.enterMobile));
                opType = "Prepaid";
                txt_R_Offer.setVisibility(View.VISIBLE);
                txtFillFetch.setVisibility(View.GONE);
                img_bbps.setVisibility(View.GONE);

            } else if (ServiceTypeId == 2) {
                rb_postpaid.setChecked(true);
                rb_prepaid.setChecked(false);
                input_number.setHint(getString(R.string.enterMobilePostpaid));
                opType = "Postpaid";
                txt_R_Offer.setVisibility(View.GONE);
                txtFillFetch.setVisibility(View.VISIBLE);
                img_bbps.setVisibility(View.GONE);

            }
            // Called after the spinner and submit button are bound, because setOperator installs
            // its adapter and listener on them.
            setOperator();


            rb_recharge = (RadioGroup) view.findViewById(R.id.rg_mb_recharge);
            // Switching type updates ServiceTypeId, clears the amount and rebuilds the operator
            // list through setOperator. It does not reset the current operator fields.
            rb_recharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_prepaid) {
                        input_number.setHint(getString(R.string.enterMobile));
                        ServiceTypeId = 1;
                        edtAmt.setText("");
                        txt_R_Offer.setVisibility(View.VISIBLE);
                        txtFillFetch.setVisibility(View.GONE);
                        img_bbps.setVisibility(View.GONE);
                        setOperator();


                    } else if (checkedId == R.id.rb_postpaid) {
                        input_number.setHint(getString(R.string.enterMobilePostpaid));
                        ServiceTypeId = 2;
                        edtAmt.setText("");
                        txt_R_Offer.setVisibility(View.GONE);
                        txtFillFetch.setVisibility(View.VISIBLE);
                        img_bbps.setVisibility(View.GONE);
                        setOperator();

                    }

                }
            });

            edtMobile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The lookup runs each time the trimmed text becomes exactly ten characters.
                    // Typing an eleventh does not start one, but deleting back to ten starts it
                    // again. A number set from the contact book also triggers it.
                    if (s.toString().trim().length() == 10) {
                        callAPIOperatorFetch();
                    }
                }
            });
            //event
            txtBrowsePlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plan browser needs both an operator and a valid number. The operator is
                    // checked first, so that message wins when both are missing.
                    if (operatorID.equalsIgnoreCase("") || operatorID.length() <= 0 || operatorID.equalsIgnoreCase("0")) {
                        Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                        return;
                    }
                    if (!Utitlity.getInstance().checkMobile(edtMobile)) {
                        Utitlity.getInstance().showSnackBar("Enter Valid Mobile", getActivity());
                        return;
                    }
                    // CircleID is empty unless an operator lookup has succeeded. Frag_Type passes
                    // the current service type on to the plan browser.
                    Intent brawsePlan = new Intent(getActivity(), BrowsePlanActivity.class);
                    brawsePlan.putExtra("OperatorID", operatorID);
                    brawsePlan.putExtra("operatorName", operatorName);
                    brawsePlan.putExtra("CircleID", circleID);
                    brawsePlan.putExtra("MobileNumber", edtMobile.getText().toString().trim());
                    brawsePlan.putExtra("Type", opType);
                    brawsePlan.putExtra("Frag_Type", ServiceTypeId);
                    startActivityForResult(brawsePlan, 0);
                }
            });

            //Offer
            txt_R_Offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operatorID.equalsIgnoreCase("") || operatorID.length() <= 0 || operatorID.equalsIgnoreCase("0")) {
                        Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                        return;
                    }
                    if (!Utitlity.getInstance().checkMobile(edtMobile)) {
                        Utitlity.getInstance().showSnackBar("Enter Mobile Number", getActivity());
                        return;
                    }
                    // The offers screen gets no circle or type, only the operator and number. A
                    // chosen offer comes back with result code 2.
                    Intent iRofferPlan = new Intent(getActivity(), ROfferActivity.class);
                    iRofferPlan.putExtra("OperatorID", operatorID);
                    iRofferPlan.putExtra("operatorName", operatorName);
                    iRofferPlan.putExtra("MobileNumber", edtMobile.getText().toString().trim());
                    startActivityForResult(iRofferPlan, 0);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the operator and circle for the typed number and selects the match in the spinner
     * and operator label. It reads the number field, opType and the saved login from preferences.
     * JSON errors are caught and printed, and the dialog may then stay showing.
     */
    public void callAPIOperatorFetch() {
        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "OperatorFetch");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("RechargeNumber", edtMobile.getText().toString().trim());
            jsonObject.put("Type", opType);
            // The whole JSON object travels as one form value named RequestJson.
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> params = new HashMap<>();
            params.put("RequestJson", jsonObject.toString());
            APIService mAPIService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            // Retrofit runs the call in the background and, on Android, delivers both callbacks on
            // the main thread, so they can touch the views directly.
            mAPIService.getOperatorFetch(params).enqueue(new Callback<GetOperatorFetchResponseBean>() {
                @Override
                public void onResponse(Call<GetOperatorFetchResponseBean> call, Response<GetOperatorFetchResponseBean> response) {
                    progressDialog.dismiss();
                    // An empty body only dismisses the dialog. The user sees no message and the
                    // fields stay as they were.
                    if (response.body() == null) {
                        return;
                    }
                    // Status "0" means success. Any other status shows the server's message
                    // instead.
                    if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                        int index=0;
                        for (GetDashboardResponseBean.DataBean.OperatorArrayBean bean :
                                operatorArrayBeans) {

                            // Only operators in the current filtered list can match, so a number
                            // whose operator belongs to the other service type selects nothing.
                            // The index tracks the spinner position of each bean.
                            if (bean.getOperatorID().equalsIgnoreCase(response.body().getData().getOperatorID())) {
                                spinOperator.setSelection(index);
                                operatorID = response.body().getData().getOperatorID();
                                circleID = response.body().getData().getCircleID();

                                // Rescans the list for the matched ID to copy the display name and
                                // image into the shared fields and the label.
                                for (int i=0;i<operatorArrayBeans.size();i++){
                                    if (operatorID.equals(operatorArrayBeans.get(i).getOperatorID())) {
                                        tvOperator.setText(operatorArrayBeans.get(i).getOperatorName());
                                        operatorName=operatorArrayBeans.get(i).getOperatorName();
                                        operatorID=operatorArrayBeans.get(i).getOperatorID();
                                        operatorImage=operatorArrayBeans.get(i).getOperatorImage();
                                    }
                                }
                            } else {
                                // circleID is taken from the response for every bean, matched or
                                // not, so any success with a non-empty list sets it. An empty list
                                // leaves it unchanged.
                                circleID = response.body().getData().getCircleID();

                            }
                            index++;
                        }
                    } else {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }
                }

                @Override
                public void onFailure(Call<GetOperatorFetchResponseBean> call, Throwable t) {
                    // A network or parsing failure dismisses the dialog and shows the exception
                    // message.
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void drawableClickListner() {

        try {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult, which opens the contact picker
                // if access is granted.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);

            } else {
                callIntentContactBook();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    private void callIntentContactBook() {
        try {
            // Opens the system contact picker. The chosen contact comes back to onActivityResult
            // under PICK_CONTACT.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, PICK_CONTACT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        try {

            // A contact pick is handled only on RESULT_OK. Other request codes fall to the
            // result-code branches below.
            if (reqCode == PICK_CONTACT) {
                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();
                    // Reads the picked contact's row to get its ID and whether it has a phone
                    // number.
                    Cursor c = getActivity().managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                        // Only contacts that have a phone number are looked up further. Otherwise
                        // the number field is left alone.
                        if (hasPhone.equalsIgnoreCase("1")) {
                            Cursor phones = getActivity().getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                                    null, null);
                            try {
                                // Takes the first phone row for the contact. The column "data1"
                                // holds the phone number in the contacts provider. The cursor is
                                // closed even if reading fails.
                                phones.moveToFirst();
                                cNumber = phones.getString(phones.getColumnIndex("data1"));
                            } finally {
                                phones.close();
                            }
                            Log.d("rwerwer", cNumber);
                            String number = cNumber;
                            String stripped;
                            // drop a leading "0" or a "+" with a two-digit country code
                            if (cNumber.startsWith("0")) {
                                // For example "0 98765 43210" becomes "98765 43210" here and
                                // "9876543210" after the spaces are removed below.
                                stripped = cNumber.substring(1).replaceAll(" ", "");
                                number = stripped;
                            } else {
                                if (cNumber.startsWith("+")) {
                                    // Cuts the plus sign and the next two characters. For example
                                    // "+12 98765 43210" leaves " 98765 43210", which becomes
                                    // "9876543210" once the spaces are removed.
                                    stripped = cNumber.substring(3);
                                    Log.d("werwer", stripped);
                                    number = stripped;
                                } else
                                    number = cNumber;
                            }
                            number.replaceAll(" ", "");
                            System.out.println("number is:" + number);
                            // This is the form written to the field, with every space removed.
                            String phoneNumber = number.replaceAll(" ", "");
                            Log.d("xcxzc", phoneNumber);
                            // Setting the text fires the number watcher, so a ten-digit result
                            // starts the operator lookup on its own.
                            edtMobile.setText(phoneNumber);
                        }

                        c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

                    }
                }
            } else {
                // The other launched screens all use request code 0, so the result code alone
                // tells which data came back. RESULT_OK carries a plan amount and an optional
                // description.
                if (Activity.RESULT_OK == resultCode) {
                    Bundle bundle = new Bundle();
                    bundle = data.getExtras();

                    if (bundle != null && bundle.containsKey("rechAmt")) {
                        edtAmt.setText(bundle.getString("rechAmt"));

                    }
                    // The description line is shown only when a description came back. Otherwise
                    // it is hidden so an old one does not linger.
                    if (bundle != null && bundle.containsKey("rechDescription")) {
                        tvRechargeDescription.setVisibility(View.VISIBLE);
                        tvRechargeDescription.setText(bundle.getString("rechDescription"));
                    } else {
                        tvRechargeDescription.setVisibility(View.GONE);
                    }

                } else if (2 == resultCode) {
                    // Result code 2 carries only an offer amount, which replaces the amount field.
                    Bundle bundle = new Bundle();
                    bundle = data.getExtras();

                    if (bundle != null && bundle.containsKey("ROfferrechAmt")) {
                        edtAmt.setText(bundle.getString("ROfferrechAmt"));

                    }
                } else if (3 == resultCode) {
                    // Result code 3 carries an operator choice. It fills the label and the shared
                    // operator fields, including serviceTypeID, which the bill fetch uses.
                    Bundle bundle = new Bundle();
                    bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("OperatorName") || bundle.containsKey("OperatorID") || bundle.containsKey("OperatorImage")) {
                        tvOperator.setText(bundle.getString("OperatorName"));
                        operatorName = bundle.getString("OperatorName");
                        operatorImage = bundle.getString("OperatorImage");
                        operatorID = bundle.getString("OperatorID");
                        serviceTypeID = bundle.getString("ServiceTypeID");
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {


            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                // One permission was requested, so exactly one result is expected. Anything else,
                // including a cancelled request with no results, counts as a denial.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callIntentContactBook();
                } else {
                    // The dialog cannot be cancelled, and its handler does nothing, so the user
                    // must pick the contact again after granting access.
                    Utitlity.getInstance().ShowDialogNoCancable(getActivity(), "Alert..!", "Ok", "Please allow permission after choose contact. \n Thank Your...!"
                            , new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick) {

                                }
                            });

                }
                break;


        }

    }

    /**
     * Replaces whatever is in the recharge container of the host activity. The transaction is not
     * added to the back stack.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_recharge, fragment);
        fragmentTransaction.commit();
    }
}
