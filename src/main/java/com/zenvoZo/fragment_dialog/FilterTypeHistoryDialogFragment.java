package com.zenvoZo.fragment_dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvoZo.R;
import com.zenvoZo.utils.Utitlity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Dialog that narrows a history list to one transaction type or one status, picked from the
 * spinners, or to the rows matching typed text in the fields a subclass names. It hands the
 * narrowed list on and closes.
 */
public abstract class FilterTypeHistoryDialogFragment<T> extends DialogFragment implements Filterable {
    private static final String TYPE_LABEL = "Transaction Type";
    private static final String STATUS_LABEL = "Status Type";

    private Context context;
    private Spinner spintranstype, sp_statustype;
    private AutoCompleteTextView ed_filtertext;
    private ImageView imgClose;
    private TextView filter_apply;
    /**
     * The one filter value: the spinner pick or the typed text, whichever changed last. Typed text
     * is trimmed and lower-cased.
     */
    private String filterValue = "";
    /** Whether the search box held text when the filter was applied. */
    private boolean typed;

    public List<T> mData;

    /** False when the framework recreates the dialog, which then has neither list nor listener. */
    private boolean openedByCaller;

    /**
     * The list is kept by reference and never changed; the filter result is a new list.
     */
    protected FilterTypeHistoryDialogFragment(List<T> transactinMain) {
        this.mData = transactinMain;
        this.openedByCaller = true;
    }

    protected FilterTypeHistoryDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!openedByCaller) {
            dismiss();
        }
    }

    /** The row's transaction type, which the type spinner lists. */
    protected abstract String typeOf(T row);

    /** The row's status, which the status spinner lists. */
    protected abstract String statusOf(T row);

    /** The fields typed text is looked for in. */
    protected abstract String[] searchedFields(T row);

    /** Hands the narrowed list to the caller's listener. */
    protected abstract void deliver(List<T> rows);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filtertype, container, false);
        bindView(v);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press and outside taps do not close the dialog; only the close icon or a finished
        // filter does.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    private void bindView(View v) {
        context = getActivity();
        spintranstype = v.findViewById(R.id.sp_transtype);
        sp_statustype = v.findViewById(R.id.sp_statustype);
        ed_filtertext = v.findViewById(R.id.ed_filtertext);
        filter_apply = v.findViewById(R.id.filter_apply);
        imgClose = v.findViewById(R.id.img_close);
        imgClose.setOnClickListener(view -> dismiss());

        ed_filtertext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterValue = ed_filtertext.getText().toString().trim().toLowerCase();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (mData != null) {
            List<String> types = new ArrayList<>();
            List<String> statuses = new ArrayList<>();
            for (T row : mData) {
                if (typeOf(row) != null)
                    types.add(typeOf(row));
                if (statusOf(row) != null)
                    statuses.add(statusOf(row));
            }
            setSpinner(spintranstype, TYPE_LABEL, types);
            setSpinner(sp_statustype, STATUS_LABEL, statuses);
        }

        filter_apply.setOnClickListener(view -> {
            // A spinner still on its label is no choice; an empty value passes only with text in
            // the search box.
            if (!filterValue.equalsIgnoreCase(TYPE_LABEL) && !filterValue.equalsIgnoreCase(STATUS_LABEL)
                    && (!filterValue.equals("") || Utitlity.getInstance().checkEmpty(ed_filtertext))) {
                typed = Utitlity.getInstance().checkEmpty(ed_filtertext);
                getFilter().filter(filterValue);
            } else {
                Utitlity.getInstance().showSnackBar("Select  Type", getActivity());
            }
        });
    }

    /**
     * Fills a spinner with its label and the distinct values in first-seen order. A pick (the
     * label included) becomes the filter value.
     */
    private void setSpinner(Spinner spinner, String label, List<String> values) {
        final List<String> items = new ArrayList<>();
        items.add(label);
        items.addAll(new LinkedHashSet<>(values));
        spinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_bnk_layout, items));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filterValue = items.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Whether one of the fields holds the (lower-case) text, ignoring case; a missing field does not. */
    private static boolean contains(String[] fields, String text) {
        for (String field : fields)
            if (field != null && field.toLowerCase().contains(text))
                return true;
        return false;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<T> filteredList = new ArrayList<>();
                String value = charSequence.toString();
                String text = value.toLowerCase();
                if (mData != null) {
                    for (T row : mData) {
                        // A spinner pick matches its type or status exactly (any case); typed
                        // text also matches inside the searched fields.
                        if (value.equalsIgnoreCase(typeOf(row)) || value.equalsIgnoreCase(statusOf(row))
                                || (typed && contains(searchedFields(row), text))) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                deliver((List<T>) filterResults.values);
                dismiss();
            }
        };
    }
}
