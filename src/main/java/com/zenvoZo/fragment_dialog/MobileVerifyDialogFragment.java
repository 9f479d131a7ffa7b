/*
 * Shows a dialog that cannot be cancelled by the usual means, collects a six-digit mobile
 * verification code in six single-character boxes and submits it to the server. bindView wires the
 * views, switches the shared filter layout into its OTP mode, and attaches watchers that move
 * focus forward as each box gets a digit and back when one empties. The last box's watcher
 * rebuilds the verify button's click listener, attaching one only when every box passes
 * checkEmpty. A click joins the digits and passes them to VerifyOTPAPI, which posts them with the
 * stored login details; success finishes the host activity, while a rejected code turns the
 * message red and clears the boxes for another try.
 */
package com.zenvoZo.fragment_dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetAepsTwoTransHistoryResponse;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileVerifyDialogFragment extends DialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled in onCreate from the arguments bundle under ARG_PARAM1 and ARG_PARAM2, and left null
     * when no arguments were set.
     */
    private String mParam1;
    private String mParam2;
    private LinearLayout LL_transtype,LL_statustype,LL_otptitle_section,LL_otp;
    private AutoCompleteTextView ed_filtertext;
    private TextInputLayout inputfromDAte;
    private TextView verify,tv_title,tv_otpmsg;
    private ImageView imgClose;
    private Context context;
    public  EditText edt_PIN1, edt_PIN2, edt_PIN3, edt_PIN4, edt_PIN5, edt_PIN6;
    public  List<GetAepsTwoTransHistoryResponse.Datum> mData;
    public static final String TAG = MobileVerifyDialogFragment.class.getSimpleName();
    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    /**
     * mobverifymsg is the text visiblehandle puts in tv_otpmsg; the no-argument constructor leaves
     * it as the empty string, so that message line starts blank.
     */
    private String transtype="",mobverifymsg="";

    public MobileVerifyDialogFragment()
    {
    }

    public MobileVerifyDialogFragment(String mobilemsg )
    {
        mobverifymsg=  mobilemsg;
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
        View v = inflater.inflate(R.layout.fragment_filtertype, container, false);
        bindView(v);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancelable set to false, a back press or a touch outside does not close the dialog;
        // the close icon and a successful verification are the ways out in this class.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    private void bindView(View v) {
        // The activity is taken as the context here, and prefManager and progressDialog are built
        // from it, so bindView has to run while the fragment is attached.
        context = getActivity();
        prefManager = new PrefManager(context);
        LL_transtype = v.findViewById(R.id.LL_transtype);
        LL_statustype = v.findViewById(R.id.LL_statustype);
        LL_otptitle_section = v.findViewById(R.id.LL_otptitle_section);
        LL_otp = v.findViewById(R.id.LL_otp);
        tv_title = v.findViewById(R.id.tv_title);
        tv_otpmsg = v.findViewById(R.id.tv_otpmsg);
        inputfromDAte = v.findViewById(R.id.inputfromDAte);

        //** OTP
        edt_PIN1 = v.findViewById(R.id.ed_Pin1);
        edt_PIN2 = v.findViewById(R.id.ed_Pin2);
        edt_PIN3 = v.findViewById(R.id.ed_Pin3);
        edt_PIN4 = v.findViewById(R.id.ed_Pin4);
        edt_PIN5 = v.findViewById(R.id.ed_Pin5);
        edt_PIN6 = v.findViewById(R.id.ed_Pin6);
        verify = v.findViewById(R.id.filter_apply);
        imgClose = v.findViewById(com.zenvoZo.R.id.img_close);
        // One progress dialog is created per view and reused for every verification call.
        progressDialog = Utitlity.getInstance().getProgressDialog(context,"Please wait");
        // visiblehandle writes to tv_otpmsg, tv_title and verify, so it must run after all of
        // those are looked up above.
        visiblehandle();

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobileVerifyDialogFragment.this.dismiss();
            }
        });

        //** for OTp edittxt change Editview
        edt_PIN1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a box holding only a space counts as empty and does not advance
                // focus.
                if (s.toString().trim().length() == 1) {
                    edt_PIN2.requestFocus();
                }

            }
        });

        edt_PIN2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so deleting this box's digit sends
                // focus back to the previous box, while typing one lets afterTextChanged move it
                // forward; the first box has no earlier box to return to.
                if (edt_PIN2.getText().toString().length() == 0) {
                    edt_PIN1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 1) {
                    edt_PIN3.requestFocus();
                }

            }
        });

        edt_PIN3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (edt_PIN3.getText().toString().length() == 0) {
                    edt_PIN2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().trim().length() == 1) {
                    edt_PIN4.requestFocus();
                }

            }
        });

        edt_PIN4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (edt_PIN4.getText().toString().length() == 0) {
                    edt_PIN3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 1) {
                    edt_PIN5.requestFocus();
                }

            }
        });

        edt_PIN5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (edt_PIN5.getText().toString().length() == 0) {
                    edt_PIN4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 1) {
                    edt_PIN6.requestFocus();
                }

            }
        });

        edt_PIN6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (edt_PIN6.getText().toString().length() == 0) {
                    edt_PIN5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 1) {
                    // Entering the last digit hides the keyboard so the verify button is visible.
                    Utitlity.hideKeyboard(getActivity());

                }
                // the verify button only gets its action once all six digits are filled
                verify.setOnClickListener(null);
                // The chain is rebuilt on every change to the last box, so filling the boxes in
                // any order still attaches the listener once the sixth box is edited with the
                // other five already full.
                if (checkEmpty(edt_PIN1)) {
                    if (checkEmpty(edt_PIN2)) {
                        if (checkEmpty(edt_PIN3)) {
                            if (checkEmpty(edt_PIN4)) {
                                if (checkEmpty(edt_PIN5)) {
                                    if (checkEmpty(edt_PIN6)) {

                                        verify.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                final String ed1 = edt_PIN1.getText().toString().trim();
                                                final String ed2 = edt_PIN2.getText().toString().trim();
                                                final String ed3 = edt_PIN3.getText().toString().trim();
                                                final String ed4 = edt_PIN4.getText().toString().trim();
                                                final String ed5 = edt_PIN5.getText().toString().trim();
                                                final String ed6 = edt_PIN6.getText().toString().trim();
                                                // The digits are joined in box order, e.g. boxes 1,
                                                // 2, 3, 4, 5, 6 give the string "123456".
                                                String otp=ed1+ed2+ed3+ed4+ed5+ed6;
                                                VerifyOTPAPI(otp);

                                            }
                                        });
                                    }

                                }

                            }

                        }

                    }

                }
            }
        });

        edt_PIN1.requestFocus();

        // for open keybaord
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(edt_PIN1.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

    }





    /**
     * The layout also carries transaction-type, status and date filter sections; this hides them
     * and shows only the OTP title and boxes, then sets the title, message and button text.
     */
    private void visiblehandle( ) {

        LL_otptitle_section.setVisibility(View.VISIBLE);
        LL_otp.setVisibility(View.VISIBLE);
        LL_transtype.setVisibility(View.GONE);
        LL_statustype.setVisibility(View.GONE);
        inputfromDAte.setVisibility(View.GONE);
        tv_otpmsg.setText(mobverifymsg);
        tv_title.setText("Verify Mobile Number");
        verify.setText("Verify");

    }




    //** for Verify OTP
    public void VerifyOTPAPI(String Verifyotp) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "VerifyOTPCommunicationMobile");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("OTP",Verifyotp);
            jsonObject.put("AppType",AppController.appType);
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<GetLoginDetailResponseBean> call = apiService.getLoginDetails(map);
            progressDialog.show();
            call.enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {
                    progressDialog.dismiss();
                    // A status code of "0", compared without regard to case, is treated as
                    // success.
                    if (response != null && response.body() != null && response.body()
                            .getStatusCode().equalsIgnoreCase("0")) {
                            tv_otpmsg.setTextColor(Color.GREEN);
                            tv_otpmsg.setText(response.body().getMessage());
                            // Finishing the host activity also closes this dialog; the getActivity
                            // check covers a fragment that has already been detached when the
                            // response arrives.
                            if (getActivity() != null) getActivity().finish();
                    } else {
                        // When the body is null the previous message text stays and only its
                        // colour changes to red.
                        if (response.body() != null) tv_otpmsg.setText(response.body().getMessage());
                        tv_otpmsg.setTextColor(Color.RED);

                        // Clearing runs the watchers: each emptied box from the second on sends
                        // focus back one box, and clearing the last box runs its afterTextChanged
                        // with the first box already empty, so the verify listener is set to null
                        // and stays null until all six are filled again. Box one is cleared first,
                        // which is why that check fails.
                        edt_PIN1.getText().clear();
                        edt_PIN2.getText().clear();
                        edt_PIN3.getText().clear();
                        edt_PIN4.getText().clear();
                        edt_PIN5.getText().clear();
                        edt_PIN6.getText().clear();
                        edt_PIN1.requestFocus();
                    }
                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                    // On a network or conversion failure the boxes keep their digits and the
                    // listener stays attached, so the user can tap verify again.
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // OTP
    public boolean checkEmpty(EditText edt_pin) {
        // Returns true only when the trimmed text is exactly one character: "5" gives true, while
        // "", " " and "12" give false. The caller uses this as the filled-in test for each box.
        if (edt_pin.getText() != null && !edt_pin.getText().toString().trim().equalsIgnoreCase("")
                && edt_pin.getText().toString().trim().length() == 1) {
            return true;
        } else {
            return false;
        }
    }


}
