/*
 * Shows a filter dialog over a list of passbook transactions passed in at construction, and
 * returns a narrowed list to the caller's listener. The user can't cancel the dialog. The spinner,
 * filled with the distinct transaction types, and the free-text box both write the same transtype
 * field, so whichever changed last decides the query. Pressing apply runs the Filter from
 * getFilter. It keeps rows whose type equals transtype and, depending on the utility check of the
 * text box, also rows whose member name, narration, ID or amount contains it. The result replaces
 * mData, is passed to the listener, and the dialog closes.
 */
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvoZo.R;
import com.zenvoZo.utils.FilterTypeClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetTransactionHistoryResponseBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class FilterTypePassbookDialogFragment extends DialogFragment implements Filterable{
    public static final String TAG = FilterTypePassbookDialogFragment.class.getSimpleName();

    /**
     * Keys under which onCreate reads optional string arguments into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Context context;
    private LinearLayout LL_statustype;
    private Spinner spintranstype;
    private AutoCompleteTextView ed_filtertext;
    private ImageView imgClose;
    /**
     * Current query, shared by the text watcher, the spinner listener, the apply check and both
     * filter passes. It starts empty, and whichever input changed last overwrites it.
     */
    private String transtype="";
    String transamount="";
    private TextView filter_apply;

    public FilterTypeClickListner filterTypeClickListner;
    /**
     * Rows to filter. The constructor sets it, and filtering replaces it with the filtered list,
     * which is the same list object the listener receives.
     */
    public List<GetTransactionHistoryResponseBean.DataBean> mData;

    /**
     * Only this constructor supplies the rows and the listener. A dialog built with the no-arg
     * constructor has a null listener and closes itself in onCreate.
     */
    public FilterTypePassbookDialogFragment(List<GetTransactionHistoryResponseBean.DataBean> transactinMain , FilterTypeClickListner filterTypeClickListner) {
        this.filterTypeClickListner = filterTypeClickListner;
        this.mData = transactinMain;
    }

    public FilterTypePassbookDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards instances created through the no-arg constructor, where nothing set the listener
        // that publishResults calls.
        if (filterTypeClickListner == null) {
            dismiss();
        }
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filtertype, container, false);
        bindView(v);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press and outside touches can't close the dialog, so in this code only the close
        // icon and a successful apply close it.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }


    private void bindView(View v) {
        context = getActivity();
        new PrefManager(context);
        LL_statustype = v.findViewById(R.id.LL_statustype);
        spintranstype = v.findViewById(R.id.sp_transtype);
        ed_filtertext = v.findViewById(R.id.ed_filtertext);
        filter_apply = v.findViewById(R.id.filter_apply);
        imgClose = v.findViewById(com.zenvoZo.R.id.img_close);
        // The status row of the layout is hidden, since only the type spinner and the text box
        // feed the query.
        LL_statustype.setVisibility(View.GONE);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ed_filtertext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text is trimmed and lower-cased, so "  UPI " becomes "upi", and it
                // replaces any earlier spinner choice.
                transtype = ed_filtertext.getText().toString().trim().toLowerCase();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        try {
            if(mData!=null)
            {
                final List<String> listtranstype = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    listtranstype.add(mData.get(i).getTransactionType());
                }

                // LinkedHashSet drops repeats but keeps first-seen order. Types Credit, Debit,
                // Credit give Credit, Debit, and with the placeholder in front the spinner shows
                // Transaction Type, Credit, Debit.
                LinkedHashSet<String> listToSet = new LinkedHashSet<String>(listtranstype);

                // Create ArrayList From Set
                final List<String> listWithoutDuplicates = new ArrayList<String>(listToSet);
                listWithoutDuplicates.add(0, "Transaction Type");
                spintranstype.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_bnk_layout, listWithoutDuplicates));
                spintranstype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter is built from this same deduplicated list, so the spinner
                        // position indexes it directly. A Spinner also reports its initial
                        // selection, so transtype starts as the "Transaction Type" label.
                        transtype = listWithoutDuplicates.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }catch (Exception e)
        {
            // A failure while filling the spinner is only logged, and typing in the text box still
            // sets transtype.
            e.printStackTrace();
        }

        filter_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects the apply when transtype is still the placeholder label (compared
                // ignoring case), or when it is empty and the utility check on the text box
                // returns false. Otherwise transtype becomes the filter constraint.
                if ((transtype.equalsIgnoreCase("Transaction Type")) || ((transtype.equals("")) && !Utitlity.getInstance().checkEmpty(ed_filtertext))) {
                    Utitlity.getInstance().showSnackBar("Select  Type", getActivity());
                } else {
                    getFilter().filter(transtype);
                }
            }
        });
    }


    @Override
    public Filter getFilter() {
        // Each call creates a new Filter, and it reads and writes the dialog's mData and transtype
        // fields directly.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Keeps a reference to the list before filtering, so it can be restored if any
                // step below throws.
                List<GetTransactionHistoryResponseBean.DataBean> original = mData;
                try {
                    String charString = charSequence.toString();
                    // An empty constraint skips both passes and leaves mData as it was, so the
                    // whole list is published.
                    if (!charString.isEmpty()) {
                        List<GetTransactionHistoryResponseBean.DataBean> filteredList = new ArrayList<>();

                        // The first pass keeps rows whose type equals transtype ignoring case, so
                        // a spinner label "Credit" matches a row typed "CREDIT". A null type on
                        // any row throws and ends in the catch below.
                        if ((ed_filtertext != null && transtype != null)) {
                            for (GetTransactionHistoryResponseBean.DataBean row : mData) {
                                if (row.getTransactionType().toLowerCase().equals(transtype.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }
                        }
                        // Whether the second, substring pass runs depends only on the utility
                        // check of the text box, not on which input last set transtype.
                        if (Utitlity.getInstance().checkEmpty(ed_filtertext)) {
                            // Second pass adds rows not already kept whose lower-cased member name,
                            // narration or ID contains transtype, or whose amount contains it as is.
                            // A row is kept only once. The for-each keeps walking the
                            // list it started on, even though mData is reassigned inside the loop.
                            for (GetTransactionHistoryResponseBean.DataBean row : mData) {
                                if (!filteredList.contains(row) && (row.getMemberName().toLowerCase().contains(transtype) || row.getAmount().contains(transtype) || row.getNarration().toLowerCase().contains(transtype) || row.getTransactionID().toLowerCase().contains(transtype))) {
                                    filteredList.add(row);
                                }
                                mData = filteredList;
                            }
                        } else {
                            mData = filteredList;
                        }
                        // Both branches end with mData pointing at the new list, so a later filter
                        // on this dialog would start from the narrowed rows.
                        mData = filteredList;
                    }
                } catch (Exception e) {
                    // On any exception the message is shown, mData is restored, and empty results
                    // are returned. Their null values make publishResults return early, so the
                    // dialog stays open.
                    Utitlity.getInstance().showSnackBar(e.getMessage(), getActivity());
                    mData = original;
                    return new FilterResults();
                }

                // The values hold the filtered list, or the unchanged mData when the constraint
                // was empty.
                FilterResults filterResults = new FilterResults();
                filterResults.values = mData;
                return filterResults;
            }

            // Runs on the UI thread after filtering. It stores the list, hands it to the listener
            // and then closes the dialog.
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults.values == null) return;
                // Filtered lists here are built as ArrayList, which matches this cast.
                mData = (ArrayList<GetTransactionHistoryResponseBean.DataBean>) filterResults.values;
                filterTypeClickListner.onClick(mData);
                dismiss();
            }
        };
    }


}
