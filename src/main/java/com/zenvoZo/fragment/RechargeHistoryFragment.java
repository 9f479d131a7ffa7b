/*
 * Shows the logged-in user's recharge transactions for a chosen date range as a paged list, with
 * today's success and failure totals above it. onCreateView binds the views, installs both date
 * listeners, fills the date fields with today's date and requests the summary; onResume then loads
 * page 1 through callAPI. A page-1 response replaces transactinMain and installs a new adapter and
 * endless-scroll listener, and the later pages that listener requests are appended to the same
 * list. The filter dialog receives transactinMain and swaps in an adapter over the filtered rows.
 * The close icon empties that filtered list and rebuilds the adapter over transactinMain.
 */
package com.zenvoZo.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.RechargeStatusActivity;
import com.zenvoZo.adapter.AdapterRechargeHistory;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment_dialog.FilterTypeRechargeDialogFragment;
import com.zenvoZo.utils.EndlessRecyclerScroll;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RechargeStatusClickLister;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetRechargeHistoryResponseBean;
import com.zenvoZo.web_service.model.GetRechargeSummarResponeBean;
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

/**
 * Fragment whose arguments must hold the int Frag_Type, read in bindView to choose between
 * Downline and Self history.
 */
public class RechargeHistoryFragment extends Fragment {


    /**
     * From-date picker callback, assigned in setfromCaln during onCreateView; the click handler
     * reads it when the picker opens, so it is set before any tap.
     */
    DatePickerDialog.OnDateSetListener date = null;

    DatePickerDialog.OnDateSetListener dateEnd = null;

    /**
     * Set to the host activity in bindView; used for the adapter and for string resources in the
     * summary callback.
     */
    public Context context;
    /**
     * Recharge History
     */
    AdapterRechargeHistory adapterTransactionHistory;
    RecyclerView recyclerTransactionHistyr;
    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    public TextView txtSuccessAmount;
    public TextView txtFailureAmount;
    public EditText txtEndTate;
    public EditText txtFromDAte;
    /**
     * dd-MM-yyyy text sent as ToDate. It starts as today from selectTodayDAte and is replaced by
     * the picker callback; the search button refuses an empty value.
     */
    public String endDAte = "";
    /**
     * Starts as the reload argument of callAPI, then becomes true on any non-null response body
     * and false when the status code is not "0".
     */
    public boolean flag = true;
    public String fromDate = "";
    /**
     * Holds the last From date picked, so the picker reopens on it; until then it holds the time
     * the fragment was created.
     */
    final Calendar myCalendar = Calendar.getInstance();
    final Calendar myCalendarEnd = Calendar.getInstance();
    int pageCount = 1;
    private ImageView imgSearch;

    public ProgressBar progressBar;
    /**
     * Page number of the most recent request, parsed from the pageID string in callAPI or passed
     * in by the scroll listener.
     */
    public int pageNo = 0;
    LinearLayoutManager mLayoutManager;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    /**
     * Rows shown by the main adapter. A page-1 response replaces the whole list, and later pages
     * are appended to the same list object.
     */
    public List<GetRechargeHistoryResponseBean.DataBean> transactinMain = new ArrayList<>();


