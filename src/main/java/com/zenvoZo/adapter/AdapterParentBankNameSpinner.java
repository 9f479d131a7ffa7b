/*
 * Supplies the rows of a Spinner that lists parent-bank entries. The closed spinner uses the
 * operator layout, and the open dropdown uses the dialog layout with a check mark beside the row
 * at the spinner's current selection. Both paths inflate a new view on every call and read each
 * entry from the items list by position. The Spinner is held only so that dropdown rows can
 * compare their position with its selected position.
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
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetParentBankResponseBean;

import java.util.ArrayList;

public class AdapterParentBankNameSpinner extends ArrayAdapter<String> {
    private final int mResource;
    private final LayoutInflater mInflater;
    private final Context mContext;
    private final ArrayList<GetParentBankResponseBean.DataBean.ParentBankArrayBean> items;
    private Spinner spinner;

    /**
     * The superclass gets the same list, so the count it reports matches items. Both overridden
     * view methods inflate their own layouts, so the layout id passed up is not used to build
     * rows.
     */
    public AdapterParentBankNameSpinner(final Context context, final int tvResourceId, ArrayList objects, Spinner spinner) {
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

    /**
     * Builds the collapsed view. Its labelling rules match createItemView, but it has no selection
     * marker.
     */
    private View createIteview(final int position, final View convertView, final ViewGroup parent) {
        View view;


        view = mInflater.inflate(R.layout.layout_operator_main, parent, false);

        TextView offTypeTv = view.findViewById(R.id.txt_operator);

        // Position 0 shows only the bank name and loads no image. Any later position appends the
        // account number in brackets: a bank named "ABC" with account "001" shows "ABC[001]".
        if (position == 0) {
            offTypeTv.setText(items.get(position).getBankName());
        } else {
            offTypeTv.setText(items.get(position).getBankName() + "[" + items.get(position).getAccountNumber() + "]");
        }
        if (position != 0) {
            ImageView img_operator = view.findViewById(R.id.img_operator);
            String bankImage = items.get(position).getBankImage();
            // The image URL is a fixed base followed by the bean's image path. The fetch goes
            // through the Utitlity singleton into the row's ImageView.
            Utitlity.getInstance().getImage(mContext, img_operator, "https://payments.example/" + bankImage);
        }
        return view;
    }

    private View createItemView(final int position, final View convertView, final ViewGroup parent) {
        View view;

        view = mInflater.inflate(R.layout.layout_spinner_dialog, parent, false);

        TextView offTypeTv = view.findViewById(R.id.text1);
        if (position == 0) {
            offTypeTv.setText(items.get(position).getBankName());
        } else {
            offTypeTv.setText(items.get(position).getBankName() + "[" + items.get(position).getAccountNumber() + "]");
        }
        if (position != 0) {
            ImageView img_operator = view.findViewById(R.id.img_operator);
            String bankImage = items.get(position).getBankImage();
            Utitlity.getInstance().getImage(mContext, img_operator, "https://payments.example/" + bankImage);
        }

        // The drawable is only ever set here, never cleared. That works because each call inflates
        // a new view, so no marker carries over from another row.
        if (spinner.getSelectedItemPosition() == position) {
            offTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_radio_button_checked_blue_24dp, 0);
        }

        return view;
    }
}
