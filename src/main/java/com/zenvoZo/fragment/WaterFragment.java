/*
 * Collects a water bill payment: operator, CA number, two extra parameters, amount, and an
 * optional mobile number and email. It then hands them to a summary screen, a payment method
 * screen or a direct recharge request. Operators come from AppController.operatorList filtered by
 * the "Frag_Type" service type id, with a placeholder at index 0 whose operator ID is "0". Picking
 * an operator on the spinner or in RechargeCommonOptorActivity writes the shared operatorID,
 * serviceTypeID, operatorImage and operatorName fields, which bill fetch and submit read. Both
 * actions refuse to proceed while operatorID is "" or "0".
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass for water bill payments.
 */
public class WaterFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TextView tvOperator;
    private Context context;
    private FloatingActionButton fb_submit;
    private Spinner spinOperator;
    public EditText edNumber, edParam1, edParam2, ed_C_mob, ed_Email,edtAmt;
    /**
     * The service type that operators must match to be listed. It is read from the "Frag_Type"
     * argument.
     */
    private int ServiceTypeId = 0;

    public PrefManager prefManager;
    /**
     * Rebuilt by getOpertarot with the placeholder at index 0, followed by the matching operators
     * in their AppController order.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorArrayBeans = null;
    /**
     * Starts as "". Both validation checks treat "" and the placeholder's "0" as no operator
     * selected.
     */
    public String operatorID = "";
    public String serviceTypeID = "";
    public String operatorImage = "";
    public String operatorName = "";

    public WaterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Water.
     */
    public static WaterFragment newInstance(String param1, String param2) {
        // This factory puts only param1 and param2 into the arguments. bindView reads "Frag_Type"
        // with getInt, which returns 0 for a missing key, so such an instance lists only operators
        // whose service type is 0.
        WaterFragment fragment = new WaterFragment();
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
       View v = inflater.inflate(R.layout.fragment_water, container, false);
       bindView(v);

        // Runs after bindView so that edNumber, edParam1, edParam2 and edtAmt are already bound
        // when the fetch listener reads them.
        billFetch(v);



        return v;
    }

    private void bindView(View view) {
        context = getActivity();
        prefManager = new PrefManager(context);
        spinOperator = view.findViewById(R.id.sp_operator);
        fb_submit = view.findViewById(R.id.fb_submit);
        edNumber = view.findViewById(R.id.ed_number);
        ed_Email = view.findViewById(R.id.ed_Email);
        ed_C_mob = view.findViewById(R.id.ed_C_mob);
        edtAmt = view.findViewById(com.zenvoZo.R.id.edt_amt);
        edParam1 = view.findViewById(R.id.edParam1);
        edParam2 = view.findViewById(R.id.edParam2);
        tvOperator = view.findViewById(R.id.tvOperator);

        // getArguments() must be non-null here, unlike in onCreate, which checks for null.
        ServiceTypeId = getArguments().getInt("Frag_Type");

        // Must come after the findViewById calls, because it sets the spinner adapter and the
        // submit listener.
        getOpertarot();

        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RechargeCommonOptorActivity.class);
                // The picker gets the list without the placeholder. For example, [Select Operator,
                // A, B] is sent as [A, B], and a list holding only the placeholder is sent as an
                // empty list.
                intent.putExtra("DasboardResponse", operatorArrayBeans.isEmpty() ? operatorArrayBeans : new ArrayList<>(operatorArrayBeans.subList(1, operatorArrayBeans.size())));
                intent.putExtra("OperatorName", operatorName);
                // The picker's reply is handled in onActivityResult, which only acts on result
                // code 3.
                startActivityForResult(intent, 0);
            }
        });
    }

    private void billFetch(View v) {
        TextView txtBillFetch = v.findViewById(R.id.txtBillFetch);
        txtBillFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {
                    // Sends the selected operator, the trimmed CA number, serviceTypeID and both
                    // extra params. The callback writes the fetched amount into edtAmt so that
                    // submit can use it.
                    if (Utitlity.getInstance().checkEmpty(edNumber)) {
                        // calling bill fetch api
                        Utitlity.getInstance().billFetchRequest(getActivity(), operatorID,
                                edNumber.getText().toString().trim(), serviceTypeID, edParam1.getText().toString().trim(),
                                edParam2.getText().toString().trim(), new BillFetchClickListner() {
                                    @Override
                                    public void onClick(String amount, String customerName, String dueDate, String serviceTypeID) {
                                        // Only the fetched amount is used. Customer name, due date
                                        // and service type id are dropped.
                                        edtAmt.setText(amount);
                                    }
                                });

                    } else {
                        Utitlity.getInstance().showSnackBar("Enter CA Number", getActivity());
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                }
            }


        });
    }

    private void getOpertarot() {

        // Index 0 placeholder. Its operator ID "0" makes both validation checks reject it, so the
        // spinner's default row cannot be submitted.
        GetDashboardResponseBean.DataBean.OperatorArrayBean zeroindex = new GetDashboardResponseBean.DataBean.OperatorArrayBean();
        zeroindex.setID("0");
        zeroindex.setOperatorCode("0");
        zeroindex.setOperatorID("0");
        zeroindex.setOperatorImage("");
        zeroindex.setOperatorName("Select Operator");
        zeroindex.setServiceTypeID("0");
        zeroindex.setServiceTypeName("0");

        operatorArrayBeans = new ArrayList<>();
        operatorArrayBeans.add(zeroindex);

        if (AppController.operatorList != null && AppController.operatorList.size() > 0) {
            for (GetDashboardResponseBean.DataBean.OperatorArrayBean operator : AppController.operatorList) {
                // Operators are kept only when their numeric service type id equals ServiceTypeId.
                // A non-numeric id throws NumberFormatException and stops the view setup.
                if (Integer.parseInt(operator.getServiceTypeID()) == ServiceTypeId) {
                    operatorArrayBeans.add(operator);
                }
            }
        }

        // The list holds only the placeholder when AppController.operatorList is null or empty.
        spinOperator.setAdapter(new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog, operatorArrayBeans, spinOperator));
        // The position indexes operatorArrayBeans directly, so the adapter must show that same
        // list in the same order.
        spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A spinner pick updates the ID, image, name and serviceTypeID.
                operatorID = operatorArrayBeans.get(position).getOperatorID();
                serviceTypeID = operatorArrayBeans.get(position).getServiceTypeID();
                operatorImage = operatorArrayBeans.get(position).getOperatorImage();
                operatorName = operatorArrayBeans.get(position).getOperatorName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Validation order is operator, then CA number, then amount, and each failure shows its
        // own snack bar and stops.
        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {
                    if (Utitlity.getInstance().checkEmpty(edNumber)) {


                        if (Utitlity.getInstance().checkEmpty(edtAmt)) {

                            // A missing "summaryenable" value or "0" opens the summary screen. Any
                            // other value skips the summary: for example "1" goes straight to
                            // payment or recharge.
                            if (prefManager.getString("summaryenable") != null) {
                                if (prefManager.getString("summaryenable").equals("0")) {
                                    summaryRequest();
                                } else {
                                    String caNumber = edNumber.getText().toString().trim();
                                    String amt = edtAmt.getText().toString().trim();
                                    String optionalMobNo = ed_C_mob.getText().toString().trim();
                                    String emailId = ed_Email.getText().toString().trim();

                                    // B2C users go to PaymentMethodActivity, with edParam2 passed
                                    // before edParam1 in that call. Every other app type sends the
                                    // recharge request at once with the fixed "16" value.
                                    if (AppController.appType.equals("B2C")) {
                                        Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage,
                                                operatorName, operatorID, caNumber, amt, "", edParam2.getText().toString().trim(),
                                                edParam1.getText().toString().trim(), optionalMobNo, emailId);
                                    } else {
                                        Utitlity.getInstance().rechargeRequest(getActivity(), caNumber, operatorID, "16",
                                                amt, "", edParam1.getText().toString().trim(),
                                                edParam2.getText().toString().trim(), "", "0", "",
                                                optionalMobNo, emailId, "");
                                    }
                                }

                            } else {
                                summaryRequest();
                            }

                        } else {
                            Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());
                        }
                    } else {

                        Utitlity.getInstance().showSnackBar("Enter Valid CA Number", getActivity());
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                }

            }
        });


    }

    private void callApiRechargeRequest() {
        Utitlity.getInstance().rechargeRequest(getActivity(), edNumber.getText().toString().trim(), operatorID, "16",
                edtAmt.getText().toString().trim(), "", edParam1.getText().toString().trim(),
                edParam2.getText().toString().trim(), "", "0",
                "", ed_C_mob.getText().toString().trim(), "", "");
    }

    /**
     * A fresh SummaryFragment is always created, so isAdded() is false at the check and the bundle
     * is always built.
     */
    private void summaryRequest() {
        Fragment myFragment = new SummaryFragment();
        if (!myFragment.isAdded()) {
            try {
                //code to pass bundle to fragment
                Bundle bundle = new Bundle();
                bundle.putString("sumary_operator_name", operatorName);
                bundle.putString("sumary_operator_id", operatorID);
                bundle.putString("sumary_image", operatorImage);
                bundle.putString("sumary_mobileno", edNumber.getText().toString().trim());
                bundle.putString("sumary_Amt", edtAmt.getText().toString().trim());
                bundle.putString("mobileno_optional", ed_C_mob.getText().toString().trim());
                bundle.putString("cust_name", "");
                // edParam2 is sent as the due date and edParam1 as the cycle unit. The customer
                // name is always sent empty.
                bundle.putString("cust_duedate", edParam2.getText().toString().trim());
                bundle.putString("cycle_unit", edParam1.getText().toString().trim());
                bundle.putString("email", ed_Email.getText().toString().trim());
                myFragment.setArguments(bundle);
                replaceFragment(myFragment);
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 marks an operator chosen in RechargeCommonOptorActivity. The extras then
        // replace the spinner's selection fields and set the operator label.
        if (3 == resultCode) {
            try {
                Bundle bundle = new Bundle();
                // data is dereferenced here, so a result with code 3 and no intent throws, and the
                // catch below prints the error.
                bundle = data.getExtras();
                if ((bundle != null) && bundle.containsKey("OperatorName") || bundle.containsKey("OperatorID") || bundle.containsKey("OperatorImage")) {
                    tvOperator.setText(bundle.getString("OperatorName"));
                    operatorName = bundle.getString("OperatorName");
                    operatorImage = bundle.getString("OperatorImage");
                    operatorID = bundle.getString("OperatorID");
                    // serviceTypeID is set here and on a spinner pick. Until an operator is
                    // picked, bill fetch sends an empty service type.
                    serviceTypeID = bundle.getString("ServiceTypeID");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void replaceFragment(Fragment fragment) {
        // Replaces container_recharge without adding a back stack entry, so this form is not
        // restored when the user goes back.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_recharge, fragment).commit();
    }

}
