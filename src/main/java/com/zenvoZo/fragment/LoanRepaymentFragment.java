/*
 * Shows a loan repayment form in which the user picks a loan provider, enters an account number
 * and amount, can fetch the due amount, and submits. onCreateView calls bindView, which reads the
 * "Frag_Type" argument and calls getOpertarot to build the provider list and wire submit, then
 * billFetch wires the fetch link. The fields operatorID, operatorName, operatorImage and
 * ServiceTypeID hold the chosen provider; either the spinner or the picker result in
 * onActivityResult sets them, and the fetch and submit handlers read them. Submit opens a summary
 * screen, a payment method screen, or sends a recharge request directly, depending on a stored
 * preference and AppController.appType.
 */
package com.zenvoZo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvoZo.R;
import com.zenvoZo.activity.PaymentMethodActivity;
import com.zenvoZo.activity.RechargeCommonOptorActivity;
import com.zenvoZo.adapter.AdapterOperatorSpinner;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class LoanRepaymentFragment extends Fragment {
    public EditText edNumber;
    public EditText ed_annexure_Id;
    public EditText ed_payment_type;
    public LinearLayout llLoanSection;
    public EditText ed_C_mob;
    public EditText edtAmt;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private FloatingActionButton fb_submit;
    /**
     * Service type taken from the "Frag_Type" argument and used only to filter
     * AppController.operatorList, unlike the ServiceTypeID string, which comes from the selected
     * provider.
     */
    private int ServiceTypeId = 0;
    private TextInputLayout input_ed_annexure_Id;
    EditText tv_cust_name;
    EditText tv_due_date;
    private TextView tvOperator,tv_annexure_Id;
    /**
     * Index 0 always holds the "Select Loan Provider" placeholder, so spinner positions map
     * directly onto list indices.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorArrayBeans = null;
    private Spinner spinOperator;
    /**
     * These start empty, so both validation checks reject the form until a provider is chosen.
     */
    public String operatorID = "", ServiceTypeID = "", operatorImage = "", operatorName = "";
    private Context context;
    public PrefManager prefManager;

    public LoanRepaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Only param1 and param2 are stored here; without "Frag_Type", Bundle.getInt in bindView
     * returns 0, so only operators whose service type parses to 0 are kept.
     */
    public static LoanRepaymentFragment newInstance(String param1, String param2) {
        LoanRepaymentFragment fragment = new LoanRepaymentFragment();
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
        // The layout's field hints and visibility are changed in bindView to suit loan repayment.
        View v = inflater.inflate(R.layout.fragment_fastag, container, false);
        bindView(v);
        billFetch(v);
        return v;
    }

    private void billFetch(View v) {
        TextView txtBillFetch = (TextView) v.findViewById(R.id.txtBillFetch);
        txtBillFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id or the placeholder's "0" means no provider has been chosen.
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {

                    if (Utitlity.getInstance().checkEmpty(edNumber)) {
                        // The payment type and annexure texts are sent untrimmed, while the
                        // account number is trimmed.
                        Utitlity.getInstance().billFetchRequest(getActivity(), operatorID, edNumber.getText().toString().trim(), ServiceTypeID,
                                ed_payment_type.getText().toString(), ed_annexure_Id.getText().toString(), new BillFetchClickListner() {
                                    @Override
                                    public void onClick(String amount, String customerName, String dueDate, String serviceTypeID) {
                                        // Only the amount is used. Customer name, due date
                                        // and service type id from the fetch are dropped.
                                        edtAmt.setText(amount);
                                    }
                                });
                    } else {
                        Utitlity.getInstance().showSnackBar("Enter Loan Account Number", getActivity());
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select Loan Provider", getActivity());
                }


            }
        });
    }

    private void bindView(View v) {
        context = getActivity();
        prefManager = new PrefManager(context);
        spinOperator = (Spinner) v.findViewById(R.id.sp_fastag_provider);
        fb_submit = (FloatingActionButton) v.findViewById(R.id.fb_submit);
        edNumber = (EditText) v.findViewById(R.id.ed_vehicle_reg_number);
        ed_payment_type = (EditText) v.findViewById(R.id.ed_payment_type);
        ed_annexure_Id = (EditText) v.findViewById(R.id.ed_annexure_Id);
        llLoanSection = (LinearLayout) v.findViewById(R.id.llLoanSection);
        ed_C_mob = (EditText) v.findViewById(R.id.ed_C_mob);
        edtAmt = (EditText) v.findViewById(com.zenvoZo.R.id.edt_amt);
        tv_cust_name = (EditText) v.findViewById(R.id.tv_cust_name);
        tv_due_date =  (EditText) v.findViewById(R.id.tv_due_date);
        input_ed_annexure_Id = (TextInputLayout)v.findViewById(R.id.input_ed_annexure_Id);
        tvOperator = (TextView) v.findViewById(R.id.tvOperator);
        tv_annexure_Id = (TextView) v.findViewById(R.id.tv_annexure_Id);
        // getArguments() must be non-null here, or this line throws a NullPointerException.
        ServiceTypeId = getArguments().getInt("Frag_Type");
        edNumber.setHint("Loan Account Number");
        llLoanSection.setVisibility(View.VISIBLE);
        ed_payment_type.setHint("Payment Type/MobileNo/DOB");
        ed_annexure_Id.setHint("Annexure ID");
        // The annexure input is hidden, but its text is still read by bill fetch, submit and the
        // summary bundle.
        input_ed_annexure_Id.setVisibility(View.GONE);
        tv_annexure_Id.setVisibility(View.GONE);
        // This must run after spinOperator and fb_submit are bound, because getOpertarot uses
        // both.
        getOpertarot();

        tvOperator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RechargeCommonOptorActivity.class);
                // subList(1, size) drops the placeholder, so the picker gets only real providers;
                // for example, [placeholder, A, B] is sent as [A, B].
                intent.putExtra("DasboardResponse", operatorArrayBeans.isEmpty() ? operatorArrayBeans : new ArrayList<>(operatorArrayBeans.subList(1, operatorArrayBeans.size())));
                intent.putExtra("OperatorName", operatorName);
                // The picker's result comes back through onActivityResult, which acts only on
                // result code 3.
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * Fills the spinner from AppController.operatorList, keeping only entries of this fragment's
     * service type, and wires the submit button. A null or empty global list leaves only the
     * placeholder entry.
     */
    private void getOpertarot() {
        // The placeholder uses "0" for its ids because both click handlers treat operatorID "0" as
        // nothing selected.
        GetDashboardResponseBean.DataBean.OperatorArrayBean data = new GetDashboardResponseBean.DataBean.OperatorArrayBean();
        data.setID("0");
        data.setOperatorCode("0");
        data.setOperatorID("0");
        data.setOperatorImage("");
        data.setOperatorName("Select Loan Provider");
        data.setServiceTypeID("0");
        data.setServiceTypeName("0");


        operatorArrayBeans = new ArrayList<>();
        operatorArrayBeans.add(data);
        if (AppController.operatorList != null && AppController.operatorList.size() > 0) {
            for (GetDashboardResponseBean.DataBean.OperatorArrayBean operatorArrayBean : AppController.operatorList) {
                // The service type id is compared as a number, so a non-numeric value makes
                // parseInt throw a NumberFormatException, which this loop does not catch.
                if (Integer.parseInt(operatorArrayBean.getServiceTypeID()) == ServiceTypeId)
                    operatorArrayBeans.add(operatorArrayBean);
            }
        }
        spinOperator.setAdapter(new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog, operatorArrayBeans, spinOperator));
        spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Selecting the placeholder sets operatorID back to "0", so a later submit shows
                // "Select Loan Provider" again.
                operatorID = operatorArrayBeans.get(position).getOperatorID();
                operatorImage = operatorArrayBeans.get(position).getOperatorImage();
                operatorName = operatorArrayBeans.get(position).getOperatorName();
                ServiceTypeID = operatorArrayBeans.get(position).getServiceTypeID();

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: provider, then account number, then amount; only the first
                // failure is reported.
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {
                    if (Utitlity.getInstance().checkEmpty(edNumber)) {
                        if (Utitlity.getInstance().checkEmpty(edtAmt)) {

                            // A missing "summaryenable" value or "0" leads to the summary screen;
                            // any other value skips it.
                            if (prefManager.getString("summaryenable") != null) {
                                if (prefManager.getString("summaryenable").equals("0")) {

                                    summaryRequest();
                                } else {
                                    String loanAccountNo = edNumber.getText().toString().trim();
                                    String amt = edtAmt.getText().toString().trim();
                                    String optionalMobNo = ed_C_mob.getText().toString().trim();
                                    // The annexure field travels as the due date, and the payment
                                    // type field travels as the cycle unit.
                                    String dueDate = ed_annexure_Id.getText().toString().trim();
                                    String cycleUnit = ed_payment_type.getText().toString().trim();

                                    // B2C builds hand the data to PaymentMethodActivity; every
                                    // other app type sends the recharge request immediately.
                                    if (AppController.appType.equals("B2C")) {
                                        Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage, operatorName, operatorID, loanAccountNo, amt, "", dueDate, cycleUnit, optionalMobNo, "");
                                    } else {
                                        Utitlity.getInstance().rechargeRequest(getActivity(), loanAccountNo.toString().trim(), operatorID, "16",
                                                amt, "", cycleUnit, dueDate, "", "0", "",
                                                optionalMobNo, "", "");
                                    }
                                }
                            } else {
                                summaryRequest();
                            }
                        } else {
                            Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());
                        }
                    } else {
                        Utitlity.getInstance().showSnackBar("Enter Loan Account Number", getActivity());
                    }

                } else {
                    Utitlity.getInstance().showSnackBar("Select Loan Provider", getActivity());
                }

            }
        });

    }

    /**
     * Builds the same request as the non-B2C submit branch, but reads the fields directly and
     * leaves the payment type and annexure texts untrimmed.
     */
    private void callApiRechargeRequest() {
        Utitlity.getInstance().rechargeRequest(getActivity(), edNumber.getText().toString().trim(), operatorID, "16",
                edtAmt.getText().toString().trim(), "", ed_payment_type.getText().toString(),
                ed_annexure_Id.getText().toString(), "", "0", "",
                ed_C_mob.getText().toString().trim(), "", "");
    }

    private void summaryRequest() {

        Fragment myFragment = new SummaryFragment();
        if(!myFragment.isAdded()){
            try {
                // SummaryFragment reads these keys; the loan account number goes under
                // "sumary_mobileno", and the customer name and email are sent empty.
                Bundle bundle = new Bundle();
                bundle.putString("sumary_operator_name",operatorName);
                bundle.putString("sumary_operator_id",operatorID);
                bundle.putString("sumary_image",operatorImage);
                bundle.putString("sumary_mobileno",edNumber.getText().toString().trim());
                bundle.putString("sumary_Amt",edtAmt.getText().toString().trim());
                bundle.putString("mobileno_optional",ed_C_mob.getText().toString().trim());
                bundle.putString("cust_duedate",ed_annexure_Id.getText().toString());
                bundle.putString("cust_name","");
                bundle.putString("cycle_unit",ed_payment_type.getText().toString());
                bundle.putString("email","");

                myFragment.setArguments(bundle);

                replaceFragment(myFragment);
            }catch (Exception e){
                // Any exception thrown while building or committing the summary screen is shown to
                // the user as a short toast of its message.
                Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result that returns code 3 updates the
        // selection.
        if (3 == resultCode) {

            try {
                Bundle bundle = new Bundle();
                // A null data Intent throws here, and the catch below only prints the stack trace.
                bundle = data.getExtras();
                // Any one of the three keys is enough to apply the result; a missing key makes its
                // field null.
                if (bundle != null && (bundle.containsKey("OperatorName") || bundle.containsKey("OperatorID") || bundle.containsKey("OperatorImage"))) {
                    // Only tvOperator and the fields change; the spinner keeps its old position
                    // until the user touches it again.
                    tvOperator.setText(bundle.getString("OperatorName"));
                    operatorName = bundle.getString("OperatorName");
                    operatorImage = bundle.getString("OperatorImage");
                    operatorID = bundle.getString("OperatorID");
                    ServiceTypeID = bundle.getString("ServiceTypeID");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void replaceFragment(Fragment fragment) {
        // getActivity() must return an attached activity here, or this throws.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The host's container_recharge content is replaced, and with no addToBackStack call, Back
        // does not return to this form.
        fragmentTransaction.replace(R.id.container_recharge, fragment);
        fragmentTransaction.commit();
    }
}
