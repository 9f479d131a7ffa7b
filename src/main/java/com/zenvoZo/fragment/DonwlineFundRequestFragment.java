/*
 * Shows a paged, date-filtered history of fund requests, either the user's own or their
 * downline's, along with available and locked balances. On view creation it binds widgets, builds
 * two date-picker listeners, fills both date fields with today and requests page 1. The search
 * icon reruns page 1 for the chosen range, and scrolling asks for later pages, which are appended
 * to transactinMain. Each request sends a JSON string under the single form key RequestJson, and a
 * status code of "0" is treated as success. The locked balance is fetched on every resume, and a
 * filter dialog can show a subset of rows until the close icon restores the full list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.AdapterFundReqHistory;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment_dialog.FilterTypeFundReqDialogFragment;
import com.zenvoZo.utils.EndlessRecyclerScroll;
import com.zenvoZo.utils.FundReqClickLister;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetFundRequestHistResponseBean;
import com.zenvoZo.web_service.model.GetLockedBalanceResponseBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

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

public class DonwlineFundRequestFragment extends Fragment {
    public ProgressDialog progressDialog;
    public Context context;
    public PrefManager prefManager;
    public AdapterFundReqHistory adapterTransactionHistory;
    /**
     * Both listeners stay null until setfromCaln and setToCaln run in onCreateView, and the
     * date-field click handlers pass them straight into the pickers.
     */
    DatePickerDialog.OnDateSetListener date = null;
    DatePickerDialog.OnDateSetListener dateEnd = null;
    public EditText txtFromDAte, txtEndTate;
    public TextView txtLockedBalance;
    /**
     * Set from the reload argument on each request, then forced to true when any response body
     * arrives, and to false on a non-"0" status.
     */
    public boolean flag = true;
    /**
     * Dates are kept as strings and sent as FromDate and ToDate. An empty string counts as not
     * chosen, and the search icon refuses to run then.
     */
    public String endDAte = "", fromDate = "";
    private String frg_type = "";
    private ImageView imgSearch;
    private TextView txtAvailBalace;
    RecyclerView recyclerTransactionHistyr;
    public ProgressBar progressBar;
    /**
     * These calendars seed each picker's initial day and then record the last pick, so reopening a
     * picker starts from the previous choice.
     */
    final Calendar myCalendar = Calendar.getInstance();
    final Calendar myCalendarEnd = Calendar.getInstance();
    LinearLayoutManager mLayoutManager;
    int pastVisiblesItems, visibleItemCount, totalItemCount, pageCount = 1;
    /**
     * Holds the page most recently requested, whether page 1 from a search or a later page from
     * scrolling.
     */
    public int pageNo = 0;
    /**
     * Replaced with a new list on every successful page-1 response, so the adapter must be rebuilt
     * then. Later pages append to the same instance the adapter already holds, so a notify is
     * enough.
     */
    public List<GetFundRequestHistResponseBean.DataBean> transactinMain = new ArrayList<>();
    private RelativeLayout remove_filter;
    private FloatingActionButton fb_filter;
    private ImageView imgClose;
    /**
     * Remembers the filtered list most recently shown so the close icon can empty it.
     */
    private List<GetFundRequestHistResponseBean.DataBean> clearList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fundrequest_history, container, false);
        bindView(v);
        // The listeners must exist before the date fields can open pickers, so they are built
        // before any click can happen.
        setfromCaln();
        setToCaln();
        selectTodayDAte();
        // The first load is page 1 with reload set, using today's range from selectTodayDAte.
        callAPI("1", true);
        return v;
    }

    private void selectTodayDAte() {
        // Pads day and month to two digits, so day 5 of March yields "05-03-" followed by the
        // four-digit year. The same string goes to both range ends, so the first load covers today
        // only.
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Calendar.getInstance().getTime());
        this.fromDate = date;
        this.endDAte = date;
        this.txtFromDAte.setText(date);
        this.txtEndTate.setText(this.endDAte);
    }

    private void bindView(View v) {
        // Requires the fragment to be attached and to carry an arguments bundle; getArguments
        // returning null would fail on the next line.
        context = getActivity();
        // Fragment type 109 lists downline requests, anything else the user's own
        if (109 == getArguments().getInt("Frag_Type")) {
            frg_type = "Downline";
        } else {
            frg_type = "Self";
        }
        prefManager = new PrefManager(getActivity());
        TextView txtBalanceTitle = (TextView) v.findViewById(R.id.txtBalanceTitle);
        TextView txtLockedBalanceTitle = (TextView) v.findViewById(R.id.txtLockedBalanceTitle);
        txtLockedBalanceTitle.setText("Locked Balance");
        txtBalanceTitle.setText("Available Balance");
        recyclerTransactionHistyr = (RecyclerView) v.findViewById(R.id.rcycler_transaHist);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        txtEndTate = (EditText) v.findViewById(com.zenvoZo.R.id.txtEndDate);
        txtFromDAte = (EditText) v.findViewById(com.zenvoZo.R.id.txtFromDate);
        imgSearch = (ImageView) v.findViewById(com.zenvoZo.R.id.imgSearch);
        txtAvailBalace = (TextView) v.findViewById(R.id.txtAvailBalace);
        // The available balance is read once from AppController when the view is bound and is not
        // refreshed by this class afterwards.
        txtAvailBalace.setText(context.getResources().getString(R.string.rs) + AppController.balance);
        txtLockedBalance = (TextView) v.findViewById(R.id.txtLockedBalance);
        recyclerTransactionHistyr.setHasFixedSize(true);
        progressBar = v.findViewById(R.id.progress_bar);

        remove_filter = v.findViewById(com.zenvoZo.R.id.remove_filter);
        fb_filter = v.findViewById(com.zenvoZo.R.id.fb_filter);
        imgClose = v.findViewById(com.zenvoZo.R.id.img_close);

        txtFromDAte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the listener stored in date, which writes fromDate and the field text when
                // the user confirms.
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        txtEndTate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), dateEnd, myCalendarEnd.get(Calendar.YEAR), myCalendarEnd.get(Calendar.MONTH), myCalendarEnd.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends must be non-empty before searching; the from date is checked first, so
                // it is the one reported when both are missing.
                if (fromDate != null && !fromDate.equalsIgnoreCase("")) {
                    if (endDAte != null && !endDAte.equalsIgnoreCase("")) {
                        // Clearing and notifying removes stale rows at once, before the new page-1
                        // response replaces the list.
                        if (adapterTransactionHistory != null) {
                            transactinMain.clear();
                            adapterTransactionHistory.notifyDataSetChanged();
                        }
                        callAPI("1", true);
                    } else {
                        Utitlity.getInstance().showSnackBar("Select End Date", getActivity());
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select From Date", getActivity());
                }

            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the filtered list, hides the filter chip and rebuilds the adapter over
                // transactinMain, which happens only if that list has rows.
                clearData();
                remove_filter.setVisibility(View.GONE);
                setRecyclerView();
            }
        });

        fb_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterdailog();
            }
        });
    }

    public void setRecyclerScroll() {
        // A fresh layout manager and scroll helper are created each time page 1 loads, so page
        // counting starts over for the new range.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTransactionHistyr.setLayoutManager(mLayoutManager);
        // Removing old listeners keeps repeated page-1 loads from stacking several load-more
        // handlers on one view.
        recyclerTransactionHistyr.clearOnScrollListeners();
        recyclerTransactionHistyr.addOnScrollListener(new EndlessRecyclerScroll(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // The page number comes from EndlessRecyclerScroll. Passing reload as false makes
                // the response append rows instead of resetting.
                pageNo = current_page;
                callAPI(String.valueOf(pageNo), false);
            }
        });
    }

    public void callAPI(String pageID, final boolean reload) {
        flag = reload;
        pageNo = Integer.valueOf(pageID);
        // Captured as a final copy so the callback knows which page it answers, even if another
        // call has changed pageNo by then.
        final int page = pageNo;
        try {
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetFundRequestData");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("Type", frg_type);
            jsonObject.put("FromDate", fromDate);
            jsonObject.put("ToDate", endDAte);
            jsonObject.put("PageID", pageID);
            jsonObject.put("AppType", AppController.appType);

            // The server receives one form field whose value is the JSON text; the credentials
            // come from PrefManager under userID_ and password_.
            map.put("RequestJson", jsonObject.toString());

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            // The inline progress bar marks the load. It is hidden on response, on failure, and in
            // the catch block if building the request throws.
            progressBar.setVisibility(View.VISIBLE);
            apiService.getFundReqHistory(map).enqueue(new Callback<GetFundRequestHistResponseBean>() {
                @Override
                public void onResponse(Call<GetFundRequestHistResponseBean> call, Response<GetFundRequestHistResponseBean> response) {
                    // Dismissing here also ends a dialog still showing from callAPILockedBalanc if
                    // this response arrives first.
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    if (response.body() != null) {
                        flag = true;
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            // On reload, or whenever the answer is for page 1, transactinMain
                            // starts over as a new list.
                            if (reload) {
                                transactinMain = new ArrayList<>();
                            }
                            if (flag && page == 1) {
                                transactinMain = new ArrayList<>();
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    transactinMain.addAll(response.body().getData());
                                    setRecyclerView();
                                    setRecyclerScroll();
                                } else {
                                    // An empty page 1 detaches the adapter, so old rows are not
                                    // left visible after a search that finds nothing.
                                    recyclerTransactionHistyr.setAdapter(null);
                                }
                            } else if (flag && page != 1) {
                                // For later pages, an empty or null data list adds nothing and
                                // leaves the current rows and adapter as they are.
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    transactinMain.addAll(response.body().getData());
                                    adapterTransactionHistory.notifyDataSetChanged();
                                }
                            } else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            }

                        } else {
                            // A non-"0" status shows the server's message and clears flag; the
                            // list on screen is left unchanged.
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            flag = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetFundRequestHistResponseBean> call, Throwable t) {
                    // A network failure only hides the indicators. No message is shown and the
                    // current list stays in place.
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setRecyclerView() {
        // Leaves any existing adapter attached when transactinMain is empty.
        if (transactinMain != null && transactinMain.size() > 0) {
            adapterTransactionHistory = new AdapterFundReqHistory(getActivity(), transactinMain, frg_type);
            recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
        }
    }

    private void setfromCaln() {
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear from the picker is zero-based, hence the +1. A pick of day 5 with
                // month index 2 builds "5-3-" plus the year, which updateLabel turns into the
                // stored form.
                fromDate = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + year);
                txtFromDAte.setText(fromDate);

            }
        };
    }

    private void setToCaln() {
        dateEnd = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendarEnd.set(Calendar.YEAR, year);
                myCalendarEnd.set(Calendar.MONTH, monthOfYear);
                myCalendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Same as the from date, but it writes endDAte and the end field and updates the
                // end calendar.
                endDAte = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + year);
                txtEndTate.setText(endDAte);
            }
        };
    }

    private void callAPILockedBalanc() {
        try {
            // Unlike callAPI, this request shows the blocking dialog, which either callback
            // dismisses.
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetLockedBalance");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);

            map.put("RequestJson", jsonObject.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getGetLockedBalance(map).enqueue(new Callback<GetLockedBalanceResponseBean>() {
                @Override
                public void onResponse(Call<GetLockedBalanceResponseBean> call, Response<GetLockedBalanceResponseBean> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                // Only the first element of the data list is read. The text is the
                                // rupee string resource followed by its locked balance value.
                                txtLockedBalance.setText(context.getResources().getString(R.string.rs) + response.body().getData().get(0).getLockedBalance());
                            }
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetLockedBalanceResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    // Unlike the history request, a failure here is shown to the user using the
                    // throwable's message.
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
        // Running on each resume keeps the locked balance current after returning from other
        // screens.
        callAPILockedBalanc();
    }

    /**
     * Lets other code reload page 1 for the current date range and type.
     */
    public void recall() {
        callAPI("1", true);
    }

    public void filterdailog(){
        // The dialog gets the full loaded list and reports the chosen subset back through this
        // callback.
        FilterTypeFundReqDialogFragment newFragment =  new FilterTypeFundReqDialogFragment(transactinMain,new FundReqClickLister() {
            @Override
            public void onClick(List<GetFundRequestHistResponseBean.DataBean> list) {

                // An empty result hides the chip and shows a snack bar, leaving the current
                // adapter and rows in place.
                if (list.isEmpty()){
                    remove_filter.setVisibility(View.GONE);
                    Utitlity.getInstance().showSnackBar("No Data Found", getActivity());
                }
                else {
                    remove_filter.setVisibility(View.VISIBLE);
                    // The filtered list gets its own adapter. transactinMain is untouched, so
                    // closing the filter can restore it.
                    adapterTransactionHistory = new AdapterFundReqHistory(context, list, frg_type);
                    recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
                    adapterTransactionHistory.notifyDataSetChanged();
                    clearList = list;
                }
            }
        });
        // The dialog is shown through the host activity's fragment manager under the tag
        // "fragment".
        newFragment.show(getActivity().getFragmentManager(),"fragment");
    }

    public void clearData(){
        // Relies on a filter having been applied first, since clearList is only assigned in the
        // filter callback.
        clearList.clear();
    }

}
