/*
 * Shows a paged list of offline recharge transactions for a chosen date range, along with today's
 * success and failure totals. onCreateView binds the views, installs the date listeners, sets both
 * dates to today and requests the summary; onResume then loads page 1 through callAPI. Each
 * request posts a JSON string through Retrofit. A page-1 success replaces transactinMain and
 * rebuilds the adapter and endless-scroll listener, while later pages append to the same list.
 * Tapping a row opens RechargeStatusActivity. The filter dialog can swap in an adapter over a
 * filtered list, and the close button empties that list and rebuilds the adapter over
 * transactinMain.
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
import com.zenvoZo.adapter.AdapterOfflineRechargeHistory;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment_dialog.FilterTypeOfflineRechargeDialog;
import com.zenvoZo.utils.EndlessRecyclerScroll;
import com.zenvoZo.utils.OfflineRechargeStatusClickLister;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetRechargeSummarResponeBean;
import com.zenvoZo.web_service.model.OfflineRechargeHistoryBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineHistoryFragment extends Fragment {
    public Context context;
    public PrefManager prefManager;
    RecyclerView recyclerTransactionHistyr;
    public EditText txtFromDAte, txtEndTate;
    /**
     * Assigned by setfromCaln and setToCaln inside onCreateView before the view is returned, so
     * they are set by the time a date field can be clicked.
     */
    DatePickerDialog.OnDateSetListener date = null, dateEnd = null;
    public TextView  txtSuccessAmount,  txtFailureAmount;
    /**
     * Sent as ToDate; an empty value makes the search button show a snackbar instead of querying.
     */
    public String endDAte = "";
    /**
     * Set from isReset at the start of each callAPI, forced to true on any non-null response body
     * and to false when the status code is not "0".
     */
    public boolean flag = true;
    public String fromDate = "";
    /**
     * Holds the last picked from-date so a reopened picker starts there; selectTodayDAte does not
     * touch it, so it starts at the fragment's creation time.
     */
    final Calendar myCalendar = Calendar.getInstance();
    final Calendar myCalendarEnd = Calendar.getInstance();
    public ProgressBar progressBar;
    int pageCount = 1;
    public ProgressDialog progressDialog;
    AdapterOfflineRechargeHistory adapterTransactionHistory;
    LinearLayoutManager mLayoutManager;
    /**
     * Last requested page, written both by the scroll listener and by callAPI itself.
     */
    public int pageNo = 0;
    private ImageView imgClose, imgSearch;
    /**
     * Backing list for the adapter; a page-1 success swaps in a new list, so setRecyclerView must
     * run afterwards or the old adapter keeps pointing at the old list.
     */
    public List<OfflineRechargeHistoryBean.DataBean> transactinMain = new ArrayList<>();
    private RelativeLayout remove_filter;
    private FloatingActionButton fb_filter;
    /**
     * The list last returned by the filter dialog; null until a non-empty filter result arrives.
     */
    private List<OfflineRechargeHistoryBean.DataBean> clearList;
    private OfflineRechargeStatusClickLister statusClickLister;
    /**
     * Overwritten in bindView from the arguments; only 1051 selects the Downline query type.
     */
    int frgmentType = 105;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindView must run first because it sets prefManager, progressDialog and the text views
        // that the later calls use.
        View v = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        bindView(v);
        setfromCaln();
        setToCaln();
        selectTodayDAte();
        callAPIRechargeSummary();
        return v;

    }

    private void selectTodayDAte() {
        // Locale.US keeps the digits and separators fixed regardless of the device locale, giving
        // a zero-padded day-month-four-digit-year string.
        String date = new SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US).format(Calendar.getInstance().getTime());
        // Both ends equal today, so the first query covers only the current day.
        fromDate = endDAte = date;
        txtFromDAte.setText(date);
        txtEndTate.setText(endDAte);
    }

    private void bindView(View v) {
        context = getActivity();
        prefManager = new PrefManager(context);
        // Requires non-null arguments; a bundle without "Frag_Type" yields 0, which falls through
        // to the Self type.
        frgmentType = getArguments().getInt("Frag_Type");
        TextView txtSuccessTitle = v.findViewById(R.id.txttitle_success);
        TextView txtFailureTitle = v.findViewById(R.id.txttitle_failure);
        txtFailureTitle.setText("Today Failure");
        txtSuccessTitle.setText("Today Success");
        recyclerTransactionHistyr = v.findViewById(R.id.rcycler_transaHist);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
        txtEndTate = v.findViewById(R.id.txtEndDate);
        txtFromDAte = v.findViewById(R.id.txtFromDate);

        imgSearch = v.findViewById(R.id.imgSearch);
        txtSuccessAmount = v.findViewById(R.id.txtAvailBalace);
        txtFailureAmount = v.findViewById(R.id.tvcreditbal);
        recyclerTransactionHistyr.setHasFixedSize(true);
        progressBar = v.findViewById(R.id.progress_bar);
        remove_filter = v.findViewById(R.id.remove_filter);
        fb_filter = v.findViewById(R.id.fb_filter);
        imgClose = v.findViewById(R.id.img_close);

        txtFromDAte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at myCalendar, so it shows the previously chosen from-date, or
                // the current date before any pick.
                final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }

        });

        txtEndTate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateEnd, myCalendarEnd
                        .get(Calendar.YEAR), myCalendarEnd.get(Calendar.MONTH),
                        myCalendarEnd.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The from-date is checked first, so with both dates empty only "Select From Date"
                // is shown; no check orders the two dates.
                if (fromDate != null && !fromDate.equalsIgnoreCase("")) {
                    if (endDAte != null && !endDAte.equalsIgnoreCase("")) {
                        // A search always restarts at page 1 with reset, so page 1 replaces the
                        // list.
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
                // Empties the filtered list object in place; setRecyclerView then attaches a fresh
                // adapter over transactinMain if it holds any rows.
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
        // A new layout manager is created each time page 1 loads, and the old scroll listeners are
        // cleared so only one load-more listener stays attached.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTransactionHistyr.setLayoutManager(mLayoutManager);
        recyclerTransactionHistyr.clearOnScrollListeners();
        recyclerTransactionHistyr.addOnScrollListener(new EndlessRecyclerScroll(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // current_page comes from EndlessRecyclerScroll and is sent with isReset false, so
                // the results are appended rather than replacing the list.
                pageNo = current_page;
                callAPI(String.valueOf(pageNo), false);
            }
        });
    }

    public void callAPI(String pageID, boolean isReset) {
        flag = isReset;
        // pageID must be numeric; it is parsed before the try block, so a bad value throws to the
        // caller.
        pageNo = Integer.valueOf(pageID);
        // Captured as final for the callback, because pageNo can change through later calls before
        // this response arrives.
        final int page = pageNo;
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GETOFFLINETRANSACTION");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            // 1051 requests Downline records; any other fragment type requests Self.
            if (frgmentType == 1051) {
                jsonObject.put("Type", "Downline");
            } else {
                jsonObject.put("Type", "Self");
            }
            jsonObject.put("FromDate", fromDate);
            jsonObject.put("ToDate", endDAte);
            jsonObject.put("PageID", pageID);
            jsonObject.put("AppType", AppController.appType);
            // The whole request travels as one JSON string under the single form key RequestJson.
            hashMap.put("RequestJson", jsonObject.toString());
            APIService service = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            // Shown before the call is queued and hidden again in onResponse, onFailure and the
            // catch block.
            progressBar.setVisibility(View.VISIBLE);
            Call<OfflineRechargeHistoryBean> call = service.getOfflineRechargeHistory(hashMap);
            call.enqueue(new Callback<OfflineRechargeHistoryBean>() {
                @Override
                public void onResponse(Call<OfflineRechargeHistoryBean> call, Response<OfflineRechargeHistoryBean> response) {
                    // Also dismisses the dialog shown by callAPIRechargeSummary, whichever of the
                    // two responses arrives first.
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    // A null body leaves the current list untouched and shows no message.
                    if (response.body() != null) {
                        flag = true;
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            // For page 1 the list is replaced and the adapter detached first; the
                            // adapter and scroll listener are rebuilt only when data is non-empty,
                            // so an empty result leaves a blank list with no load-more listener.
                            if (flag == true && page == 1) {
                                transactinMain = new ArrayList<>();
                                recyclerTransactionHistyr.setAdapter(null);
                                if (response.body().getData() != null) {
                                    if (response.body().getData().size() > 0) {
                                        transactinMain.addAll(response.body().getData());
                                        setRecyclerView();
                                        setRecyclerScroll();
                                    }
                                }
                            } else if (flag == true && page != 1) {
                                if (response.body().getData() != null) {
                                    if (response.body().getData().size() > 0) {
                                        transactinMain.addAll(response.body().getData());
                                        adapterTransactionHistory.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            }
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            flag = false;
                            // A failure status on page 1 empties the view, while on later pages
                            // the rows already loaded are kept.
                            if (page == 1) {
                                transactinMain = new ArrayList<>();
                                recyclerTransactionHistyr.setAdapter(null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<OfflineRechargeHistoryBean> call, Throwable t) {
                    // A network failure only hides the progress indicators and shows no message.
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Reached if building the JSON or the request throws before the call is queued.
            progressBar.setVisibility(View.GONE);

        }
    }

    public void setRecyclerView() {
        // No adapter is created for a null or empty list, so any adapter already attached stays in
        // place.
        if (transactinMain != null && transactinMain.size() > 0) {
            // Stored in a field so the filtered adapter in filterdailog can forward row taps to
            // it; that forwarding requires this method to have run at least once.
            statusClickLister = new OfflineRechargeStatusClickLister() {
                @Override
                public void onClickListner(OfflineRechargeHistoryBean.DataBean response) {
                    Bundle bundle = new Bundle();
                    bundle.putString("RechargeStatus", response.getStatus());
                    bundle.putString("RechargeMSG", response.getStatus());
                    bundle.putString("RechargeAmount", response.getAmount());
                    // Passed as empty strings because the history record supplies no value for
                    // these keys.
                    bundle.putString("RemainingBalance", "");
                    bundle.putString("TransID", response.getTransID());
                    bundle.putString("Provider", response.getOperatorName());
                    bundle.putString("tdate", response.getAddDate());
                    bundle.putString("optURL", response.getOperatorImage());
                    bundle.putString("statusType", "1");
                    bundle.putString("disupRaiseStatus", response.getIsUnderDispute());
                    bundle.putString("DisputeStatus", response.getDispute_Status());
                    bundle.putString("DisputeMessage", response.getDispute_Message());
                    bundle.putString("APIMessage", "");
                    bundle.putString("AdditionalInfo", response.getAdditionalInfo());
                    bundle.putString("StatusRegion", "");
                    // The fifteen title and value pairs are copied one-to-one from the record
                    // under matching keys.
                    bundle.putString("Param1title", response.getParam1title());
                    bundle.putString("Param2title", response.getParam2title());
                    bundle.putString("Param3title", response.getParam3title());
                    bundle.putString("Param4title", response.getParam4title());
                    bundle.putString("Param5title", response.getParam5title());
                    bundle.putString("Param6title", response.getParam6title());
                    bundle.putString("Param7title", response.getParam7title());
                    bundle.putString("Param8title", response.getParam8title());
                    bundle.putString("Param9title", response.getParam9title());
                    bundle.putString("Param10title", response.getParam10title());
                    bundle.putString("Param11title", response.getParam11title());
                    bundle.putString("Param12title", response.getParam12title());
                    bundle.putString("Param13title", response.getParam13title());
                    bundle.putString("Param14title", response.getParam14title());
                    bundle.putString("Param15title", response.getParam15title());
                    bundle.putString("Param1Value", response.getParam1Value());
                    bundle.putString("Param2Value", response.getParam2Value());
                    bundle.putString("Param3Value", response.getParam3Value());
                    bundle.putString("Param4Value", response.getParam4Value());
                    bundle.putString("Param5Value", response.getParam5Value());
                    bundle.putString("Param6Value", response.getParam6Value());
                    bundle.putString("Param7Value", response.getParam7Value());
                    bundle.putString("Param8Value", response.getParam8Value());
                    bundle.putString("Param9Value", response.getParam9Value());
                    bundle.putString("Param10Value", response.getParam10Value());
                    bundle.putString("Param11Value", response.getParam11Value());
                    bundle.putString("Param12Value", response.getParam12Value());
                    bundle.putString("Param13Value", response.getParam13Value());
                    bundle.putString("Param14Value", response.getParam14Value());
                    bundle.putString("Param15Value", response.getParam15Value());
                    bundle.putString("Output_Text1", response.getOutput_Text1());
                    bundle.putString("Output_Text2", response.getOutput_Text2());
                    bundle.putString("Output_Text1Value", response.getOutput_Text1Value());
                    bundle.putString("Output_Text2Value", response.getOutput_Text2Value());

                    bundle.putString("CustomerName", "");
                    bundle.putString("CustomerNumber", "");
                    getActivity().getFragmentManager().beginTransaction();
                    // The bundle travels nested under the "rechagStatus" extra, and "way" carries
                    // the source label offlineRechargeHistory.
                    Intent intent = new Intent(getActivity(), RechargeStatusActivity.class);
                    intent.putExtra("rechagStatus", bundle);
                    intent.putExtra("way", "offlineRechargeHistory");
                    getActivity().startActivity(intent);
                }

                @Override
                public void onClick(List<OfflineRechargeHistoryBean.DataBean> list) {

                }
            };
            // The adapter receives the transactinMain reference itself, so appended pages appear
            // after notifyDataSetChanged.
            adapterTransactionHistory = new AdapterOfflineRechargeHistory(context, transactinMain, statusClickLister);
            recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
        }
    }

    private void setfromCaln() {

        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The calendar is updated so the next time the picker opens it starts at the
                // chosen date.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear is zero-based, hence +1; for example, day 7 with monthOfYear 2
                // builds "7-3-" followed by the year, unpadded, before updateLabel formats it.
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
                // Built the same way as the from-date: zero-based month plus one, joined with
                // dashes, then passed through updateLabel.
                endDAte = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + year);
                txtEndTate.setText(endDAte);
            }


        };
    }

    private void callAPIRechargeSummary() {
        try {
            // The dialog shown here is dismissed by whichever callback runs first, either this
            // request's or the history request's.
            progressDialog.show();
            HashMap<String, String> hashMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GETTODAYOFFLINESUMMARY");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);
            hashMap.put("RequestJson", jsonObject.toString());
            APIService service = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<GetRechargeSummarResponeBean> call = service.getTodayRechargeSummar(hashMap);
            call.enqueue(new Callback<GetRechargeSummarResponeBean>() {
                @Override
                public void onResponse(Call<GetRechargeSummarResponeBean> call, Response<GetRechargeSummarResponeBean> response) {
                    progressDialog.dismiss();
                    if (response != null) {
                        if (response.body() != null) {
                            // Only a status code of "0" fills the totals; any other code shows the
                            // server message.
                            if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    // Only the first data element is read; each amount is prefixed
                                    // with the R.string.rs resource.
                                    txtFailureAmount.setText(context.getResources().getString(R.string.rs) + response.body().getData().get(0).getFailedAmount());
                                    txtSuccessAmount.setText(context.getResources().getString(R.string.rs) + response.body().getData().get(0).getSuccessAmount());
                                }
                            } else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetRechargeSummarResponeBean> call, Throwable t) {
                    progressDialog.dismiss();
                    // Unlike the history request, a network failure here shows the throwable's
                    // message in a snackbar.
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreateView, so returning from
        // RechargeStatusActivity reloads page 1 for the dates currently chosen.
        callAPI("1", true);
    }

    public void filterdailog() {
        // Create an instance of the dialog fragment and show it
        FilterTypeOfflineRechargeDialog dialog = new FilterTypeOfflineRechargeDialog(transactinMain, new OfflineRechargeStatusClickLister() {
            @Override
            public void onClickListner(OfflineRechargeHistoryBean.DataBean response) {
            }

            @Override
            public void onClick(List<OfflineRechargeHistoryBean.DataBean> list) {
                // An empty result hides the remove-filter bar and keeps the current adapter.
                if (list.isEmpty()) {
                    remove_filter.setVisibility(View.GONE);
                } else {
                    remove_filter.setVisibility(View.VISIBLE);
                    // The filtered adapter has no row handling of its own and forwards each tap to
                    // statusClickLister.
                    adapterTransactionHistory = new AdapterOfflineRechargeHistory(context, list, new OfflineRechargeStatusClickLister() {
                        @Override
                        public void onClickListner(OfflineRechargeHistoryBean.DataBean response) {
                            statusClickLister.onClickListner(response);
                        }

                        @Override
                        public void onClick(List<OfflineRechargeHistoryBean.DataBean> list) {
                        }
                    });
                    recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
                    adapterTransactionHistory.notifyDataSetChanged();
                    // Kept so the close button can empty this same list through clearData.
                    clearList = list;
                }

            }
        });
        dialog.show(getActivity().getFragmentManager(), "fragment");

    }

    public void clearData() {
        // Clears the filtered list in place, which also empties the adapter that was built over
        // it.
        clearList.clear();
    }
}
