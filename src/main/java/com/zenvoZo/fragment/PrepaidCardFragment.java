/*
 * Lets the user pick a wallet-transfer provider and enter a mobile number, an amount and, for card
 * providers, a card number. It then either shows a summary screen or hands the request on for
 * payment or recharge. Operators come from the shared AppController list, filtered by the integer
 * service type in the arguments, with a placeholder at index 0 that submit rejects. A provider can
 * be picked through the spinner or through RechargeCommonOptorActivity, whose result rewrites the
 * operator fields and switches which card views are shown. Picking a prepaid card provider loads
 * the card details from the server into the card face, which flips when tapped.
 */
package com.zenvoZo.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvoZo.R;
import com.zenvoZo.activity.PaymentMethodActivity;
import com.zenvoZo.activity.RechargeCommonOptorActivity;
import com.zenvoZo.adapter.AdapterOperatorSpinner;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.zenvoZo.web_service.model.WalletTransferBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Selection state lives in operatorID, operatorName and operatorImage, which both the spinner
 * listener and onActivityResult overwrite; whichever of them ran last decides what submit and
 * summaryRequest send.
 */
public class PrepaidCardFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Context context;
    /**
     * Read from the "Frag_Type" argument in bindView; only operators whose string ServiceTypeID
     * parses to this value are offered.
     */
    private int ServiceTypeId = 0;
    public PrefManager prefManager;
    public EditText ed_C_mob, edNumber,  edtAmt;
    EditText tv_cust_name,tv_due_date;
    /**
     * Copied from edCardNumber only when submit is clicked, so summaryRequest and the payment
     * hand-off see the text as it was at that click.
     */
    private String cardNumber = "";
    private Spinner spinOperator;
    public TextInputLayout inputCardNumber;
    EditText edCardNumber;
    private View debitCardFront;
    ImageView ivCardFront;
    RelativeLayout rlCardBack;
    /**
     * Rebuilt by getOpertarot with the placeholder first; spinner positions index straight into
     * it, and the operator picker receives it without index 0.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorArrayBeans = null;
    private FloatingActionButton fb_submit;
    /**
     * ServiceTypeID is written only from the picker result and is separate from the int
     * ServiceTypeId. An empty or "0" operatorID makes submit ask for a provider.
     */
    public String ServiceTypeID = "",operatorID="",operatorImage="",operatorName="";
    private String mParam1;
    private String mParam2;
    TextView tvCardNumber,tvValidity,tvCardHolderName,tvCardCvv,tvGoogleRechargeNote;
    ImageView  ivTop;
    private TextView tvOperator;

    public PrepaidCardFragment() {
        // Required empty public constructor
    }
    /**
     * The bundle built here holds only param1 and param2; bindView also reads an int "Frag_Type"
     * from the arguments, and if that key is absent getInt yields 0, so only operators of service
     * type 0 are listed.
     */
    public static PrepaidCardFragment newInstance(String param1, String param2) {
        PrepaidCardFragment fragment = new PrepaidCardFragment();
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
       // Inflates without attaching to the container; all view lookups and listeners are set up in
       // bindView before the view is returned.
       View v= inflater.inflate(R.layout.fragment_prepaid_card, container, false);
       bindView(v);
        return v;
    }
    private void bindView(View view)
    {
        // The host activity is kept as context and reused later by the flip animation's drawable
        // lookup and the B2C payment hand-off.
        context=getActivity();
        prefManager = new PrefManager(context);
        spinOperator = view.findViewById(R.id.sp_fastag_provider);
        fb_submit = view.findViewById(R.id.fb_submit);
        ed_C_mob=view.findViewById(R.id.ed_C_mob);
        edtAmt=view.findViewById(com.zenvoZo.R.id.edt_amt);
        tv_cust_name=view.findViewById(R.id.tv_cust_name);
        tv_due_date=view.findViewById(R.id.tv_due_date);
        inputCardNumber=view.findViewById(R.id.inputCardNumber);
        edCardNumber=view.findViewById(R.id.edCardNumber);
        debitCardFront=view.findViewById(R.id.debitCardFront);
        tvOperator=view.findViewById(R.id.tvOperator);
        ServiceTypeId= getArguments().getInt("Frag_Type");
        tvCardNumber=view.findViewById(R.id.tvCardNumber);
        tvValidity=view.findViewById(R.id.tvValidity);
        tvCardHolderName=view.findViewById(R.id.tvCardHolderName);
        tvCardCvv=view.findViewById(R.id.tvCardCvv);
        rlCardBack=view.findViewById(R.id.rlCardBack);
        ivCardFront=view.findViewById(R.id.ivCardFront);
        tvGoogleRechargeNote=view.findViewById(R.id.tvGoogleRechargeNote);
        ivTop=view.findViewById(R.id.ivTop);


        ivCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debitCardFlipFrontToBackAnimation();
            }
        });

        // Must run after fb_submit and spinOperator are looked up, since it attaches listeners to
        // both.
        getOpertarot();

        tvOperator.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RechargeCommonOptorActivity.class);
                // Index 0 always holds the placeholder by this point, so the picker gets only real
                // operators; for example, a list of placeholder plus three operators sends those
                // three. The result comes back through onActivityResult.
                intent.putExtra("DasboardResponse",operatorArrayBeans.isEmpty() ? operatorArrayBeans : new ArrayList<>(operatorArrayBeans.subList(1, operatorArrayBeans.size())));
                intent.putExtra("OperatorName",operatorName);
                startActivityForResult(intent,0);
            }
        });
    }
