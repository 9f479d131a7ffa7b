/*
 * Lists the user's notifications page by page and marks one as read when it is opened.
 * getNotificationList posts a request for a page. The first page builds a fresh list, adapter,
 * layout manager and endless-scroll listener, and later pages, requested by that listener, append
 * to the same list. pageNo and flag are shared between each request and its callback. Tapping a
 * row opens NotificationDetailActivity with the row's bean; for unread rows it also calls the
 * update API, which on success flips the row to read and lowers the stored unread count.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.AdapterNotificationList;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.EndlessRecyclerScroll;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetNotificationListResponseBean;
import com.zenvoZo.web_service.model.SocialLinksResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener, AdapterNotificationList.OnNotificationClick {

    private RecyclerView rcyclerNotificationList;
    private Context context;
    private RelativeLayout noNotificationLayout;
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    AdapterNotificationList adapterNotificationList;
    LinearLayoutManager mLayoutManager;
    /**
     * Page being requested; it starts at 1, the page that rebuilds the list, and is overwritten by
     * each request and by the scroll listener.
     */
    public int pageNo = 1;
    /**
     * Set to the caller's reload argument when a page is requested, then to true on a body with
     * status "0" and to false on any other status.
     */
    public boolean flag = true;
    public ProgressBar progressBar;
    /**
     * Backing list shared with the adapter; page-one responses replace it and build a new adapter,
     * while later pages add to it in place.
     */
    List<GetNotificationListResponseBean.DataBean> notificationList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        bindView();
    }

    private void bindView() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Notifications");
        context = this;
        this.prefManager = new PrefManager(context);
        this.progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        notificationList = new ArrayList<>();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        noNotificationLayout = findViewById(R.id.noNotificationLayout);
        rcyclerNotificationList = findViewById(R.id.rcycler_notificationList);
        // The initial load asks for page 1 with reload set, which takes the branch that creates
        // the adapter and the scroll listener.
        getNotificationList(pageNo, true);

    }

    private void getNotificationList(int pageID, boolean reload) {
        flag = reload;
        pageNo = pageID;
        try {

            HashMap<String, String> hashMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetNotification");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("PageID", pageID);
            hashMap.put("RequestJson", jsonObject.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            // The small progress bar, not the dialog, signals loading; it is hidden again on a
            // response, on failure, or on an exception while building the request.
            progressBar.setVisibility(View.VISIBLE);
            apiService.getNotificationList(hashMap).enqueue(new Callback<GetNotificationListResponseBean>() {
                @Override
                public void onResponse(Call<GetNotificationListResponseBean> call, Response<GetNotificationListResponseBean> response) {
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    // An empty body leaves the list and flag as the request left them, with only
                    // the progress bar hidden.
                    if (response.body() == null) {
                        return;
                    } else {
                        flag = true;
                        if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), NotificationActivity.this);
                            flag = false;
                        } else {
                            // Page 1 with data builds everything from scratch; an empty first page
                            // skips setRecyclerView, so the no-notifications view is not hidden
                            // and no scroll listener is attached to request more pages.
                            if (flag && pageNo == 1) {
                                notificationList = new ArrayList<>();
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    notificationList.addAll(response.body().getData());
                                    setRecyclerView();
                                    setRecyclerScroll();
                                }
                            } else if (flag && pageNo != 1) {
                                // Later pages append to the list the adapter already holds, so
                                // notifyDataSetChanged is enough; an empty page adds nothing.
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    notificationList.addAll(response.body().getData());
                                    adapterNotificationList.notifyDataSetChanged();
                                }
                            } else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), NotificationActivity.this);
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<GetNotificationListResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                }
            });


        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setRecyclerView() {
        // Binding the adapter also registers this activity for row clicks and hides the
        // empty-state view.
        adapterNotificationList = new AdapterNotificationList(context, notificationList);
        rcyclerNotificationList.setAdapter(adapterNotificationList);
        adapterNotificationList.setListner(this);
        noNotificationLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(menuItem);
    }


    public void setRecyclerScroll() {

        // The layout manager and the listener are created together because the listener is built
        // on this same manager; this runs only after a first page with data.
        mLayoutManager = new LinearLayoutManager(this);
        rcyclerNotificationList.setLayoutManager(mLayoutManager);
        rcyclerNotificationList.addOnScrollListener(new EndlessRecyclerScroll(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Each page the listener reports is requested with reload false, so its results
                // are appended rather than replacing the list.
                pageNo = current_page;
                getNotificationList(pageNo, false);
            }
        });
    }

    @Override
    public void onClickRow(int position) {

        Intent intent = new Intent(context, NotificationDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen gets the tapped bean serialized under the key "data"; the read update
        // is sent after starting it.
        bundle.putSerializable("data", notificationList.get(position));
        intent.putExtras(bundle);
        this.startActivity(intent);
        // IsRead is a string; only a case-insensitive "False" triggers the update, so "True" or
        // any other value skips it.
        if (notificationList.get(position).getIsRead().compareToIgnoreCase("False") == 0) {
            //call update api
            saveUnreadnotification(position);
        }


    }

    /**
     * position is captured as final and used again in the callback to update the same index once
     * the server confirms.
     */
    private void saveUnreadnotification(final int position) {
        try {

            HashMap<String, String> hashMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "UpdateNotification");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("NotificationID", notificationList.get(position).getNotificationID());
            jsonObject.put("AppType", AppController.appType);
            hashMap.put("RequestJson", jsonObject.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getUnReadNotification(hashMap).enqueue(new Callback<SocialLinksResponse>() {
                @Override
                public void onResponse(Call<SocialLinksResponse> call, Response<SocialLinksResponse> response) {
                    // On status "0" the row is marked "True" locally, the stored unread count
                    // drops by one (for example, 5 becomes 4) and only that row is redrawn;
                    // failures and other statuses change nothing.
                    if (response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        notificationList.get(position).setIsRead("True");
                        prefManager.setUnreadCount(prefManager.getUnreadCount() - 1);
                        adapterNotificationList.notifyItemChanged(position);
                    }
                }

                @Override
                public void onFailure(Call<SocialLinksResponse> call, Throwable t) {

                }
            });


        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT) {
        }
    }

}
