/*
 * Lets the user pick a member from their downline and hands the choice back to the calling screen.
 * onCreate wires the views, then starts an asynchronous request for the member list, then sets up
 * the action bar. When the response arrives it stores the full list and attaches an adapter to the
 * RecyclerView. Text typed in the search box is matched against that stored list, and the adapter
 * is given the matching subset. Tapping a member returns its name and MSR number as the activity
 * result and closes the screen.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.DownlineMemberAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetDownlineMemberListResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownlineMemberActivity extends AppCompatActivity {
    public String TAG = DownlineMemberActivity.class.getSimpleName();
    public Context context;
    /**
     * Stays null until the first successful response, so typing in the search box before the list
     * has loaded does nothing.
     */
    DownlineMemberAdapter adapter;
    private RecyclerView recycler_view;
    /**
     * Holds the full, unfiltered list from the server; filter builds subsets from it and never
     * replaces it, so clearing the search can always bring every member back.
     */
    List<GetDownlineMemberListResponseBean.Data> listDownlineMember;
    public PrefManager prefManager;
    public ProgressDialog progressDialog;

    public EditText edt_filter;
    public ImageView ivClear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_commission_slab);
        try {
            // bindView must run before the request because it sets context and prefManager, which
            // getMemberDownline uses to read the stored login.
            bindView();
            getMemberDownline();
            actionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Downline Member");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void bindView() {
        context=this;
        prefManager=new PrefManager(context);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The layout is shared with another screen, so its expandable list is hidden here and only
        // the RecyclerView is shown.
        ExpandableListView recylcerMyComs = (ExpandableListView) findViewById(R.id.recylcer_myComs);
        edt_filter = (EditText) findViewById(R.id.edt_filter);
        edt_filter.setHint("Search Downline Member");
        ivClear = (ImageView) findViewById(R.id.ivClear);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setHasFixedSize(true);
        recylcerMyComs.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);

        edt_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every keystroke with the trimmed, lowercased text; filter lowercases
                // the member fields too, so matching ignores case.
                filter(charSequence.toString().trim().toLowerCase());

                if (charSequence.toString().trim().length() < 1) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Clearing the text fires onTextChanged with an empty string, which makes filter match
        // every member and so restores the full list.
        ivClear.setOnClickListener(v -> {
            edt_filter.getText().clear();
            ivClear.setVisibility(View.GONE);
        });
    }

    /**
     * Posts the login and action name as one JSON string under the form key RequestJson and
     * handles the reply asynchronously on the Retrofit callback.
     */
    private void getMemberDownline(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName","GetDownlineMemberList");
            jsonObject.put("LoginID",prefManager.getString("userID_"));
            jsonObject.put("LoginPassword",prefManager.getString("password_"));
            jsonObject.put("AppType",AppController.appType);
            HashMap<String,String> map = new HashMap<>();
            map.put("RequestJson",jsonObject.toString());
            APIService service = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<GetDownlineMemberListResponseBean> call = service.getDownlineMemberList(map);
            call.enqueue(new Callback<GetDownlineMemberListResponseBean>() {
                @Override
                public void onResponse(Call<GetDownlineMemberListResponseBean> call, Response<GetDownlineMemberListResponseBean> response) {
                    // A status code of "0" is the only case treated as success; when the body
                    // itself is null, no message is shown.
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        try {
                            listDownlineMember = response.body().getData();
                            // Of the four values the listener receives, only the member name and
                            // MSR number are sent back.
                            adapter = new DownlineMemberAdapter(context, listDownlineMember, new BillFetchClickListner() {
                                @Override
                                public void onClick(String memberName, String memberMsrNo, String duedate, String serviceTypeID) {
                                    Intent intent = new Intent();
                                    intent.putExtra("DownlineMemberName", memberName);
                                    intent.putExtra("DownlineMemberMSRNO", memberMsrNo);
                                    // Result code 2 is what the caller receives together with the
                                    // two extras; finish then returns to that caller.
                                    setResult(2, intent);
                                    finish();
                                }
                            });
                            Log.e("response------------- ", String.valueOf(listDownlineMember));
                            recycler_view.setAdapter(adapter);
                        } catch (Exception r) {
                            r.printStackTrace();
                        }
                    } else if (response != null && response.body() != null) {
                        // Any non-zero status shows the server's own message and leaves the list
                        // empty.
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(),DownlineMemberActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<GetDownlineMemberListResponseBean> call, Throwable t) {
                    // Network or parsing failures show the Throwable's text in a snackbar.
                    Utitlity.getInstance().showSnackBar(String.valueOf(t),DownlineMemberActivity.this);
                }
            });

        } catch (Exception e) {
            // Only errors thrown while the request is being built reach this catch, for example a
            // failure in JSONObject.put.
            Utitlity.getInstance().showSnackBar(String.valueOf(e),this);
        }

    }

    /**
     * Rebuilds a temporary list on each call and passes either that list or the full list to the
     * adapter.
     */
    public void filter(String txt) {
        List<GetDownlineMemberListResponseBean.Data> dataBeansTemp = new ArrayList<>();
        if (adapter != null) {
            if (listDownlineMember != null) {

                if (listDownlineMember.size() > 0) {

                    for (GetDownlineMemberListResponseBean.Data dataBean : listDownlineMember) {
                        // A member matches when its name, mobile, firm name or member ID contains
                        // the text; for example "98" keeps every member whose mobile contains 98,
                        // and an empty string matches everyone.
                        if (dataBean.getMemberName().toLowerCase().contains(txt) || dataBean.getMobile().toLowerCase().contains(txt) || dataBean.getFirmname().toLowerCase().contains(txt) || dataBean.getMemberID().toLowerCase().contains(txt)) {
                            dataBeansTemp.add(dataBean);
                        }
                    }
                    // With at least one match, the adapter shows only those members and is told to
                    // redraw.
                    if (dataBeansTemp.size() > 0) {
                        adapter.filter(dataBeansTemp);
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        // When nothing matches, the full list is passed back instead of an empty
                        // one.
                        adapter.filter(listDownlineMember);
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // The toolbar's up arrow closes the screen without setting a result.
            case android.R.id.home:
                finish();
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }
}
