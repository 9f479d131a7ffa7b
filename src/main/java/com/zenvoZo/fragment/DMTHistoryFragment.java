/*
 * Shows a paged list of money-transfer (DMT) transactions for a chosen date range, plus today's
 * success and failure totals. onCreateView binds the views, sets up both date pickers, fills both
 * dates with today and then starts two requests: page 1 of the history and the today summary.
 * callAPI drives the list: page 1 replaces transactinMain and rebuilds the adapter and scroll
 * listener, while later pages from endless scrolling are appended to it. A search counter stamps
 * each fresh search so that late replies from an older search are dropped. The filter dialog and
 * the close icon switch the list between a filtered copy and the full list, and tapping a row
 * opens DMTStatusActivity.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.DMTStatusActivity;
import com.zenvoZo.adapter.AdapterDMTHistory;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment_dialog.FilterTypeDMRDialogFragment;
import com.zenvoZo.utils.DMTStatusClickLister;
import com.zenvoZo.utils.EndlessRecyclerScroll;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.API_DMR_Service;
import com.zenvoZo.web_service.model.GetDMTTransactionResponseBean;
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

public class DMTHistoryFragment extends Fragment implements View.OnClickListener
{
    private FloatingActionButton fb_filter;

    public TextView txtLockedBalance;
    private ImageView imgClose,imgSearch;
    private RelativeLayout remove_filter;
    /**
     * Holds the list last returned by the filter dialog; the close icon empties it before the full
     * list is shown again.
     */
    private List<GetDMTTransactionResponseBean.DataBean> clearList;
    /**
     * Set in setRecyclerView; the filtered adapter forwards row taps to it, so both lists open the
     * same status screen.
     */
    private DMTStatusClickLister statusClickLister;
    public Context context;
    public EditText  txtFromDAte,txtEndTate;
    DatePickerDialog.OnDateSetListener date = null;
    DatePickerDialog.OnDateSetListener dateEnd = null;
    /**
     * Both are filled with today in dd-MM-yyyy before the first request, so they are never empty
     * at start-up; the pickers replace them with whatever updateLabel returns.
     */
    public String fromDate = "", endDAte = "";
    /**
     * Takes the reload argument of callAPI, then onResponse sets it to true on every reply and to
     * false when the status code is not "0".
     */
    public boolean flag = true;
    /**
     * Each calendar remembers the last date picked in its own dialog so the dialog reopens there;
     * both start at the current time.
     */
    final Calendar myCalendar = Calendar.getInstance();
    final Calendar myCalendarEnd = Calendar.getInstance();
    int pageCount = 1;

    /**
     * Page of the latest history request; it is 1 for a new search and the scroll listener's page
     * for later loads.
     */
    public int pageNo =0;
    /**
     * Goes up by one for each new search (reload true) and never for scroll loads; callbacks
     * compare their captured copy with it.
     */
    private int searchSeq = 0;
    /**
     * Rows shown in the unfiltered list; page 1 replaces it with a new list and later pages append
     * to it.
     */
    public List<GetDMTTransactionResponseBean.DataBean> transactinMain = new ArrayList<>();
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    public ProgressBar progressBar;
    RecyclerView recyclerTransactionHistyr;
    LinearLayoutManager mLayoutManager;
    AdapterDMTHistory adapterTransactionHistory;

    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    /**
     * "Downline" in historyType asks the server for downline transactions; any other value sends
     * "Self".
     */
    private String historyType = "";int frgmentType =105;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // bindView must run before the requests below because it creates prefManager, progressBar,
        // progressDialog and reads historyType, all of which callAPI and callAPITodaySummary use.
        View v = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        bindView(v);
        setfromCaln();
        setToCaln();
        selectTodayDAte();
        callAPI("1", true);
        callAPITodaySummary();
        return v;

    }

    private void selectTodayDAte() {
        // Locale.US keeps the digits ASCII whatever the device locale, so the server gets the same
        // dd-MM-yyyy text.
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
        Calendar c = Calendar.getInstance();
        fromDate = sdfDate.format(c.getTime());
        endDAte = sdfDate.format(c.getTime());
        txtFromDAte.setText(fromDate);
        txtEndTate.setText(endDAte);
    }

    @Override
    public void onClick(View v) {
    }

    public TextView txtAvailBalace;

    private void bindView(View v)
    {
        // The fragment must already be attached, since the context and PrefManager come from
        // getActivity().
        context = getActivity();
        prefManager = new PrefManager(context);
        TextView txtSuccessTitle = (TextView) v.findViewById(R.id.txttitle_success);
        TextView today_failure = (TextView) v.findViewById(R.id.txttitle_failure);

        // These labels sit over txtLockedBalance and txtAvailBalace, which the today summary fills
        // with the failed and success amounts.
        today_failure.setText("Today Failure");
        txtSuccessTitle.setText("Today Success");

        recyclerTransactionHistyr = (RecyclerView) v.findViewById(R.id.rcycler_transaHist);
        progressDialog = Utitlity.getInstance().getProgressDialog(context,"Please wait");
        txtEndTate = v.findViewById(com.zenvoZo.R.id.txtEndDate);
        txtFromDAte = v.findViewById(com.zenvoZo.R.id.txtFromDate);
        imgSearch = v.findViewById(com.zenvoZo.R.id.imgSearch);
        txtAvailBalace = v.findViewById(R.id.txtAvailBalace);
        txtLockedBalance = v.findViewById(R.id.tvcreditbal);

        recyclerTransactionHistyr.setHasFixedSize(true);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        remove_filter = (RelativeLayout) v.findViewById(com.zenvoZo.R.id.remove_filter);
        fb_filter = (FloatingActionButton) v.findViewById(com.zenvoZo.R.id.fb_filter);
        imgClose = (ImageView) v.findViewById(com.zenvoZo.R.id.img_close);

        // Both date fields open a picker instead of taking typed text; the listener is the one
        // built in setfromCaln.
        txtFromDAte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the filter empties the filtered list and rebuilds the adapter from
                // transactinMain, so any rows loaded so far come back.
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
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Both dates must be non-empty; a search always restarts at page 1 with reload
                // true, which starts a new search sequence.
                if (fromDate != null && !fromDate.equalsIgnoreCase(""))
                {
                    if (endDAte != null && !endDAte.equalsIgnoreCase(""))
                    {
                        callAPI("1", true);
                    } else {
                        Utitlity.getInstance().showSnackBar("Select End Date", getActivity());
                    }
                } else {
                    Utitlity.getInstance().showSnackBar("Select From Date", getActivity());
                }
            }
        });

        // The fragment expects arguments with a "historyType" string; it is read once here and
        // used in every history request.
        historyType = getArguments().getString("historyType");

    }

    public void setRecyclerScroll() {

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTransactionHistyr.setLayoutManager(mLayoutManager);
        // Clearing first keeps one endless-scroll listener, since this runs again after every
        // page-1 reply with rows.
        recyclerTransactionHistyr.clearOnScrollListeners();
        recyclerTransactionHistyr.addOnScrollListener(new EndlessRecyclerScroll(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page)
            {
                // The page number supplied by EndlessRecyclerScroll is loaded with reload false,
                // so it joins the current search and appends.
                pageNo = current_page;
                callAPI(String.valueOf(pageNo), false);
            }
        });
    }

    private void callAPI(String pageID, final boolean reload)
    {
        flag = reload;
        pageNo = Integer.valueOf(pageID);
        // Example: searchSeq is 3 and the user scrolls to page 2, so that call captures 3; a new
        // search then raises it to 4, and the page-2 reply is ignored when it arrives.
        if (reload) searchSeq++;
        final int seq = searchSeq;
        final int page = pageNo;
        progressBar.setVisibility(View.VISIBLE);
        try
        {
            // The body is one form field, RequestJson, whose value is the whole request as JSON
            // text, with the stored login ID and password in it.
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetDMTTransaction");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            if (historyType.equals("Downline"))
            {
                jsonObject.put("Type", "Downline");
            } else {
                jsonObject.put("Type", "Self");
            }
            jsonObject.put("FromDate", fromDate);
            jsonObject.put("ToDate", endDAte);
            jsonObject.put("PageID", pageID);
            jsonObject.put("AppType", AppController.appType);
            map.put("RequestJson", jsonObject.toString());
            API_DMR_Service apiService = RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class);
            progressBar.setVisibility(View.VISIBLE);
            Call<GetDMTTransactionResponseBean> call = apiService.getDMTTransaction(map);
            call.enqueue(new Callback<GetDMTTransactionResponseBean>() {
                @Override
                public void onResponse(Call<GetDMTTransactionResponseBean> call, Response<GetDMTTransactionResponseBean> response)
                {
                    // Replies from an older search are discarded before they touch the progress
                    // views or the list.
                    if (seq != searchSeq) return;
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    if (response.body()!=null)
                    {
                        flag = true;
                        // Any status code other than "0" is a server-side refusal; on page 1 the
                        // list is emptied and the adapter removed, and on later pages nothing
                        // changes.
                        if (!response.body().getStatusCode().equalsIgnoreCase("0"))
                        {
                            flag = false;
                            if (page==1)
                            {
                                transactinMain = new ArrayList<>();
                                recyclerTransactionHistyr.setAdapter(null);
                            }
                        }else {
                            // A page-1 reply replaces the list and builds a new adapter and scroll
                            // listener; an empty page 1 only removes the adapter.
                            if (flag && page==1)
                            {
                                transactinMain = new ArrayList<>();
                                if (response.body().getData()!=null && response.body().getData().size()>0)
                                {
                                    transactinMain.addAll(response.body().getData());
                                    setRecyclerView();
                                    setRecyclerScroll();
                                    Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());
                                } else {
                                    recyclerTransactionHistyr.setAdapter(null);
                                }
                            }else if (flag && page!=1){
                                // Later pages append to the same list the adapter holds, so
                                // notifyDataSetChanged is enough to show them.
                                if (response.body().getData() != null && response.body().getData().size() > 0)
                                {
                                    transactinMain.addAll(response.body().getData());
                                    adapterTransactionHistory.notifyDataSetChanged();
                                }
                            }else{
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());
                            }
                        }

                    }

                }

                @Override
                public void onFailure(Call<GetDMTTransactionResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    // Network failures only hide the progress views and show the error message;
                    // the current rows stay.
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });

        } catch (Exception exp) {
            progressBar.setVisibility(View.GONE);
        }

    }

    public void setRecyclerView() {
        // With no rows nothing is built, so the old adapter, if any, stays on the list.
        if (transactinMain != null && transactinMain.size() > 0) {
            statusClickLister = new DMTStatusClickLister() {
                @Override
                public void onClickListner(GetDMTTransactionResponseBean.DataBean response)
                {

                    // Passes the tapped row's fields to the status screen as strings;
                    // RemainingBalance is sent empty, statusType as "1" and bulkCount as "0".
                    Bundle bundle = new Bundle();
                    bundle.putString("DMTStatus", response.getStatus());
                    bundle.putString("DMTServiceTypeName", response.getServiceTypeName());
                    bundle.putString("DMTDate", response.getAddDate());
                    bundle.putString("DMTAPIMessage", response.getAPIErrorCode());
                    bundle.putString("DMTAmount", response.getAmount());
                    bundle.putString("RemainingBalance", "");
                    bundle.putString("DMTTransID", response.getTransID());
                    bundle.putString("DMTProvider", response.getOperatorName());
                    bundle.putString("mobile", response.getRemitterNumber());
                    bundle.putString("statusType", "1");
                    bundle.putString("bulkCount", "0");
                    bundle.putString("DMTdisupRaiseStatus", response.getIsUnderDispute());
                    bundle.putString("DMTDisputeStatus", response.getDisputeStatus());
                    bundle.putString("DMTDisputeMessage", response.getDisputeMessage());
                    bundle.putString("OperatorReference", response.getAPIMessage());
                    bundle.putString("DMTAPIErrorCode", response.getAPIErrorCode());
                    bundle.putString("ifsc",response.getBeneficiaryIFSC());
                    bundle.putString("bank",response.getBeneficiaryBankName());
                    bundle.putString("account",response.getBeneficiaryAccountNumber());
                    bundle.putString("benename",response.getBeneficiaryName());
                    Log.d("response",new Gson().toJson(response));

                    Intent i = new Intent(getActivity(), DMTStatusActivity.class);
                    // The whole bundle goes as a single extra named "Frag_Type", not as separate
                    // extras.
                    i.putExtra("Frag_Type", bundle);
                    getActivity().startActivity(i);
                }

                @Override
                public void onClick(List<GetDMTTransactionResponseBean.DataBean> dataBeans)
                {
                }
            };
            // The adapter gets transactinMain itself, which is why later pages need only a notify.
            adapterTransactionHistory = new AdapterDMTHistory(context, historyType,transactinMain, statusClickLister);
            recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
        }
    }

    private void setfromCaln()
    {
        date = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear counts from 0, so one is added: day 7 of the first month gives
                // "7-1-" followed by the year, before updateLabel reformats it.
                fromDate = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + '-' + String.valueOf(monthOfYear + 1) + '-' + year);
                txtFromDAte.setText(fromDate);
            }

        };

    }

    private void setToCaln()
    {
        dateEnd = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                myCalendarEnd.set(Calendar.YEAR, year);
                myCalendarEnd.set(Calendar.MONTH, monthOfYear);
                myCalendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Same construction as the from-date listener, with its own calendar and field.
                endDAte = Utitlity.getInstance().updateLabel(String.valueOf(dayOfMonth) + '-' + String.valueOf(monthOfYear + 1) + '-' + year);
                txtEndTate.setText(endDAte);
            }

        };

    }

    private void callAPITodaySummary()
    {
        try {
            // This dialog is created in bindView and dismissed by whichever reply comes back
            // first, this one or the history reply.
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GETTODAYDMTSUMMARY");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);
            map.put("RequestJson", jsonObject.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            Call<GetRechargeSummarResponeBean> call = apiService.getTodayRechargeSummar(map);
            call.enqueue(new Callback<GetRechargeSummarResponeBean>() {
                @Override
                public void onResponse(Call<GetRechargeSummarResponeBean> call, Response<GetRechargeSummarResponeBean> response)
                {
                    progressDialog.dismiss();

                    if (response!=null && response.body()!=null)
                    {
                        // Only a status code of "0" counts as success; otherwise the server
                        // message is shown and the totals stay as they were.
                        if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        } else {
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                // Only the first summary record is read; its failed amount goes
                                // under "Today Failure" and its success amount under "Today
                                // Success", each prefixed by the rupee string resource.
                                txtLockedBalance.setText(context.getResources().getString(R.string.rs) + response.body().getData().get(0).getFailedAmount());
                                txtAvailBalace.setText(context.getResources().getString(R.string.rs) + response.body().getData().get(0).getSuccessAmount());
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<GetRechargeSummarResponeBean> call, Throwable t) {
                    progressDialog.dismiss();

                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    public void filterdailog()
    {
        // The dialog gets the full loaded list and reports the chosen subset back through onClick.
        FilterTypeDMRDialogFragment newFragment = new FilterTypeDMRDialogFragment(transactinMain, new DMTStatusClickLister() {
            @Override
            public void onClick(List<GetDMTTransactionResponseBean.DataBean> dataBeans) {
                // An empty result keeps the current adapter on screen, hides the remove-filter bar
                // and shows "No Data Found".
                if(dataBeans.isEmpty())
                {
                    remove_filter.setVisibility(View.GONE);
                    Utitlity.getInstance().showSnackBar("No Data Found",getActivity());
                }else {
                    remove_filter.setVisibility(View.VISIBLE);
                    // The filtered rows get their own adapter, which sends row taps to
                    // statusClickLister so they open the same status screen.
                    adapterTransactionHistory = new AdapterDMTHistory(context, historyType,dataBeans, new DMTStatusClickLister() {
                        @Override
                        public void onClickListner(GetDMTTransactionResponseBean.DataBean dataBeans) {
                            statusClickLister.onClickListner(dataBeans);
                        }

                        @Override
                        public void onClick(List<GetDMTTransactionResponseBean.DataBean> dataBeans) {

                        }
                    });
                    recyclerTransactionHistyr.setAdapter(adapterTransactionHistory);
                    adapterTransactionHistory.notifyDataSetChanged();
                    // Kept so the close icon can empty this list when the filter is removed.
                    clearList = dataBeans;
                }

            }

            @Override
            public void onClickListner(GetDMTTransactionResponseBean.DataBean dataBeans) {

            }
        });
        // The dialog goes through the activity's platform fragment manager, not the support one
        // this fragment belongs to.
        newFragment.show(getActivity().getFragmentManager(), "fragment");
    }



}