    /**
     * Replaced in bindView by the Frag_Type argument; only the value 1051 switches the request
     * Type to Downline.
     */
    int frgmentType = 105;
    private RelativeLayout remove_filter;
    private FloatingActionButton fb_filter;
    private ImageView imgClose;
    /**
     * The last non-empty list chosen in the filter dialog, which is also the list the filtered
     * adapter shows; null until a filter is applied.
     */
    private List<GetRechargeHistoryResponseBean.DataBean> clearList;
    /**
     * Built in setRecyclerView to open the status screen; the filtered adapter forwards row taps
     * to it.
     */
    private RechargeStatusClickLister statusClickLister;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindView must come first because selectTodayDAte writes into the bound date fields and
        // the summary call shows the progress dialog that bindView creates.
        View v =  inflater.inflate(R.layout.fragment_transaction_history, container, false);
        bindView(v);
        setfromCaln();
        setToCaln();
        selectTodayDAte();
        callAPIRechargeSummary();
        return v;
    }

    /**
     * Formats the current date as a two-digit day, two-digit month and four-digit year, separated
     * by dashes; Locale.US keeps the digits ASCII. myCalendar and myCalendarEnd are left
     * untouched.
     */
    private void selectTodayDAte() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

        fromDate = currentDateandTime;
        endDAte = currentDateandTime;

        txtFromDAte.setText(currentDateandTime);
        txtEndTate.setText(endDAte);
    }

    private void bindView(View v) {
        context = getActivity();
        prefManager = new PrefManager(getActivity());
        // Bundle.getInt returns 0 when Frag_Type is absent, and 0 selects the Self history.
        frgmentType = getArguments().getInt("Frag_Type");

        TextView txtSuccessTitle =  v.findViewById(R.id.txttitle_success);
        TextView txtFailureTitle = (TextView) v.findViewById(R.id.txttitle_failure);

        txtFailureTitle.setText("Today Failure");
        txtSuccessTitle.setText("Today Success");

        recyclerTransactionHistyr = v.findViewById(R.id.rcycler_transaHist);
        // Shown by callAPIRechargeSummary and dismissed by the callbacks of both requests.
        progressDialog = Utitlity.getInstance().getProgressDialog(context,
                "Please wait");

        txtEndTate =  v.findViewById(com.zenvoZo.R.id.txtEndDate);
        txtFromDAte =  v.findViewById(com.zenvoZo.R.id.txtFromDate);
        imgSearch =  v.findViewById(com.zenvoZo.R.id.imgSearch);
        txtSuccessAmount =  v.findViewById(R.id.txtAvailBalace);
        txtFailureAmount = (TextView) v.findViewById(R.id.tvcreditbal);

        recyclerTransactionHistyr.setHasFixedSize(true);

        progressBar =  v.findViewById(R.id.progress_bar);

        remove_filter =  v.findViewById(com.zenvoZo.R.id.remove_filter);
        fb_filter = (FloatingActionButton) v.findViewById(com.zenvoZo.R.id.fb_filter);
        imgClose =  v.findViewById(com.zenvoZo.R.id.img_close);
        txtFromDAte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker on myCalendar's date; confirming a date runs the date listener,
                // which updates fromDate and the field.
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtEndTate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getActivity(), dateEnd, myCalendarEnd.get(Calendar.YEAR),
                        myCalendarEnd.get(Calendar.MONTH),
                        myCalendarEnd.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks From before End, so only one message is shown. A valid search always
                // restarts at page 1 with reload true.
                if (fromDate != null && !fromDate.equalsIgnoreCase("")) {
                    if (endDAte != null && !endDAte.equalsIgnoreCase("")) {
                        callAPI("1", true);
                    } else {
                        Utitlity.getInstance().showSnackBar("Select End Date",
                                getActivity());
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select From Date",
                            getActivity());

                }

            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the filtered list in place, so the filtered adapter's rows disappear.
                // setRecyclerView then restores an adapter over transactinMain only when that list
                // has rows.
                clearData();
                remove_filter.setVisibility(View.GONE);
                setRecyclerView();
            }
        });

        fb_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterdailog();
            }
        });
    }


    public void setRecyclerScroll() {

        // A fresh layout manager is created for each page-1 load, and clearOnScrollListeners drops
        // the listener from the previous load so only one listener asks for more pages.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTransactionHistyr.setLayoutManager(mLayoutManager);

        recyclerTransactionHistyr.clearOnScrollListeners();
        recyclerTransactionHistyr.
                addOnScrollListener(new EndlessRecyclerScroll(mLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {

                        // The page number supplied by EndlessRecyclerScroll is recorded and
                        // requested with reload false, so the result is appended.
                        pageNo = current_page;
                        callAPI(String.valueOf(pageNo), false);

                    }
                });
    }

    /**
     * Builds the request JSON, wraps it as the single form field RequestJson and enqueues it. page
     * is captured so the callback knows which page it asked for. Example: status "0" on page 1
     * with three rows creates a new three-row list, adapter and scroll listener. Page 2 with rows
     * appends them and notifies the adapter. A non-zero status on page 1 empties the list and
     * removes the adapter, while on a later page it only shows the message.
     */
    public void callAPI(String pageID, boolean reload) {
        flag = reload;
        // Integer.valueOf throws on non-numeric text, and the catch below then hides the progress
        // bar without sending anything.
        pageNo = Integer.valueOf(pageID);
        final int page = pageNo;
        try {
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetRechargeTransaction");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            // The rest of the JSON is the same for both types: stored credentials, the date range
            // as text, the page and the app type.
            if (frgmentType == 1051) {
                jsonObject.put("Type", "Downline");
            } else {
                jsonObject.put("Type", "Self");
            }
            jsonObject.put("FromDate", fromDate);
            jsonObject.put("ToDate", endDAte);
            jsonObject.put("PageID", pageID);
            jsonObject.put("AppType", AppController.appType);

            map.put("RequestJson", jsonObject.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance()
                    .create(APIService.class);
            // The bar is shown only once the request is built, and both callbacks hide it again.
            progressBar.setVisibility(View.VISIBLE);
            Call<GetRechargeHistoryResponseBean> call = apiService.getRechargeHistory
                    (map);

            call.enqueue(new Callback<GetRechargeHistoryResponseBean>() {
                @Override
                public void onResponse(Call<GetRechargeHistoryResponseBean> call,
                                       Response<GetRechargeHistoryResponseBean> response) {
                    // Also dismisses the dialog in case the summary request left it showing.
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    if (response.body() != null) {

                        flag = true;

                        // Only a status code of "0" is handled as success; any other code shows
                        // the server message.
                        if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(),
                                    getActivity());
                            flag = false;
                            // A failure on the first page clears the list, so stale rows from a
                            // previous search are not left on screen.
                            if (page == 1) {
                                transactinMain = new ArrayList<>();
                                recyclerTransactionHistyr.setAdapter(null);
                            }
                        } else if (flag && page == 1) {

                            // A new list is created instead of clearing the old one;
                            // setRecyclerView then builds an adapter over this new list.
                            transactinMain = new ArrayList<>();


                            if (response.body().getData() != null && response.body().getData().size
                                    () > 0) {
                                transactinMain.addAll(response.body().getData());
                                setRecyclerView();
                                // The scroll listener is attached only after a first page that has
                                // rows, so an empty result does not trigger paging.
                                setRecyclerScroll();
                            } else {
                                recyclerTransactionHistyr.setAdapter(null);
                            }
                        } else if (flag && page != 1) {

                            if (response.body().getData() != null && response.body().getData().size
                                    () > 0) {
                                transactinMain.addAll(response.body().getData());
                                // Works because this adapter holds the same list object that was
                                // just appended to.
                                adapterTransactionHistory.notifyDataSetChanged();
                            }
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(),
                                    getActivity());
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetRechargeHistoryResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    // After the fragment detaches there is no activity to show a snackbar in, so
                    // the callback stops here.
                    if (getActivity() == null) return;
                    Utitlity.getInstance().showSnackBar(t.getMessage(),
                            getActivity());

                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when transactinMain is empty, leaving whatever adapter was there before.
     */
    public void setRecyclerView() {
        if (transactinMain != null && transactinMain.size() > 0) {
            statusClickLister = new RechargeStatusClickLister()  {
                @Override
                public void onClickListner(GetRechargeHistoryResponseBean.DataBean response) {
                    // Copies the tapped row into a bundle sent to RechargeStatusActivity under
                    // rechagStatus. Fields the row lacks get empty strings, and the fixed values
                    // "1" and "false" are set for statusType and isOpenScratch.
                    Bundle bundle = new Bundle();
                    bundle.putString("RechargeStatus", response.getStatus());
                    bundle.putString("RechargeMSG", response.getStatus());
                    bundle.putString("RechargeAmount", response.getRechargeAmount());
                    bundle.putString("RemainingBalance", "");
                    bundle.putString("TransID", response.getTransID());
                    bundle.putString("Provider", response.getOperatorName());
                    bundle.putString("tdate", response.getAddDate());
                    bundle.putString("optURL", response.getOperatorImage());
                    bundle.putString("statusType", "1");
                    bundle.putString("disupRaiseStatus", response.getIsUnderDispute());
                    bundle.putString("DisputeStatus", response.getDisputeStatus());
                    bundle.putString("DisputeMessage", response.getDisputeMessage());
                    bundle.putString("APIMessage", response.getAPIMessage());
                    bundle.putString("AdditionalInfo", response.getAdditionalInfo());
                    bundle.putString("StatusRegion", response.getAPIErrorCode());
                    bundle.putString("CustomerName", "");
                    bundle.putString("CustomerNumber", "");
                    bundle.putString("isOpenScratch", "false");

                    getActivity().getFragmentManager().beginTransaction();

                    Intent i=new Intent(getActivity(), RechargeStatusActivity.class);
                    i.putExtra("rechagStatus",bundle);
                    i.putExtra("way","Recharge");
                    getActivity().startActivity(i);
                }

                // The list callback is not used by the main adapter, so it does nothing.
                @Override
                public void onClick(List<GetRechargeHistoryResponseBean.DataBean> listner) {

                }
            };
            adapterTransactionHistory = new AdapterRechargeHistory(context, transactinMain, statusClickLister);
            recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
        }
    }


    /**
     * monthOfYear is zero-based, so 1 is added. Day 7 of month index 2 is built as "7-3-" plus the
     * year before it goes through updateLabel.
     */
    private void setfromCaln() {
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                fromDate = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + "-" +
                        String.valueOf(monthOfYear + 1) + "-" + year);
                txtFromDAte.setText(fromDate);
            }
        };
    }

    /**
     * Same as the From listener but writes myCalendarEnd, endDAte and the End field, so each
     * picker keeps its own date.
     */
    private void setToCaln() {
        dateEnd = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarEnd.set(Calendar.YEAR, year);
                myCalendarEnd.set(Calendar.MONTH, monthOfYear);
                myCalendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                endDAte = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + "-" +
                        String.valueOf(monthOfYear + 1) + "-" + year);
                txtEndTate.setText(endDAte);

            }
        };
    }

    /**
     * Requests today's totals for the stored login. Only the first data element is read, and each
     * amount is shown after the rs string resource.
     */
    private void callAPIRechargeSummary() {
        try {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetTodayRechargeSummary");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);


            map.put("RequestJson", jsonObject.toString());

            APIService apiService = RetrofitBuilder.getRetrofitInstance()
                    .create(APIService.class);

            Call<GetRechargeSummarResponeBean> call = apiService.getTodayRechargeSummar(
                    map);

            call.enqueue(new Callback<GetRechargeSummarResponeBean>() {
                @Override
                public void onResponse(Call<GetRechargeSummarResponeBean> call, Response<GetRechargeSummarResponeBean> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        // A non-zero status leaves both amount fields unchanged and only shows the
                        // message.
                        if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(),
                                    getActivity());
                        } else {
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                txtFailureAmount.setText(context.getResources().getString(R.string.rs) + response.body().getData().get(0).getFailedAmount());
                                txtSuccessAmount.setText(context.getResources().getString(R.string.rs) + response.body().getData().get(0).getSuccessAmount());

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetRechargeSummarResponeBean> call, Throwable t) {
                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar(t.getMessage(),
                            getActivity());
                }
            });


        } catch (Exception e) {
            // Errors raised while building the request are only logged, so the amounts keep their
            // layout text.
            e.printStackTrace();
        }

    }
    /**
     * Reloads page 1 with the current date fields every time the fragment resumes, including the
     * first display and each return from the status screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        callAPI("1", true);
    }

    /**
     * Hands transactinMain to the filter dialog. An empty result hides the remove-filter bar and
     * keeps the current adapter. A non-empty result shows the bar, installs an adapter over the
     * filtered rows whose taps reuse statusClickLister, and keeps the list in clearList for the
     * close icon.
     */
    public void filterdailog() {
        FilterTypeRechargeDialogFragment newFragment = new FilterTypeRechargeDialogFragment(transactinMain, new
                RechargeStatusClickLister() {

                    @Override
                    public void onClickListner(GetRechargeHistoryResponseBean.DataBean listner) {

                    }

                    @Override
                    public void onClick(List<GetRechargeHistoryResponseBean.DataBean> filteredList) {
                        // clear the previous adapter data to reset and add data filter
                        if(filteredList.isEmpty()) {
                            remove_filter.setVisibility(View.GONE);
                            Utitlity.getInstance().showSnackBar("No Data Found",
                                    getActivity());
                        } else {
                            remove_filter.setVisibility(View.VISIBLE);
                            adapterTransactionHistory = new AdapterRechargeHistory(context, filteredList, new
                                    RechargeStatusClickLister() {
                                        @Override
                                        public void onClickListner(GetRechargeHistoryResponseBean.DataBean response) {
                                            statusClickLister.onClickListner(response);
                                        }

                                        @Override
                                        public void onClick(List<GetRechargeHistoryResponseBean.DataBean> listner) {

                                        }
                                    });
                            recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
                            adapterTransactionHistory.notifyDataSetChanged();
                            clearList = filteredList;
                        }
                    }
                });
        // Uses the activity's platform fragment manager rather than this fragment's child manager.
        newFragment.show(getActivity().getFragmentManager(), "fragment");
    }
    /**
     * Clears the list object in place instead of replacing the reference, so the adapter that
     * shares it sees the empty list.
     */
    public void  clearData() {
        clearList.clear();
    }
}
