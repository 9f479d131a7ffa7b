/*
 * Shows a form for paying an LPG cylinder bill: the user picks a provider from a spinner or from a
 * separate picker activity, enters a consumer number, a distributor ID, an optional mobile number
 * and an amount, and can fetch the bill amount first. onCreateView binds the views, wires the
 * bill-fetch link, then builds the operator list and the submit button. These parts share the
 * selected operator's ID, name, image and service type through fields that either the spinner
 * listener or onActivityResult overwrites. Submit checks the selection and inputs, then opens a
 * summary fragment in the host's recharge container or goes straight to payment or a recharge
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
import com.zenvoZo.web_service.model.GetDashboardResponseBean.DataBean.OperatorArrayBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class LPGGasCylinderFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Context context;
    private Spinner spinOperator;
    /**
     * Service type this screen filters operators by, read from the "Frag_Type" argument in
     * bindView. It is distinct from ServiceTypeID, which holds the chosen operator's service type
     * as a string.
     */
    private int ServiceTypeId = 0;
    /**
     * Spinner items: index 0 is the "Select Operator" placeholder with ID "0", followed by the
     * operators whose service type matches ServiceTypeId.
     */
    ArrayList<OperatorArrayBean> operatorArrayBeans=null;
    /**
     * Selection state shared by the spinner listener, the picker result and both click handlers.
     * An empty or "0" operatorID means no provider is chosen and blocks both bill fetch and
     * submit.
     */
    public String ServiceTypeID ="", operatorID = "", operatorImage = "", operatorName = "";
    public PrefManager prefManager;
    private FloatingActionButton fb_submit;
    public EditText edNumber, ed_dis_id,ed_CycleUnit, edtAmt,ed_C_mob;
    TextInputLayout input_disId;
    private TextView tvOperator;
    /**
     * Set true just before a bill fetch, so the fetched amount is shown in a disabled amount
     * field.
     */
    private boolean isViewBillDetail=false;
    private String mParam1;
    private String mParam2;

    public LPGGasCylinderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LPGGasCylinderFragment.
     */
    public static LPGGasCylinderFragment newInstance(String param1, String param2) {
        LPGGasCylinderFragment fragment = new LPGGasCylinderFragment();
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
        View v = inflater.inflate(R.layout.fragment_gas, container, false);
        // bindView must run first, because billFetch and getOpertarot use the views and
        // prefManager it assigns.
        bindView(v);
        billFetch(v);
        getOpertarot();
        return v;
    }
    /**
     * Wires the bill-fetch link; each tap checks the provider and the consumer number before
     * requesting the amount.
     */
    private void billFetch(View v) {

        TextView txtBillFetch = (TextView)  v.findViewById(R.id.txtBillFetch);
        txtBillFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same provider check as submit: it rejects both the initial empty ID and the
                // placeholder's "0".
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {
                    if (Utitlity.getInstance().checkEmpty(edNumber)) {
                        isViewBillDetail=true;
                        // Sends the operator, consumer number, service type, distributor ID and
                        // optional mobile number; the callback writes the returned amount into the
                        // amount field.
                        Utitlity.getInstance().billFetchRequest(getActivity(), operatorID, edNumber.getText().toString().trim(),ServiceTypeID,ed_dis_id.getText().toString(),ed_C_mob.getText().toString().trim(), new BillFetchClickListner() {
                            @Override
                            public void onClick(String amount, String custname, String duedate,String ServiceTypeID) {
                                // isViewBillDetail was set true above, so here the field is locked
                                // to the fetched amount.
                                if(isViewBillDetail) {
                                    edtAmt.setEnabled(false);
                                }else {
                                    edtAmt.setEnabled(true);
                                }
                                edtAmt.setText(amount);
                            }
                        });
                    } else {
                        Utitlity.getInstance().showSnackBar("ConsumerNo./Reg.Mobile", getActivity());
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select LPG Cylinder Provider", getActivity());
                }
            }
        });
    }

    private void bindView(View view) {
        context = getActivity();
        prefManager = new PrefManager(context);
        spinOperator = (Spinner) view.findViewById(R.id.sp_operator);
        fb_submit = (FloatingActionButton) view.findViewById(R.id.fb_submit);
        edNumber = (EditText) view.findViewById(R.id.ed_number);
        ed_dis_id = (EditText) view.findViewById(R.id.ed_dis_id);
        input_disId = (TextInputLayout)view.findViewById(R.id.input_disId);
        ed_CycleUnit = (EditText) view.findViewById(R.id.ed_CycleUnit);
        ed_C_mob = (EditText) view.findViewById(R.id.ed_C_mob);
        edtAmt = (EditText) view.findViewById(com.zenvoZo.R.id.edt_amt);
        tvOperator = (TextView) view.findViewById(R.id.tvOperator);
        // Needs an arguments bundle. If it lacks "Frag_Type", getInt returns 0 and only operators
        // with service type 0 are listed.
        ServiceTypeId = getArguments().getInt("Frag_Type");

        edNumber.setHint("ConsumerNo/Reg.Mobile");
        // The distributor field is shown, and its text is later sent in the cycle-unit slot of the
        // recharge and summary data.
        input_disId.setVisibility(View.VISIBLE);
        ed_dis_id.setHint("GASAgencyNo/DistributorID/LPGID");

        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RechargeCommonOptorActivity.class);
                // The picker gets the same filtered list, without the spinner's placeholder, plus
                // the current name. Its answer comes back through onActivityResult.
                intent.putExtra("DasboardResponse", operatorArrayBeans.isEmpty() ? operatorArrayBeans : new ArrayList<>(operatorArrayBeans.subList(1, operatorArrayBeans.size())));
                intent.putExtra("OperatorName", operatorName);
                // Request code 0 is used; onActivityResult checks only the result code.
                startActivityForResult(intent, 0);
            }
        });
    }

    private void getOpertarot() {
        // Placeholder entry with every ID set to "0", so selecting it leaves operatorID as "0" and
        // the checks fail.
        OperatorArrayBean select_operatorArrayBean = new OperatorArrayBean();
        select_operatorArrayBean.setID("0");
        select_operatorArrayBean.setOperatorCode("0");
        select_operatorArrayBean.setOperatorID("0");
        select_operatorArrayBean.setOperatorImage("");
        select_operatorArrayBean.setOperatorName("Select Operator");
        select_operatorArrayBean.setServiceTypeID("0");
        select_operatorArrayBean.setServiceTypeName("0");
        operatorArrayBeans = new ArrayList<>();
        operatorArrayBeans.add(select_operatorArrayBean);
        // If the global list is null or empty, the spinner holds only the placeholder and no
        // operator can be selected from it.
        if (AppController.operatorList != null && AppController.operatorList.size() > 0) {
            for (OperatorArrayBean operatorArrayBean : AppController.operatorList) {
                // Example: with ServiceTypeId 5 and a global list of operators of types 5, 3 and
                // 5, the spinner shows the placeholder and the two type-5 operators. parseInt
                // throws if an operator's type is not numeric.
                if (Integer.parseInt(operatorArrayBean.getServiceTypeID()) == ServiceTypeId) {
                    operatorArrayBeans.add(operatorArrayBean);
                }
            }
        }
        spinOperator.setAdapter(new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog, operatorArrayBeans, spinOperator));

        spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The position maps straight into operatorArrayBeans because the adapter was given
                // that same list, placeholder included.
                operatorID = operatorArrayBeans.get(position).getOperatorID();
                operatorImage = operatorArrayBeans.get(position).getOperatorImage();
                operatorName = operatorArrayBeans.get(position).getOperatorName();
                ServiceTypeID = operatorArrayBeans.get(position).getServiceTypeID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Checks run in order: provider, then consumer number, then amount, each failing with its
        // own snackbar message.
        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {
                    if (Utitlity.getInstance().checkEmpty(edNumber)) {
                        if (Utitlity.getInstance().checkEmpty(edtAmt)) {
                            // A missing "summaryenable" value or "0" shows the summary screen; any
                            // other value skips it.
                            if(prefManager.getString("summaryenable")!=null) {
                                if (prefManager.getString("summaryenable").equals("0")){
                                    summaryRequest();
                                } else {
                                    String mobileNo = edNumber.getText().toString().trim();
                                    String amt = edtAmt.getText().toString().trim();
                                    String optionalMobNo = ed_C_mob.getText().toString().trim();
                                    String cycleUnit = ed_dis_id.getText().toString().trim();
                                    // B2C builds hand the entered values to the payment-method
                                    // screen; otherwise the recharge request goes out at once with
                                    // the fixed "16" code.
                                    if(AppController.appType.equals("B2C")){
                                        Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage, operatorName, operatorID, mobileNo, amt,
                                                "", "", cycleUnit, optionalMobNo, "");
                                    }else {
                                        Utitlity.getInstance().rechargeRequest(getActivity(), mobileNo, operatorID, "16", amt , "", cycleUnit, "", "", "0", "", optionalMobNo, "", "");
                                    }
                                }
                            }else {
                                summaryRequest();
                            }
                        } else {
                            Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());
                        }
                    } else {
                        Utitlity.getInstance().showSnackBar("ConsumerNo./Reg.Mobile", getActivity());
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select LPG Cylinder Provider", getActivity());
                }
            }
        });
    }


    private void callApiRechargeRequest() {
        // Sends the same values as the non-B2C branch of submit, read fresh from the fields.
        Utitlity.getInstance().rechargeRequest(getActivity(), edNumber.getText().toString().trim(), operatorID, "16", edtAmt.getText().toString().trim(), "", ed_dis_id.getText().toString(), "", "", "0", "", ed_C_mob.getText().toString().trim(), "", "");
    }

    private void summaryRequest() {
        // A freshly created fragment is not yet added, so the bundle is built and the replace
        // attempted on each call.
        Fragment myFragment = new SummaryFragment();
        if (!myFragment.isAdded()) {
            try{
                Bundle bundle = new Bundle();
                bundle.putString("sumary_operator_name", operatorName);
                bundle.putString("sumary_operator_id", operatorID);
                bundle.putString("sumary_image", operatorImage);
                bundle.putString("sumary_mobileno", edNumber.getText().toString().trim());
                bundle.putString("sumary_Amt", edtAmt.getText().toString().trim());
                bundle.putString("mobileno_optional", ed_C_mob.getText().toString().trim());
                // Due date and customer name are sent empty, even after a bill fetch.
                bundle.putString("cust_duedate", "");
                bundle.putString("cust_name", "");
                bundle.putString("cycle_unit", ed_dis_id.getText().toString());
                bundle.putString("email", "");
                myFragment.setArguments(bundle);

                replaceFragment(myFragment);
            }
            catch (Exception e){
                Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker signals a choice with result code 3; other codes, including a cancel, leave
        // the selection unchanged.
        if (3 == resultCode) {
            try {
                Bundle bundle  = new Bundle();
                bundle = data.getExtras();
                if ( bundle != null &&bundle.containsKey("OperatorName") || ( bundle.containsKey("OperatorID")) || bundle.containsKey("OperatorImage")) {
                    // The picked values replace whatever the spinner listener stored, so the later
                    // of the two choices is what submit and bill fetch use.
                    tvOperator.setText(bundle.getString("OperatorName"));
                    operatorName = bundle.getString("OperatorName");
                    operatorImage = bundle.getString("OperatorImage");
                    operatorID = bundle.getString("OperatorID");
                    ServiceTypeID = bundle.getString("ServiceTypeID");

                }
            }catch (Exception e){
                // Errors while reading the extras are only printed.
                e.printStackTrace();
            }
        }
    }
    private void replaceFragment(Fragment someFragment) {
        // Requires the fragment to be attached to its activity.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The host layout must contain container_recharge. The replace is committed without being
        // added to the back stack.
        transaction.replace(R.id.container_recharge, someFragment);
        transaction.commit();

    }
}
