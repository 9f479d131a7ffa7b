/*
 * Shows a terminal's transaction history: a list, summary totals for the filtered set, and
 * loading, empty and error states. A shared params map holds the filters. The filter dialog writes
 * to that map and then reloads, and both server calls read from it. loadTransactionFragmentData
 * starts two independent asynchronous requests. Only the transaction-list callback ends the
 * loading state and picks which state panel is visible, while the aggregate callback just fills
 * the three stat texts. The static helpers build the filter dialog and a combined date/time
 * picker. The picker writes "yyyy-MM-dd HH:mm" text into a field, which the filter stores
 * unchanged.
 */
package in.raltevik.payment.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TransactionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TransactionFragment extends Fragment {

    Button errorStateRefresh;

    ListView transactionListview;

    TextView totalTrxnCount, totalVoidCount, transactionStatsTotal, errorStateText ;

    LinearLayout transactionsErrorState, progressBarTransactions, transactionsEmptyState;

    TextView filterTransactionsLink;

    Button startSaleBtn;

    /**
     * Filter query parameters under the keys "rrn", "from_date" and "to_date". It is created empty
     * in onCreateView, sent with both requests, and changed in place by the filter dialog.
     */
    Map<String, Object> params;

    /**
     * Adapter from the latest non-empty list load. The row-click listener reads items through this
     * field, so clicks always resolve against the most recent data.
     */
    TransactionListAdapter transactionListAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TransactionFragment.
     */
    public static TransactionFragment newInstance(String param1, String param2) {
        TransactionFragment fragment = new TransactionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.raltevik_fragment_transaction, container, false);
        // Only one of the progress, list, empty and error containers is meant to be visible once a
        // load settles. loadTransactionFragmentData resets them, and getTransactions chooses the
        // final one.
        progressBarTransactions = (LinearLayout) view.findViewById(R.id.progressBarTransactions);
        transactionListview = (ListView) view.findViewById(R.id.transactionListview);

        transactionStatsTotal = (TextView) view.findViewById(R.id.transactionStatsTotal);
        totalTrxnCount = (TextView) view.findViewById(R.id.totalTrxnCount);
        totalVoidCount = (TextView) view.findViewById(R.id.totalVoidCount);

        transactionsEmptyState = (LinearLayout) view.findViewById(R.id.transactionsEmptyState);
        transactionsErrorState = (LinearLayout) view.findViewById(R.id.transactionsErrorState);
        errorStateText = (TextView) view.findViewById(R.id.errorStateText);

        errorStateRefresh  = (Button) view.findViewById(R.id.errorStateRefresh);

        startSaleBtn = (Button) view.findViewById(R.id.startSaleBtn);
        filterTransactionsLink = (TextView) view.findViewById(R.id.filterTransactionsLink);

        // A new empty map for each created view, so recreating the view starts again with no
        // filters.
        params = new HashMap<>();

        filterTransactionsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog changes this same params map and hands it back, so after clear or
                // apply the reload below already sees the new filters. Cancel leaves the map
                // unchanged and does not reload.
                showTransactionFilterForm(getContext(), params, new FilterListener() {
                    @Override
                    public void onClearFilter() {
                        loadTransactionFragmentData();
                    }

                    @Override
                    public void onApplyFilter(Map<String, Object> filterParams) {
                        params = filterParams;
                        loadTransactionFragmentData();
                    }
                });
            }
        });

        startSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the fragment to be hosted by HomeActivity. Any other host
                // fails here with ClassCastException.
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.startPayment();
            }
        });

        errorStateRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBarTransactions.setVisibility(View.VISIBLE);
                transactionsErrorState.setVisibility(View.GONE);

                loadTransactionFragmentData();
            }
        });

        loadTransactionFragmentData();
        return view;
    }

    /**
     * Puts the screen back into its loading state before both requests start, so results from an
     * earlier load do not stay visible while new data is fetched.
     */
    public void loadTransactionFragmentData() {
        progressBarTransactions.setVisibility(View.VISIBLE);
        transactionListview.setVisibility(View.GONE);
        transactionsErrorState.setVisibility(View.GONE);
        transactionsEmptyState.setVisibility(View.GONE);

        getTransactions();
        // This request is not ordered against getTransactions. Either callback may run first, and
        // the stat texts update on their own.
        getTerminalTrxnAggregate();
    }

    /**
     * Only the first element of the response list is shown. A non-200 code, an empty list or a
     * network failure leaves the previous totals in place.
     */
    public void getTerminalTrxnAggregate() {
        ApiClient.getInstance().getTerminalTrxnAggregate(
                params,
                new Callback<List<TransactionAggregateResponse>>() {
                    @Override
                    public void onResponse(Call<List<TransactionAggregateResponse>> call,
                                           Response<List<TransactionAggregateResponse>> response) {

                        List<TransactionAggregateResponse> apiResponse = response.body();

                        // The status code is checked first. Because && short-circuits, an error
                        // response whose body is null is never dereferenced.
                        if (response.code() == 200 && apiResponse.size() > 0) {
                            TransactionAggregateResponse transactionAggregateResponse = apiResponse.get(0);

                            // Formats the volume with the en-IN locale's currency symbol and
                            // grouping, whatever the device locale is.
                            String totalVolume = NumberFormat
                                    .getCurrencyInstance(new Locale("en", "IN"))
                                    .format(transactionAggregateResponse.total_volume);

                            transactionStatsTotal.setText(totalVolume);
                            totalTrxnCount.setText(transactionAggregateResponse.count.toString());
                            totalVoidCount.setText(transactionAggregateResponse.total_void.toString());

                        }
                    }

                    @Override
                    public void onFailure(Call<List<TransactionAggregateResponse>> call, Throwable t) {
                    }
                }
        );
    }

    /**
     * Every outcome hides the progress panel and then shows exactly one panel: the list when docs
     * is non-empty, the empty state for an empty list, or the error state for a non-200 code or a
     * failed call.
     */
    public void getTransactions() {
        ApiClient.getInstance().getTerminalTransactions(
                params,
                new Callback<TransactionResponse>() {
                    @Override
                    public void onResponse(Call<TransactionResponse> call,
                                           Response<TransactionResponse> response) {
                        progressBarTransactions.setVisibility(View.GONE);

                        if (response.code() == 200 ) {
                            TransactionResponse transactionResponse = response.body();
                            ArrayList<TransactionModel> transactionModels = transactionResponse.docs;

                            if (transactionModels.size() > 0) {
                                transactionListview.setVisibility(View.VISIBLE);

                                // A new adapter is built for each successful load instead of
                                // updating the old one. The field is replaced, and the click
                                // listener below reads it.
                                transactionListAdapter = new TransactionListAdapter(
                                        transactionModels, getContext());
                                transactionListview.setAdapter(transactionListAdapter);

                                transactionListview.setOnItemClickListener((adapterView, view, position, l) -> {
                                    HomeActivity homeActivity = (HomeActivity) getActivity();
                                    homeActivity.showTransactionDetail(transactionListAdapter.getItem(position));
                                });


                            } else {
                                // Drops the previous adapter so old rows are not kept behind the
                                // empty state. The list view is already hidden by
                                // loadTransactionFragmentData.
                                if (transactionListAdapter != null) {
                                    transactionListview.setVisibility(View.GONE);
                                    transactionListview.setAdapter(null);
                                }
                                transactionsEmptyState.setVisibility(View.VISIBLE);
                            }
                        } else {
                            errorStateText.setText("Something went wrong");
                            transactionsErrorState.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<TransactionResponse> call, Throwable t) {
                        progressBarTransactions.setVisibility(View.GONE);

                        // Only a failed call checks connectivity to choose its message. A non-200
                        // response always shows the generic message.
                        if ( !Utils.isNetworkConnected(getContext())) {
                            errorStateText.setText("No Internet Connectivity");
                        } else {
                            errorStateText.setText("Something went wrong");
                        }
                        transactionsErrorState.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    /**
     * Builds and shows a full-screen dialog prefilled from filterParams. Clear and apply change
     * filterParams in place and then notify filterListener. Cancel just dismisses without touching
     * the map or calling the listener.
     */
    public static void showTransactionFilterForm(Context context, Map<String, Object> filterParams,
                                                 FilterListener filterListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.raltevik_layout_filter_transactions,null);
        Dialog dialog = new Dialog(context, R.style.RaltevikTheme);
        dialog.setContentView(layout);

        TextView clearFilter = layout.findViewById(R.id.clearFilter);
        Button cancelFilter = layout.findViewById(R.id.cancelFilter);
        Button applyFilter = layout.findViewById(R.id.applyFilter);

        EditText filterRRN = layout.findViewById(R.id.filterRRN);
        EditText filterFromDate = layout.findViewById(R.id.filterFromDate);
        EditText filterToDate = layout.findViewById(R.id.filterToDate);

        // Tapping a date field opens the date/time picker, which writes its result straight into
        // that field's text.
        filterFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimePicker(filterFromDate, context);
                dialog.show();
            }
        });

        filterToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimePicker(filterToDate, context);
                dialog.show();
            }
        });

        // Prefills each field from the current filters. A missing key leaves its field empty.
        if (filterParams.containsKey("rrn")) {
            filterRRN.setText(filterParams.get("rrn").toString());
        }

        if (filterParams.containsKey("from_date")) {
            filterFromDate.setText(filterParams.get("from_date").toString());
        }

        if (filterParams.containsKey("to_date")) {
            filterToDate.setText(filterParams.get("to_date").toString());
        }

        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the RRN field is emptied on screen, but all three filter keys are removed
                // from the map before the listener is told.
                filterRRN.setText(null);

                if (filterParams.containsKey("rrn")) {
                    filterParams.remove("rrn");
                }

                if (filterParams.containsKey("from_date")) {
                    filterParams.remove("from_date");
                }

                if (filterParams.containsKey("to_date")) {
                    filterParams.remove("to_date");
                }

                filterListener.onClearFilter();
                dialog.dismiss();
            }
        });

        cancelFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field is handled on its own: non-empty text sets its key, and empty text
                // removes it. For example, RRN "123" with both dates blank leaves the map holding
                // only rrn=123.
                String rrn = filterRRN.getText().toString();
                String fromDate = filterFromDate.getText().toString();
                String toDate = filterToDate.getText().toString();

                if (!TextUtils.isEmpty(rrn)) {
                    filterParams.put("rrn", rrn);
                } else {
                    if (filterParams.containsKey("rrn")) {
                        filterParams.remove("rrn");
                    }
                }

                if (!TextUtils.isEmpty(fromDate)) {
                    filterParams.put("from_date", fromDate);
                } else {
                    if (filterParams.containsKey("from_date")) {
                        filterParams.remove("from_date");
                    }
                }

                if (!TextUtils.isEmpty(toDate)) {
                    filterParams.put("to_date", toDate);
                } else {
                    if (filterParams.containsKey("to_date")) {
                        filterParams.remove("to_date");
                    }
                }

                // The argument is the same map object the caller passed in, now updated.
                filterListener.onApplyFilter(filterParams);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens a modal picker dialog. If the field already holds parseable "yyyy-MM-dd HH:mm" text,
     * the pickers start at that value. Unparseable text is only logged, and the pickers keep their
     * defaults.
     */
    public static void showDateTimePicker(final EditText field, final Context context) {
        LayoutInflater inflater =  (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.raltevik_dialog_datetime_picker,null);
        Button cancelBtn = (Button) layout.findViewById(R.id.cancelPicker);
        Button submitBtn = (Button) layout.findViewById(R.id.submitPicker);
        DatePicker datePicker = (DatePicker) layout.findViewById(R.id.pickerDate);
        TimePicker timePicker = (TimePicker) layout.findViewById(R.id.pickerTime);

        String fieldStr = field.getText().toString();

        if (!TextUtils.isEmpty(fieldStr)) {
            // Parses in the default time zone, the same way getDatetime builds the value, and with
            // the ASCII digits that the submit button writes.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

            try {
                Date date = fmt.parse(fieldStr);

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                // Calendar.MONTH is zero-based, the same as DatePicker's month, so it is passed
                // through without adjustment.
                datePicker.init(cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH),
                        null);

                timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);

        // create and show the alert dialog
        final AlertDialog dialog = builder.create();
        // The dialog cannot be dismissed by tapping outside or pressing back, so only the cancel
        // and submit buttons close it.
        dialog.setCancelable(false);
        dialog.setTitle("Date/Time Picker");
        dialog.show();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Submit overwrites the field with the picked value. A time of hour 21 and minute 5 gives
        // a time part of "21:05" in 24-hour form, which the prefill parse above can read back.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date date = getDatetime(datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());

                SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                field.setText(fmtOut.format(date));
                dialog.dismiss();
            }
        });
    }

    /**
     * Starts from the current moment and overwrites year, month, day, hour and minute. monthOfYear
     * is zero-based, so 0 means January, matching DatePicker.getMonth. Seconds and milliseconds
     * are zeroed, so the result is exactly on the minute in the default time zone.
     */
    public static Date getDatetime(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DATE, dayOfMonth);
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        cal.getTime();

        return cal.getTime();
    }
}
