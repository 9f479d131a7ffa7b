/*
 * Runs a gas bill payment form: the operator, the account number, an optional contact mobile and
 * the amount. The operator list is the global AppController.operatorList filtered by the
 * "Frag_Type" argument, behind a "Select Operator" placeholder. That list feeds a spinner and a
 * picker activity, and both write the same public operator fields. Bill fetch fills the amount.
 * Submit checks the inputs, then opens SummaryFragment, opens PaymentMethodActivity or sends a
 * recharge request, chosen by a stored preference and the app type.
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

public class GasFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Context context;

    private String mParam1;
    private String mParam2;
    private Spinner spinOperator;
    private FloatingActionButton fb_submit;
    /**
     * Set from the "Frag_Type" argument in bindView and used to filter the global operator list.
     * It is separate from ServiceTypeID below, which the picker result and a spinner pick set.
     */
    private int ServiceTypeId =  0;
    /**
     * Null until getOpertarot builds it. After that, index 0 is the placeholder, so a spinner
     * position is also an index into this list.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean>  operatorArrayBeans = null;
    /**
     * Shared by the spinner listener, onActivityResult and both click handlers, with the last
     * writer winning. An empty or "0" operatorID means no operator is chosen, and both click
     * handlers refuse it.
     */
    public String operatorID = "",ServiceTypeID = "",operatorImage = "", operatorName = "";
    public PrefManager prefManager;
    public EditText edNumber,ed_CycleUnit,ed_C_mob;
    public EditText edtAmt;
    private TextView tvOperator;


    public GasFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GasFragment.
     */
    public static GasFragment newInstance(String param1, String param2) {
        // The arguments built here carry no "Frag_Type" key, so bindView's getInt gets the Bundle
        // default of 0 for fragments made this way.
        GasFragment fragment = new GasFragment();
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

        // bindView must run first: it finds the views and sets ServiceTypeId, and getOpertarot
        // filters on that value and wires those views.
        View v= inflater.inflate(R.layout.fragment_gas, container, false);

        bindView(v);
        billFetch(v);
        getOpertarot();

        return v;
    }

    private void billFetch(View v) {
        TextView txtBillFetch=(TextView)v.findViewById(R.id.txtBillFetch);

        txtBillFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The operatorID is read at click time, so whichever source set it last (spinner
                // or picker) is used. The check rejects both the empty value and the placeholder's
                // "0".
                if(operatorID.length()> 0 && ! operatorID.equalsIgnoreCase("0"))
                {
                    if(Utitlity.getInstance().checkEmpty(edNumber))
                    {

                        // ServiceTypeID is set by the picker or a spinner pick. Only the amount
                        // from the response is used. The customer name, due date and service type
                        // passed to the callback are ignored.
                        Utitlity.getInstance().billFetchRequest(getActivity(), operatorID, edNumber.getText().toString().trim(), ServiceTypeID,"",ed_C_mob.getText().toString().trim(), new BillFetchClickListner() {
                            @Override
                            public void onClick(String amount, String custname, String duedate, String ServiceTypeID) {
                                // The fetched amount overwrites whatever the user typed, and
                                // submit then sends it as the payment amount.
                                edtAmt.setText(amount);
                            }
                        });

                    }
                    else
                    {
                        Utitlity.getInstance().showSnackBar("Enter CA Number",getActivity());
                    }
                }
                else
                {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                }
            }
        });



    }

    private void bindView(View view) {

        // The host activity is kept as the Context for PrefManager and for passData in the B2C
        // submit path.
        context = getActivity();

        prefManager=new PrefManager(context);

        spinOperator = (Spinner) view.findViewById(R.id.sp_operator);
        fb_submit = (FloatingActionButton) view.findViewById(R.id.fb_submit);
        edNumber=(EditText)view.findViewById(R.id.ed_number);
        ed_CycleUnit=(EditText)view.findViewById(R.id.ed_CycleUnit);
        ed_C_mob=(EditText)view.findViewById(R.id.ed_C_mob);
        edtAmt=(EditText)view.findViewById(com.zenvoZo.R.id.edt_amt);
        tvOperator=(TextView)view.findViewById(R.id.tvOperator);

        // read extras sent
        ServiceTypeId = this.getArguments().getInt("Frag_Type");
        edNumber.setHint(getString(R.string.ac_knumber));

        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =  new Intent(getActivity(), RechargeCommonOptorActivity.class);
                // The copy passed to the picker leaves out the placeholder at index 0. For
                // example, a placeholder plus 3 operators sends 3, and a placeholder alone sends
                // an empty list through subList(1, 1).
                intent.putExtra("DasboardResponse", operatorArrayBeans.isEmpty() ? operatorArrayBeans : new ArrayList<>(operatorArrayBeans.subList(1, operatorArrayBeans.size())));
                intent.putExtra("OperatorName", operatorName);
                // The result comes back through onActivityResult, which ignores this request code
                // 0 and checks only the result code.
                startActivityForResult(intent,0);
            }
        });
    }

    /**
     * Builds the spinner's data and wires both the spinner and the submit button. It must run
     * after bindView, which sets the views and ServiceTypeId.
     */
    private void getOpertarot()
    {

        GetDashboardResponseBean.DataBean.OperatorArrayBean operatorArrayBeanSelect =  new GetDashboardResponseBean.DataBean.OperatorArrayBean();
        operatorArrayBeanSelect.setID("0");
        operatorArrayBeanSelect.setOperatorCode("0");
        operatorArrayBeanSelect.setOperatorID("0");
        operatorArrayBeanSelect.setOperatorImage("");
        operatorArrayBeanSelect.setOperatorName("Select Operator");
        operatorArrayBeanSelect.setServiceTypeID("0");
        operatorArrayBeanSelect.setServiceTypeName("0");
        // The list is rebuilt on each call: the placeholder, then only operators whose service
        // type equals ServiceTypeId. It holds only the placeholder when the global list is null
        // or empty.
        operatorArrayBeans= new ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean>();
        operatorArrayBeans.add(operatorArrayBeanSelect);

        if(AppController.operatorList != null && AppController.operatorList.size()>0){

            for(GetDashboardResponseBean.DataBean.OperatorArrayBean operator:AppController.operatorList)
            {

                // Each service type ID must be an integer string, because parseInt throws
                // NumberFormatException on anything else. For example, with ServiceTypeId 5, an
                // operator with "5" is kept and one with "3" is skipped.
                if(Integer.parseInt(operator.getServiceTypeID()) == ServiceTypeId){
                    operatorArrayBeans.add(operator);
                }

            }
        }


        // The adapter is built over the same list the listener indexes, so their positions agree.
        spinOperator.setAdapter(new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog, operatorArrayBeans,spinOperator));

        spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {


                // Picking the placeholder sets operatorID back to "0", so a later submit or bill
                // fetch is refused with "Select Operator".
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

                // The checks run in order: operator, then account number, then amount. Each
                // failure shows its own snackbar and stops there.
                if(operatorID.length()> 0 && ! operatorID.equalsIgnoreCase("0"))
                {

                    if(Utitlity.getInstance().checkEmpty(edNumber) ){

                        if(Utitlity.getInstance().checkEmpty(edtAmt))
                        {


                            // The summary screen is used when the preference is missing or "0".
                            // Any other value skips it: "B2C" apps go to PaymentMethodActivity and
                            // all other app types send the recharge directly.
                            if(prefManager.getString("summaryenable")!= null){
                                if(prefManager.getString("summaryenable").equals("0")){

                                    summaryRequest();

                                }else{

                                    String mobileNo=edNumber.getText().toString().trim();
                                    String amt=edtAmt.getText().toString().trim();
                                    // Customer name, due date, cycle unit and email go out as
                                    // empty strings.
                                    String customerName="";
                                    String duedate="";
                                    String cycleUnit="";
                                    String mobileN=ed_C_mob.getText().toString().trim();
                                    String email="";

                                    if(AppController.appType.equals("B2C")){

                                        Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage, operatorName, operatorID,mobileNo,amt,customerName,duedate,cycleUnit,mobileN,email);

                                    }else{

                                        Utitlity.getInstance().rechargeRequest(getActivity(), mobileNo, operatorID, "16", amt, "", "","","","0","",mobileN,"","");

                                    }

                                }

                            }else{

                                summaryRequest();

                            }



                        }
                        else
                        {
                            Utitlity.getInstance().showSnackBar("Enter Amount",getActivity());
                        }
                    }
                    else
                    {
                        Utitlity.getInstance().showSnackBar("Enter Valid Account(CA) Number",getActivity());
                    }

                }
                else
                {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                }
            }
        });

    }

    /**
     * Sends the same request as the non-B2C submit branch, reading the fields directly.
     */
    private void callApiRechargeRequest()
    {

        Utitlity.getInstance().rechargeRequest(getActivity(), edNumber.getText().toString().trim(),operatorID,"16",edtAmt.getText().toString().trim(),"", "","","","0","",ed_C_mob.getText().toString().trim(),"","");



    }


    private void summaryRequest() {

        Fragment myFragment = new SummaryFragment();
        if(!myFragment.isAdded()) {

            try {
                // Each value is read from the fields at the moment summaryRequest runs.
                Bundle args = new Bundle();
                args.putString("sumary_operator_name", operatorName);
                args.putString("sumary_operator_id", operatorID);
                args.putString("sumary_image", operatorImage);
                args.putString("sumary_mobileno", edNumber.getText().toString().trim());
                args.putString("sumary_Amt", edtAmt.getText().toString().trim());
                args.putString("mobileno_optional", ed_C_mob.getText().toString().trim());
                args.putString("cust_name", "");
                args.putString("cust_duedate", "");
                args.putString("cycle_unit", "");
                args.putString("email", "");

                myFragment.setArguments(args);
                replaceFragment(myFragment);

            }catch (Exception e){

                // Any exception thrown while building the arguments or replacing the fragment ends
                // up as a short toast of its message.
                Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();

            }
        }


    }

    @Override
    public void onActivityResult(int requestcode, int resultCode, Intent data) {
        super.onActivityResult(requestcode, resultCode, data);

        // Only result code 3 is handled. Other results leave the operator fields as they were.
        if (3 == resultCode) {

            try{

                Bundle b = new Bundle();
                b=data.getExtras();

                if (b  != null && b.containsKey("OperatorName") || b.containsKey("OperatorID") || b.containsKey("OperatorImage"))
                {
                    // The picker's choice overwrites the shared operator fields and the label, but
                    // the spinner's selection is left unchanged. A later spinner pick will
                    // overwrite these fields again.
                    tvOperator.setText(b.getString("OperatorName"));
                    operatorName = b.getString("OperatorName");
                    operatorImage = b.getString("OperatorImage");
                    operatorID= b.getString("OperatorID");
                    ServiceTypeID = b.getString("ServiceTypeID");

                }
            }catch(Exception e){
                // A null data intent fails in this block and is caught here, so the fields keep
                // their previous values.
                e.printStackTrace();
            }



        }
    }

    private void replaceFragment(Fragment fragment) {
        // The transaction is committed without addToBackStack, so this fragment is not put on the
        // back stack.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_recharge, fragment).commit();
    }



}
