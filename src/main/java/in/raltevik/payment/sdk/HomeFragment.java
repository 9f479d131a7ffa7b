/*
 * Shows the home screen: today's transaction totals, a list of recent transactions fetched through
 * ApiClient, and a button that hands off to HomeActivity to start a payment. onCreateView binds
 * the views and calls loadHomeFragmentData, which starts two independent asynchronous requests.
 * Their Retrofit callbacks fill the views later, in whichever order they return. The
 * recent-transactions area moves between loading, list, empty and error states, and the error
 * state's refresh button reruns the same load. Both the sale button and a list tap cast the
 * hosting activity to HomeActivity, so the fragment must be hosted by that activity.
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

import androidx.fragment.app.Fragment;

import in.raltevik.payment.sdk.chart.view.BarChartView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    Map<String, Object> params;

    LinearLayout progressBarRecentTransactions;
    ListView transactionListview;

    LinearLayout recentTransactionsEmptyState;
    LinearLayout recentTransactionsErrorState;
    TextView errorStateText;
    Button errorStateRefresh;
    Button startSaleBtn;
    BarChartView barChartView;

    TextView transactionStatsTotal;
    TextView totalTrxnCount;
    TextView totalVoidCount;




    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.raltevik_fragment_home, container, false);

        progressBarRecentTransactions = view.findViewById(R.id.progressBarRecentTransactions);
        transactionListview = view.findViewById(R.id.transactionListview);
        transactionStatsTotal = view.findViewById(R.id.transactionStatsTotal);
        totalTrxnCount = view.findViewById(R.id.totalTrxnCount);
        totalVoidCount = view.findViewById(R.id.totalVoidCount);
        recentTransactionsEmptyState = view.findViewById(R.id.recentTransactionsEmptyState);
        recentTransactionsErrorState = view.findViewById(R.id.recentTransactionsErrorState);
        errorStateText = view.findViewById(R.id.errorStateText);
        errorStateRefresh = view.findViewById(R.id.errorStateRefresh);
        startSaleBtn = view.findViewById(R.id.startSaleBtn);

        params = new HashMap<>();

        startSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity homeActivity = (HomeActivity) HomeFragment.this.getActivity();
                homeActivity.startPayment();
            }
        });

        errorStateRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the error panel before reloading so that only the spinner shows while the
                // requests run.
                progressBarRecentTransactions.setVisibility(View.VISIBLE);
                recentTransactionsErrorState.setVisibility(View.GONE);
                loadHomeFragmentData();
            }
        });

        loadHomeFragmentData();

        return view;
    }

    /**
     * Both requests start together and neither waits on the other. Only the recent-transactions
     * callback hides the spinner, so the spinner's visibility follows that request alone.
     */
    public void loadHomeFragmentData() {
        progressBarRecentTransactions.setVisibility(View.VISIBLE);
        getRecentTransactions();

        getTerminalTrxnAggregate();
    }

    public void getTerminalTrxnAggregate() {
        Map<String,Object> params = new HashMap<>();
        // Uses the device's default time zone, with ASCII digits whatever the device's language.
        // The range runs from " 00:00" to " 23:59" on the current local day, at minute resolution.
        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Today's totals, from start to end of day
        Calendar cal=Calendar.getInstance();
        // Both bounds are formatted from the same Calendar reading, so they always name the same
        // day, even when the call runs near midnight.
        params.put("from_date", fmtOut.format(cal.getTime()) + " 00:00");
        params.put("to_date", fmtOut.format(cal.getTime()) + " 23:59");

        ApiClient.getInstance().getTerminalTrxnAggregate(params, new Callback<List<TransactionAggregateResponse>>() {
            @Override
            public void onResponse(Call<List<TransactionAggregateResponse>> call, Response<List<TransactionAggregateResponse>> response) {
                List<TransactionAggregateResponse> apiResponse = response.body();
                // Only a 200 reply with at least one element updates the stats, and only the first
                // element is used. Any other code, an empty list or a network failure leaves the
                // three text views as they were.
                if (response.code() == 200) {
                    if (apiResponse.size() > 0) {
                        TransactionAggregateResponse transactionAggregateResponse = apiResponse.get(0);

                        // total_volume is formatted with the currency format of the en-IN locale,
                        // whatever locale the device uses.
                        String currency = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transactionAggregateResponse.total_volume);
                        transactionStatsTotal.setText(currency);
                        totalTrxnCount.setText(transactionAggregateResponse.count.toString());
                        totalVoidCount.setText(transactionAggregateResponse.total_void.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TransactionAggregateResponse>> call, Throwable t) {
            }
        });
    }

    public void getRecentTransactions() {
        // An empty map is sent, so the request carries no filters and the reply's docs list alone
        // decides what is shown.
        Map<String,Object> params = new HashMap<>();
        ApiClient.getInstance().getTerminalTransactions(params, new Callback<TransactionResponse>() {
            @Override
            public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                // The reply can arrive after the fragment has been detached. Returning early keeps
                // getContext and getActivity, which return null once detached, from being used.
                if (!isAdded()) return;
                progressBarRecentTransactions.setVisibility(View.GONE);
                int statusCode = response.code();
                if (statusCode == 200) {
                    TransactionResponse transactionResponse = response.body();
                    ArrayList<TransactionModel> transactionModels = transactionResponse.docs;
                    // docs is read without a null check, so a 200 reply is expected to carry a
                    // body with a docs list.
                    if (transactionModels.size() > 0) {
                        recentTransactionsEmptyState.setVisibility(View.GONE);
                        recentTransactionsErrorState.setVisibility(View.GONE);

                        // A new adapter is built on each load, so a refresh replaces the previous
                        // rows instead of adding to them.
                        transactionListview.setVisibility(View.VISIBLE);
                        TransactionListAdapter transactionListAdapter = new TransactionListAdapter(transactionModels, getContext());
                        transactionListview.setAdapter(transactionListAdapter);

                        // The click reads from the adapter captured for this load, so position i
                        // maps to the item in the list currently on screen.
                        transactionListview.setOnItemClickListener((adapterView, view, i, l) -> {
                            HomeActivity homeActivity = (HomeActivity) HomeFragment.this.getActivity();
                            homeActivity.showTransactionDetail(transactionListAdapter.getItem(i));
                        });
                    } else {
                        // Show Empty State
                        recentTransactionsEmptyState.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Show Error State
                    errorStateText.setText("Something went wrong");
                    // Any non-200 code, such as 401 or 500, lands here with the same message.
                    recentTransactionsErrorState.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<TransactionResponse>call, Throwable t) {
                if (!isAdded()) return;
                progressBarRecentTransactions.setVisibility(View.GONE);

                // A failure is reported as no connectivity only when Utils.isNetworkConnected says
                // the device is offline. Otherwise, for example on a timeout while connected, the
                // generic message is shown.
                if(!Utils.isNetworkConnected(getContext())) {
                    errorStateText.setText("No Internet Connectivity");
                } else {
                    errorStateText.setText("Something went wrong");
                }

                recentTransactionsErrorState.setVisibility(View.VISIBLE);
            }
        });
    }
}
