/*
 * Loads R-offer plans for the operator and number passed in by the caller and lets the user pick
 * one, returning the chosen plan as an activity result. onCreate runs initid to read the extras,
 * bindView to set up the list and refresh gesture, getJSONFromURL to start the request, then
 * actionBar. Each successful response replaces the list with a new ROfferAdapter whose click
 * listener sets result code 2 with the plan in the ROfferrechAmt extra and closes the screen. A
 * pull-to-refresh clears the current adapter and sends the same request again.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvoZo.R;
import com.zenvoZo.adapter.ROfferAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.utils.ViewROfferClickListner;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetROfferResponse;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ROfferActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final int PAGE_START = 1;
    public String TAG = ROfferActivity.class.getSimpleName();
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    public Context context;
    /**
     * Replaced wholesale by each successful response and handed to the new adapter.
     */
    List<GetROfferResponse.Datum> offers;
    int itemCount = 1;
    private ROfferAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recycler_view;
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 100;
    private boolean isLoading = false;
    String operator_id, operator_name, recharge_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout_r_offer);
        // One try covers every setup step, so an exception in one, such as missing extras in
        // initid, skips the rest: the list is never set up and no request is sent.
        try {
            initid();
            bindView();
            getJSONFromURL();
            actionBar();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true); //for back button
        actionBar.setTitle("R-Offer Details");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void initid() {
        // Keys are case-sensitive and differ in style, so the caller must use exactly OperatorID,
        // operatorName and MobileNumber; operator_id and recharge_num go into the request.
        operator_id = getIntent().getExtras().getString("OperatorID");
        operator_name = getIntent().getExtras().getString("operatorName");
        recharge_num = getIntent().getExtras().getString("MobileNumber");
    }

    private void bindView() {
        context = this;
        prefManager = new PrefManager(context);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setHasFixedSize(true);
    }

    private void getJSONFromURL() {
        // Turning the spinner on here makes it show on the first load as well as on
        // pull-to-refresh; the response and failure callbacks turn it off.
        swipeRefresh.setRefreshing(true);
        CallAPIROffer();
    }

    private void CallAPIROffer() {
        try {
            getIntent().getExtras();

            APIService service = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> parms = new HashMap<>();
            JSONObject object = new JSONObject();
            // Type is always "ROffer"; Number is the recharge number from the extras, and
            // credentials come from the stored userID_ and password_ preferences.
            object.put("ActionName", "OPERATORROFFERFETCH");
            object.put("LoginID", prefManager.getString("userID_"));
            object.put("LoginPassword", prefManager.getString("password_"));
            object.put("OperatorID", operator_id);
            object.put("Type", "ROffer");
            object.put("AppType", AppController.appType);
            object.put("Number", recharge_num);

            parms.put("RequestJson", object.toString());

            service.getROffer(parms).enqueue(new Callback<GetROfferResponse>() {
                @Override
                public void onResponse(Call<GetROfferResponse> call, Response<GetROfferResponse> response) {
                    // Success needs a body whose status code equals "0" ignoring case; only then
                    // is a new adapter built and attached.
                    if (response != null && response.body() != null
                            && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        try {

                            offers = response.body().getData();
                            // Result code 2 is what the caller must check for; it differs from
                            // RESULT_OK, which is -1, so a check for RESULT_OK would miss the
                            // chosen plan.
                            adapter = new ROfferAdapter(context, offers, new ViewROfferClickListner() {
                                @Override
                                public void onClick(String plan) {
                                    Intent intent = new Intent();
                                    intent.putExtra("ROfferrechAmt", plan);
                                    setResult(2, intent);
                                    finish();//finishing activity
                                }
                            });
                            Log.e("response------------- ", "" + offers);
                            recycler_view.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs after both the success and non-success paths, so the spinner stops
                    // whether or not the list changed.
                    swipeRefresh.setRefreshing(false);
                    // Any other status shows the server's message; a null response or body shows
                    // nothing.
                    if (response != null && response.body() != null
                            && !"0".equalsIgnoreCase(response.body().getStatusCode())) {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), ROfferActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<GetROfferResponse> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                    // Shows the Throwable's toString(), its class name plus message, to the user.
                    Utitlity.getInstance().showSnackBar(String.valueOf(t), ROfferActivity.this);
                }
            });
        } catch (Exception e) {
            Utitlity.getInstance().showSnackBar(String.valueOf(e), this);
        }
    }


    @Override
    public void onRefresh() {
        // the adapter only exists after a successful load
        if (adapter != null) {
            adapter.clear();
        }

        // On success the request installs a fresh adapter, so the cleared one stays on screen only
        // until a successful response arrives.
        getJSONFromURL();
    }

    private void stopActivityTask() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up both finishes and calls onBackPressed; no setResult happens on this path, so
                // the caller receives RESULT_CANCELED.
                stopActivityTask();
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }
}
