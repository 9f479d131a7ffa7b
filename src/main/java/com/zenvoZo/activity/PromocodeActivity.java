/*
 * Loads the promocodes for one service type and lists them. Tapping one hands the chosen string
 * back to the caller as the promocode extra with RESULT_OK and closes the screen. The caller
 * supplies RechargeAmt and OperatorId extras. The operator id is sent as ServiceTypeID together
 * with the stored login id, password and app type, and the amount goes to the adapter. Server
 * messages and network failures appear as snackbars.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.AdapterPromocode;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.BrowsePlanSelectListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetPromocodeBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromocodeActivity extends AppCompatActivity {

    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    LinearLayoutManager mLayoutManager;
    private Context context;
    RecyclerView recycler_promocode;
    public ImageView ivNoDataFound;
    /**
     * Both come from the caller's extras; either is null if the caller leaves it out, and that
     * null is passed on unchanged.
     */
    public String rechargeAmt;
    public String operatorId;
    private String rechargeType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode);
        bindView();
    }

    private void bindView() {

        // Any exception here, such as a missing action bar, is only printed and skips the rest of
        // setup, including the promocode request.
        try {


        ActionBar actionband = getSupportActionBar();
        actionband.setHomeButtonEnabled(true);
        actionband.setDisplayHomeAsUpEnabled(true);
        actionband.setTitle("Promocode");

        context = this;
        prefManager = new PrefManager(context);

        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        recycler_promocode = findViewById(R.id.recycler_promocode);

        ivNoDataFound = findViewById(com.zenvoZo.R.id.ivNoDataFound);

        // The dialog assigned here is the one callAPIPromocode shows and dismisses.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        rechargeAmt=getIntent().getStringExtra("RechargeAmt");

        operatorId=getIntent().getStringExtra("OperatorId");

        // Runs last, after the extras and the dialog it depends on are set.
        callAPIPromocode();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the progress dialog and sends the JSON as one string under RequestJson. The list is
     * filled from the reply in the Retrofit callback, which runs on the main thread. Credentials
     * are read from the PrefManager keys userID_ and password_.
     */
    public void callAPIPromocode() {

        try {

            progressDialog.show();
            JSONObject jsonObject = new JSONObject();

                jsonObject.put("ActionName", "GetPromocode");
                jsonObject.put("LoginID", prefManager.getString("userID_"));
                jsonObject.put("LoginPassword", prefManager.getString("password_"));
                jsonObject.put("AppType", AppController.appType);
                jsonObject.put("ServiceTypeID", operatorId);


            HashMap<String, String> hashMap = new HashMap<>();

            hashMap.put("RequestJson", jsonObject.toString());

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getPromocode(hashMap).enqueue(new Callback<GetPromocodeBean>() {
                @Override
                public void onResponse(Call<GetPromocodeBean> call, Response<GetPromocodeBean> response) {

                    progressDialog.dismiss();

                    // Success is status 0, compared ignoring case. A null body skips both
                    // branches, leaving the list empty with no message shown.
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {

                        List<GetPromocodeBean.DataBean> data=response.body().getData();

                        // A new adapter is built for each successful reply; its listener receives
                        // the code string the user picked.
                        AdapterPromocode adapter=new AdapterPromocode(getApplicationContext(),data,rechargeAmt,new BrowsePlanSelectListner() {
                            @Override
                            public void onClick(String string) {

                                // Setting the result before finish is what delivers the code;
                                // choosing SAVE10 returns an Intent whose promocode extra is
                                // SAVE10.
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("promocode", string);
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            }
                        });

                        // The layout manager is attached only here, so after a failed request the
                        // RecyclerView has none.
                        mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        recycler_promocode.setLayoutManager(mLayoutManager);
                        recycler_promocode.setHasFixedSize(true);
                        recycler_promocode.setAdapter(adapter);

                        // The server message is shown on success as well.
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), PromocodeActivity.this);

                    } else if (response != null && response.body() != null) {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), PromocodeActivity.this);
                    }

                }

                @Override
                public void onFailure(Call<GetPromocodeBean> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar(t.getMessage(), PromocodeActivity.this);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaves without calling setResult, so the caller receives RESULT_CANCELED and no
                // promocode.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations just break. This callback is reached only for configuration changes
        // the activity declares it handles itself.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
    }

}
