/*
 * Lets the user pick one filter value for a list of shop orders and hands the matching orders back
 * through a listener. Three spinners are filled from the distinct statuses, payment modes and
 * product names of the orders given to the constructor, and a text box takes free text. Every
 * spinner selection and every keystroke overwrites the one shared filterValue, so whichever was
 * changed last is what gets applied. The apply button checks that value and runs the Filter from
 * getFilter, which narrows mData, passes the result to the listener and dismisses the dialog.
 */
package com.zenvoZo.fragment_dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.Toast;

import com.zenvoZo.R;
import com.zenvoZo.utils.FilterShopOrderClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.shopping.ShopAllOrderBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ShopOrderFilterDialogFragment extends DialogFragment implements Filterable {

    public static final String TAG = ShopOrderFilterDialogFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Spinner spStatusType, spProductType, spPaymentType;
    private AutoCompleteTextView ed_filtertext;
    private TextView filter_apply;
    private LinearLayout LL_statustype;
    private ImageView imgClose;
    public FilterShopOrderClickListner filterTypeClickListner;
    /**
     * Shared by the three spinner listeners, the text watcher, the apply check and the filter; it
     * holds the last value chosen or typed.
     */
    private String filterValue = "";
    private Context context;
    /**
     * The orders being filtered; performFiltering replaces it with the narrowed list and puts the
     * old list back if filtering throws.
     */
    public List<ShopAllOrderBean.Data> mData;
    private String mParam1;
    private String mParam2;

    /**
     * Keeps the caller's list reference itself as mData, not a copy, along with the listener that
     * later receives the filtered orders.
     */
    public ShopOrderFilterDialogFragment(List<ShopAllOrderBean.Data> transactinMain, FilterShopOrderClickListner filterTypeClickListner) {
        this.filterTypeClickListner = filterTypeClickListner;
        mData = transactinMain;
    }

    public ShopOrderFilterDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the no-argument constructor, as Android does when it re-creates
        // one, has no listener to report to, so it closes at once.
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
        View v = inflater.inflate(R.layout.fragment_shop_filtertype, container, false);
        bindView(v);
        return v;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches don't close the dialog; only the close icon or a filter
        // run that delivers results does.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    private void bindView(View v) {
        context = getActivity();
        PrefManager prefManager = new PrefManager(context);

        spStatusType = (Spinner) v.findViewById(R.id.spStatusType);
        spPaymentType = (Spinner) v.findViewById(R.id.spPaymentType);
        spProductType = (Spinner) v.findViewById(R.id.spProductType);
        ed_filtertext = (AutoCompleteTextView) v.findViewById(R.id.ed_filtertext);
        filter_apply = (TextView) v.findViewById(R.id.filter_apply);
        imgClose = (ImageView) v.findViewById(R.id.img_close);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ed_filtertext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole field rather than the change arguments, trimmed and upper-cased,
                // so typing "  pending" sets filterValue to "PENDING" and replaces any spinner
                // choice.
                filterValue = ed_filtertext.getText().toString().trim().toUpperCase();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Each spinner reports its initial selection and overwrites filterValue, so filterValue holds
        // a placeholder label until the user picks a value or types.
        setDataOrderedStatusType();
        setDataPaymentType();
        setDataProductType();

        filter_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects the placeholder labels even when they are typed in any letter case. Any
                // other non-empty filterValue passes the second check.
                if (!(filterValue.equalsIgnoreCase("Select Status")||filterValue.equalsIgnoreCase("Select Payment Mode")
                        ||filterValue.equalsIgnoreCase("Select Product"))
                        && (!filterValue.equals("") || Utitlity.getInstance().checkEmpty(ed_filtertext))) {
                   Toast.makeText(context, filterValue, Toast.LENGTH_SHORT).show();
                    // Filter.filter runs performFiltering on a worker thread and then
                    // publishResults on the main thread, so the listener is called and the dialog
                    // closed only after filtering ends.
                    getFilter().filter(filterValue);
                } else {
                    // Shown when filterValue is still a placeholder label or the emptiness check
                    // fails; the dialog stays open.
                    Utitlity.getInstance().showSnackBar("Select  Type", getActivity());
                }
            }
        });
    }


    private void setDataOrderedStatusType() {
        try {

            if (mData != null) {

                ArrayList statuses = new ArrayList();
                for (int i = 0; i < mData.size(); i++) {
                    statuses.add(mData.get(i).getStatus());
                }
                // LinkedHashSet drops repeats but keeps first-seen order: statuses [Delivered,
                // Pending, Delivered] become [Select Status, Delivered, Pending] once the
                // placeholder goes in at index 0, so spinner position 0 is the placeholder.
                LinkedHashSet<String> listToSet = new LinkedHashSet<String>(statuses);
                List<String> listWithoutDuplicates = new ArrayList<String>(listToSet);
                listWithoutDuplicates.add(0, "Select Status");

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, R.layout.spinner_bnk_layout, listWithoutDuplicates);
                spStatusType.setAdapter(arrayAdapter);


                spStatusType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Positions map one to one onto list indexes because the adapter is built
                        // on this same list.
                        filterValue = listWithoutDuplicates.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

        } catch (Exception e2) {
            // Errors are only logged; the spinner may be left without entries while the dialog
            // still opens.
            e2.printStackTrace();
        }
    }

    private void setDataPaymentType() {
        try {

            if (mData != null) {

                ArrayList paymentModes = new ArrayList();
                for (int i = 0; i < mData.size(); i++) {
                    paymentModes.add(mData.get(i).getPaymentMode());
                }
                // Same order-keeping de-duplication as the status list, with its own placeholder
                // at index 0.
                LinkedHashSet<String> listToSet = new LinkedHashSet<String>(paymentModes);
                List<String> listWithoutDuplicates = new ArrayList<String>(listToSet);
                listWithoutDuplicates.add(0, "Select Payment Mode");

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, R.layout.spinner_bnk_layout, listWithoutDuplicates);
                spPaymentType.setAdapter(arrayAdapter);


                spPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a payment mode replaces whatever status, product or typed text
                        // filterValue held before.
                        filterValue = listWithoutDuplicates.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void setDataProductType() {
        try {

            if (mData != null) {

                ArrayList productNames = new ArrayList();
                for (int i = 0; i < mData.size(); i++) {
                    productNames.add(mData.get(i).getProductName());
                }
                // Same order-keeping de-duplication as the status list, with its own placeholder
                // at index 0.
                LinkedHashSet<String> listToSet = new LinkedHashSet<String>(productNames);
                List<String> listWithoutDuplicates = new ArrayList<String>(listToSet);
                listWithoutDuplicates.add(0, "Select Product");

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, R.layout.spinner_bnk_layout, listWithoutDuplicates);
                spProductType.setAdapter(arrayAdapter);


                spProductType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a product replaces whatever status, payment mode or typed text
                        // filterValue held before.
                        filterValue = listWithoutDuplicates.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Kept so the catch below can put the unfiltered list back.
                List<ShopAllOrderBean.Data> original = mData;
                try {
                    String charString = charSequence.toString();
                    // Empty input skips filtering, so mData is returned unchanged and still
                    // delivered to the listener.
                    if (charString.isEmpty()) {

                    } else {
                        List<ShopAllOrderBean.Data> filteredList = new ArrayList<>();
                        if (ed_filtertext != null && filterValue != null) {
                            // A null product name, payment mode or status throws here, and the
                            // catch then returns empty results.
                            for (ShopAllOrderBean.Data row : mData) {


                                // Exact matches ignore case and test product name, then payment
                                // mode, then status; the else-if chain adds a row once even when
                                // several fields match.
                                if (row.getProductName().toLowerCase().equals(filterValue.toLowerCase())) {
                                    filteredList.add(row);
                                } else if (row.getPaymentMode().toLowerCase().equals(filterValue.toLowerCase())) {
                                    filteredList.add(row);
                                } else if (row.getStatus().toLowerCase().equals(filterValue.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }
                        }
                        // The result of checkEmpty on the text box picks the mode: false keeps
                        // only the exact matches, true also adds the substring matches below.
                        if (!Utitlity.getInstance().checkEmpty(ed_filtertext)) {
                            mData = filteredList;
                        } else {
                            // This substring pass appends to the same list that already holds the
                            // exact matches from the loop above, skipping rows already in it.
                            for (ShopAllOrderBean.Data row : mData) {

                                // Besides the exact-match fields, this pass also looks at total
                                // amount and transaction ID, and apart from the lower-cased
                                // product name it compares each field with its case as it stands.
                                if (!filteredList.contains(row) && (row.getProductName().toLowerCase().contains(filterValue) || row.getTotalAmount().contains(filterValue)
                                        || row.getStatus().contains(filterValue) || row.getTransID().contains(filterValue)
                                        || row.getPaymentMode().contains(filterValue))) {
                                    filteredList.add(row);
                                }
                                // The for-each keeps the iterator of the list it started on, so
                                // reassigning mData here does not change which rows are visited.
                                mData = filteredList;
                            }
                        }

                        mData = filteredList;
                    }
                } catch (Exception e) {
                    // Any failure is shown as a snackbar, mData is restored and empty results are
                    // returned, so nothing is delivered.
                    Utitlity.getInstance().showSnackBar(e.getMessage(), getActivity());
                    mData = original;
                    return new FilterResults();

                }
                // values is the narrowed list, or the untouched mData when the input was empty; a
                // null mData with empty input gives null values.
                FilterResults filterResults = new FilterResults();
                filterResults.values = mData;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Null values come from the catch above or a null list, so the listener is not
                // called and the dialog stays open.
                if (filterResults.values == null) return;
                mData = (ArrayList<ShopAllOrderBean.Data>) filterResults.values;
                Log.d("fffffff", new Gson().toJson(mData));
                // The listener gets the same list object that mData now holds.
                filterTypeClickListner.onClick(mData);
                dismiss();
            }
        };
    }
}
