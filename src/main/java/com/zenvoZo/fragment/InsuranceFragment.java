/*
 * Runs an insurance payment screen for one service type, given as the int "Frag_Type" argument.
 * getOpertarot builds the operator list from AppController.operatorList, behind a "Select
 * Operator" placeholder. The user picks an operator from the spinner or from
 * RechargeCommonOptorActivity, and both write the same shared fields: operatorID, ServiceTypeID,
 * operatorImage and operatorName. The bill-fetch link fills the amount field. The submit button
 * checks the input, then opens SummaryFragment, opens PaymentMethodActivity for B2C, or sends a
 * recharge request directly. onCreateView must run bindView before any click, because both click
 * handlers read the views and fields it sets.
 */
package com.zenvoZo.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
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
import java.util.Calendar;

public class InsuranceFragment extends Fragment {


    /**
     * These keys only carry the two optional strings that onCreate copies into mParam1 and
     * mParam2. The service type is read from a separate "Frag_Type" argument.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Context context;
    private Spinner spinOperator;
    private FloatingActionButton fb_submit;
    /**
     * edNumber holds the policy number and ed_DOB holds the DOB or email text. edtAmt is typed by
     * the user or filled by bill fetch, and ed_C_mob is the customer mobile.
     */
    public EditText edNumber,ed_C_mob,ed_DOB,edtAmt;
    /**
     * Operators are filtered by this value. It stays 0 until bindView reads "Frag_Type".
     */
    private int ServiceTypeId=0;
    DatePickerDialog.OnDateSetListener date = null;
    /**
     * Keeps the last date chosen through the date listener. Only its year, month and day fields
     * are set.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Index 0 is always the placeholder, so a spinner position maps straight to this list and the
     * picker copy skips element 0.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorArrayBeans = null;
    /**
     * The empty start value of operatorID fails the length check, so bill fetch and submit both
     * ask for an operator until one is chosen.
     */
    public  String operatorID = "",ServiceTypeID = "",operatorImage = "" , operatorName = "";
    public PrefManager prefManager;


    private TextView tvOperator;

    private String mParam1;
    private String mParam2;

    public InsuranceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InsuranceFragment.
     */
    public static InsuranceFragment newInstance(String param1, String param2) {
        InsuranceFragment fragment = new InsuranceFragment();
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
        View v= inflater.inflate(R.layout.fragment_insurance, container, false);
        // setting calance
        setCalance();

        bindView(v);
        billFetch(v);
        return v;
    }