/**
 * Builds operatorArrayBeans afresh on each call and wires the spinner and submit button, so a
 * repeat call replaces the list and both listeners.
 */
private void getOpertarot()
{     GetDashboardResponseBean.DataBean.OperatorArrayBean placeholderOperator = new GetDashboardResponseBean.DataBean.OperatorArrayBean();
    placeholderOperator.setID("0");
    placeholderOperator.setOperatorCode("0");
    placeholderOperator.setOperatorID("0");
    placeholderOperator.setOperatorImage("");
    placeholderOperator.setOperatorName("Select Wallet Transfer Provider");
    placeholderOperator.setServiceTypeID("0");
    placeholderOperator.setServiceTypeName("0");

    operatorArrayBeans = new ArrayList<>();
    operatorArrayBeans.add(placeholderOperator);

    // keep only the operators of this fragment's service type
    if (AppController.operatorList != null && AppController.operatorList.size() > 0) {
        for (GetDashboardResponseBean.DataBean.OperatorArrayBean ope : AppController.operatorList) {
            // Service type ids arrive as strings, so each is parsed before it is compared with the
            // int argument.
            if (Integer.parseInt(ope.getServiceTypeID()) == ServiceTypeId) {
                operatorArrayBeans.add(ope);
            }
        }
    }

    AdapterOperatorSpinner adapter = new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog, operatorArrayBeans,spinOperator);
    spinOperator.setAdapter(adapter);
    spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Choosing position 0, the placeholder, sets operatorID to "0", which the submit check
            // treats as no selection.
            operatorID = operatorArrayBeans.get(position).getOperatorID();
            operatorImage =  operatorArrayBeans.get(position).getOperatorImage();
            operatorName =  operatorArrayBeans.get(position).getOperatorName();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });

    fb_submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cardNumber= edCardNumber.getText().toString();
          // Checks run in order: provider, then mobile number, then a non-empty amount; only the
          // first failure is shown.
          if(operatorID.length()>0 && !operatorID.equalsIgnoreCase("0")) {


              if(!Utitlity.getInstance().checkMobile(ed_C_mob))
              {
                  Utitlity.getInstance().showSnackBar("Enter Mobile Number",getActivity());
              }
               else  if (Utitlity.getInstance().checkEmpty(edtAmt)) {
                         // A missing "summaryenable" preference is treated like "0": both go to
                         // the summary screen, while any other value skips it.
                         if (prefManager.getString("summaryenable") != null) {
                    if (prefManager.getString("summaryenable").equals("0")) {
                        summaryRequest();
                    } else {

                        String mobileNo = ed_C_mob.getText().toString().trim();
                         String amt = edtAmt.getText().toString().trim();
                        String optionalMobNo=ed_C_mob.getText().toString().trim();
                        // B2C builds open the payment-method screen with the operator and amount;
                        // other app types send the recharge request at once. The mobile number is
                        // passed both as the main and the optional number.
                        if (AppController.appType.equals("B2C")) {
                            Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage, operatorName, operatorID, mobileNo, amt, "", "", cardNumber, optionalMobNo, "");
                        } else {
                            Utitlity.getInstance().rechargeRequest(getActivity(), mobileNo, operatorID, "16", amt, "", cardNumber, "", "", "0", "", optionalMobNo, "", "");
                        }
                    }
                } else {
                    summaryRequest();
                }
            }
                else {
                    Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());
                }
          }
          else
          {
              Utitlity.getInstance().showSnackBar("Select Wallet Transfer Provider",getActivity());
          }
        }
    });
}
    private void callApiRechargeRequest() {
        String mobileNo = ed_C_mob.getText().toString().trim();
        String Amt = edtAmt.getText().toString().trim();
        String optionalMobileNumber = ed_C_mob.getText().toString().trim();
        Utitlity.getInstance().rechargeRequest(getActivity(), mobileNo, operatorID, "16", Amt,
                "", cardNumber, "", "", "0", "", optionalMobileNumber, "", "");
    }

    /**
     * Packs the current inputs into a SummaryFragment's arguments and swaps it into the recharge
     * container. The card number travels under "cycle_unit", and the customer name, due date and
     * email are sent blank. Any exception while building or committing is shown as a toast.
     */
    private void summaryRequest() {
        Fragment myFragment = new SummaryFragment();
        if (!myFragment.isAdded()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("sumary_operator_name", operatorName);
                bundle.putString("sumary_operator_id", operatorID);
                bundle.putString("sumary_image", operatorImage);
                bundle.putString("sumary_mobileno", ed_C_mob.getText().toString().trim());
                bundle.putString("sumary_Amt", edtAmt.getText().toString().trim());
                bundle.putString("mobileno_optional", ed_C_mob.getText().toString().trim());

                bundle.putString("cust_name", "");
                bundle.putString("cust_duedate", "");

                bundle.putString("cycle_unit",cardNumber);
                bundle.putString("email", "");


                myFragment.setArguments(bundle);
                replaceFragment(myFragment);

            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Asks the server for the user's prepaid card details with the stored login id and password
     * and fills the card face. The call is asynchronous, so the card text views keep their old
     * text until a response arrives.
     */
    private void CallAPIPrepaidCardDetail() {
        try {

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ActionName", "GetPrepaidCardDetails");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            // The request is sent as the whole JSON object serialized to one string under the form
            // field "RequestJson".
            map.put("RequestJson", jsonObject.toString());
            apiService.getWalletTransferResponse(map).enqueue(new Callback<WalletTransferBean>() {
                @Override
                public void onResponse(Call<WalletTransferBean> call, Response<WalletTransferBean> response) {

                    // A status code of "0" counts as success; any other code, or a missing body,
                    // shows the server message or a generic one.
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {

                        if (response.body().getData() != null) {

                            try {
                                List<WalletTransferBean.DataData> walletTransferResponse = response.body().getData();

                                 // Only the first entry of the returned list is used; an empty
                                 // list throws inside this try, and the exception is only logged.
                                 String cardNum = walletTransferResponse.get(0).getPrepaidCardNumber();
                                 String cardExpr = walletTransferResponse.get(0).getPrepaidCardExpiry();
                                 String cardcvv = walletTransferResponse.get(0).getPrepaidCardCCV();
                                 String cardname = walletTransferResponse.get(0).getPrepaidCard_HolderName();




                                tvCardNumber.setText(cardNum);
                                tvValidity.setText(cardExpr);
                                tvCardHolderName.setText(cardname);
                                tvCardCvv.setText(cardcvv);

                            }catch (Exception e){
                                Log.d("Error",e.getMessage());
                            }

                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                        DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

                    } else {
                        Utitlity.getInstance().showSnackBar(response != null && response.body() != null ? response.body().getMessage() : "Something went wrong", getActivity());
                    }
                }

                @Override
                public void onFailure(Call<WalletTransferBean> call, Throwable t) {
                    // Skips the snackbar once the fragment is no longer attached to an activity.
                    if (getActivity() == null) return;
                    Utitlity.getInstance().showSnackBar("Something went wrong", getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the picker started from tvOperator. Only result code 3 is acted on, and it carries
     * the chosen operator's name, id, image and service type in the extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(3==resultCode) {
            try {
                Bundle args = new Bundle();
                args = data.getExtras();
                if (args != null) {
                    if (args.containsKey("OperatorName") || args.containsKey("OperatorID") || args.containsKey("OperatorImage")) {
                        tvOperator.setText(args.getString("OperatorName"));
                        operatorName = args.getString("OperatorName");
                        operatorImage = args.getString("OperatorImage");
                        operatorID = args.getString("OperatorID");
                        ServiceTypeID = args.getString("ServiceTypeID");
                        Log.d("dtatadd",args.getString("OperatorName"));

                        // Branches test substrings of the name in order, so the first match wins.
                        // Each sets the header icon and which of the card front, card back, note
                        // and card-number field are shown. The prepaid card branch also starts the
                        // card-detail request and leaves the card back's visibility as it was.
                        // Names that match no branch hide all the card views.
                        if(operatorName.contains("Paytm"))
                        {
                            ivTop.setImageResource(R.drawable.icon_paytm);
                            debitCardFront.setVisibility(View.GONE);
                            rlCardBack.setVisibility(View.GONE);
                            tvGoogleRechargeNote.setVisibility(View.GONE);
                            inputCardNumber.setVisibility(View.GONE);
                        }
                       else if(operatorName.contains("MobiKwik"))
                        {
                            ivTop.setImageResource(R.drawable.icon_mobikwik);
                            debitCardFront.setVisibility(View.GONE);
                            rlCardBack.setVisibility(View.GONE);
                            tvGoogleRechargeNote.setVisibility(View.GONE);
                            inputCardNumber.setVisibility(View.GONE);
                        }
                        else if(operatorName.contains("Google Play Recharge"))
                        {
                            ivTop.setImageResource(R.drawable.icon_googleplay);
                            debitCardFront.setVisibility(View.GONE);
                            rlCardBack.setVisibility(View.GONE);
                            tvGoogleRechargeNote.setVisibility(View.VISIBLE);
                            inputCardNumber.setVisibility(View.GONE);
                        }
                        else if(operatorName.contains("Prepaid Card"))
                        {
                            ivTop.setImageResource(R.drawable.icon_prepaidcard);
                            CallAPIPrepaidCardDetail();
                            debitCardFront.setVisibility(View.VISIBLE);
                            inputCardNumber.setVisibility(View.VISIBLE);
                            tvGoogleRechargeNote.setVisibility(View.GONE);
                        }
                        else {
                            ivTop.setImageResource(R.drawable.paytmwallettransfer);
                            inputCardNumber.setVisibility(View.GONE);
                            debitCardFront.setVisibility(View.GONE);
                            tvGoogleRechargeNote.setVisibility(View.GONE);
                            rlCardBack.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Commits without addToBackStack, so pressing Back does not undo this replacement.
        fragmentTransaction.replace(R.id.container_recharge, fragment);
        fragmentTransaction.commit();
    }
    /**
     * Runs in two stages. The front first collapses horizontally; then, in its end callback, the
     * views swap and the back grows from zero width, so the two never animate at the same time.
     */
    private void debitCardFlipFrontToBackAnimation(){
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(debitCardFront, "scaleX", 1f, 0f);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(rlCardBack, "scaleX", 0f, 1f);
        oa1.setInterpolator(new DecelerateInterpolator());
        oa2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                debitCardFront.setVisibility(View.GONE);
                // Restores full width so the front does not stay at scale 0 if it is made visible
                // again.
                debitCardFront.setScaleX(1f);
                rlCardBack.setVisibility(View.VISIBLE);
                ivCardFront.setVisibility(View.VISIBLE);
                // ivCardFront stays visible but now shows the card-back drawable.
                ivCardFront.setBackground(ContextCompat.getDrawable(context,R.drawable.ic_card_back));
                oa2.start();
            }
        });
        oa1.start();
    }
}
