/*
 * Shows the user's commission slabs in an expandable list, with a text box that narrows the list
 * by operator name. onCreate wires the views and the action bar, then posts a single request. A
 * successful response replaces dataBeans and builds a fresh adapter over it. Each text change in
 * the filter box calls filter, which searches dataBeans, the full list from the last successful
 * response, and hands the matching subset to the adapter.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvoZo.R;
import com.zenvoZo.adapter.AdapterMyCommissionHistory;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetMyComssionSlabResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommissionSlabActivity extends AppCompatActivity {


    /**
     * Full, unfiltered slab list from the most recent successful response; filter always searches
     * this list rather than the adapter's current rows, so deleting characters widens the results
     * again.
     */
    public List<GetMyComssionSlabResponseBean.DataBean> dataBeans = new ArrayList<>();
    public PrefManager prefManager;
    public ProgressDialog progressDialog;

    private Context context;
    private EditText edtFilter;

    private ExpandableListView commissionListView;
    private AdapterMyCommissionHistory adapterMyCommissionHistory;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_commission_slab);
        // bindView must run first because it creates prefManager and progressDialog, which callAPI
        // reads straight away.
        bindView();
        actionBar();
        callAPI();
    }

    private void actionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("My Commission Slab");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void bindView() {
        context = this;
        prefManager = new PrefManager(context);
        this.commissionListView = findViewById(R.id.recylcer_myComs);
        this.progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        edtFilter=findViewById(R.id.edt_filter);
        edtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed and lower-cased here, and names are lower-cased in filter,
                // so matching ignores case and surrounding spaces; for example, typing " AIR "
                // searches for "air".
                filter(s.toString().trim().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void filter(String txt) {
        List<GetMyComssionSlabResponseBean.DataBean> dataBeansTemp = new ArrayList<>();

        // Typing has no effect until a response has built the adapter, or while the list is null
        // or empty.
        if(adapterMyCommissionHistory != null && dataBeans != null && dataBeans.size() > 0) {
            for (GetMyComssionSlabResponseBean.DataBean d : dataBeans) {
                // Substring match on the operator name; an empty search string is contained in
                // every name, so clearing the box matches all rows.
                if (d.getOperatorName().toLowerCase().contains(txt))
                    dataBeansTemp.add(d);
            }

            // When nothing matches, the full list is passed back to the adapter instead of an
            // empty subset.
            if (dataBeansTemp.size() > 0) {
                adapterMyCommissionHistory.filter(dataBeansTemp);
                adapterMyCommissionHistory.notifyDataSetChanged();
            }else
                adapterMyCommissionHistory.filter(dataBeans);

        }
    }

    private void callAPI() {

        try {

            // The request is a single form field, RequestJson, holding a JSON string with the
            // action name, the stored login ID and password, and the app type.
            HashMap<String, String> hashMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "MyCommissionSlab");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);

            hashMap.put("RequestJson", jsonObject.toString());

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);

            progressDialog.show();

            apiService.getMyComssionSlab(hashMap).enqueue(new Callback<GetMyComssionSlabResponseBean>() {

                @Override
                public void onResponse(Call<GetMyComssionSlabResponseBean> call, Response<GetMyComssionSlabResponseBean> response) {

                    progressDialog.hide();

                    // A response with no body leaves the list unchanged; the dialog has already
                    // been hidden above.
                    if (response.body() == null) {
                        return;
                    } else {
                        // Status code "0" means success; any other code shows the server's message
                        // and keeps the previous list.
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {

                            dataBeans = response.body().getData();


                            setRecyclerView();


                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), MyCommissionSlabActivity.this);
                        }
                    }


                }

                @Override
                public void onFailure(Call<GetMyComssionSlabResponseBean> call, Throwable t) {
                    progressDialog.hide();
                    Utitlity.getInstance().showSnackBar("Unable to load commission slab. Please try again.", MyCommissionSlabActivity.this);
                }
            });


        } catch (Exception e) {
            // Any exception while building or enqueuing the request is swallowed after hiding the
            // dialog, so the list simply stays as it was.
            progressDialog.hide();
        }

    }


    public void setRecyclerView() {

        // A null or empty result keeps the old adapter, if there is one; otherwise a new adapter
        // over the full list replaces it, showing every row whatever the filter box holds.
        if (dataBeans != null && dataBeans.size() > 0) {
            adapterMyCommissionHistory = new AdapterMyCommissionHistory(context, dataBeans);
            commissionListView.setAdapter(adapterMyCommissionHistory);

        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up arrow behaves like the back key and consumes the event.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT) {
        }
    }
}
