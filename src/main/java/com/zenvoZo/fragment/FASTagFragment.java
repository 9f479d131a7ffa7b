/*
 * Collects a FASTag recharge: the user picks a provider, enters a vehicle registration number, an
 * optional mobile number and an amount, then submits. The provider list is built once in bindView
 * from AppController.operatorList, filtered by the integer service type passed in the arguments,
 * with a placeholder at index 0 whose operator ID is "0". Choosing a provider, through the spinner
 * or through the picker activity whose result arrives in onActivityResult, writes operatorID,
 * ServiceTypeID, operatorImage and operatorName, which the bill-fetch and submit handlers then
 * read. Submission goes to a summary screen, the payment method screen or a direct recharge
 * request, chosen by a stored preference and the app type.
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

public class FASTagFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    public EditText edNumber, ed_C_mob;
    public PrefManager prefManager;
    private Context context;
    private FloatingActionButton fb_submit;

    private Spinner spinOperator;
    /**
     * Service type read from the "Frag_Type" argument; only operators whose ServiceTypeID parses
     * to this value are listed.
     */
    private int ServiceTypeId = 0;
    /**
     * Spinner data; index 0 is always the placeholder added in getOpertarot, so real providers
     * start at index 1.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorArrayBeans = null;

    /**
     * Selection state shared by the spinner listener, onActivityResult and both click handlers; an
     * operatorID that is empty or "0" counts as no provider chosen.
     */
    public String ServiceTypeID = "";
    public String operatorID = "";
    public String operatorImage = "";
    public String operatorName = "";

    public EditText edtAmt;

    EditText tv_cust_name;
    EditText tv_due_date;
    private TextView tvOperator;

    public static FASTagFragment newInstance(String param1, String param2) {
        FASTagFragment fragment = new FASTagFragment();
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
        View v = inflater.inflate(R.layout.fragment_fastag, container, false);
        bindView(v);

        billFetch(v);
        return v;
    }

    /**
     * Wires the bill-fetch link, which needs a real provider and a non-empty vehicle number; on
     * success only the returned amount is copied into the amount field, and the customer name and
     * due date from the callback are not shown.
     */
    private void billFetch(View v) {
        TextView txtBillFetch = (TextView) v.findViewById(R.id.txtBillFetch);
        txtBillFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {
                    // When checkEmpty fails for the vehicle number, a snackbar asks for it instead
                    // of sending the request.
                    if (Utitlity.getInstance().checkEmpty(edNumber)) {

                        Utitlity.getInstance().billFetchRequest(getActivity(), operatorID, edNumber.getText().toString().trim(), ServiceTypeID, "", ed_C_mob.getText().toString().trim(), new BillFetchClickListner() {
                            @Override
                            public void onClick(String amount, String custname, String duedate, String ServiceTypeID) {
                                edtAmt.setText(amount);
                            }
                        });

                    } else {
                        Utitlity.getInstance().showSnackBar("Vehicle Registration Number", getActivity());
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select FASTag Provider", getActivity());
                }
            }
        });
    }

    private void bindView(View view) {
        context = getActivity();
        prefManager = new PrefManager(context);

        spinOperator = (Spinner) view.findViewById(R.id.sp_fastag_provider);
        fb_submit = (FloatingActionButton) view.findViewById(R.id.fb_submit);

        edNumber = (EditText) view.findViewById(R.id.ed_vehicle_reg_number);
        ed_C_mob = (EditText) view.findViewById(R.id.ed_C_mob);
        edtAmt = (EditText) view.findViewById(R.id.edt_amt);
        tv_cust_name = (EditText) view.findViewById(R.id.tv_cust_name);
        tv_due_date = (EditText) view.findViewById(R.id.tv_due_date);
        tvOperator = (TextView) view.findViewById(R.id.tvOperator);
        // getInt returns 0 when the key is absent, which would match only operators whose service
        // type ID is 0.
        ServiceTypeId = getArguments().getInt("Frag_Type");

        edNumber.setHint("Vehicle Registration Number");

        // Must run after the views and ServiceTypeId are assigned, because it filters on
        // ServiceTypeId and attaches listeners to spinOperator and fb_submit.
        getOpertarot();

        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RechargeCommonOptorActivity.class);
                // The picker receives the list without the placeholder; with the placeholder plus
                // two providers, subList(1, 3) passes just the two providers. The request code 0
                // is not checked on return, since onActivityResult keys off result code 3.
                intent.putExtra("DasboardResponse", operatorArrayBeans.isEmpty() ? operatorArrayBeans : new ArrayList<>(operatorArrayBeans.subList(1, operatorArrayBeans.size())));
                intent.putExtra("OperatorName", operatorName);
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * Rebuilds the provider list from scratch, then wires the spinner and the submit button to it.
     */
    private void getOpertarot() {
        GetDashboardResponseBean.DataBean.OperatorArrayBean beans = new GetDashboardResponseBean.DataBean.OperatorArrayBean();
        beans.setID("0");
        beans.setOperatorCode("0");
        beans.setOperatorID("0");
        beans.setOperatorImage("");
        beans.setOperatorName("Select FASTag Provider");
        beans.setServiceTypeID("0");
        beans.setServiceTypeName("0");
        operatorArrayBeans = new ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean>();
        operatorArrayBeans.add(beans);

        if (AppController.operatorList != null && AppController.operatorList.size() > 0) {
            for (GetDashboardResponseBean.DataBean.OperatorArrayBean bean : AppController.operatorList) {
                // Integer.parseInt throws NumberFormatException for a non-numeric service type ID,
                // and that exception leaves this method.
                if (Integer.parseInt(bean.getServiceTypeID()) == ServiceTypeId) {
                    operatorArrayBeans.add(bean);
                }
            }
        }

        spinOperator.setAdapter(new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog, operatorArrayBeans, spinOperator));
        spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position indexes operatorArrayBeans directly because the adapter was given that
                // same list; position 0 sets operatorID back to "0", which the handlers treat as
                // no selection.
                operatorID = operatorArrayBeans.get(position).getOperatorID();
                ServiceTypeID = operatorArrayBeans.get(position).getServiceTypeID();
                operatorImage = operatorArrayBeans.get(position).getOperatorImage();
                operatorName = operatorArrayBeans.get(position).getOperatorName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order provider, vehicle number, amount, and only the first
                // failure is reported.
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {

                    if (!Utitlity.getInstance().checkEmpty(edNumber)) {
                        Utitlity.getInstance().showSnackBar("Vehicle Registration Number", getActivity());
                    } else if (!Utitlity.getInstance().checkEmpty(edtAmt)) {
                        Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());
                    } else {

                        // A missing summaryenable preference or the value "0" leads to the summary
                        // screen; any other stored value skips it.
                        if (prefManager.getString("summaryenable") != null) {
                            if (prefManager.getString("summaryenable").equals("0")) {
                                summaryRequest();
                            } else {
                                String mobileNo = edNumber.getText().toString().trim();
                                String amt = edtAmt.getText().toString().trim();
                                String optionalMobNo = ed_C_mob.getText().toString().trim();

                                // B2C builds hand the entered details to PaymentMethodActivity;
                                // other app types send the recharge request straight away with the
                                // fixed value "16".
                                if (AppController.appType.equals("B2C")) {
                                    Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage, operatorName, operatorID, mobileNo, amt, "", "", "", optionalMobNo, "");
                                } else {
                                    Utitlity.getInstance().rechargeRequest(getActivity(), mobileNo, operatorID, "16", amt, "", "", "", "", "0", "", optionalMobNo, "", "");
                                }
                            }
                        } else {
                            summaryRequest();
                        }
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select FASTag Provider", getActivity());
                }


            }
        });
    }


    private void callApiRechargeRequest() {
        Utitlity.getInstance().rechargeRequest(getActivity(), edNumber.getText().toString().trim(), operatorID, "16", edtAmt.getText().toString().trim(), "", "", "", "", "0", "", ed_C_mob.getText().toString().trim(), "", "");
    }

    /**
     * Passes the current entries to a new SummaryFragment under the sumary_* keys, with empty
     * customer name, due date, cycle unit and email, and swaps it into container_recharge; any
     * exception is shown as a toast instead of propagating.
     */
    private void summaryRequest() {

        Fragment myFragment = new SummaryFragment();
        if (!myFragment.isAdded()) {

            try {
                Bundle bundle = new Bundle();
                bundle.putString("sumary_operator_name", operatorName);
                bundle.putString("sumary_operator_id", operatorID);
                bundle.putString("sumary_image", operatorImage);
                bundle.putString("sumary_mobileno", edNumber.getText().toString().trim());
                bundle.putString("sumary_Amt", edtAmt.getText().toString().trim());
                bundle.putString("mobileno_optional", ed_C_mob.getText().toString().trim());
                bundle.putString("cust_name", "");
                bundle.putString("cust_duedate", "");
                bundle.putString("cycle_unit", "");
                bundle.putString("email", "");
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

        // Only result code 3 is handled; any other result leaves the current selection as it was.
        if (3 == resultCode) {
            try {
                Bundle bundle = new Bundle();
                bundle = data.getExtras();
                if (bundle != null) {
                    // If any of the three keys is present, all five values are overwritten, so a
                    // key missing from the extras sets its field to null.
                    if (bundle.containsKey("OperatorName") || bundle.containsKey("OperatorID") || bundle.containsKey("OperatorImage")) {
                        tvOperator.setText(bundle.getString("OperatorName"));
                        operatorName = bundle.getString("OperatorName");
                        operatorImage = bundle.getString("OperatorImage");
                        operatorID = bundle.getString("OperatorID");
                        ServiceTypeID = bundle.getString("ServiceTypeID");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void replaceFragment(Fragment fragment) {

        // commit() schedules the swap rather than running it at once, and throws if called after
        // the activity has saved its state.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_recharge, fragment).commit();

    }


}
