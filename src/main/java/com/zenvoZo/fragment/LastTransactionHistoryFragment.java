/*
 * Shows the user's most recent transactions as soon as the view is created. The request has action
 * "GetTop5Transaction", the stored login ID and password, and the app type, packed as JSON into a
 * single "RequestJson" field and sent through Retrofit. A progress dialog stays up until a reply
 * or failure. Status "0" fills the RecyclerView, and any other status shows the server message in
 * a snackbar.
 */
package com.zenvoZo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.AdapterLastTransactionHistory;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.LastTransactionBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LastTransactionHistoryFragment extends Fragment {

    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    private Context context;

    private AdapterLastTransactionHistory adapterLastTransaction;
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerTransactionHistyr;

    public LastTransactionHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_last_trans_history, container, false);
        bindView(v);
        return v;
    }

    private void bindView(View v) {
        context = getActivity();
        prefManager = new PrefManager(context);
        // The dialog is created once per view and shared by the request callbacks and
        // onDestroyView.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        recyclerTransactionHistyr = v.findViewById(R.id.recyclerBrosePlan);
        callApiLastTransaction();
    }

    private void callApiLastTransaction() {
        try {
            // The dialog is shown before the request is built. If building throws, it stays
            // visible until onDestroyView dismisses it.
            progressDialog.show();

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> requestBody = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetTop5Transaction");
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("AppType", AppController.appType);
            requestBody.put("RequestJson", jsonObject.toString());

            Call<LastTransactionBean> call = apiService.getLastTransaction(requestBody);
            call.enqueue(new Callback<LastTransactionBean>() {
                @Override
                public void onResponse(Call<LastTransactionBean> call, Response<LastTransactionBean> response) {
                    // A reply that arrives after the fragment is detached is dropped without
                    // touching views. Its dialog is closed by onDestroyView instead.
                    if (!isAdded())
                        return;
                    progressDialog.dismiss();
                    // A response with a null body falls through both branches silently, leaving
                    // the list empty.
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        setAdapter(response.body().getData());
                    } else if (response != null && response.body() != null) {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }
                }

                @Override
                public void onFailure(Call<LastTransactionBean> call, Throwable t) {
                    // Failures only close the dialog; no message is shown to the user.
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the dialog from outliving the view, including when onResponse returned early
        // because the fragment was no longer added.
        progressDialog.dismiss();
    }

    /**
     * Each call creates a new layout manager and adapter for the given data. Fixed size tells
     * RecyclerView that item changes do not resize the list itself.
     */
    private void setAdapter(List<LastTransactionBean.Data> data) {
        try {
            mLayoutManager = new LinearLayoutManager(getActivity());
            adapterLastTransaction = new AdapterLastTransactionHistory(getActivity(), data);
            recyclerTransactionHistyr.setLayoutManager(mLayoutManager);
            recyclerTransactionHistyr.setHasFixedSize(true);
            recyclerTransactionHistyr.setAdapter(adapterLastTransaction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
