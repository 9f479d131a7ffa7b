/*
 * Shows a filter dialog for offline recharge history rows, with a service-type spinner, a status
 * spinner and a free-text box that all write one shared key, transtype. Pressing apply checks the
 * key and runs the Filter from getFilter. First it keeps rows whose service type name or status
 * equals the key. Depending on checkEmpty for the text box, it then adds rows whose member name,
 * amount, narration or transaction ID contain the key. publishResults sends the resulting list to
 * the listener and closes the dialog; without a listener the dialog closes itself in onCreate.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvoZo.R;
import com.zenvoZo.utils.OfflineRechargeStatusClickLister;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.OfflineRechargeHistoryBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class FilterTypeOfflineRechargeDialog extends DialogFragment implements Filterable{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = FilterTypeOfflineRechargeDialog.class.getSimpleName();
    private Context context;
    private String mParam1;
    private String mParam2;
    private TextView filter_apply;
    private ImageView imgClose;
    private Spinner spintranstype,sp_statustype;
    private AutoCompleteTextView ed_filtertext;
    /**
     * Input list and filter result at once: performFiltering swaps in the narrowed list, so a
     * later run on the same instance starts from those rows.
     */
    public List<OfflineRechargeHistoryBean.DataBean> mData;
    /**
     * Shared filter key, starting empty. Typed text arrives trimmed and lowercased, and spinner
     * picks arrive as the exact item text; whichever input changed last decides it.
     */
    private String transtype="";
    /**
     * Given the filtered list by publishResults.
     */
    public OfflineRechargeStatusClickLister rechargeStatusClickLister;
    /**
     * Keeps the caller's list reference. Filtering reassigns mData to new lists rather than
     * changing this one.
     */
    public FilterTypeOfflineRechargeDialog(List<OfflineRechargeHistoryBean.DataBean> transactinMain, OfflineRechargeStatusClickLister rechargeStatusClickLister) {
        this.rechargeStatusClickLister = rechargeStatusClickLister;
        this.mData = transactinMain;
    }

    public FilterTypeOfflineRechargeDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument constructor leaves the listener null. Such an instance dismisses itself,
        // since results could not be delivered.
        if (rechargeStatusClickLister == null) {
            dismiss();
        }
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_filtertype, container, false);
        bindView(v);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press and outside taps are ignored. Only the close icon or a run that returns
        // non-null results closes the dialog.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Looks up the views, then attaches the close action, the text watcher, both spinner lists and
     * the apply action. Spinner items exist only when mData is non-null, and context comes from
     * getActivity.
     */
    private void bindView(View v) {
        context = getActivity();
        PrefManager pref = new PrefManager(context);
        spintranstype = (Spinner) v.findViewById(R.id.sp_transtype);
        sp_statustype = (Spinner) v.findViewById(R.id.sp_statustype);
        ed_filtertext = (AutoCompleteTextView) v.findViewById(R.id.ed_filtertext);
        filter_apply = (TextView) v.findViewById(R.id.filter_apply);
        imgClose = (ImageView) v.findViewById(com.zenvoZo.R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ed_filtertext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Takes the full field text, trimmed and lowercased, to match the lowercased name,
                // narration and ID fields compared by contains(). For example, " Ravi " becomes
                // "ravi".
                transtype=ed_filtertext.getText().toString().trim().toLowerCase();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        try {
            if (mData!=null){
                // One service type name per row, repeats included. The LinkedHashSet removes
                // repeats in first-seen order: DTH, Mobile, DTH gives DTH, Mobile. Adding the
                // placeholder at index 0 gives Transaction Type, DTH, Mobile.
                ArrayList listtranstype = new ArrayList();
                for (int i=0; i<mData.size(); i++){
                    listtranstype.add(mData.get(i).getServiceTypeName());
                }
                LinkedHashSet<String> listToSet = new LinkedHashSet<String>(listtranstype);
                final List<String> listWithoutDuplicates = new ArrayList<String>(listToSet);
                listWithoutDuplicates.add(0, "Transaction Type");
                spintranstype.setAdapter(new ArrayAdapter(context, R.layout.spinner_bnk_layout, listWithoutDuplicates));
                spintranstype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // The adapter was built from listWithoutDuplicates, so position maps
                        // straight into it. Position 0 is the placeholder, and the apply check
                        // refuses it.
                        transtype=listWithoutDuplicates.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }catch (Exception e){
            // On failure the spinner is left without an adapter, and the rest of the dialog keeps
            // working.
            e.printStackTrace();
        }

        try {
            if (mData!=null){
                // Same construction as the service-type list, using statuses and the Status Type
                // placeholder.
                ArrayList statuses = new ArrayList();
                for (int i=0; i<mData.size(); i++){
                    statuses.add(mData.get(i).getStatus());
                }

                LinkedHashSet<String> listToSet = new LinkedHashSet<String>(statuses);
                final List<String> listWithoutDuplicates = new ArrayList<String>(listToSet);
                listWithoutDuplicates.add(0, "Status Type");
                sp_statustype.setAdapter(new ArrayAdapter(context, R.layout.spinner_bnk_layout, listWithoutDuplicates));
                sp_statustype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        transtype=listWithoutDuplicates.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        filter_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both placeholders are refused without regard to case. An empty key is accepted
                // only when checkEmpty on the text box returns true.
                if (!transtype.equalsIgnoreCase("Transaction Type") && !transtype.equalsIgnoreCase("Status Type") &&
                        (!transtype.equals("") || Utitlity.getInstance().checkEmpty(ed_filtertext)) ) {
                        // filter() runs performFiltering on a worker thread and then
                        // publishResults on the UI thread, which closes the dialog.
                        getFilter().filter(transtype);
                } else {
                    Utitlity.getInstance().showSnackBar("Select  Type", getActivity());
                }
            }
        });
    }

    @Override
    public Filter getFilter() {
        // Creates a new Filter on every call. It reads and writes the fragment's mData and
        // transtype fields.
        return new Filter() {

            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {

                // Saved so the catch block can restore the list when matching throws.
                List<OfflineRechargeHistoryBean.DataBean> original = mData;
                try {
                    String charString = charSequence.toString();
                    // With an empty key nothing is matched and mData comes back as it was.
                    if (!charString.isEmpty()) {
                        List<OfflineRechargeHistoryBean.DataBean> filteredList = new ArrayList<>();

                        if (ed_filtertext != null && transtype != null) {
                            //list filter
                            for (OfflineRechargeHistoryBean.DataBean row : mData) {

                                // Both sides are lowercased, so "success" matches a status
                                // "SUCCESS". A null service type name or status throws here, and
                                // the catch block handles it.
                                if (row.getServiceTypeName().toLowerCase().equals(transtype.toLowerCase()) || row.getStatus().toLowerCase().equals(transtype.toLowerCase()) ) {
                                    filteredList.add(row);
                                }

                            }

                        }
                        // When checkEmpty is false, only the exact matches are kept. Otherwise,
                        // substring matches are added to the same list, skipping rows already in it.
                        if (!Utitlity.getInstance().checkEmpty(ed_filtertext)) {
                            mData = filteredList;
                        } else {
                            //list filter
                            for (OfflineRechargeHistoryBean.DataBean row : mData) {


                                // Member name, narration and transaction ID are lowercased before
                                // contains(). Amount is compared as is.
                                if (!filteredList.contains(row) && (row.getMemberName().toLowerCase().contains(transtype) || row.getAmount()
                                        .contains(transtype)  || row.getNarration().toLowerCase()
                                        .contains(transtype) || row.getTransID().toLowerCase().contains(transtype))) {
                                    filteredList.add(row);
                                }

                                // Iteration is not affected by this reassignment. The enhanced for
                                // loop already holds an iterator over the list mData referenced
                                // when the loop started.
                                mData = filteredList;
                            }
                        }

                        mData = filteredList;

                    }
                } catch (Exception e) {
                    // Reached when any field used above is null or another exception occurs. mData
                    // is restored and the returned results have null values, so publishResults
                    // returns early, the listener is not called and the dialog stays open.
                    Utitlity.getInstance().showSnackBar(e.getMessage(), getActivity());
                    mData = original;
                    return new Filter.FilterResults();
                }

                // Returns mData whether or not filtering changed it. An exception returns empty
                // results instead.
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = mData;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                if (filterResults.values == null) return;
                // Non-null results become mData, go to the listener and close the dialog.
                mData = (ArrayList<OfflineRechargeHistoryBean.DataBean>) filterResults.values;
                rechargeStatusClickLister.onClick(mData);
                dismiss();
            }
        };
    }
}
