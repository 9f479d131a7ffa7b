/*
 * Shows a paged list of e-wallet transactions for a date range, fetched from the server into a
 * RecyclerView. onCreateView binds the views, installs both date listeners, sets both dates to
 * today and requests page 1, and the search icon repeats that request with the chosen dates. A
 * successful page-1 response replaces transactinMain and attaches a fresh adapter and
 * endless-scroll listener, and that listener's onLoadMore requests later pages, which are appended
 * to the same list. The filter button opens a dialog over transactinMain and shows the returned
 * subset in a new adapter, and the close icon rebuilds the adapter from transactinMain. The
 * "Frag_Type" argument decides whether requests ask for Self or Downline rows.
 */
package com.zenvoZo.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.adapter.AdapterTransactionHistory;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment_dialog.FilterTypePassbookDialogFragment;
import com.zenvoZo.utils.EndlessRecyclerScroll;
import com.zenvoZo.utils.FilterTypeClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetTransactionHistoryResponseBean;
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

public class TransactionHistoryFragment extends Fragment {

    public static final String TAG = TransactionHistoryFragment.class.getSimpleName();
    AdapterTransactionHistory adapterTransactionHistory;
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerTransactionHistyr;
    public Context context;
    public EditText txtFromDAte, txtEndTate;
    /**
     * Null until setfromCaln and setToCaln run in onCreateView; the date fields' click handlers
     * pass these listeners to each new DatePickerDialog.
     */
    DatePickerDialog.OnDateSetListener date = null;
    DatePickerDialog.OnDateSetListener dateEnd = null;
    /**
     * Sent as ToDate in dd-MM-yyyy form; the search icon refuses to request while it or fromDate
     * is empty.
     */
    public String endDAte = "";
    /**
     * Set from the reload argument when a request starts, then set to true on any non-null
     * response body and to false when the status code is not "0".
     */
    public boolean flag = true;
    private float dY;
    private float dX;
    /**
     * Holds the last picked from date so the picker reopens on it; it starts at the current time
     * because selectTodayDAte only sets the strings.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private static final float CLICK_DRAG_TOLERANCE = 10;
    final Calendar myCalendarEnd = Calendar.getInstance();
    public String fromDate = "";
    int pageCount = 1;
    /**
     * Page number of the most recent request, written by callAPI and by the scroll listener's
     * onLoadMore.
     */
    public int pageNo = 0;
    /**
     * Rows from every page loaded so far; a page-1 success or failure swaps in a new ArrayList
     * instead of clearing the old one.
     */
    public List<GetTransactionHistoryResponseBean.DataBean> transactinMain = new ArrayList<>();
    public PrefManager prefManager;
    /**
     * Overwritten in bindView from the "Frag_Type" argument; 1041 sends Type "Downline" and any
     * other value sends "Self".
     */
    int frgmentType = 104;//self 104 Down 1041
    public TextView tvcreditbal;
    public ProgressBar progressBar;
    private ImageView imgSearch;
    private TextView txtAvailBalace;
    public ProgressDialog progressDialog;
    private FloatingActionButton fb_filter;
    private ImageView imgClose;
    private RelativeLayout remove_filter;
    private Menu menu;
    /**
     * Set to the list the filter dialog returned, and cleared when the close icon is tapped.
     */
    private List<GetTransactionHistoryResponseBean.DataBean> clearList;
    private float downRawX;
    private float downRawY;
    int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * bindView must run first because selectTodayDAte writes to the date fields and callAPI uses
     * progressBar and prefManager, both of which bindView assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        bindView(v);
        setfromCaln();
        setToCaln();
        selectTodayDAte();
        callAPI("1", true);
        return v;
    }

    /**
     * Instance method that returns a new fragment with an empty argument bundle; Bundle.getInt
     * returns 0 for the missing "Frag_Type" key, so such a fragment requests Type "Self".
     */
    public TransactionHistoryFragment newInstance(String strArg1, String strArg2) {
        TransactionHistoryFragment fragment = new TransactionHistoryFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Locale.US keeps the digits ASCII; the pattern gives a zero-padded day, month and four-digit
     * year joined by hyphens, used for both ends of the range.
     */
    private void selectTodayDAte() {
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Calendar.getInstance().getTime());
        fromDate = today;
        endDAte = today;
        txtFromDAte.setText(today);
        txtEndTate.setText(endDAte);
    }

    private void bindView(View v) {
        context = getActivity();
        prefManager = new PrefManager(context);
        // getArguments() must be non-null here, so the fragment has to be given an arguments
        // bundle before it is shown.
        frgmentType = getArguments().getInt("Frag_Type");

        recyclerTransactionHistyr = v.findViewById(R.id.rcycler_transaHist);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        txtEndTate = v.findViewById(com.zenvoZo.R.id.txtEndDate);
        txtFromDAte = v.findViewById(com.zenvoZo.R.id.txtFromDate);
        imgSearch = v.findViewById(com.zenvoZo.R.id.imgSearch);

        txtAvailBalace = v.findViewById(R.id.txtAvailBalace);
        // Balances come from AppController's static values when the view is bound and are not
        // refreshed later in this fragment.
        txtAvailBalace.setText(context.getResources().getString(R.string.rs) + AppController.balance);
        tvcreditbal = v.findViewById(R.id.tvcreditbal);
        tvcreditbal.setText(context.getResources().getString(R.string.rs) + AppController.creditbalance);

        recyclerTransactionHistyr.setHasFixedSize(true);
        progressBar = v.findViewById(R.id.progress_bar);

        fb_filter = v.findViewById(com.zenvoZo.R.id.fb_filter);
        imgClose = v.findViewById(com.zenvoZo.R.id.img_close);
        remove_filter = v.findViewById(com.zenvoZo.R.id.remove_filter);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the stored filtered list, hides the filter banner and rebuilds the
                // adapter from the full list; setRecyclerView leaves the current adapter in place
                // if transactinMain is empty.
                clearList.clear();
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
        txtFromDAte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on myCalendar's date, which is the last picked from date.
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
                // Both dates must be non-empty before page 1 is requested; the order of the two
                // dates is not checked here.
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
     * Each call creates a new layout manager and removes earlier scroll listeners, so only one
     * EndlessRecyclerScroll is attached after each page-1 load; listeners left from earlier
     * searches would otherwise keep requesting pages.
     */
    public void setRecyclerScroll() {

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTransactionHistyr.setLayoutManager(mLayoutManager);
        recyclerTransactionHistyr.clearOnScrollListeners();
        recyclerTransactionHistyr.addOnScrollListener(new EndlessRecyclerScroll(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                pageNo = current_page;
                // current_page from the scroll helper becomes both pageNo and the PageID string of
                // the request.
                callAPI(String.valueOf(pageNo), false);
            }
        });
    }

    /**
     * pageID must be a decimal string, because Integer.valueOf runs before the try block and its
     * exception is not caught here.
     */
    public void callAPI(final String pageID, boolean reload) {
        flag = reload;
        pageNo = Integer.valueOf(pageID);
        // Captured as a final local so the callbacks test the page of this request, even if pageNo
        // changes while it is in flight.
        final int page = pageNo;
        progressBar.setVisibility(View.VISIBLE);
        try {
            // The payload is a JSON object serialized into the single form field "RequestJson",
            // with credentials read from PrefManager.
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetEWalletTransaction");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            if (frgmentType == 1041) {
                jsonObject.put("Type", "Downline");
            } else {
                jsonObject.put("Type", "Self");
            }

            jsonObject.put("FromDate", fromDate);
            jsonObject.put("ToDate", endDAte);
            jsonObject.put("PageID", pageID);
            jsonObject.put("AppType", AppController.appType);
            map.put("RequestJson", jsonObject.toString());
            RetrofitBuilder.getRetrofitInstance().create(APIService.class)
                    .getTransactionList(map)
                    .enqueue(new Callback<GetTransactionHistoryResponseBean>() {
                        @Override
                        public void onResponse(Call<GetTransactionHistoryResponseBean> call, Response<GetTransactionHistoryResponseBean> response) {
                            progressDialog.dismiss();
                            progressBar.setVisibility(View.GONE);
                            // A null body leaves the list and adapter as they were and shows no
                            // message.
                            if (response.body() != null) {
                                flag = true;
                                // Status "0" means success; any other status shows the server
                                // message and, for page 1, drops the list and adapter so rows from
                                // the previous range disappear.
                                if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                                    Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                                    flag = false;
                                    if (page == 1) {
                                        transactinMain = new ArrayList<>();
                                        recyclerTransactionHistyr.setAdapter(null);
                                    }
                                } else {
                                    // flag was just set to true, so the choice depends on the
                                    // page: page 1 replaces the list and builds a new adapter and
                                    // scroll listener, while a later page appends to the list.
                                    if (flag && page == 1) {
                                        transactinMain = new ArrayList<>();
                                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                                            transactinMain.addAll(response.body().getData());
                                            setRecyclerView();
                                            // The scroll listener is attached only after a
                                            // non-empty first page.
                                            setRecyclerScroll();
                                        } else {
                                            recyclerTransactionHistyr.setAdapter(null);
                                            Utitlity.getInstance().showSnackBar("No Data Found", getActivity());
                                        }
                                    } else if (flag && page != 1) {
                                        // An empty later page adds nothing and shows no message.
                                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                                            transactinMain.addAll(response.body().getData());
                                            // Notifies the adapter built by the last
                                            // setRecyclerView or filter result.
                                            adapterTransactionHistory.notifyDataSetChanged();
                                        }

                                    } else {
                                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());

                                    }
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<GetTransactionHistoryResponseBean> call, Throwable t) {
                            progressDialog.dismiss();
                            progressBar.setVisibility(View.GONE);
                            // The progress views are hidden first; only the snackbar is skipped
                            // once the fragment is detached.
                            if (getActivity() == null) return;
                            Utitlity.getInstance().showSnackBar("Unable to load transactions", getActivity());
                        }
                    });
        } catch (Exception e) {
            // Reached if building the request throws; no call is made and only the progress bar is
            // hidden.
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setNotifiedChanged() {
        if (adapterTransactionHistory != null) {
            // Hands the current full list to the adapter's own refresh method, and only when an
            // adapter exists.
            adapterTransactionHistory.notifyDataSetChangeds(transactinMain);
        }
    }

    public void setRecyclerView() {
        // With a null or empty list, nothing changes and whatever adapter is attached stays.
        if (transactinMain != null && transactinMain.size() > 0) {
            adapterTransactionHistory = new AdapterTransactionHistory(context, transactinMain);
            recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
            adapterTransactionHistory.notifyDataSetChanged();
        }
    }

    /**
     * capture from date
     */
    private void setfromCaln() {
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear is zero-based, so day 5 with month index 2 builds "5-3-" followed by
                // the year; updateLabel's result becomes the FromDate value and the field text.
                fromDate = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + year);
                txtFromDAte.setText(fromDate);
            }

        };
    }

    /***
     * End Date
     */
    private void setToCaln() {
        dateEnd = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarEnd.set(Calendar.YEAR, year);
                myCalendarEnd.set(Calendar.MONTH, monthOfYear);
                myCalendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Same conversion as the from date: the month index is shifted by one before
                // updateLabel formats the end date.
                endDAte = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + year);
                txtEndTate.setText(endDAte);
            }

        };
    }

    public void filterdailog() {
        // The dialog filters transactinMain, meaning every page loaded so far, and reports its
        // result through this callback.
        final FilterTypePassbookDialogFragment newFragment = new FilterTypePassbookDialogFragment(transactinMain, new FilterTypeClickListner() {
            @Override
            public void onClick( List<GetTransactionHistoryResponseBean.DataBean> filteredList) {

                // An empty result keeps the current adapter and only hides the banner; a non-empty
                // result replaces the adapter and shows the banner that lets the filter be
                // removed.
                if (filteredList.isEmpty()) {
                    remove_filter.setVisibility(View.GONE);
                    Utitlity.getInstance().showSnackBar("No Data Found", getActivity());
                } else {
                    remove_filter.setVisibility(View.VISIBLE);
                    adapterTransactionHistory = new AdapterTransactionHistory(context, filteredList);
                    recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
                    adapterTransactionHistory.notifyDataSetChanged();
                    clearList=filteredList;
                }
            }
        });
        // Uses the activity's platform FragmentManager rather than the support one.
        newFragment.show(getActivity().getFragmentManager(), "fragment");
    }
}
