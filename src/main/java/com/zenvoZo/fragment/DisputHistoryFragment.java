/*
 * Shows recharge dispute transactions for a chosen date range, loaded page by page as the list
 * scrolls, along with today's success and failure totals. On creation it binds the views, builds
 * the two date-picker listeners that write fromDate and endDAte, sets both dates to today, then
 * requests page 1 of the dispute list and the today summary. callAPI posts the date range and page
 * number. A page 1 response replaces transactinMain and rebuilds the adapter and scroll listener,
 * while later pages append to the list and notify the existing adapter. The search icon and
 * onResume both rerun page 1 with the current dates.
 */
package com.zenvoZo.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.AdapterDisputHistory;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.EndlessRecyclerScroll;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetDisputListResposeBean;
import com.zenvoZo.web_service.model.GetRechargeSummarResponeBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DisputHistoryFragment extends Fragment {
    RecyclerView recyclerTransactionHistyr;
    AdapterDisputHistory adapterTransactionHistory;
    /**
     * The from-date and end-date listeners stay null until setfromCaln and setToCaln run in
     * onCreateView; the click handlers read these fields only when a date field is tapped.
     */
    DatePickerDialog.OnDateSetListener date = null;
    DatePickerDialog.OnDateSetListener dateEnd = null;
    public EditText txtFromDAte, txtEndTate;

    private ImageView imgSearch;
    public Context context;
    LinearLayoutManager mLayoutManager;
    int pastVisiblesItems;
    /**
     * Sent as FromDate and ToDate in every list request; the search click checks that neither is
     * empty.
     */
    public String endDAte = "", fromDate = "";
    /**
     * Starts from the reload argument of callAPI, then becomes true for any non-null response body
     * and false for a non-zero status code.
     */
    public boolean flag = true;
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    /**
     * Keeps the last picked from date so the picker reopens on it; it starts at the current time.
     */
    final Calendar myCalendar = Calendar.getInstance();
    final Calendar myCalendarEnd = Calendar.getInstance();
    int visibleItemCount, totalItemCount, pageCount = 1;
    /**
     * Page most recently requested; it is set from the pageID string in callAPI.
     */
    public int pageNo = 0;
    public ProgressBar progressBar;
    /**
     * Backing rows for the adapter. A page 1 load replaces it with a new list; later pages add to
     * it and then notify the adapter built from it.
     */
    public List<GetDisputListResposeBean.DataBean> transactinMain = new ArrayList<>();
    /**
     * txtAvailBalace shows today's success amount and txtLockedBalance shows today's failed
     * amount.
     */
    public TextView txtAvailBalace, txtLockedBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        bindView(v);
        // Click handlers registered in bindView read date and dateEnd only at click time, so
        // building the listeners after bindView still works.
        setfromCaln();
        setToCaln();
        // Dates are filled before the first callAPI so that request carries today's range.
        selectTodayDAte();
        // Both requests start at once; each response dismisses the progress dialog that
        // callAPITodaySummary shows.
        callAPI("1", true);
        callAPITodaySummary();
        return v;
    }

    private void selectTodayDAte() {
        // Locale.US keeps Western digits; the output is day-month-year with two-digit day and
        // month.
        DateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String date = dfDate.format(Calendar.getInstance().getTime());
        fromDate = date;
        endDAte = date;
        txtFromDAte.setText(fromDate);
        txtEndTate.setText(endDAte);

    }

    private void bindView(View v) {
        // The hosting activity, used later to build the adapter and to read string resources
        // inside callbacks.
        context = getActivity();
        prefManager = new PrefManager(getContext());
        TextView tv_success = (TextView) v.findViewById(R.id.txttitle_success);
        TextView tv_failer = (TextView) v.findViewById(R.id.txttitle_failure);
        tv_failer.setText("Today Failure");
        tv_success.setText("Today Success");
        recyclerTransactionHistyr = (RecyclerView) v.findViewById(R.id.rcycler_transaHist);
        // Created here but shown only by callAPITodaySummary.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        txtEndTate = (EditText) v.findViewById(com.zenvoZo.R.id.txtEndDate);
        txtFromDAte = (EditText) v.findViewById(com.zenvoZo.R.id.txtFromDate);
        imgSearch = (ImageView) v.findViewById(com.zenvoZo.R.id.imgSearch);
        txtAvailBalace = (TextView) v.findViewById(R.id.txtAvailBalace);
        txtLockedBalance = (TextView) v.findViewById(R.id.tvcreditbal);
        recyclerTransactionHistyr.setHasFixedSize(true);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        txtFromDAte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the date held in myCalendar, which reflects the last from-date pick.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtEndTate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), dateEnd, myCalendarEnd
                        .get(Calendar.YEAR), myCalendarEnd.get(Calendar.MONTH),
                        myCalendarEnd.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The from date is checked first, so only one message appears when both dates are
                // missing.
                if (fromDate != null && !fromDate.equalsIgnoreCase("")) {
                    if (endDAte != null && !endDAte.equalsIgnoreCase("")) {
                        callAPI("1", true);
                    } else {
                        Utitlity.getInstance().showSnackBar("Select End Date", getActivity());
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select From Date", getActivity());
                }

            }

        });
    }

    /**
     * Runs after each non-empty page 1 load and attaches a new layout manager.
     */
    public void setRecyclerScroll() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTransactionHistyr.setLayoutManager(mLayoutManager);

        // Without clearing, every page 1 reload would stack another listener and each would
        // request the next page.
        recyclerTransactionHistyr.clearOnScrollListeners();
        recyclerTransactionHistyr.addOnScrollListener(new EndlessRecyclerScroll(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // current_page comes from EndlessRecyclerScroll and is passed on as the page to
                // load without a reload.
                pageNo = current_page;
                callAPI(String.valueOf(pageNo), false);
            }
        });
    }

    public void callAPI(String pageID, boolean reload) {
        flag = reload;
        // A non-numeric pageID throws here, outside the try block.
        pageNo = Integer.valueOf(pageID);
        // Captured so the callback knows which page it answers, even if a later call changes
        // pageNo first.
        final int page = pageNo;
        try {

            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetRechargeDisputeTransaction");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("Type", "Self");
            jsonObject.put("FromDate", fromDate);
            jsonObject.put("ToDate", endDAte);
            jsonObject.put("PageID", pageID);
            jsonObject.put("AppType", AppController.appType);


            // The whole JSON object travels as one string value under the RequestJson key.
            map.put("RequestJson", jsonObject.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            progressBar.setVisibility(View.VISIBLE);
            apiService.getDisputHistory(map).enqueue(new Callback<GetDisputListResposeBean>() {
                @Override
                public void onResponse(Call<GetDisputListResposeBean> call, Response<GetDisputListResposeBean> response) {
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    // A null body only hides the progress indicators and leaves the list as it
                    // was.
                    if (response.body() != null) {
                        flag = true;

                        // Only status "0" is treated as success. Any other status shows the server
                        // message; on page 1 it also empties the list and detaches the adapter,
                        // while on later pages the loaded rows stay.
                        if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            flag = false;
                            if (page == 1) {
                                transactinMain = new ArrayList<>();
                                recyclerTransactionHistyr.setAdapter(null);
                            }
                        } else if (flag && page == 1) {
                            // A fresh list drops rows from the previous date range before the new
                            // adapter and scroll listener are built from it.
                            transactinMain = new ArrayList<>();
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                transactinMain.addAll(response.body().getData());
                                setRecyclerView();
                                setRecyclerScroll();

                            } else {
                                // An empty first page clears the screen instead of keeping stale
                                // rows.
                                recyclerTransactionHistyr.setAdapter(null);
                            }
                        } else if (flag && page != 1) {

                            // An empty later page changes nothing, so the adapter is not notified.
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                transactinMain.addAll(response.body().getData());
                                // This adapter was created by the earlier page 1 load through
                                // setRecyclerView.
                                adapterTransactionHistory.notifyDataSetChanged();
                            }
                        } else
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());

                    }
                }

                @Override
                public void onFailure(Call<GetDisputListResposeBean> call, Throwable t) {
                    // On a network failure nothing is shown and the list is left unchanged.
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Catches errors while building the request JSON and hides the spinner.
            progressBar.setVisibility(View.GONE);
        }


    }

    /**
     * Builds a new adapter only when there are rows; with an empty list it does nothing.
     */
    public void setRecyclerView() {
        if (transactinMain != null && transactinMain.size() > 0) {
            adapterTransactionHistory = new AdapterDisputHistory(context, transactinMain);
            recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
        }
    }

    private void setfromCaln() {
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The picker's month is zero-based, hence the +1: day 7 with monthOfYear 2 becomes
                // "7-3-" plus the year before updateLabel formats it.
                fromDate = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + year);
                txtFromDAte.setText(fromDate);
            }

        };
    }

    private void setToCaln() {
        dateEnd = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarEnd.set(Calendar.YEAR, year);
                myCalendarEnd.set(Calendar.MONTH, monthOfYear);
                myCalendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Built the same way as the from date; the two dates are not compared with each
                // other here.
                endDAte = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + year);
                txtEndTate.setText(endDAte);
            }
        };
    }


    /**
     * Loads today's summary totals and shows the shared progress dialog while the call runs.
     */
    private void callAPITodaySummary() {
        try {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetTodayRechargeSummary");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);

            map.put("RequestJson", jsonObject.toString());
            APIService apiservice = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiservice.getTodayRechargeSummar(map).enqueue(new Callback<GetRechargeSummarResponeBean>() {
                @Override
                public void onResponse(Call<GetRechargeSummarResponeBean> call, Response<GetRechargeSummarResponeBean> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {


                        // A non-zero status shows the server message and leaves both total labels
                        // untouched.
                        if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        } else if (response.body().getData() != null && response.body().getData().size() > 0) {

                            // Only the first data entry is used, and each amount is prefixed with
                            // the rs string resource.
                            txtLockedBalance.setText(context.getResources().getString(R.string.rs) + response.body().getData().get(0).getFailedAmount());
                            txtAvailBalace.setText(context.getResources().getString(R.string.rs) + response.body().getData().get(0).getSuccessAmount());

                        }
                    }
                }

                @Override
                public void onFailure(Call<GetRechargeSummarResponeBean> call, Throwable t) {
                    progressDialog.dismiss();
                    // Network failures show the throwable's message in a snackbar.
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment reloads page 1 with the current dates. On first display,
        // onCreateView and onResume each request page 1.
        callAPI("1", true);
    }
}
