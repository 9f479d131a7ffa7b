/*
 * Lets the user pick an operator for one landline service type, enter STD code, number, amount and
 * optional account and mobile fields, then either fetch the bill amount or submit the payment. The
 * operator list is built from AppController.operatorList, filtered by the "Frag_Type" argument,
 * with a placeholder entry at index 0. The operator is chosen either in the spinner or through
 * RechargeCommonOptorActivity, whose result comes back through onActivityResult. Both paths write
 * the shared fields operatorID, operatorName, operatorImage and ServiceTypeID, which the submit
 * and bill-fetch click handlers read at click time. On submit, one leading zero is stripped from
 * the STD code and from the number, and the two are joined with a hyphen. The "summaryenable"
 * preference then decides between showing SummaryFragment and sending the request straight to
 * payment or recharge.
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

public class LandLineFragment extends Fragment {

    private Context context;
    public PrefManager prefManager;
    /**
     * Argument keys written by newInstance and read back into mParam1 and mParam2 in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public EditText ed_STDCode, edNumber, edtAmt, ed_C_mob, ed_CANumber;
    private TextView tvOperator;
    private Spinner spinOperator;
    /**
     * Integer service type read from the "Frag_Type" argument and used only to filter operators.
     * It is separate from the string ServiceTypeID below, which follows the selected operator.
     */
    private int ServiceTypeId = 0;
    /**
     * An empty string or "0" means no operator is chosen, and both the submit and bill-fetch
     * handlers refuse to proceed in that case.
     */
    public String operatorID = "";
    public String ServiceTypeID = "";

    public String operatorName="";
    public String operatorImage="";

    private FloatingActionButton fb_submit;

    /**
     * Index 0 is always the "Select Operator" placeholder, so spinner positions map directly onto
     * list indices.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorArrayBeans = null;

    private String mParam1;
    private String mParam2;

    public LandLineFragment() {
        // Required empty public constructor
    }

    /**
     * Only the two string parameters are stored here. bindView reads the "Frag_Type" int from the
     * same arguments, and getInt returns 0 when the caller has not added it.
     */
    public static LandLineFragment newInstance(String param1, String param2) {
        LandLineFragment fragment = new LandLineFragment();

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_landline, container, false);
        bindView(v);
        billFetch(v);

        return v;
    }

    private void bindView(View view) {
        context = getActivity();
        prefManager = new PrefManager(context);
        spinOperator = view.findViewById(R.id.sp_operator);
        // getInt gives 0 when the key is absent. In that case only operators whose service type
        // parses to 0 pass the filter in getOpertarot.
        ServiceTypeId = getArguments().getInt("Frag_Type");
        fb_submit = view.findViewById(R.id.fb_submit);

        ed_STDCode = view.findViewById(R.id.ed_STDCode);
        edNumber = view.findViewById(R.id.ed_number);
        ed_CANumber = view.findViewById(R.id.ed_CANumber);
        ed_C_mob = view.findViewById(R.id.ed_C_mob);
        edtAmt = view.findViewById(R.id.edt_amt);
        tvOperator = view.findViewById(R.id.tvOperator);

        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RechargeCommonOptorActivity.class);
                // Drops the placeholder at index 0 before opening the picker, so [Select, A, B] is
                // sent as [A, B]. The subList view is copied into an ArrayList so it can be passed
                // as a Serializable extra.
                intent.putExtra("DasboardResponse", operatorArrayBeans.isEmpty() ? operatorArrayBeans : new ArrayList<>(operatorArrayBeans.subList(1, operatorArrayBeans.size())));
                intent.putExtra("OperatorName", operatorName);
                // The request code is never checked; onActivityResult reacts only to result code
                // 3.
                startActivityForResult(intent, 0);
            }
        });

        getOpertarot();
    }

    /**
     * Rebuilds the operator list and spinner adapter on each call, and also attaches the submit
     * button's click handler.
     */
    private void getOpertarot() {

        GetDashboardResponseBean.DataBean.OperatorArrayBean operatorArrayBean = new GetDashboardResponseBean.DataBean.OperatorArrayBean();
        // Every ID is "0" so that the "0" check in the click handlers rejects the placeholder like
        // an empty selection.
        operatorArrayBean.setID("0");
        operatorArrayBean.setOperatorCode("0");
        operatorArrayBean.setOperatorID("0");
        operatorArrayBean.setOperatorImage("");
        operatorArrayBean.setOperatorName("Select Operator");
        operatorArrayBean.setServiceTypeID("0");
        operatorArrayBean.setServiceTypeName("0");

//        create new list of operator
        operatorArrayBeans = new ArrayList<>();
        operatorArrayBeans.add(operatorArrayBean);

        if (AppController.operatorList != null && AppController.operatorList.size() > 0) {

            for (GetDashboardResponseBean.DataBean.OperatorArrayBean operatorArrayBean1 : AppController.operatorList) {
                // Service type IDs are compared as integers, so an ID that is not numeric throws
                // NumberFormatException out of this loop.
                if (Integer.parseInt(operatorArrayBean1.getServiceTypeID()) == ServiceTypeId) {
                    operatorArrayBeans.add(operatorArrayBean1);
                }
            }
        }

        AdapterOperatorSpinner adapterOperator = new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog, operatorArrayBeans, spinOperator);
        spinOperator.setAdapter(adapterOperator);

        spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking position 0 sets operatorID to "0", which the submit and bill-fetch
                // checks treat as no selection.
                operatorID = operatorArrayBeans.get(i).getOperatorID();
                ServiceTypeID = operatorArrayBeans.get(i).getServiceTypeID();
                operatorImage = operatorArrayBeans.get(i).getOperatorImage();
                operatorName = operatorArrayBeans.get(i).getOperatorName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {
                    // checkEmpty is used as "field has text": a false result shows the error
                    // message for that field.
                    if (!Utitlity.getInstance().checkEmpty(edNumber)) {
                        Utitlity.getInstance().showSnackBar("Enter Valid Mobile Number", getActivity());
                    } else if (!Utitlity.getInstance().checkEmpty(ed_STDCode)) {

                        Utitlity.getInstance().showSnackBar("Enter Valid STD Code", getActivity());
                    } else if (!Utitlity.getInstance().checkEmpty(edtAmt)) {
                        Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());
                    } else {
                        // Trimmed values are used, so surrounding spaces never reach the joined
                        // number.
                        String stdString = ed_STDCode.getText().toString().trim();
                        String landlineNo = edNumber.getText().toString().trim();

                        String firstStd = "";
                        String firstNumber = "";
                        // Removes only one leading zero. For example, STD "011" becomes "11" and
                        // "0011" becomes "011".
                        if (String.valueOf(stdString.charAt(0)).equalsIgnoreCase("0")) {
                            firstStd = stdString.substring(1);
                        } else {
                            firstStd = stdString;
                        }

                        if (String.valueOf(landlineNo.charAt(0)).equalsIgnoreCase("0")) {
                            firstNumber = landlineNo.substring(1);
                        } else {
                            firstNumber = landlineNo;
                        }
                        StringBuilder number = new StringBuilder();
                        // Example: STD "011" and number "23456789" give "11-23456789". This
                        // hyphenated form is what is sent onward as the landline number.
                        number.append(firstStd).append("-").append(firstNumber);
                        // A missing preference or the value "0" both lead to the summary screen;
                        // any other value skips it.
                        if(prefManager.getString("summaryenable")!=null) {
                            if (prefManager.getString("summaryenable").equals("0")) {
                                summaryRequest(number.toString());
                            } else {
                                String landlineNumber = number.toString();
                                String amt = edtAmt.getText().toString().trim();
                                String mobile_optional = ed_C_mob.getText().toString().trim();
                                String caNumber = ed_CANumber.getText().toString().trim();
                                // B2C builds open PaymentMethodActivity with the collected values.
                                // Other app types send the recharge request directly, with the
                                // fixed code "16" and the remaining optional fields left empty.
                                if (AppController.appType.equals("B2C")) {
                                    Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage, operatorName, operatorID, landlineNumber, amt, caNumber, "", "", mobile_optional, "");
                                } else {
                                    Utitlity.getInstance().rechargeRequest(getActivity(), landlineNumber, operatorID, "16", amt, caNumber, "", "", "", "0", "", mobile_optional, "","");
                                }
                            }
                        }else {
                            summaryRequest(number.toString());
                        }
                    }

                } else {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                }
            }
        });
    }

    private void callApiRechargeRequest(String number) {
        Utitlity.getInstance().rechargeRequest(getActivity(), number, operatorID, "16", edtAmt.getText().toString().trim(), ed_CANumber.getText().toString().trim(), "", "", "", "0", "", ed_C_mob.getText().toString().trim(), "","");

    }


    /**
     * A freshly created fragment is never added yet, so the bundle is always built. The hyphenated
     * landline number goes under "sumary_mobileno", and the CA number field goes under
     * "cust_name". Any exception is shown as a short toast.
     */
    private void summaryRequest(final String mob) {
        Fragment myFragment = new SummaryFragment();
        if (!myFragment.isAdded()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("sumary_operator_name", operatorName);
                bundle.putString("sumary_operator_id", operatorID);
                bundle.putString("sumary_image", operatorImage);
                bundle.putString("sumary_mobileno", mob);
                bundle.putString("sumary_Amt", edtAmt.getText().toString().trim());
                bundle.putString("mobileno_optional", ed_C_mob.getText().toString().trim());
                bundle.putString("cust_name", ed_CANumber.getText().toString().trim());
                bundle.putString("cust_duedate","");
                bundle.putString("cycle_unit","");
                bundle.putString("email","");
                myFragment.setArguments(bundle);
                replaceFragment(myFragment);
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks run in this order: operator, then number, then STD code. Only when all pass is the
     * same zero-stripping and joining used to request the bill.
     */
    private void billFetch(View view) {
        TextView txtBillFetch = view.findViewById(R.id.txtBillFetch);
        txtBillFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {
                    if (!Utitlity.getInstance().checkEmpty(edNumber)) {
                        Utitlity.getInstance().showSnackBar("Enter Landline Number", getActivity());
                    } else if (!Utitlity.getInstance().checkEmpty(edNumber)) {
                        Utitlity.getInstance().showSnackBar("Enter Valid Mobile Number", getActivity());
                    } else if (Utitlity.getInstance().checkEmpty(ed_STDCode)) {
                        String stdString = ed_STDCode.getText().toString().trim();
                        String landlineNo = edNumber.getText().toString().trim();

                        String firstStd = "";
                        String firstNumber = "";
                        if (String.valueOf(stdString.charAt(0)).equalsIgnoreCase("0")) {
                            firstStd = stdString.substring(1);
                        } else {
                            firstStd = stdString;
                        }

                        if (String.valueOf(landlineNo.charAt(0)).equalsIgnoreCase("0")) {
                            firstNumber = landlineNo.substring(1);
                        } else {
                            firstNumber = landlineNo;
                        }

                        // Sends the string ServiceTypeID of the selected operator, not the integer
                        // filter value taken from the arguments.
                        Utitlity.getInstance().billFetchRequest(getActivity(), operatorID, firstStd + "-" + firstNumber, ServiceTypeID, ed_CANumber.getText().toString().trim(), ed_C_mob.getText().toString().trim(), new BillFetchClickListner() {
                            @Override
                            public void onClick(String amount, String customerName, String dueDate, String serviceTypeID) {
                                // Only the fetched amount is used, and it is written into the
                                // amount field. The customer name, due date and service type from
                                // the reply are ignored.
                                edtAmt.setText(amount);
                            }
                        });
                    } else {
                        Utitlity.getInstance().showSnackBar("Enter Valid STD Code", getActivity());
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only result code 3 carries a picked operator; every other result leaves the current
        // selection as it is.
        if (3 == (resultCode)) {

            try {
                Bundle bundle = new Bundle();
                // A null Intent throws here and is caught below, so the current selection stays as
                // it was.
                bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("OperatorName") || bundle.containsKey("OperatorID") || bundle.containsKey("OperatorImage")) {
                    // The picker result updates the label and the shared fields but does not move
                    // the spinner. From here on the submit checks go by these fields.
                    tvOperator.setText(bundle.getString("OperatorName"));
                    operatorName =bundle.getString("OperatorName");
                    operatorImage =bundle.getString("OperatorImage");
                    operatorID = bundle.getString("OperatorID");
                    ServiceTypeID = bundle.getString("ServiceTypeID");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces whatever sits in container_recharge of the host activity. There is no
     * addToBackStack call, so the transaction is not recorded on the back stack.
     */
    private void replaceFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_recharge, fragment)
                .commit();
    }
}
