/*
 * Shows a filterable list of bank entries fetched from the server. onCreateView binds the views,
 * attaches a text watcher to the filter box and sends a GetDownBankDetails request right away. A
 * TXN response is kept in list and handed to a new AdapterDownBankHistory. Each keystroke builds a
 * filtered copy of list by name and passes it to the adapter, so filtering always works from the
 * full loaded data, not from the previous result.
 */
package com.zenvoZo.dmr_fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.AdapterDownBankHistory;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.API_DMR_Service;
import com.zenvoZo.web_service.model.GetDownBankDetailsResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownBankListFragment extends Fragment {


    private RecyclerView recyclerViewDownBank;
    public ProgressDialog progressDialog;
    private Context context;
    public PrefManager prefManager;
    public EditText edt_filter_ac;


    AdapterDownBankHistory adapterDownBank;

    public DownBankListFragment() {

    }

    ArrayList<GetDownBankDetailsResponseBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Full result of the last successful load. filter reads it but never changes it, so clearing
     * the filter brings every entry back.
     */
    ArrayList<GetDownBankDetailsResponseBean.DataBean> list = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_down_bank_list, container, false);
        // Views must be bound before callAPI runs, because it uses the prefManager and
        // progressDialog that bindView sets.
        bindView(v);
        callAPI();
        return v;
    }

    private void bindView(View v) {
        context = getActivity();
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        recyclerViewDownBank = (RecyclerView)v.findViewById(R.id.recyclerViewDownBank);


        edt_filter_ac = (EditText)v. findViewById(R.id.edt_filter_ac);

        edt_filter_ac.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters again on every change, using the whole current text.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Matching is a case-sensitive substring test on the name, so "Bank" finds "State Bank" but
     * "bank" does not, and an empty filter matches every entry. Results go to the existing adapter
     * rather than to a new one.
     */
    private void filter(String text) {
        // no list loaded yet, nothing to filter
        if (adapterDownBank == null) {
            return;
        }
        //new array list that will hold the filtered data
        ArrayList<GetDownBankDetailsResponseBean.DataBean> filteredBanks = new ArrayList<>();
        //looping through existing elements
        for (GetDownBankDetailsResponseBean.DataBean bank : list) {
            //if the existing elements contains the search input
            if (bank.getName().contains(text)) {
                //adding the element to filtered list
                filteredBanks.add(bank);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        adapterDownBank.setDatachanged(filteredBanks);
    }

    /**
     * The request carries the same login fields as the other DMR calls. The IP comes from
     * AppController.publicIPAddress, not from a lookup made here.
     */
    public void callAPI() {

        try {


            HashMap<String, String> map = new HashMap<>();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetDownBankDetails");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("EndPointIPAddress", AppController.publicIPAddress);

            jsonObject.put("AppType", AppController.appType);

            map.put("RequestJson", jsonObject.toString());

            // Shown only after the JSON is built, just before the call is enqueued.
            progressDialog.show();
            API_DMR_Service apiService = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            apiService.getDownBank(map).enqueue(new Callback<GetDownBankDetailsResponseBean>() {
                @Override
                public void onResponse(Call<GetDownBankDetailsResponseBean> call, Response<GetDownBankDetailsResponseBean> response) {
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {
                            // Stored before the adapter is built, so filtering can start as soon
                            // as the list appears.
                            list = (ArrayList<GetDownBankDetailsResponseBean.DataBean>) response.body().getData();
                            setRecyclerView(response.body().getData());
                        } else {
                            // A non-TXN status shows the server's message; list and the adapter
                            // keep whatever they held before.
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetDownBankDetailsResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    // Skips the snackbar when the fragment is no longer attached to an activity.
                    if (getActivity() != null) {
                        Utitlity.getInstance().showSnackBar("Unable to load bank list. Please check your connection and try again.", getActivity());
                    }
                }
            });
        } catch (Exception e) {
        }
    }
    /**
     * Builds a new adapter and layout manager only for a non-empty list. A null or empty list
     * leaves the view unchanged, and if nothing has loaded yet adapterDownBank stays null, which
     * makes filter return early.
     */
    public void setRecyclerView(List<GetDownBankDetailsResponseBean.DataBean> data) {
        if (data != null && data.size() > 0) {
            adapterDownBank = new AdapterDownBankHistory(context, data);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerViewDownBank.setLayoutManager(mLayoutManager);
            recyclerViewDownBank.setAdapter(adapterDownBank);

        }
    }
}
