/*
 * Lets the user pick a provider for one service type, enter a mobile number and amount, and submit
 * a recharge. Providers come from AppController.operatorList, filtered by the "Frag_Type"
 * argument, with a placeholder at index 0. They fill a spinner and are also offered through a
 * separate picker activity. The picker's result, received in onActivityResult, sets the shared
 * operatorID, operatorName and operatorImage fields and decides which card, note and input views
 * are shown. On submit the input is validated and the request goes to a summary fragment, a
 * payment-method screen or a direct recharge call, depending on the "summaryenable" preference and
 * the app type. Choosing a prepaid-card provider also fetches card details over Retrofit and shows
 * them on a card view that flips from front to back when tapped.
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

public class GooglePlayFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View debitCardFront;
    private Context context;
    private String mParam1;
    private String mParam2;
    private TextView tvOperator;
    /**
     * Set from the "Frag_Type" argument in bindView and used only to filter operators by service
     * type. It stays 0 until bindView runs.
     */
    private int ServiceTypeId = 0;
    /**
     * Refreshed from edCardNumber on every submit click, then passed on as the card number to
     * payment or recharge, or under "cycle_unit" to the summary. CallAPIPrepaidCardDetail declares
     * its own local of the same name, so the fetched card number never lands here.
     */
    private String cardNumber = "";
    ImageView ivCardFront, ivTop;
    RelativeLayout rlCardBack;
    TextView tvCardNumber, tvValidity, tvCardHolderName, tvCardCvv, tvGoogleRechargeNote;
    /**
     * Index 0 is always the placeholder from getOpertarot, so spinner positions map one-to-one
     * onto this list. The picker activity is sent the list without that entry.
     */
    ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorArrayBeans = null;
    private Spinner spinOperator;
    private FloatingActionButton fb_submit;
    /**
     * Written both by spinner selection and by onActivityResult, so whichever happened last
     * decides what is submitted. An operatorID that is empty or "0" means nothing is chosen. The
     * String ServiceTypeID is separate from the int ServiceTypeId and is only set from the picker
     * result.
     */
    public String ServiceTypeID = "", operatorID = "", operatorImage = "", operatorName = "";
    public PrefManager prefManager;
    public TextInputLayout inputCardNumber;
    EditText edCardNumber;
    public EditText ed_C_mob, edtAmt, tv_cust_name, tv_due_date;
    public EditText edNumber;


    public GooglePlayFragment() {
        // Required empty public constructor
    }

    /**
     * Stores param1 and param2 only. bindView also needs an int under "Frag_Type", which callers
     * must add to the arguments themselves.
     */
    public static GooglePlayFragment newInstance(String param1, String param2) {
        GooglePlayFragment fragment = new GooglePlayFragment();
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
        View v = inflater.inflate(R.layout.fragment_google_play, container, false);

        bindView(v);

        return v;
    }

    private void bindView(View view) {

        // The hosting activity serves as context for PrefManager and for the drawable lookup in
        // the flip animation.
        context = getActivity();
        prefManager = new PrefManager(context);
        spinOperator = (Spinner) view.findViewById(R.id.sp_fastag_provider);
        fb_submit = (FloatingActionButton) view.findViewById(R.id.fb_submit);
        ed_C_mob = (EditText) view.findViewById(R.id.ed_C_mob);
        edtAmt = (EditText) view.findViewById(com.zenvoZo.R.id.edt_amt);
        tv_cust_name = (EditText) view.findViewById(R.id.tv_cust_name);
        tv_due_date = (EditText) view.findViewById(R.id.tv_due_date);

        inputCardNumber = view.findViewById(R.id.inputCardNumber);
        edCardNumber = view.findViewById(R.id.edCardNumber);
        debitCardFront = view.findViewById(R.id.debitCardFront);
        tvOperator = (TextView) view.findViewById(R.id.tvOperator);
        // Bundle.getInt returns 0 when "Frag_Type" is absent, so only operators whose service type
        // parses to 0 would be listed.
        ServiceTypeId = getArguments().getInt("Frag_Type");
        tvCardNumber = view.findViewById(R.id.tvCardNumber);
        tvValidity = view.findViewById(R.id.tvValidity);
        tvCardHolderName = view.findViewById(R.id.tvCardHolderName);
        tvCardCvv = view.findViewById(R.id.tvCardCvv);
        rlCardBack = view.findViewById(R.id.rlCardBack);
        ivCardFront = view.findViewById(R.id.ivCardFront);
        tvGoogleRechargeNote = view.findViewById(R.id.tvGoogleRechargeNote);
        ivTop = view.findViewById(R.id.ivTop);

        ivCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debitCardFlipFrontToBackAnimation();
            }
        });

        // Must run after spinOperator, fb_submit and the edit fields are bound, because it sets
        // the adapter and click listeners on them.
        getOpertarot();

        tvOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMy = new Intent(getActivity(), RechargeCommonOptorActivity.class);
                // Drops the placeholder: [placeholder, A, B] is sent as [A, B]. With only the
                // placeholder, subList(1, 1) sends an empty list. The isEmpty branch avoids
                // subList(1, 0), which would throw.
                intentMy.putExtra("DasboardResponse", operatorArrayBeans.isEmpty() ? operatorArrayBeans : new ArrayList<>(operatorArrayBeans.subList(1, operatorArrayBeans.size())));
                intentMy.putExtra("OperatorName", operatorName);
                // Request code 0. onActivityResult ignores the request code and reacts only to
                // result code 3.
                startActivityForResult(intentMy, 0);
            }
        });

    }

    /**
     * Builds the placeholder-first operator list, binds it to the spinner and wires the submit
     * button. It is called once, from bindView.
     */
    private void getOpertarot() {
        // Placeholder entry, added as the first entry of the list
        GetDashboardResponseBean.DataBean.OperatorArrayBean placeholderOperator = new GetDashboardResponseBean.DataBean.OperatorArrayBean();
        // Every id field is "0", so picking this entry leaves operatorID as "0", which submit
        // rejects with a prompt.
        placeholderOperator.setID("0");

        placeholderOperator.setOperatorCode("0");
        placeholderOperator.setOperatorID("0");
        placeholderOperator.setOperatorImage("");
        placeholderOperator.setOperatorName("Select Wallet Transfer Provider");
        placeholderOperator.setServiceTypeID("0");
        placeholderOperator.setServiceTypeName("0");

        operatorArrayBeans = new ArrayList<>();
        operatorArrayBeans.add(placeholderOperator);
        if (AppController.operatorList != null && AppController.operatorList.size() > 0) {
            for (GetDashboardResponseBean.DataBean.OperatorArrayBean s : AppController.operatorList) {
                // Compares the parsed service type with ServiceTypeId. A non-numeric ServiceTypeID
                // throws NumberFormatException here, and nothing in this method catches it.
                if (Integer.parseInt(s.getServiceTypeID()) == ServiceTypeId) {

                    operatorArrayBeans.add(s);
                }

            }

        }

        // Spinner adapter over the operators of this service type
        spinOperator.setAdapter(new AdapterOperatorSpinner(getActivity(), R.layout.layout_spinner_dialog, operatorArrayBeans, spinOperator));
        spinOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, so position 0
                // selects the placeholder.
                operatorID = operatorArrayBeans.get(position).getOperatorID();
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
                cardNumber = edCardNumber.getText().toString();
                if (operatorID.length() > 0 && !operatorID.equalsIgnoreCase("0")) {
                    // Checks run in order: provider chosen, then mobile number, then amount. Only
                    // the first failing check shows a snackbar.
                    if (!Utitlity.getInstance().checkMobile(ed_C_mob)) {
                        Utitlity.getInstance().showSnackBar("Enter Mobile Number", getActivity());
                    } else if (Utitlity.getInstance().checkEmpty(edtAmt)) {
                        // A missing "summaryenable" value or "0" routes to the summary fragment.
                        // Any other value skips the summary and sends the request at once.
                        if (prefManager.getString("summaryenable") != null) {
                            if (prefManager.getString("summaryenable").equals("0")) {
                                summaryRequest();

                            } else {
                                String mobileNo = ed_C_mob.getText().toString().trim();
                                String amt = edtAmt.getText().toString().trim();
                                // The optional mobile number is the same field as the main number,
                                // so both arguments carry identical values.
                                String optionalMobNo = ed_C_mob.getText().toString().trim();
                                // For B2C the data goes to PaymentMethodActivity. For other app
                                // types rechargeRequest is called directly with the fixed code
                                // "16" and "0" in its tenth argument.
                                if (AppController.appType.equals("B2C")) {

                                    Utitlity.getInstance().passData(context, PaymentMethodActivity.class, operatorImage, operatorName, operatorID, mobileNo, amt, "", "", cardNumber, optionalMobNo, "");

                                } else {
                                    Utitlity.getInstance().rechargeRequest(getActivity(), mobileNo, operatorID, "16", amt, "", cardNumber, "", "", "0", "", optionalMobNo, "", "");

                                }


                            }
                        } else {
                            summaryRequest();

                        }

                    } else {
                        Utitlity.getInstance().showSnackBar("Enter Amount", getActivity());

                    }

                } else {
                    Utitlity.getInstance().showSnackBar("Select Wallet Transfer Provider", getActivity());


                }

            }
        });

    }

    /**
     * Sends the same request as the non-B2C submit branch, reading the mobile number and amount
     * fresh from the fields and using the last saved cardNumber.
     */
    private void callApiRechargeRequest() {

        Utitlity.getInstance().rechargeRequest(getActivity(), ed_C_mob.getText().toString().trim(), operatorID, "16", edtAmt.getText().toString().trim(), "", cardNumber, "", "", "0", "", ed_C_mob.getText().toString().trim(), "", "");

    }

    private void summaryRequest() {
        Fragment myFragment = new SummaryFragment();
        // A freshly constructed fragment is never added yet, so this check always passes.
        if (!myFragment.isAdded()) {
            try {

                Bundle args = new Bundle();
                args.putString("sumary_operator_name", operatorName);
                args.putString("sumary_operator_id", operatorID);
                args.putString("sumary_image", operatorImage);
                args.putString("sumary_mobileno", ed_C_mob.getText().toString().trim());
                args.putString("sumary_Amt", edtAmt.getText().toString().trim());
                args.putString("mobileno_optional", ed_C_mob.getText().toString().trim());
                // The summary gets empty customer name, due date and email. The card number
                // travels under the "cycle_unit" key.
                args.putString("cust_name", "");
                args.putString("cust_duedate", "");
                args.putString("cycle_unit", cardNumber);
                args.putString("email", "");
                myFragment.setArguments(args);

                replaceFragment(myFragment);
            } catch (Exception exceptions) {
                // Any exception while building the arguments or replacing the fragment is shown to
                // the user as a short toast instead of being thrown.
                Toast.makeText(getActivity(), exceptions.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Fetches prepaid-card details for the logged-in user and fills the card views. The Retrofit
     * call is asynchronous, so the views update only after onResponse runs on the main thread.
     */
    private void CallAPIPrepaidCardDetail() {
        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("ActionName", "GetPrepaidCardDetails");
            // Login id and password are read from PrefManager and sent inside the JSON body along
            // with the reseller number and app type.
            jsonObject1.put("LoginID", prefManager.getString("userID_"));

            jsonObject1.put("LoginPassword", prefManager.getString("password_"));
            jsonObject1.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject1.put("AppType", AppController.appType);

            HashMap<String, String> hashMap = new HashMap<>();
            // The whole request travels as one form field, "RequestJson", holding the serialized
            // JSON string.
            hashMap.put("RequestJson", jsonObject1.toString());
            apiService.getWalletTransferResponse(hashMap).enqueue(new Callback<WalletTransferBean>() {
                @Override
                public void onResponse(Call<WalletTransferBean> call, Response<WalletTransferBean> response) {
                    if (response != null) {
                        if (response.body() != null) {

                            // Status code "0" is treated as success. Any other code shows the
                            // server's message.
                            if (response.body().getStatusCode().equalsIgnoreCase("0")) {

                                if (response.body().getData() != null) {
                                    try {
                                        List<WalletTransferBean.DataData> walletTransferResponse = response.body().getData();
                                        // Only the first record is used. An empty list throws
                                        // IndexOutOfBoundsException, which the catch below logs.
                                        String cardNumber = walletTransferResponse.get(0).getPrepaidCardNumber();
                                        String cardExpiry = walletTransferResponse.get(0).getPrepaidCardExpiry();
                                        String cardCCV = walletTransferResponse.get(0).getPrepaidCardCCV();
                                        String cardHolderName = walletTransferResponse.get(0).getPrepaidCard_HolderName();
                                        tvCardNumber.setText(cardNumber);
                                        tvValidity.setText(cardExpiry);
                                        tvCardHolderName.setText(cardHolderName);
                                        tvCardCvv.setText(cardCCV);

                                    } catch (Exception e) {
                                        Log.d("Error", e.getMessage());
                                    }

                                } else {
                                    Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                                }


                                DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());


                            } else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<WalletTransferBean> call, Throwable t) {
                    // Skips the snackbar if the fragment has already left its activity when the
                    // call fails.
                    if (getActivity() == null) return;
                    Utitlity.getInstance().showSnackBar("Unable to load card details", getActivity());
                }
            });

        } catch (Exception e) {
            // JSON building errors from put are printed, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 3 carries a picked operator. Other results, including a cancelled
        // picker, leave the current selection unchanged.
        if (3 == resultCode) {

            try {

                Bundle b = new Bundle();
                // A null Intent makes getExtras throw, and the catch below swallows it.
                Bundle bundle = data.getExtras();
                if (bundle != null) {

                    if (bundle.containsKey("OperatorName") || bundle.containsKey("OperatorID") || bundle.containsKey("OperatorImage")) {
                        tvOperator.setText(bundle.getString("OperatorName"));
                        operatorName = bundle.getString("OperatorName");
                        operatorImage = bundle.getString("OperatorImage");
                        operatorID = bundle.getString("OperatorID");
                        ServiceTypeID = bundle.getString("ServiceTypeID");
                        Log.d("dtatadd", bundle.getString("OperatorName"));

                        // Branches test operatorName by substring in order, and the first match
                        // wins. Each branch sets the header icon and shows or hides the card, note
                        // and card-number views.
                        if (operatorName.contains("Paytm")) {
                            ivTop.setImageResource(R.drawable.icon_paytm);
                            debitCardFront.setVisibility(View.GONE);
                            rlCardBack.setVisibility(View.GONE);
                            tvGoogleRechargeNote.setVisibility(View.GONE);
                            inputCardNumber.setVisibility(View.GONE);

                        } else if (operatorName.contains("MobiKwik")) {
                            ivTop.setImageResource(R.drawable.icon_mobikwik);
                            debitCardFront.setVisibility(View.GONE);
                            rlCardBack.setVisibility(View.GONE);
                            tvGoogleRechargeNote.setVisibility(View.GONE);
                            inputCardNumber.setVisibility(View.GONE);

                        } else if (operatorName.contains("Google Play Recharge")) {
                            ivTop.setImageResource(R.drawable.icon_googleplay);
                            debitCardFront.setVisibility(View.GONE);
                            rlCardBack.setVisibility(View.GONE);
                            tvGoogleRechargeNote.setVisibility(View.VISIBLE);
                            inputCardNumber.setVisibility(View.GONE);

                        } else if (operatorName.contains("Prepaid Card")) {
                            ivTop.setImageResource(R.drawable.icon_prepaidcard);
                            CallAPIPrepaidCardDetail();
                            debitCardFront.setVisibility(View.VISIBLE);
                            inputCardNumber.setVisibility(View.VISIBLE);
                            tvGoogleRechargeNote.setVisibility(View.GONE);


                        } else {
                            // Any provider that matches none of the substrings gets the default
                            // icon, with every card-related view hidden.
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

        // Swaps the content of container_recharge. commit is asynchronous, and getActivity must be
        // non-null when this runs.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_recharge, fragment).commit();
    }

    /**
     * Flips the card in two steps: the front shrinks horizontally from scale 1 to 0, and when that
     * ends the back grows from 0 to 1.
     */
    private void debitCardFlipFrontToBackAnimation() {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(debitCardFront, "scaleX", 1f, 0f);
        // Declared final so the first animator's end listener can start it. Starting it only from
        // that listener keeps the two halves in sequence.
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(rlCardBack, "scaleX", 0f, 1f);
        oa1.setInterpolator(new DecelerateInterpolator());
        oa2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                debitCardFront.setVisibility(View.GONE);
                // Resets the front's scale to full width so it appears normally if made visible
                // again after being shrunk to 0.
                debitCardFront.setScaleX(1f);
                rlCardBack.setVisibility(View.VISIBLE);
                ivCardFront.setVisibility(View.VISIBLE);
                // The front image stays visible with its background switched to the card-back
                // drawable.
                ivCardFront.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_card_back));
                oa2.start();
            }
        });
        oa1.start();
    }
}
