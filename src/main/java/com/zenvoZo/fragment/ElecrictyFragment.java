/*
 * Runs an electricity bill payment screen. It builds an operator list for one service type, lets
 * the user choose an operator, can fetch a bill or verify a consumer, then submits the payment.
 * The chosen operator is held in the operatorID, ServiceTypeID, operatorName and operatorImage
 * fields. The spinner listener or onActivityResult writes these fields, and the fetch and submit
 * handlers read them. Bill fetch fills st_custname and st_duedate, which are then passed to the
 * summary screen, the payment activity or the direct recharge call. onCreateView must bind views
 * and build the list before the user can tap anything.
 */
package com.zenvoZo.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.zenvoZo.R;
import com.zenvoZo.activity.PaymentMethodActivity;
import com.zenvoZo.activity.RechargeCommonOptorActivity;
import com.zenvoZo.adapter.AdapterOperatorSpinner;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.ConsumerVerifyDetailBean;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ElecrictyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ElecrictyFragment extends Fragment {

    /**
     * newInstance stores its two strings under these keys, and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Optional mobile number, read trimmed into bill fetch, summary, payment and recharge
     * requests.
     */
    public EditText ed_C_mob;
    /**
     * Cycle unit value, read trimmed wherever the optional mobile is read.
     */
    public EditText ed_CycleUnit;

    private FloatingActionButton fb_submit;
    /**
     * Consumer (CA) number. It is required by fetch and submit, and the verify call rewrites it
     * with the verified customer id.
     */
    public EditText edNumber;
    public EditText edtAmt;

    /**
     * Set to the host activity in bindView; used for PrefManager and for starting
     * PaymentMethodActivity.
     */
    private Context context;
    /** Prefmanager Class */
    public PrefManager prefManager;

    /**
     * Created once in bindView; shown before the verify request and dismissed in both of its
     * callbacks.
     */
    public ProgressDialog progressDialog;

    /**
     * Both are EditTexts that the bill fetch callback fills and makes visible.
     */
    EditText tv_cust_name, tv_due_date;

    private Spinner spinOperator;

    private String mParam1;
    private String mParam2;

    /**
     * tvOperator opens the operator picker and shows the picked name; txtVerifyDetail starts the
     * consumer verify call.
     */
    private TextView tvOperator,txtVerifyDetail;

    //this variable is used fetch optor list according to fragment types
    private int ServiceTypeId = 0;
    /**
     * Stay empty until a bill fetch answers, so a submit without a fetch sends empty name and due
     * date.
     */
    private String st_custname = "", st_duedate = "";
    /**
     * Null until getOpertarot runs. Index 0 is always the "Select Operator" placeholder, and
     * spinner positions index this list directly.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorArrayBeans = null;
    /**
     * Selected-operator state. It is written by the spinner listener or by the picker result in
     * onActivityResult, whichever ran last.
     */
    public String operatorName = "";
    public String ServiceTypeID = "";
    /**
     * Starts empty and is "0" for the placeholder; fetch and submit reject both values.
     */
    public String operatorID = "";
    public String operatorImage = "";
    /**
     * Holds the customer id from the last successful verify call.
     */
    public String consumerNumber = "";
    /**
     * Set true just before each bill fetch request, so the fetch callback finds it true and locks
     * the amount field.
     */
    private boolean isViewBillDetail = false;


    /**
     * Puts only the two string params into the arguments. bindView reads "Frag_Type" with getInt,
     * which gives 0 when that key is absent.
     */
    public static ElecrictyFragment newInstance(String param1, String param2) {
        ElecrictyFragment fragment = new ElecrictyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a no-argument constructor to recreate the fragment after a configuration
     * change.
     */
    public ElecrictyFragment() {
        // Required empty public constructor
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
        View v = inflater.inflate(R.layout.fragment_electricty, container, false);
        // bindView assigns every view field and builds the operator list that both the fetch
        // handler and the submit handler read.
        bindView(v);
        billFetch(v);
        return v;
    }

    /**
     * Wires the bill fetch link, which checks the operator and the CA number first and then asks
     * for the bill.
     */
    private void billFetch(View v) {
        TextView txtBillFetch = (TextView) v.findViewById(R.id.txtBillFetch);
        txtBillFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Rejects "" (nothing chosen yet) and "0" (the placeholder row); either case shows
                // "Select Operator".
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {

                    if (Utitlity.getInstance().checkEmpty(edNumber)) {
                        isViewBillDetail = true;
                        // Sends the selected operator, the trimmed CA number, the operator's
                        // service type id, the cycle unit and the optional mobile. The listener
                        // below receives the fetched bill.
                        Utitlity.getInstance().billFetchRequest(getActivity(), operatorID, edNumber.getText().toString().trim(), ServiceTypeID,
                                ed_CycleUnit.getText().toString().trim(), ed_C_mob.getText().toString().trim(),
                                new BillFetchClickListner() {
                                    @Override
                                    public void onClick(String amount, String custname, String duedate, String ServiceTypeID) {
                                        // Puts the fetched amount, name and due date on screen,
                                        // and saves name and due date for the later submit.
                                        edtAmt.setText(amount);
                                        tv_cust_name.setText(custname);
                                        tv_due_date.setText(duedate);
                                        tv_cust_name.setVisibility(View.VISIBLE);
                                        tv_due_date.setVisibility(View.VISIBLE);
                                        st_custname = custname;
                                        st_duedate = duedate;

                                        if (isViewBillDetail)
                                            edtAmt.setEnabled(false);
                                        else
                                            edtAmt.setEnabled(true);
                                    }
                                });
                    } else {
                        Utitlity.getInstance().showSnackBar("Enter CA Number", getActivity());
                    }
                }else {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                }
            }
        });
    }

    /**
     * Looks up all views, reads the service type from the arguments, wires the operator picker and
     * verify link, and finally builds the operator list.
     */
    private void bindView(View view) {
        context = getActivity();
        prefManager = new PrefManager(context);
        spinOperator = (Spinner) view.findViewById(R.id.sp_operator);
        fb_submit = (FloatingActionButton) view.findViewById(R.id.fb_submit);
        edNumber = (EditText) view.findViewById(R.id.ed_number);
        ed_CycleUnit = (EditText) view.findViewById(R.id.ed_CycleUnit);
        ed_C_mob = (EditText) view.findViewById(R.id.ed_C_mob);
        edtAmt = (EditText) view.findViewById(com.zenvoZo.R.id.edt_amt);
        tv_cust_name = (EditText) view.findViewById(R.id.tv_cust_name);
        tv_due_date = (EditText) view.findViewById(R.id.tv_due_date);
        // getArguments() must be non-null here or this line throws a NullPointerException. The
        // value filters operators in getOpertarot.
        ServiceTypeId = getArguments().getInt("Frag_Type");

        tvOperator = (TextView) view.findViewById(R.id.tvOperator);
        txtVerifyDetail = (TextView) view.findViewById(R.id.txtVerifyDetail);
        txtVerifyDetail.setOnClickListener(v -> callAPIVerifyConsumerDetail());

        // One dialog is reused for every verify call instead of creating one per request.
        progressDialog = Utitlity.getInstance().getProgressDialog(getActivity(), "Please wait");

        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RechargeCommonOptorActivity.class);
                // The picker gets the filtered list, without the spinner's placeholder, and the
                // current name. Its answer arrives in onActivityResult.
                intent.putExtra("DasboardResponse", operatorArrayBeans.isEmpty() ? operatorArrayBeans : new ArrayList<>(operatorArrayBeans.subList(1, operatorArrayBeans.size())));
                intent.putExtra("OperatorName", operatorName);
                // Request code 0 is not checked in onActivityResult, which acts only on result
                // code 3.
                startActivityForResult(intent, 0);

            }
        });

        // Must run after spinOperator and fb_submit are bound, since it sets their adapter and
        // listeners.
        getOpertarot();

    }


    /**
     * Looks up consumer details for the typed CA number. It sends a JSON payload with the action
     * name, the stored login credentials, the app type and the search id, and shows the first
     * matching record in a bottom sheet.
     */
    private void callAPIVerifyConsumerDetail() {
        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GETBILLDETAILS");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("SearchID", edNumber.getText().toString().trim());

            HashMap<String, String> map = new HashMap<>();
            // The JSON is sent as a string under the single form key "RequestJson".
            map.put("RequestJson", jsonObject.toString());


            APIService service = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<ConsumerVerifyDetailBean> call = service.getVerifyConsumerDetail(map);
            // enqueue runs the call off the main thread; Retrofit delivers both callbacks on
            // Android's main thread, so views may be touched there.
            call.enqueue(new Callback<ConsumerVerifyDetailBean>() {
                @Override
                public void onResponse(Call<ConsumerVerifyDetailBean> call, Response<ConsumerVerifyDetailBean> response) {
                    progressDialog.dismiss();
                    // A null response or body only dismisses the dialog, and no message is shown.
                    if (response != null && response.body() != null) {
                        // Success means status code "0" plus a non-empty data list; only the first
                        // record, get(0), is displayed.
                        if (response.body().getStatusCode().equalsIgnoreCase("0")
                                && response.body().getData() != null && !response.body().getData().isEmpty()) {
                            Dialog dialog = Utitlity.getInstance().openBootmSheetDailog(R.layout.dailog_electric_consumer_detail, R.style.AppBottomSheetDialogTheme, getActivity());

                            ImageView ivClose = dialog.findViewById(R.id.ivClose);
                            TextView tvConsumerName = dialog.findViewById(R.id.tvConsumerName);
                            TextView tvConsumerId = dialog.findViewById(R.id.tvConsumerId);
                            TextView tvMeterId = dialog.findViewById(R.id.tvMeterId);
                            TextView tvAddress = dialog.findViewById(com.zenvoZo.R.id.tvAddress);

                            tvConsumerName.setText(response.body().getData().get(0).getCustomerName());
                            tvConsumerId.setText(response.body().getData().get(0).getCustomerID());
                            tvMeterId.setText(response.body().getData().get(0).getMeterNumber());
                            tvAddress.setText(response.body().getData().get(0).getAddress());

                            ivClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // Replaces the typed number with the verified customer id, so fetch
                            // and submit then use that id.
                            consumerNumber = response.body().getData().get(0).getCustomerID();
                            edNumber.setText(consumerNumber);

                        } else {
                            // Any non-zero status or empty data shows the server's message
                            // instead.
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ConsumerVerifyDetailBean> call, Throwable t) {
                    progressDialog.dismiss();
                    // Network or parsing failures show the throwable's message.
                    Utitlity.getInstance().showSnackBar(getActivity(), t.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** Get operators of this service type from dashboard data  */
    private void getOpertarot() {


        /** "Select Operator" placeholder entry, the first entry of the list */
        GetDashboardResponseBean.DataBean.OperatorArrayBean operatorArrayBean = new GetDashboardResponseBean.DataBean.OperatorArrayBean();

        // Every id is "0" so that selecting this row leaves operatorID at "0" and keeps fetch and
        // submit blocked.
        operatorArrayBean.setID("0");
        operatorArrayBean.setOperatorCode("0");
        operatorArrayBean.setOperatorID("0");
        operatorArrayBean.setOperatorImage("");
        operatorArrayBean.setOperatorName("Select Operator");
        operatorArrayBean.setServiceTypeID("0");
        operatorArrayBean.setServiceTypeName("0");


        // Rebuilt from scratch on each call, with the placeholder always first.
        operatorArrayBeans = new ArrayList<>();
        operatorArrayBeans.add(operatorArrayBean);


        /** for adding operator list data */
        if (AppController.operatorList != null && AppController.operatorList.size() > 0) {
            for (GetDashboardResponseBean.DataBean.OperatorArrayBean operatorArrayBeanData : AppController.operatorList) {

                // Keeps operators whose numeric service type equals this screen's; for example,
                // "5" is kept only when Frag_Type is 5. A non-numeric id throws
                // NumberFormatException here.
                if (Integer.parseInt(operatorArrayBeanData.getServiceTypeID()) == ServiceTypeId) {
                    operatorArrayBeans.add(operatorArrayBeanData);
                }
            }
        }


        // The adapter is given the same list, which is why a spinner position can index
        // operatorArrayBeans below.
        spinOperator.setAdapter(new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog, operatorArrayBeans, spinOperator));
        spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 resets all four fields to the placeholder values, including
                // operatorID "0".
                operatorID = operatorArrayBeans.get(position).getOperatorID();
                ServiceTypeID = operatorArrayBeans.get(position).getServiceTypeID();
                operatorImage = operatorArrayBeans.get(position).getOperatorImage();
                operatorName = operatorArrayBeans.get(position).getOperatorName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Validates operator, then CA number, then amount, showing one snackbar for the first
        // failure before routing the submit.
        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {
                    if (Utitlity.getInstance().checkEmpty(edNumber)) {
                        if (Utitlity.getInstance().checkEmpty(edtAmt)) {
                            // A missing "summaryenable" value or "0" routes to the summary screen;
                            // any other value skips the summary.
                            if(prefManager.getString("summaryenable")!=null)
                            {
                                if (prefManager.getString("summaryenable").equals("0")) {
                                    summaryRequest();
                                } else {
                                    // Despite the variable name, this holds the CA number from
                                    // edNumber.
                                    String mobileNo=edNumber.getText().toString().trim();
                                    String amt=edtAmt.getText().toString().trim();
                                    String optionalMobNo=ed_C_mob.getText().toString().trim();
                                    String cycleUnit=ed_CycleUnit.getText().toString().trim();

                                    // B2C apps pass everything to PaymentMethodActivity; every
                                    // other app type sends the recharge request directly.
                                    if (AppController.appType.equals("B2C")) {

                                        Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage, operatorName, operatorID, mobileNo, amt,
                                                st_custname, st_duedate, cycleUnit, optionalMobNo, "");
                                    }
                                    else {

                                        // Uses the same argument order as callApiRechargeRequest,
                                        // with the fixed value "16" in the fourth position.
                                        Utitlity.getInstance().rechargeRequest(getActivity(), mobileNo, operatorID, "16", amt, st_custname,
                                                cycleUnit, st_duedate, "", "0",
                                                "", optionalMobNo, "", "");
                                    }
                                }
                            }else {
                                summaryRequest();
                            }

                        } else {
                            Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());
                        }
                    } else {
                        Utitlity.getInstance().showSnackBar("Enter CA Number", getActivity());
                    }

                } else {
                    Utitlity.getInstance().showSnackBar("Select Operator", getActivity());
                }

            }
        });


    }


    /**
     * Builds the same direct recharge request as the non-B2C submit branch, reading fresh values
     * from the fields.
     */
    private void callApiRechargeRequest() {
        Utitlity.getInstance().rechargeRequest(getActivity(), edNumber.getText().toString().trim(), operatorID, "16", edtAmt.getText().toString().trim(), st_custname,
                ed_CycleUnit.getText().toString().trim(), st_duedate, "",
                "0", "", ed_C_mob.getText().toString().trim(), "", "");
    }


    /**
     * Packs the selected operator, the entered numbers and the fetched bill details into arguments
     * for SummaryFragment and swaps it in.
     */
    private void summaryRequest() {
        // check if the fragment is already showing.
        Fragment myFragment = (Fragment) new SummaryFragment();

        // The fragment was just created, so it is not yet added and this block always runs.
        if (!myFragment.isAdded()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("sumary_operator_name", operatorName);
                bundle.putString("sumary_operator_id", operatorID);
                bundle.putString("sumary_image", operatorImage);
                // The "mobileno" key carries the CA number from edNumber.
                bundle.putString("sumary_mobileno", edNumber.getText().toString().trim());
                bundle.putString("sumary_Amt", edtAmt.getText().toString().trim());
                bundle.putString("cust_name", st_custname);
                bundle.putString("cust_duedate", st_duedate);
                bundle.putString("cycle_unit", ed_CycleUnit.getText().toString().trim());
                bundle.putString("mobileno_optional", ed_C_mob.getText().toString().trim());
                bundle.putString("email","");

                myFragment.setArguments(bundle);

                replaceFragment(myFragment);

            } catch (Exception e) {
                // Any exception while building or committing shows its message as a toast instead
                // of crashing.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }


    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 from the operator picker is handled; the request code is ignored.
        if (3 == resultCode) {
            try {

                Bundle bundle = new Bundle();
                // A null Intent makes getExtras throw, and the catch below swallows that
                // exception.
                bundle = data.getExtras();

                // Any one of the three keys is enough to apply the result; keys that are absent
                // read as null.
                if (bundle != null && (bundle.containsKey("OperatorName") || bundle.containsKey("OperatorID") || bundle.containsKey("OperatorImage"))) {
                    tvOperator.setText(bundle.getString("OperatorName"));
                    operatorName = bundle.getString("OperatorName");
                    operatorImage = bundle.getString("OperatorImage");
                    operatorID = bundle.getString("OperatorID");
                    // Overrides whatever the spinner last set, so the picker's choice is what
                    // fetch and submit use.
                    ServiceTypeID = bundle.getString("ServiceTypeID");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Replaces the content of container_recharge without adding the transaction to the back stack,
     * so pressing back does not bring this fragment back.
     */
    private void replaceFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_recharge, fragment)
                .commit();
    }

}
