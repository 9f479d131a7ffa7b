/*
 * Supplies the rows of a Spinner that lists payment modes, showing each entry's mode name. The
 * closed spinner uses the operator layout. Dropdown rows use the dialog layout and get a check
 * mark when their position equals the spinner's selected position. A new view is inflated on every
 * call, so no state carries between rows.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvoZo.R;
import com.zenvoZo.web_service.model.GetParentBankResponseBean;

import java.util.ArrayList;

public class AdapterPaymentModeSpinner extends ArrayAdapter<String> {
    private final int mResource;
    private final LayoutInflater mInflater;
    private final Context mContext;
    private final ArrayList<GetParentBankResponseBean.DataBean.PaymentModeArrayBean> items;
    private Spinner spinner;

    /**
     * The superclass gets the same list, so the count it reports matches items. The overridden
     * view methods inflate fixed layouts and do not use the layout id passed here.
     */
    public AdapterPaymentModeSpinner(final Context context, final int tvResourceId, ArrayList objects, Spinner spinner) {
        super(context, tvResourceId, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = tvResourceId;
        items = objects;
        this.spinner = spinner;

    }

    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createIteview(position, convertView, parent);
    }

    private View createIteview(final int position, final View convertView, final ViewGroup parent) {
        View view;
        view = mInflater.inflate(R.layout.layout_operator_main, parent, false);
        TextView offTypeTv = view.findViewById(R.id.txt_operator);
        // Unlike the bank spinner, every position, including 0, shows just the mode name and gets
        // no image load.
        offTypeTv.setText(items.get(position).getModeName());


        ImageView img_operator = view.findViewById(R.id.img_operator);
        return view;
    }

    private View createItemView(final int position, final View convertView, final ViewGroup parent) {
        View view;

        view = mInflater.inflate(R.layout.layout_spinner_dialog, parent, false);

        TextView offTypeTv = view.findViewById(R.id.text1);
        offTypeTv.setText(items.get(position).getModeName());


        ImageView img_operator = view.findViewById(R.id.img_operator);

        // The Spinner reference is read at the moment the dropdown row is built. The marker
        // follows whatever is selected when the list opens.
        if (spinner.getSelectedItemPosition() == position) {
            offTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_radio_button_checked_blue_24dp, 0);
        }

        return view;
    }
}
