/*
 * Shows transaction reports in two tabs, settled and on hold, each with a summary total and count
 * above a list. One shared params map carries the user's filters plus an only_settled or only_hold
 * flag, and both the list request and the aggregate request read it. Each load shows a spinner and
 * hides the list, error and empty views, then fills one of them when the list response arrives. A
 * request counter drops list responses that a newer request has replaced. Back presses are
 * swallowed while the fragment is shown.
 */
package in.raltevik.payment.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportFragment extends Fragment {

    /**
     * Holds the latest aggregate received; it stays null until the first successful aggregate
     * response.
     */
    TransactionAggregateResponse transactionAggregateResponse;

    TabLayout tabLayout;

    TextView reportStatsTitle;

    TextView reportStatsTotal;

    View reportStatsCountIcon;

    TextView reportStatsCount;

    TextView reportStatsCountText;

    LinearLayout progressBarReports;

    TextView errorStateText;

    Button errorStateRefresh;

    LinearLayout reportErrorState;

    ListView reportListView;

    TransactionListAdapter transactionListAdapter;

    LinearLayout reportEmptyState;

    TextView filterReportsLink;

    /**
     * Query sent with both requests; the filter form can replace it, and the tab loaders add
     * exactly one of only_hold or only_settled to it.
     */
    Map<String, Object> params;

    /**
     * Incremented on every transaction request; only the response of the latest one is shown.
     */
    private int transactionsRequestId = 0;

    /**
     * Both arguments are ignored; the fragment always gets an empty arguments Bundle.
     */
    public static ReportFragment newInstance(String param1, String param2) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is registered with this fragment as lifecycle owner, so back presses are
        // consumed only while the fragment is active.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // back presses are consumed without any action
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.raltevik_fragment_report, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.reportTab);

        reportStatsTitle = (TextView) view.findViewById(R.id.reportStatsTitle);

        reportStatsTotal = (TextView) view.findViewById(R.id.reportStatsTotal);

        reportStatsCountIcon = view.findViewById(R.id.reportStatsCountIcon);

        reportStatsCount = (TextView) view.findViewById(R.id.reportStatsCount);

        reportStatsCountText = (TextView) view.findViewById(R.id.reportStatsCountText);

        progressBarReports = (LinearLayout) view.findViewById(R.id.progressBarReports);

        errorStateText = (TextView) view.findViewById(R.id.errorStateText);

        errorStateRefresh = (Button) view.findViewById(R.id.errorStateRefresh);

        reportErrorState = (LinearLayout) view.findViewById(R.id.reportErrorState);

        reportListView = (ListView) view.findViewById(R.id.reportListView);

        reportEmptyState = (LinearLayout) view.findViewById(R.id.reportEmptyState);

        filterReportsLink = (TextView) view.findViewById(R.id.filterReportsLink);

        // Tab order matters: position 0 is Settlement and 1 is Hold Transactions, which every
        // switch in this class relies on.
        tabLayout.addTab(tabLayout.newTab().setText("Settlement"));
        tabLayout.addTab(tabLayout.newTab().setText("Hold Transactions"));

        // Child 0 of the TabLayout is its strip of tab views; the first tab gets a 20-pixel right
        // margin to space it from the second.
        ViewGroup root = ((ViewGroup) tabLayout.getChildAt(0));
        View tab = root.getChildAt(0);
        ((ViewGroup.MarginLayoutParams) tab.getLayoutParams()).setMargins(0, 0, 20, 0);
        tab.requestLayout();

        // The first addTab selects tab 0 before this listener exists, so no load starts from here
        // on creation; the explicit load at the end of onCreateView covers it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();

                // The summary is reset to a zero rupee amount and a count of 0 before the load, so
                // figures from the other tab never show under the new title.
                String totalVolume = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(0);

                reportStatsTotal.setText(totalVolume);
                reportStatsCount.setText("0");

                switch (index) {
                    case 1:
                        reportStatsTitle.setText("TOTAL HOLD");
                        reportStatsCountIcon.setBackgroundResource(R.drawable.raltevik_oval_danger);
                        reportStatsCountText.setText("HOLD TRANSACTIONS");
                        break;
                    default:
                        reportStatsTitle.setText("TOTAL SETTLED");
                        reportStatsCountIcon.setBackgroundResource(R.drawable.raltevik_oval_success);
                        reportStatsCountText.setText("SUCCESSFUL");
                        break;
                }

                loadReportFragmentData(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        filterReportsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applying a filter replaces params with the form's map; the tab loader then adds
                // its flag to that new map before the requests go out.
                TransactionFragment.showTransactionFilterForm(getContext(), params, new FilterListener() {
                    @Override
                    public void onApplyFilter(Map<String, Object> _params) {                        
                        params = _params;
                        loadReportFragmentData(tabLayout.getSelectedTabPosition());
                    }

                    @Override
                    public void onClearFilter() {
                        loadReportFragmentData(tabLayout.getSelectedTabPosition());
                    }
                });
            }
        });

        // The error view is hidden before retrying with the tab that is currently selected.
        errorStateRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportErrorState.setVisibility(View.GONE);
                loadReportFragmentData(tabLayout.getSelectedTabPosition());
            }
        });

        // params must exist before the first load, because the tab loaders write into it.
        params = new HashMap<>();

        // The first load goes through the selected tab position, which is 0 at this point, so
        // settlement data loads first.
        loadReportFragmentData(tabLayout.getSelectedTabPosition());

        return view;
    }

    /**
     * The tab loader puts its hold or settled flag into params before the aggregate request is
     * made, so both requests are built from the same flag.
     */
    public void loadReportFragmentData(int index) {
        progressBarReports.setVisibility(View.VISIBLE);
        reportListView.setVisibility(View.GONE);
        reportErrorState.setVisibility(View.GONE);
        reportEmptyState.setVisibility(View.GONE);
        switch (index) {
            case 1:
                loadHoldTransactions();
                break;
            default:
                loadSettlementDetails();
                break;
        }

        getTerminalTrxnAggregate();
    }

    public void getTerminalTrxnAggregate() {
        ApiClient.getInstance().getTerminalTrxnAggregate(params, new Callback<List<TransactionAggregateResponse>>() {
            @Override
            public void onResponse(Call<List<TransactionAggregateResponse>> call, Response<List<TransactionAggregateResponse>> response) {
                List<TransactionAggregateResponse> apiResponse = response.body();
                // The && makes sure size() runs only on a 200 response; the aggregate request
                // fails silently, so the summary keeps its previous or zero figures.
                if (response.code() == 200 && apiResponse.size() > 0) {
                    transactionAggregateResponse = apiResponse.get(0);
                    loadReportStats();
                }
            }

            @Override
            public void onFailure(Call<List<TransactionAggregateResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * The tab is read when the response arrives, not when the request was sent; e.g. on the Hold
     * tab the summary shows total_hold_volume in rupee format and the total_hold count. A null
     * aggregate leaves the summary as it is.
     */
    public void loadReportStats() {
        String totalVolume = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(0);

        int index = tabLayout.getSelectedTabPosition();
        switch (index) {
            case 1:
                if (transactionAggregateResponse != null) {
                    totalVolume = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transactionAggregateResponse.total_hold_volume);

                    reportStatsTotal.setText(totalVolume);
                    reportStatsCount.setText(transactionAggregateResponse.total_hold.toString());
                }
                break;
            default:
                if (transactionAggregateResponse != null) {
                    totalVolume = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transactionAggregateResponse.total_settled_volume);

                    reportStatsTotal.setText(totalVolume);
                    reportStatsCount.setText(transactionAggregateResponse.total_settled.toString());
                }
                break;
        }
    }

    /**
     * only_settled is removed before only_hold is set, so the request never carries both flags.
     */
    public void loadHoldTransactions() {
        if (params.containsKey("only_settled")) {
            params.remove("only_settled");
        }

        params.put("only_hold", true);

        getTransactions();
    }

    /**
     * Mirror of loadHoldTransactions: it removes only_hold and sets only_settled.
     */
    public void loadSettlementDetails() {
        if (params.containsKey("only_hold")) {
            params.remove("only_hold");
        }

        params.put("only_settled", true);

        getTransactions();
    }

    public void getTransactions() {
        // Each call takes a new id. E.g. settled is requested as 1, then hold as 2; if response 1
        // arrives late it is dropped, and the spinner stays until response 2.
        final int requestId = ++transactionsRequestId;
        ApiClient.getInstance().getTerminalTransactions(params, new Callback<TransactionResponse>() {

            @Override
            public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                if (requestId != transactionsRequestId) {
                    return;
                }
                progressBarReports.setVisibility(View.GONE);
                if (response.code() == 200) {
                    TransactionResponse transactionResponse = response.body();

                    // A non-empty list replaces the adapter, while an empty one shows the empty
                    // state instead.
                    ArrayList<TransactionModel> docs = transactionResponse.docs;
                    if(docs.size() > 0){
                        reportListView.setVisibility(View.VISIBLE);
                        transactionListAdapter = new TransactionListAdapter(docs, getContext());
                        int index = tabLayout.getSelectedTabPosition();
                        switch (index) {
                            // Only the Settlement tab turns on showSettledData; the Hold tab keeps
                            // the adapter's default.
                            case 0:
                                transactionListAdapter.showSettledData = true;
                                break;
                        }
                        reportListView.setAdapter(transactionListAdapter);

                        reportListView.setOnItemClickListener((parent, view, position, id) -> {
                            // Needs the host activity to be a HomeActivity; any other host makes
                            // this cast throw ClassCastException.
                            HomeActivity homeActivity = (HomeActivity) getActivity();

                            homeActivity.showTransactionDetail(transactionListAdapter.getItem(position));
                        });
                    }else{
                        // A list left over from an earlier load is cleared; with no earlier
                        // adapter the list is already hidden by loadReportFragmentData.
                        if(transactionListAdapter != null) {
                            // reset report listview
                            reportListView.setVisibility(View.GONE);
                            reportListView.setAdapter(null);
                        }
                        reportEmptyState.setVisibility(View.VISIBLE);
                    }
                }else{
                    errorStateText.setText("Something went wrong");
                    reportErrorState.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<TransactionResponse> call, Throwable t) {
                if (requestId != transactionsRequestId) {
                    return;
                }
                progressBarReports.setVisibility(View.GONE);

                // The message tells a missing network apart from any other request failure.
                if (!Utils.isNetworkConnected(getContext())) {
                    errorStateText.setText("No Internet Connectivity");
                } else {
                    errorStateText.setText("Something went wrong");
                }
                reportErrorState.setVisibility(View.VISIBLE);
            }
        });
    }



}