    private void setCalance() {

        // Builds the listener that fills ed_DOB once a date is picked.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // monthOfYear is zero-based, so it gets +1. For example, day 5, month index 2 and
                // year Y become "5-3-Y" before updateLabel formats the text.
                ed_DOB.setText(Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth)+"-"+String.valueOf(monthOfYear+1)+"-"+String.valueOf(year)));
            }

        };
    }

    private void billFetch(View v) {

        TextView textView = v.findViewById(R.id.txtBillFetch);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing operator and the placeholder (OperatorID "0") are both rejected.
                if(operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0"))
                {


                    // Bill fetch needs the policy number and the mobile number. The DOB text is
                    // sent as it stands, even when empty.
                    if(!Utitlity.getInstance().checkEmpty(edNumber)){

                        Utitlity.getInstance().showSnackBar("Enter Policy Number",getActivity());
                    }
                    else if (!Utitlity.getInstance().checkEmpty(ed_C_mob)) {

                        Utitlity.getInstance().showSnackBar("Enter Mobile Number",getActivity());
                    }
                    else {
                        // Of the callback values, only the amount is used: it fills edtAmt. The
                        // customer name, due date and service type are ignored.
                        Utitlity.getInstance().billFetchRequest(getActivity(), operatorID, edNumber.getText().toString().trim(),ServiceTypeID, ed_C_mob.getText().toString().trim(), ed_DOB.getText().toString().trim(),new BillFetchClickListner() {
                            @Override
                            public void onClick(String amout, String customerName, String dueDate, String serviceTypeID) {

                                try{
                                    edtAmt.setText(amout);
                                }catch (Exception e){
                                    Utitlity.getInstance().showSnackBar(e.getLocalizedMessage(),getActivity());
                                }

                            }
                        });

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


        // bindView must run after the fragment is attached, because context, and so prefManager,
        // come from getActivity().
        context=getActivity();
        prefManager = new PrefManager(context);
        spinOperator=view.findViewById(R.id.sp_operator);
        fb_submit=view.findViewById(R.id.fb_submit);
        edNumber=view.findViewById(R.id.ed_number);
        ed_DOB=view.findViewById(R.id.ed_DOB);
        ed_C_mob=view.findViewById(R.id.ed_C_mob);
        edtAmt=view.findViewById(com.zenvoZo.R.id.edt_amt);

        tvOperator=view.findViewById(R.id.tvOperator);
        // The arguments bundle must exist. If "Frag_Type" is missing, getInt gives 0 and only
        // operators whose service type parses to 0 are listed.
        ServiceTypeId=getArguments().getInt("Frag_Type");
        // Runs after the findViewById calls, because it sets the adapter on spinOperator and its
        // listener writes to tvOperator.
        getOpertarot();

        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(), RechargeCommonOptorActivity.class);
                // The picker gets only this service type's operators, without the spinner's
                // "Select Operator" entry. The request code is 0, and onActivityResult checks only
                // the result code.
                intent.putExtra("DasboardResponse",operatorArrayBeans.isEmpty() ? operatorArrayBeans : new ArrayList<>(operatorArrayBeans.subList(1, operatorArrayBeans.size())));
                intent.putExtra("OperatorName",operatorName);
                // The chosen operator comes back through onActivityResult with result code 3.
                startActivityForResult(intent,0);
            }
        });

    }

    private void getOpertarot() {

        // This placeholder is always at index 0. Its OperatorID "0" is what the click handlers
        // treat as "no operator".
        GetDashboardResponseBean.DataBean.OperatorArrayBean operatorArrayBean = new GetDashboardResponseBean.DataBean.OperatorArrayBean();
        operatorArrayBean.setID("0");
        operatorArrayBean.setOperatorCode("0");
        operatorArrayBean.setOperatorID("0");
        operatorArrayBean.setOperatorImage("");
        operatorArrayBean.setOperatorName("Select Operator");
        operatorArrayBean.setServiceTypeID("0");
        operatorArrayBean.setServiceTypeName("0");

        operatorArrayBeans = new ArrayList<>();
        operatorArrayBeans.add(operatorArrayBean);

        // If the shared list is null or empty, the spinner shows only the placeholder.
        if(AppController.operatorList !=null && AppController.operatorList.size()>0){
            for (GetDashboardResponseBean.DataBean.OperatorArrayBean operatorArrayBean1 : AppController.operatorList){

                // Each operator's ServiceTypeID must be numeric text, or parseInt throws
                // NumberFormatException and the list is not built.
                if(Integer.parseInt(operatorArrayBean1.getServiceTypeID())==ServiceTypeId){
                    operatorArrayBeans.add(operatorArrayBean1);
                }
            }

        }





        spinOperator.setAdapter(new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog, operatorArrayBeans, spinOperator));
        spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Both the spinner and the picker screen write operatorID, ServiceTypeID,
                // operatorImage and operatorName. Whichever was used last decides what is
                // submitted.
                operatorID = operatorArrayBeans.get(i).getOperatorID();
                ServiceTypeID = operatorArrayBeans.get(i).getServiceTypeID();
                operatorImage = operatorArrayBeans.get(i).getOperatorImage();
                operatorName = operatorArrayBeans.get(i).getOperatorName();
                tvOperator.setText(operatorName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Uses the same operator check as bill fetch.
                if(operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0"))
                {
                    // Fields are checked in order: policy number, then DOB/email, then amount, and
                    // only the first failure is reported. Unlike bill fetch, the mobile number is
                    // not required here.
                    if(!Utitlity.getInstance().checkEmpty(edNumber)){

                        Utitlity.getInstance().showSnackBar("Enter Valid Insurance Number",getActivity());
                    }
                    else if (!Utitlity.getInstance().checkEmpty(ed_DOB)) {

                        Utitlity.getInstance().showSnackBar("Enter DOB/Email ID",getActivity());
                    }
                    else if (!Utitlity.getInstance().checkEmpty(edtAmt)) {

                        Utitlity.getInstance().showSnackBar("Enter Amount",getActivity());
                    }
                   else {
                        // A summary screen is shown first unless it has been turned off
                        if (prefManager.getString("summaryenable") != null) {
                            // A stored "0" or a missing preference opens the summary screen. Any
                            // other stored value skips it and goes straight to payment or
                            // recharge.
                            if (prefManager.getString("summaryenable").equals("0")) {
                                summaryRequest();
                            } else {

                                String policyNumber=edNumber.getText().toString().trim();
                                String amt=edtAmt.getText().toString().trim();
                                String C_mobileno=ed_C_mob.getText().toString().trim();
                                // For B2C the entered values go to PaymentMethodActivity. Any
                                // other app type sends the recharge request directly. policyNumber
                                // holds the policy number from edNumber.
                                if (AppController.appType.equals("B2C")) {
                                    // ed_DOB's text is passed untrimmed, while the policy number,
                                    // amount and mobile number are trimmed.
                                    Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage, operatorName,
                                            operatorID, policyNumber, amt,"","", ed_DOB.getText().toString(), C_mobileno, "" );
                                }
                                else{
                                    // Takes the same inputs as the B2C path. The fixed "16" and
                                    // "0" arguments are passed through to rechargeRequest
                                    // unchanged.
                                    Utitlity.getInstance().rechargeRequest(getActivity(),policyNumber,operatorID,"16",amt,"","",ed_DOB.getText().toString(),"","0","",C_mobileno,"","");
                                }
                            }
                        } else {
                            summaryRequest();
                        }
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
     * Builds the same request as the direct branch of the submit handler, but reads the fields
     * itself and trims the DOB text as well.
     */
    private void callApiRechargeRequest() {


        Utitlity.getInstance().rechargeRequest(getActivity(), edNumber.getText().toString().trim(), operatorID, "16", edtAmt.getText().toString().trim(),"","", ed_DOB.getText().toString().trim(),"","0","", ed_C_mob.getText().toString().trim(),"","");
    }

    private void summaryRequest() {
        Fragment myFragment = new SummaryFragment();
        if (!myFragment.isAdded()) {
            try {
                Bundle bundle=new Bundle();
                bundle.putString("sumary_operator_name",operatorName);
                bundle.putString("sumary_operator_id",operatorID);
                bundle.putString("sumary_image",operatorImage);
                // The summary keys reuse names: "sumary_mobileno" carries the policy number,
                // "mobileno_optional" the customer mobile, and "cycle_unit" the DOB/email text.
                // Name, due date and email go as empty strings.
                bundle.putString("sumary_mobileno",edNumber.getText().toString().trim());
                bundle.putString("sumary_Amt",edtAmt.getText().toString().trim());
                bundle.putString("mobileno_optional",ed_C_mob.getText().toString().trim());
                bundle.putString("cust_name","");
                bundle.putString("cust_duedate","");
                bundle.putString("cycle_unit",ed_DOB.getText().toString());
                bundle.putString("email","");
                myFragment.setArguments(bundle);
                replaceFragment(myFragment);
            } catch (Exception e) {
                // Any exception while building or swapping in the summary is shown as a short
                // toast instead of being thrown.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 3 carries the operator picked in RechargeCommonOptorActivity
        if(3 == resultCode)
        {
            try{
                Bundle bData = new Bundle();
                // If data is null, this line throws inside the try, and the catch below only
                // prints the stack trace.
                bData = data.getExtras();

                // Any one of the three keys is enough to overwrite all four operator fields. Any
                // key that is absent sets its field to null, because Bundle.getString returns null
                // for a missing key.
                if(bData != null && (bData.containsKey("OperatorName") || bData.containsKey("OperatorID") || bData.containsKey("OperatorImage"))){
                    tvOperator.setText(bData.getString("OperatorName"));
                    operatorName=bData.getString("OperatorName");
                    operatorImage=bData.getString("OperatorImage");
                    operatorID=bData.getString("OperatorID");
                    // This String ServiceTypeID is separate from the int ServiceTypeId. It is set
                    // here, from the picker screen, and on a spinner pick. It is sent only with
                    // bill fetch.
                    ServiceTypeID=bData.getString("ServiceTypeID");
                }
            }catch (Exception e){
                e.printStackTrace();

            }
        }
    }

    private void replaceFragment(Fragment fragment) {
        // Swaps the fragment in R.id.container_recharge, which must exist in the host activity.
        // commit() schedules the change rather than applying it at once.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_recharge, fragment).commit();
    }

}
