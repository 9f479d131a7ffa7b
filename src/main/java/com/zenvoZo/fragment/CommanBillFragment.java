/*
 * Drives one bill or recharge entry screen: the user picks an operator, enters a number and an
 * amount, and the recharge button sends these on as a summary screen, a payment screen or a direct
 * recharge request. The operator can come from the spinner (getOpertarot) or from the picker
 * activity (onActivityResult, result code 3). Both write the shared operatorID, ServiceTypeID,
 * operatorName and operatorImage fields, which every click handler reads. onCreateView must call
 * bindView first, because it sets context and ServiceTypeId for the later steps. billFetch and
 * Customer_Info must run before handleFragType, since they assign the views that handleFragType
 * shows or hides.
 */
package com.zenvoZo.fragment;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenvoZo.R;
import com.zenvoZo.activity.BrowsePlanActivity;
import com.zenvoZo.activity.PaymentMethodActivity;
import com.zenvoZo.activity.ROfferActivity;
import com.zenvoZo.activity.RechargeCommonOptorActivity;
import com.zenvoZo.adapter.AdapterOperatorSpinner;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.utils.CustomerInfoClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.CustomerInfoResponse;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements View.OnClickListener only for the recharge button; every other view gets its own
 * anonymous listener.
 */
public class CommanBillFragment extends Fragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


   private Spinner spinOperator;
    public EditText edCustomerNo;
    public EditText ed_number;
    public EditText ed_amt;
   private FloatingActionButton fb_recharge;
    /**
     * Read from the "Frag_Type" argument in bindView; getOpertarot keeps only operators whose
     * numeric service type ID equals this value.
     */
    private int ServiceTypeId = 0;
    /**
     * Sent as the "CircleID" extra to the plan and offer screens.
     */
    public String circleID = "";
    private String circleName = "";
    /**
     * Chooses which buttons handleFragType shows and which message appears for an empty number;
     * stays 0 when the argument is absent.
     */
    private int frag_type = 0;
    private TextInputLayout inputCaNumber  ;
    private TextView tvOperator;
    private TextView txt_R_Offer;
    private TextView txtBrowsePlan;
    private ImageView img_bbps;
    private TextView txt_dth_refresh;
  /**
   * Sent as the "Type" extra to the plan and offer screens.
   */
  public   String opType = "";
    /**
     * Index 0 holds the "Select Operator" placeholder and the matching operators follow, so
     * spinner positions index straight into this list.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorArrayBeans = new ArrayList<>();
    /**
     * ServiceTypeID, unlike ServiceTypeId above, is set by the operator picker result or a spinner
     * pick and is passed to the bill fetch request. operatorID of "" or "0" means no operator is
     * chosen.
     */
    public String  ServiceTypeID="",operatorID="",operatorImage="",operatorName="";
    public PrefManager prefManager;
    /**
     * Set to the host activity in bindView and used by handleFragType for string resources.
     */
    private Context context;
    TextView txtFillFetch;
    TextView txt_cust_info;

    public CommanBillFragment() {
    }

    /**
     * Both parameters are ignored and the bundle is left empty, so no "Frag_Type" key is set:
     * frag_type stays 0, bindView reads ServiceTypeId as 0, and handleFragType changes nothing.
     */
    public static CommanBillFragment newInstance(String param1, String param2) {
        CommanBillFragment fragment = new CommanBillFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // frag_type is set only when the key is present, so a bundle without "Frag_Type" leaves
        // the default 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("Frag_Type")){
                frag_type = bundle.getInt("Frag_Type");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comman_bill, container, false);
        // Must run before the rest, because it assigns context, prefManager, ServiceTypeId and
        // most of the views used below.
        bindView(v);
        billFetch(v);
        Customer_Info(v);
        handleFragType();
        fb_recharge.setOnClickListener(this);
        txtBrowsePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects both an empty ID and "0", the ID of the placeholder entry, so the
                // spinner's "Select Operator" row never opens the plan screen.
                if (!operatorID.equalsIgnoreCase("")&&operatorID.length()>0&&!operatorID.equalsIgnoreCase("0")) {
                    if (Utitlity.getInstance().checkEmpty(ed_number)) {
                        Intent intent = new Intent(getActivity(), BrowsePlanActivity.class);
                        intent.putExtra("OperatorID", operatorID);
                        intent.putExtra("operatorName", operatorName);
                        intent.putExtra("CircleID", circleID);
                        intent.putExtra("MobileNumber", ed_number.getText().toString().trim());
                        intent.putExtra("Type", opType);
                        // The chosen plan comes back under request code 0, where onActivityResult
                        // copies the "rechAmt" or "ROfferrechAmt" extra into ed_amt.
                        startActivityForResult(intent, 0);
                    } else {
                        Utitlity.getInstance().showSnackBar("Enter Valid Mobile", getActivity());
                    }
                }else {
                    Utitlity.getInstance().showSnackBar("Select Operator",getActivity());
                }
            }
        });

        //////////R-OFFER BUTTON/////////
        txt_R_Offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!operatorID.equalsIgnoreCase("")&&operatorID.length()>0&&!operatorID.equalsIgnoreCase("0")) {
                    if (Utitlity.getInstance().checkEmpty(ed_number)) {
                        Intent intent = new Intent(getActivity(), ROfferActivity.class);
                        intent.putExtra("OperatorID", operatorID);
                        intent.putExtra("operatorName", operatorName);
                        intent.putExtra("CircleID", circleID);
                        intent.putExtra("MobileNumber", ed_number.getText().toString().trim());
                        intent.putExtra("Type", opType);
                        startActivityForResult(intent, 0);
                    } else {
                        Utitlity.getInstance().showSnackBar("Enter Valid Mobile", getActivity());
                    }
                }
                else
                {
                    Utitlity.getInstance().showSnackBar("Select Operator",getActivity());
                }
            }
        });

       ///////////DTH-HEV REFRESH BUTTON////////
        txt_dth_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorID.length()>0&&!operatorID.equalsIgnoreCase("0")){
                    if (Utitlity.getInstance().checkEmpty(ed_number)){
                        // Same request as Customer_Info but with type "DTHHeavyRefresh"; the reply
                        // callback is empty, so this fragment changes no field when it returns.
                        Utitlity.getInstance().CustomerInfoRequest(getActivity(),operatorID,ed_number.getText().toString().trim(),"DTHHeavyRefresh", edCustomerNo.getText().toString().trim(), new CustomerInfoClickListner() {
                            @Override
                            public void onClick(List<CustomerInfoResponse.Datum> list) {

                            }
                        });
                    }else {
                        Utitlity.getInstance().showSnackBar("Enter DTH Number", getActivity());
                    }
                }else {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                }
            }
        });

        return  v;
    }

    /**
     * Finds the bill fetch button and sets its click handler; the button must exist before
     * handleFragType, which toggles its visibility.
     */
    private void billFetch(View v) {
        txtFillFetch = (TextView)v. findViewById(R.id.txtBillFetch);
        txtFillFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorID.length()>0&&!operatorID.equalsIgnoreCase("0")){
                    if (Utitlity.getInstance().checkEmpty(ed_number)){
                        // Sends the selected ServiceTypeID together with both entered numbers;
                        // when the reply arrives, only its amount is used, filling ed_amt.
                        Utitlity.getInstance().billFetchRequest(getActivity(),operatorID,ed_number.getText().toString().trim(),ServiceTypeID,"", edCustomerNo.getText().toString().trim(), new BillFetchClickListner() {
                            @Override
                            public void onClick(String amount, String value1, String value2, String value3) {
                                ed_amt.setText(amount);
                            }
                        });
                    }else {
                        Utitlity.getInstance().showSnackBar("Enter CA Number", getActivity());
                    }
                }else {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                }
            }
        });
    }

    /**
     * Looks like billFetch but calls CustomerInfoRequest with type "CustomerInfo", and its empty
     * callback ignores the returned list.
     */
    private void Customer_Info(View v) {
        txt_cust_info = (TextView)v. findViewById(R.id.txt_cust_info);
        txt_cust_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorID.length()>0&&!operatorID.equalsIgnoreCase("0")){
                    if (Utitlity.getInstance().checkEmpty(ed_number)){
                        Utitlity.getInstance().CustomerInfoRequest(getActivity(),operatorID,ed_number.getText().toString().trim(),"CustomerInfo", edCustomerNo.getText().toString().trim(), new CustomerInfoClickListner() {
                            @Override
                            public void onClick(List<CustomerInfoResponse.Datum> list) {

                            }
                        });
                    }else {
                        Utitlity.getInstance().showSnackBar("Enter DTH Number", getActivity());
                    }
                }else {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                }
            }
        });
    }

    /**
     * Type 4 shows only Browse Plan, type 3 shows every button except bill fetch and the BBPS
     * image, type 10 matches type 4, and type 12 shows bill fetch and the BBPS image. Any other
     * value keeps the inflated layout and never fills the spinner.
     */
    private void handleFragType() {
        if (frag_type==4){
            inputCaNumber.setHint(context.getResources().getString(R.string.dataCardNumber));
            txtBrowsePlan.setVisibility(View.VISIBLE);
            txtFillFetch.setVisibility(View.GONE);
            txt_R_Offer.setVisibility(View.GONE);
            txt_dth_refresh.setVisibility(View.GONE);
            txt_cust_info.setVisibility(View.GONE);
            img_bbps.setVisibility(View.GONE);
            // The operator filter in getOpertarot uses the ServiceTypeId field read in bindView,
            // not this argument.
            getOpertarot(4);
        }else if (frag_type==3){
            inputCaNumber.setHint(context.getResources().getString(R.string.dth_number));
            getOpertarot(3);
            txtBrowsePlan.setVisibility(View.VISIBLE);
            txt_R_Offer.setVisibility(View.VISIBLE);
            txt_dth_refresh.setVisibility(View.VISIBLE);
            txt_cust_info.setVisibility(View.VISIBLE);
            txtFillFetch.setVisibility(View.GONE);
            img_bbps.setVisibility(View.GONE);
        }
        else if (frag_type==10){
            inputCaNumber.setHint(context.getResources().getString(R.string.dataCardNumber));
            getOpertarot(10);
            txtBrowsePlan.setVisibility(View.VISIBLE);
            txt_dth_refresh.setVisibility(View.GONE);
            txtFillFetch.setVisibility(View.GONE);
            txt_R_Offer.setVisibility(View.GONE);
            txt_cust_info.setVisibility(View.GONE);
            img_bbps.setVisibility(View.GONE);
        }
        else if (frag_type==12){
            inputCaNumber.setHint(context.getResources().getString(R.string.ac_knumber));
            getOpertarot(12);
            txtFillFetch.setVisibility(View.VISIBLE);
            txt_dth_refresh.setVisibility(View.GONE);
            txt_R_Offer.setVisibility(View.GONE);
            txt_cust_info.setVisibility(View.GONE);
            img_bbps.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the spinner list as the placeholder followed by AppController.operatorList entries
     * with a matching service type. For example, with ServiceTypeId 3, an entry whose
     * ServiceTypeID is "3" is kept and one with "12" is dropped.
     */
    private void getOpertarot(int opId) {
        GetDashboardResponseBean.DataBean.OperatorArrayBean operatorArrayBean= new GetDashboardResponseBean.DataBean.OperatorArrayBean();
        // All of the placeholder's IDs are "0", so selecting it sets operatorID to "0", which
        // every handler treats as no operator.
        operatorArrayBean.setID("0");
        operatorArrayBean.setOperatorCode("0");
        operatorArrayBean.setOperatorID("0");
        operatorArrayBean.setOperatorImage("");
        operatorArrayBean.setOperatorName("Select Operator");
        operatorArrayBean.setServiceTypeID("0");
        operatorArrayBean.setServiceTypeName("0");
       // A new list is used so that repeated calls don't stack placeholders; the picker in
       // bindView reads this field at click time and so sees the new list.
       operatorArrayBeans = new ArrayList<>();
        operatorArrayBeans.add(operatorArrayBean);
        if(AppController.operatorList!=null && AppController.operatorList.size()>0) {
            Iterator<GetDashboardResponseBean.DataBean.OperatorArrayBean> it = AppController.operatorList.iterator();
            while (it.hasNext()) {
                GetDashboardResponseBean.DataBean.OperatorArrayBean bean = it.next();
                // Integer.parseInt throws NumberFormatException if an entry's service type ID is
                // not numeric.
                if (Integer.parseInt(bean.getServiceTypeID())==ServiceTypeId)
                    operatorArrayBeans.add(bean);
            }
        }
        spinOperator.setAdapter(new AdapterOperatorSpinner(getActivity(),R.layout.layout_spinner_dialog,operatorArrayBeans,spinOperator));
        spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Valid because the adapter was built from this same list, so the position maps to
                // the same bean.
                operatorID = operatorArrayBeans.get(position).getOperatorID();
                ServiceTypeID = operatorArrayBeans.get(position).getServiceTypeID();
                operatorName = operatorArrayBeans.get(position).getOperatorName();
                operatorImage  = operatorArrayBeans.get(position).getOperatorImage();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Calls getArguments().getInt, so the fragment must already carry an arguments bundle, as
     * newInstance sets one.
     */
    private void bindView(View view) {
       context = getActivity();
        prefManager = new PrefManager(context);
        spinOperator = (Spinner)view.findViewById(R.id.sp_operator);
        ed_amt = (EditText) view.findViewById(com.zenvoZo.R.id.edt_amt);
        ed_number = (EditText)view.findViewById(R.id.ed_number);
        fb_recharge = (FloatingActionButton)view.findViewById(R.id.fb_recharge);
        ServiceTypeId = getArguments().getInt("Frag_Type");
        edCustomerNo = (EditText) view.findViewById(R.id.ed_Cusmobile);
        inputCaNumber = (TextInputLayout)view.findViewById(R.id.inputCANumber);
        txtBrowsePlan = (TextView) view.findViewById(R.id.txtBrosePlan);
        txt_R_Offer = (TextView) view.findViewById(R.id.txt_R_Offer);
        txt_dth_refresh = (TextView) view.findViewById(R.id.txt_dth_refresh);
        img_bbps = (ImageView) view.findViewById(R.id.img_bbps);

        tvOperator = (TextView) view.findViewById(R.id.tvOperator);
        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(getActivity(), RechargeCommonOptorActivity.class);
                // The picker reports its choice back with result code 3, handled in
                // onActivityResult.
                // the picker lists the operators, without the spinner's "Select Operator" entry
                intent.putExtra("DasboardResponse",operatorArrayBeans.isEmpty() ? operatorArrayBeans : new ArrayList<>(operatorArrayBeans.subList(1, operatorArrayBeans.size())));
                intent.putExtra("OperatorName",operatorName);
                startActivityForResult(intent,0);
            }
        });
    }

    @Override
    public void onClick(View v) {
    if (v==fb_recharge){
        CallAPIRechargeRq();
    }
    }

    /**
     * Checks run in this order: the optional customer mobile (checked only if not blank), then the
     * operator, then the number, then the amount. If the number is empty, a message appears only
     * for types 4 and 3, and other types fail without one.
     */
    private void CallAPIRechargeRq() {
        if (edCustomerNo.getText().toString().trim().length() > 0 && !Utitlity.getInstance().checkMobile(edCustomerNo)) {
            Utitlity.getInstance().showSnackBar("Enter Valid Mobile Number", getActivity());
        }else if (operatorID.length()>0&&!operatorID.equalsIgnoreCase("0")){
            if (!Utitlity.getInstance().checkEmpty(ed_number)){
                if (frag_type==4){
                    Utitlity.getInstance().showSnackBar("Enter Valid DataCard Number", getActivity());
                }else if (frag_type==3){
                    Utitlity.getInstance().showSnackBar("Enter Valid DTH Number", getActivity());
                }
            }
            else {
                if (Utitlity.getInstance().checkEmpty(ed_amt)){
                    // When "summaryenable" is null or "0", the summary screen is shown. For any
                    // other value, a "B2C" app opens the payment method screen and any other app
                    // type sends the recharge at once.
                    if (prefManager.getString("summaryenable")!=null) {
                        if (prefManager.getString("summaryenable").equals("0")) {
                            summaryRequest();
                        } else {
                            String mobileNo = ed_number.getText().toString().trim();
                            String amt = ed_amt.getText().toString().trim();
                            String optionalMobNo = edCustomerNo.getText().toString().trim();

                            if (AppController.appType.equals("B2C")) {
                                Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage, operatorName, operatorID, mobileNo, amt, "", "", "", optionalMobNo, "");
                            } else {
                                // The fixed "16" and "0" are passed the same way in
                                // callApiRechargeRequest.
                                Utitlity.getInstance().rechargeRequest(getActivity(), mobileNo, operatorID, "16", amt, "", "", "", "", "0", "", optionalMobNo, "", "");
                            }
                        }
                    }else {
                        summaryRequest();
                    }
                }else {
                    Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());
                }
            }
        }else {
            Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
        }
    }

    /**
     * Sends the same request as the non-B2C branch of CallAPIRechargeRq, reading the fields at
     * call time.
     */
    private void callApiRechargeRequest() {
        Utitlity.getInstance().rechargeRequest(getActivity(),ed_number.getText().toString().trim(),operatorID,"16",ed_amt.getText().toString().trim(),"","","","","0","",
                edCustomerNo.getText().toString().trim(),"","");
    }

    /**
     * Hands the entered values to SummaryFragment under "sumary_" keys; the reader must use the
     * same spelling. Customer name, due date, cycle and email are left blank because nothing here
     * stores them.
     */
    private void summaryRequest() {
        Fragment myFragment = new SummaryFragment();
        if(!myFragment.isAdded()){
            try {
                Bundle bundle = new Bundle();
                bundle.putString("sumary_operator_name",operatorName);
                bundle.putString("sumary_operator_id",operatorID);
                bundle.putString("sumary_image",operatorImage);
                bundle.putString("sumary_mobileno",ed_number.getText().toString().trim());
                bundle.putString("sumary_Amt",ed_amt.getText().toString().trim());
                bundle.putString("mobileno_optional",edCustomerNo.getText().toString().trim());
                bundle.putString("cust_name","");
                bundle.putString("cust_duedate","");
                bundle.putString("cycle_unit","");
                bundle.putString("email","");
                myFragment.setArguments(bundle);
                replaceFragment(myFragment);
            }catch (Exception e){
                Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The host activity must contain R.id.container_recharge; commit() schedules the swap rather
     * than running it at once.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container_recharge,fragment).commit();
    }

    /**
     * Returns true only for a positive whole number: "50" gives true, while "0", "10.5" or text
     * give false, the last two through the caught parse exception.
     */
    private boolean checkemptyAmmt(EditText ed_amt) {
        try{
            if (ed_amt.getText()!=null && ed_amt.getText().toString().length()>0 && Integer.parseInt(ed_amt.getText().toString().trim())>0){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Text made only of spaces counts as filled, since the length is taken before any trim.
     */
    private boolean checkempty(EditText ed_number) {
        try{
            if (ed_number.getText()!=null && ed_number.getText().toString().length()>0){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Under request code 0, result code 2 carries an offer amount, RESULT_OK carries a plan
        // amount under "rechAmt", and result code 3 carries the operator chosen in the picker.
        if(requestCode==0){
            if(2==resultCode){
                Bundle bundle = new Bundle();
                bundle = data.getExtras();
                if(bundle!=null&&bundle.containsKey("ROfferrechAmt")){
                    ed_amt.setText(bundle.getString("ROfferrechAmt"));
                }
            }else if(Activity.RESULT_OK==resultCode&&data!=null&&data.hasExtra("rechAmt")){
                ed_amt.setText(data.getStringExtra("rechAmt"));
            }else if(3==resultCode){
                Bundle bundle = new Bundle();
                bundle = data.getExtras();
                // Any one of the keys is enough; absent ones make the matching field null, because
                // Bundle.getString returns null for missing keys.
                if(bundle!=null&&(bundle.containsKey("OperatorName")||bundle.containsKey("OperatorID")||bundle.containsKey("OperatorImage"))){
                    // Only the label and the shared fields change; the spinner keeps its old
                    // selection, and a later spinner pick overwrites these values.
                    tvOperator.setText(bundle.getString("OperatorName"));
                    operatorName = bundle.getString("OperatorName");
                    operatorImage = bundle.getString("OperatorImage");
                    operatorID = bundle.getString("OperatorID");
                    ServiceTypeID = bundle.getString("ServiceTypeID");
                }
            }
        }else if(requestCode==12){
            if(Activity.RESULT_OK==resultCode){
                if(2==resultCode){
                    if(Activity.RESULT_OK==resultCode){
                        try{
                            Bundle bundle = new Bundle();
                            bundle = data.getExtras();
                            // Copies the "rechAmt" amount when present; exceptions are caught and
                            // logged, so a failure leaves ed_amt unchanged.
                            if(bundle!=null&&bundle.containsKey("rechAmt")){
                                ed_amt.setText(bundle.getString("rechAmt"));
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


}
