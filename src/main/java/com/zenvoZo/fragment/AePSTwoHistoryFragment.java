/*
 * Shows a paged list of AePS transactions for a chosen date range inside a fragment, together with
 * today's success and failure totals. On creation it binds the views, prepares the two date-picker
 * listeners, fills both dates with today, and then requests page 1 of the history and the day
 * summary. A page-1 history response replaces the shared list transactinMain and rebuilds the
 * adapter and the scroll listener. Later pages, fetched as the list scrolls, append to that same
 * list. A filter dialog receives the loaded list and hands back a subset, which is shown through a
 * separate adapter until the close icon restores the full list.
 */
package com.zenvoZo.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.AepsStatusActivity;
import com.zenvoZo.adapter.AdapterAePSTwoHistory;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment_dialog.FilterTypeAePSDialogFragment;
import com.zenvoZo.utils.AePSStatusClickLister;
import com.zenvoZo.utils.EndlessRecyclerScroll;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetAepsTwoTransHistoryResponse;
import com.zenvoZo.web_service.model.GetRechargeSummarResponeBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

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

public class AePSTwoHistoryFragment extends Fragment {

    public EditText txtEndTate, txtFromDAte;
    RecyclerView recyclerTransactionHistyr;
    public ProgressDialog progressDialog;
    public ProgressBar progressBar;
    DatePickerDialog.OnDateSetListener date = null, dateEnd = null;
    LinearLayoutManager mLayoutManager;
    public PrefManager prefManager;
    public Context context;
    private ImageView imgSearch;
    public TextView txtAvailBalace, txtLockedBalance;
    /**
     * Both start empty, and selectTodayDAte sets them to today's date before the first request.
     * The search icon refuses to query while either one is empty.
     */
    public String endDAte = "", fromDate = "";
    /**
     * callAPI first sets this from its reload argument. Each response with a body then sets it
     * again: true when the status is "0", false otherwise.
     */
    public boolean flag = true;
    /**
     * myCalendar and myCalendarEnd keep the last picked start and end dates, so each picker
     * reopens on its previous choice. Both begin at the current time.
     */
    final Calendar myCalendar = Calendar.getInstance();
    final Calendar myCalendarEnd = Calendar.getInstance();
    int visibleItemCount, totalItemCount;
    int pastVisiblesItems, pageCount = 1;
    /**
     * Holds the page most recently requested. callAPI overwrites it from its string argument, and
     * the scroll listener sets it from the page number it reports.
     */
    public int pageNo = 0;
    AdapterAePSTwoHistory adapterTransactionHistory;
    // define list
    public List<GetAepsTwoTransHistoryResponse.Datum> transactinMain = new ArrayList<>();
    /**
     * Read from the fragment arguments in bindView. A value of "Self", in any letter case,
     * requests the user's own transactions; any other value requests downline ones.
     */
    private String historyType="";
    private RelativeLayout remove_filter;
    private FloatingActionButton fb_filter;
    private ImageView imgClose;
    /**
     * Holds the subset last returned by the filter dialog, so the close icon can empty it.
     */
    private List<GetAepsTwoTransHistoryResponse.Datum> clearList;
    /**
     * Built in setRecyclerView and reused by the filtered adapter, so taps on filtered rows open
     * the same status screen as taps on the full list.
     */
    private AePSStatusClickLister statusClickLister;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        // bindView must run first, because it sets context, prefManager, progressDialog and
        // historyType, which every later call here reads.
        bindView(v);
        setfromCaln();
        setToCaln();
        // Today's date is set before callAPI runs, so FromDate and ToDate in the first request are
        // never empty.
        selectTodayDAte();
        callAPI("1", true);
        // The summary call shows progressDialog. The callbacks of both the history request and the
        // summary request dismiss it.
        callAPITodaySummary();
        return v;
    }

    private void selectTodayDAte() {
        // The dd-MM-yyyy pattern gives a two-digit day and month, so the first request uses the
        // same day as both bounds of the range.
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Calendar.getInstance().getTime());
        fromDate = date;
        endDAte = date;
        txtFromDAte.setText(endDAte);
        txtEndTate.setText(endDAte);
    }

    private void bindView(View v) {
        context = getActivity();
        prefManager = new PrefManager(context);
        TextView txtSuccessTitle = v.findViewById(R.id.txttitle_success);
        TextView txtFailureTitle = v.findViewById(R.id.txttitle_failure);
        txtFailureTitle.setText("Today Failure");
        txtSuccessTitle.setText("Today Success");
        recyclerTransactionHistyr = v.findViewById(R.id.rcycler_transaHist);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        txtEndTate = v.findViewById(com.zenvoZo.R.id.txtEndDate);
        txtFromDAte = v.findViewById(com.zenvoZo.R.id.txtFromDate);
        imgSearch = v.findViewById(com.zenvoZo.R.id.imgSearch);
        txtAvailBalace = v.findViewById(R.id.txtAvailBalace);
        txtLockedBalance = v.findViewById(R.id.tvcreditbal);
        recyclerTransactionHistyr.setHasFixedSize(true);
        progressBar = v.findViewById(R.id.progress_bar);

        remove_filter = v.findViewById(com.zenvoZo.R.id.remove_filter);
        fb_filter = v.findViewById(com.zenvoZo.R.id.fb_filter);
        imgClose = v.findViewById(com.zenvoZo.R.id.img_close);
        /**
        ---------------Date picker dailog---------------------**/
        txtFromDAte.setOnClickListener(view -> new DatePickerDialog(getActivity(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());
        txtEndTate.setOnClickListener(view -> new DatePickerDialog(getActivity(), dateEnd, myCalendarEnd
                .get(Calendar.YEAR), myCalendarEnd.get(Calendar.MONTH),
                myCalendarEnd.get(Calendar.DAY_OF_MONTH)).show());
        // A new search always restarts at page 1 with reload set, so the response replaces the
        // list rather than appending to it.
        imgSearch.setOnClickListener(view -> {
            if (fromDate != null && !fromDate.equalsIgnoreCase("")) {
                if (endDAte != null && !endDAte.equalsIgnoreCase("")) {
                    callAPI("1", true);
                } else
                    Utitlity.getInstance().showSnackBar("Select End Date", getActivity());
            } else
                Utitlity.getInstance().showSnackBar("Select From Date", getActivity());
        });

        // Empties the filtered subset and hides the filter banner. It then rebuilds the adapter
        // from transactinMain, which the filter leaves unchanged.
        imgClose.setOnClickListener(v1 -> {
            clearData();
            remove_filter.setVisibility(View.GONE);
            setRecyclerView();
        });

        fb_filter.setOnClickListener(v12 -> filterdailog());

        // getArguments() must be non-null and hold "historyType". The value sets the Type field of
        // every history request and is passed to both adapters.
        historyType= getArguments().getString("historyType");
    }

    /**
     * Installs a fresh layout manager and a single endless-scroll listener. Old listeners are
     * cleared first so that repeated page-1 loads don't stack listeners that would each request
     * the next page.
     */
    public void setRecyclerScroll() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTransactionHistyr.setLayoutManager(mLayoutManager);
        recyclerTransactionHistyr.clearOnScrollListeners();
        recyclerTransactionHistyr.addOnScrollListener(new EndlessRecyclerScroll((mLayoutManager)) {
            @Override
            public void onLoadMore(int current_page) {
                // Storing the reported page and calling with reload false makes the response
                // append to the list rather than replace it.
                pageNo = current_page;
                callAPI(String.valueOf(pageNo), false);
            }
        });
    }

    /**
     * Sends one GetAePSTransaction request for the given page, using the current date range and
     * the stored credentials, and shows the progress bar. The reply is handled asynchronously.
     * pageID must parse as an integer, or Integer.valueOf throws before the try block is reached.
     */
    public void callAPI(String pageID, boolean reload) {
        this.flag = reload;
        pageNo = Integer.valueOf(pageID);
        // Captured in a final local because pageNo is a field that a later scroll or search can
        // change before this callback runs. The callback must judge the page it actually asked
        // for.
        final int requestPage = pageNo;
        try {
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetAePSTransaction");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("FromDate", fromDate);
            jsonObject.put("ToDate", endDAte);
            jsonObject.put("PageID", pageID);
            jsonObject.put("AppType", AppController.appType);
            if(historyType.equalsIgnoreCase("Self")) {
                jsonObject.put("Type", "Self");
            }else {
                jsonObject.put("Type", "downline");

            }

            // The whole request travels as one JSON string under the RequestJson key.
            map.put("RequestJson", jsonObject.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            progressBar.setVisibility(View.VISIBLE);
            apiService.getAePSHistoryTransaction(map).enqueue(new Callback<GetAepsTwoTransHistoryResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetAepsTwoTransHistoryResponse> call, @NonNull Response<GetAepsTwoTransHistoryResponse> response) {
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    if (response.body() != null) {
                        // Set to true on every response with a body, so the choice below between
                        // page 1 and a later page rests on requestPage alone.
                        flag = true;
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            // Page 1 starts a fresh list so rows from a previous date range don't
                            // mix in. With data, it rebuilds the adapter and the scroll listener;
                            // without data, it removes the adapter so the list shows empty.
                            if (flag && requestPage == 1) {
                                transactinMain = new ArrayList<>();
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    transactinMain.addAll(response.body().getData());
                                    setRecyclerView();
                                    setRecyclerScroll();
                                    Utitlity.getInstance().showSnackBar( response.body().getMessage(), getActivity());
                                } else {
                                    recyclerTransactionHistyr.setAdapter(null);
                                }
                            } else if (flag && requestPage != 1) {
                                // A later page is added to the existing list, and the current
                                // adapter is refreshed. An empty page leaves the list as it is and
                                // only toasts the server message.
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    transactinMain.addAll(response.body().getData());
                                    adapterTransactionHistory.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            }
                        } else {
                            // A non-zero status code clears the list and the adapter only when
                            // page 1 was requested. After a failed later page, the rows already
                            // loaded stay in place.
                            flag = false;
                            if (requestPage == 1) {
                                transactinMain = new ArrayList<>();
                                recyclerTransactionHistyr.setAdapter(null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetAepsTwoTransHistoryResponse> call, @NonNull Throwable t) {
                    // On a network or parse failure, both progress indicators are hidden and the
                    // throwable's message is shown.
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            // If building the JSON or any other step fails before enqueue, no request is sent and
            // only the progress bar is hidden.
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setRecyclerView() {
        // When the list is empty nothing happens here, and whichever adapter is attached stays
        // attached.
        if (transactinMain != null && transactinMain.size() > 0) {
            // The listener is kept in a field because the filtered adapter forwards row taps to
            // it. This is the only place it is assigned, so it exists only after a non-empty list
            // has been shown.
            statusClickLister = new AePSStatusClickLister() {
                @Override
                public void onClickListner(GetAepsTwoTransHistoryResponse.Datum dataBeans) {

                    Log.d("response", new Gson().toJson(dataBeans));
                    // Packs the tapped transaction into a Bundle that is passed as the Frag_Type
                    // extra. "statusType" and "way" are fixed values, and AepsBalance and
                    // AepsOperatorRefference both carry the API message.
                    Bundle bundle = new Bundle();
                    bundle.putString("AepsStatus", dataBeans.getStatus());
                    bundle.putString("AepsDate", dataBeans.getAddDate());
                    bundle.putString("AepsAmount", dataBeans.getAmount());
                    bundle.putString("AepsBalance", dataBeans.getAPIMessage());
                    bundle.putString("AepsCardBalance", "");
                    bundle.putString("AepsTransID", dataBeans.getTransID());
                    bundle.putString("ApesProvider", dataBeans.getOperatorName());
                    bundle.putString("AepsOperatorRefference", dataBeans.getAPIMessage());
                    bundle.putString("statusType", "1");
                    bundle.putString("AepsDisputeRaiseStatus", dataBeans.getIsUnderDispute());
                    bundle.putString("AepsDisputeStatus", dataBeans.getDisputeStatus());
                    bundle.putString("AepsDisputeMessage", dataBeans.getDisputeMessage());
                    bundle.putString("AepsAPIErrorCode", dataBeans.getAPIErrorCode());
                    bundle.putString("AepsServiceType", dataBeans.getServiceTypeName());
                    bundle.putString("agentID", "");
                    bundle.putString("way", "AePSHistory");
                    bundle.putString("uidNo",dataBeans.getCustomerAdhaarNumber());
                    bundle.putString("status",dataBeans.getStatus());
                    bundle.putString("AepsBankName", dataBeans.getCustomerBankName());


                    Intent i = new Intent(getActivity(), AepsStatusActivity.class);
                    i.putExtra("Frag_Type", bundle);
                    getActivity().startActivity(i);
                }

                @Override
                public void onClick(List<GetAepsTwoTransHistoryResponse.Datum> dataBeans) {

                }


            };
            adapterTransactionHistory = new AdapterAePSTwoHistory(context, historyType,
                    transactinMain, statusClickLister);
            recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
        }
    }

    private void setfromCaln() {
        // The picker's month is zero-based, so one is added. For example, dayOfMonth 7 and
        // monthOfYear 0 give "7-1-" followed by the year, and updateLabel turns that into the
        // stored fromDate shown in the field. The calendar is updated as well, so the picker
        // reopens on the chosen date.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                fromDate = Utitlity.getInstance()
                        .updateLabel(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + year);
                txtFromDAte.setText(fromDate);
            }

        };

    }

    private void setToCaln() {
        // Handles the end date the same way, writing endDAte and myCalendarEnd.
        dateEnd = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarEnd.set(Calendar.YEAR, year);
                myCalendarEnd.set(Calendar.MONTH, monthOfYear);
                myCalendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                endDAte = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + year);
                txtEndTate.setText(endDAte);
            }

        };
    }

    /**
     * Requests today's AePS totals once per view creation. Only the first entry of the returned
     * data is read.
     */
    private void callAPITodaySummary() {

        try {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetTodayAePSSummary");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);

            map.put("RequestJson", jsonObject.toString());
            RetrofitBuilder.getRetrofitInstance().create(APIService.class).getTodayRechargeSummar(map).enqueue(new Callback<GetRechargeSummarResponeBean>() {
                @Override
                public void onResponse(@NonNull Call<GetRechargeSummarResponeBean> call, @NonNull Response<GetRechargeSummarResponeBean> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                // The failed amount goes to the field bound to tvcreditbal, titled
                                // Today Failure. The success amount goes to txtAvailBalace, titled
                                // Today Success. Each is prefixed by the rs string resource.
                                txtLockedBalance.setText(context.getResources().getString(R.string.rs)+response.body().getData().get(0).getFailedAmount());
                                txtAvailBalace.setText(context.getResources().getString(R.string.rs)+response.body().getData().get(0).getSuccessAmount());
                            }
                        } else {
                            // A non-zero status shows the server message and leaves both totals
                            // unchanged.
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetRechargeSummarResponeBean> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            // If the request can't be built, the exception is printed and no summary request is
            // sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        callAPI("1",true);
    }

    public void filterdailog() {
        // Opens the filter dialog with the loaded list. The dialog reports its filtered result
        // through onClick.
        FilterTypeAePSDialogFragment newFragment = new FilterTypeAePSDialogFragment(transactinMain, new AePSStatusClickLister() {
            @Override
            public void onClickListner(GetAepsTwoTransHistoryResponse.Datum dataBeans) {

            }

            @Override
            public void onClick(List<GetAepsTwoTransHistoryResponse.Datum> strings) {
                // An empty result hides the remove-filter banner, shows "No Data Found" and keeps
                // the current adapter.
                if (strings.isEmpty()) {
                    remove_filter.setVisibility(View.GONE);

                    Utitlity.getInstance().showSnackBar("No Data Found", getActivity());
                } else {
                    remove_filter.setVisibility(View.VISIBLE);
                    // A non-empty result gets its own adapter, which replaces the adapter over
                    // transactinMain in the field. Row taps are forwarded to statusClickLister, so
                    // they open the same status screen.
                    adapterTransactionHistory = new AdapterAePSTwoHistory(context, historyType, strings, new AePSStatusClickLister() {
                        @Override
                        public void onClickListner(GetAepsTwoTransHistoryResponse.Datum dataBeans) {
                            statusClickLister.onClickListner(dataBeans);
                        }

                        @Override
                        public void onClick(List<GetAepsTwoTransHistoryResponse.Datum> strings) {

                        }
                    });
                    recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
                    adapterTransactionHistory.notifyDataSetChanged();
                    // Kept so the close icon can empty this subset later.
                    clearList = strings;
                }
            }
        });
        // Shown through the hosting activity's getFragmentManager() under the tag "fragment".
        newFragment.show(getActivity().getFragmentManager(), "fragment"
        );
    }

    public void clearData() {
            // clearList is assigned only in the filter callback, so this call expects a non-empty
            // filter result to have been shown first.
            clearList.clear();
    }
}
