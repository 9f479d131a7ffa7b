/*
 * Lets the user raise a dispute on a transaction: it loads the active service types into a
 * spinner, pre-fills the transaction ID from the arguments, checks the form and posts a
 * "RaiseDispute" request. onCreateView binds the views and then calls CallAPIActiveService;
 * choosing a spinner entry stores its ID in ServiceType, which checkEmpty reads on submit before
 * calling callAPISubmitRemark. A successful reply shows the server message in a non-cancelable
 * dialog whose OK finishes the host activity.
 */
package com.zenvoZo.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.GetServiceTypeResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RaiseDisputeFragment extends Fragment implements View.OnClickListener {

    public TextInputLayout input_remark, inpu_transId;
    private FloatingActionButton fb_submit;
    private EditText ed_Remart, ed_TransId;
    public PrefManager prefManager;
    public Context context;
    public ProgressDialog progressDialog;
    public Spinner sp_service;
    public String service_name;

    /**
     * Holds the selected service type ID; it stays "" until a non-hint spinner entry is chosen,
     * and checkEmpty refuses to submit while it is empty.
     */
    public String ServiceType = "";

    DatePickerDialog.OnDateSetListener date = null;

    public RaiseDisputeFragment() {

    }


    /**
     * Returns a fragment with an empty argument Bundle, so getArguments() in bindView is non-null
     * and the transaction ID field starts empty.
     */
    public static RaiseDisputeFragment newInstance(String param1, String param2) {
        RaiseDisputeFragment fragment = new RaiseDisputeFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_raise_dispute, container, false);

        bindView(v);

        // The service list request starts as soon as the view exists; its callback checks isAdded
        // before touching the UI.
        CallAPIActiveService();

        return v;
    }


    private void bindView(View v) {

        context = getActivity();
        prefManager = new PrefManager(context);


        inpu_transId = v.findViewById(R.id.input_TransId);
        input_remark = v.findViewById(R.id.input_Remarrk);

        fb_submit = v.findViewById(R.id.fb_submit);


        ed_Remart = v.findViewById(R.id.ed_Remart);
        ed_TransId = v.findViewById(R.id.ed_TransId);
        progressDialog = Utitlity.getInstance().getProgressDialog(getActivity(), "Please wait");

        sp_service = v.findViewById(R.id.sp_service);

        fb_submit.setOnClickListener(this);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle,
        // as newInstance does; a "dmttransid" entry pre-fills the field.
        ed_TransId.setText(getArguments().getString("dmttransid"));
    }

    @Override
    public void onClick(View v) {
        // fb_submit is the only view registered with this listener.
        if (v == fb_submit) {
            checkEmpty();
        }
    }


    private void checkEmpty() {
        // Earlier errors are cleared first so fields the user has since fixed lose their message.
        input_remark.setError("");
        input_remark.setErrorEnabled(false);
        inpu_transId.setError("");
        inpu_transId.setErrorEnabled(false);

        // The service type is checked first and returns early, so no field errors show until a
        // type is chosen.
        if (ServiceType.equalsIgnoreCase("Select Service Type") || ServiceType.equals("")) {
            Utitlity.getInstance().showSnackBar("Select Service Type", getActivity());
            return;
        }

        // Only the first failing field gets an error: the transaction ID is checked before the
        // remark.
        if (!Utitlity.getInstance().checkEmpty(ed_TransId)) {
            inpu_transId.setError("Enter Transaction ID");
        } else if (!Utitlity.getInstance().checkEmpty(ed_Remart)) {
            input_remark.setError("Enter Remark");
        } else {
            callAPISubmitRemark(ServiceType);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the host activity; other items are left unhandled by returning
        // false.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return false;
        }
    }


    /**
     * Sends the chosen service type ID, the two text fields and the stored login under ActionName
     * "RaiseDispute".
     */
    public void callAPISubmitRemark(String serviceTypeId) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "RaiseDispute");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ServiceType", serviceTypeId);
            jsonObject.put("TransID", ed_TransId.getText().toString());
            jsonObject.put("Remark", ed_Remart.getText().toString());
            jsonObject.put("AppType", AppController.appType);


            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            // Shown only after the request is built; dismissed in both callbacks and in the catch
            // below.
            progressDialog.show();

            apiService.getRaiseDisput(map).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            Utitlity.getInstance().ShowDialogNoCancable(context, "Dispute Status", "Ok", response.body().getMessage(), new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick) {
                                    // OK on the result dialog finishes the host activity.
                                    getActivity().finish();
                                }
                            });
                        } else {
                            // A non-zero status shows the server's message and leaves the form
                            // open for another try.
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }

                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A failed call only closes the dialog; the user sees no message.
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Fills the spinner from the "GetActiveServices" reply, without a progress dialog; a failed
     * call leaves the spinner empty without a message.
     */
    private void CallAPIActiveService() {
        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            final HashMap<String, String> map = new HashMap<>();

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ActionName", "GetActiveServices");
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("AppType", AppController.appType);

            map.put("RequestJson", jsonObject.toString());
            apiService.getServiceType(map).enqueue(new Callback<GetServiceTypeResponse>() {
                @Override
                public void onResponse(Call<GetServiceTypeResponse> call, final Response<GetServiceTypeResponse> response) {
                    // getString and context below need an attached fragment, so a reply arriving
                    // after detach is dropped.
                    if (!isAdded())
                        return;
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            final List<GetServiceTypeResponse.Datum> servicetype_response = response.body().getData();
                            ArrayList<String> arr_servicetype_List = new ArrayList<String>();

                            // The hint sits at index 0, so server item i appears at position i +
                            // 1; e.g. with three types the spinner has four entries and position 2
                            // maps to servicetype_response.get(1).
                            arr_servicetype_List.add(0, getString(R.string.select_servicetype));

                            for (int i = 0; i < servicetype_response.size(); i++) {
                                arr_servicetype_List.add(servicetype_response.get(i).getServiceTypeName());
                            }

                            sp_service.setAdapter(new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, arr_servicetype_List));
                            sp_service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Position 0 is the "select" hint, so list entries are shifted by one
                                    if (position != 0) {
                                        // Choosing the hint again keeps the previous ServiceType;
                                        // child 0 is the spinner's shown selection, turned black
                                        // only for real choices.
                                        ServiceType = servicetype_response.get(position - 1).getServiceTypeID();
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetServiceTypeResponse> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request are only printed and the spinner stays
            // unfilled.
            e.printStackTrace();
        }
    }
}
