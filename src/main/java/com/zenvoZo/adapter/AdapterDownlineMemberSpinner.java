/*
 * Supplies rows for a spinner of downline members, where each row shows the member name of the
 * Data entry at the same position. The closed spinner and the open drop-down use different
 * layouts. The drop-down row reads the spinner's current selection to mark that entry with a
 * checked radio icon, which is why the constructor keeps the Spinner.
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
import com.zenvoZo.web_service.model.GetDownlineMemberListResponseBean;

import java.util.ArrayList;

public class AdapterDownlineMemberSpinner extends ArrayAdapter<String> {
    private final Context mContext;
    private final int mResource;
    private final LayoutInflater mInflater;
    /**
     * Same list that is handed to the ArrayAdapter superclass, so row text here and the row count
     * there come from one source, both read by position.
     */
    private final ArrayList<GetDownlineMemberListResponseBean.Data> items;
    private Spinner spinner;

    public AdapterDownlineMemberSpinner(Context context, int resource, ArrayList objects, Spinner spinner) {
        super(context, resource, 0, objects);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        items = objects;
        this.spinner = spinner;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createIteview(position, convertView, parent);
    }

    /**
     * Builds the closed spinner's view; a new row is inflated on every call and convertView is not
     * used.
     */
    private View createIteview(int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.layout_operator_main, parent, false);
        TextView offTypeTv = view.findViewById(R.id.txt_operator);
        offTypeTv.setText(items.get(position).getMemberName());
        ImageView img_operator = view.findViewById(R.id.img_operator);

        return view;
    }

    /**
     * Because each drop-down row is freshly inflated, only the selected position needs a drawable
     * set, and other rows start without one. For example, with selection 2 the row at position 2
     * gets the icon and rows 0, 1 and 3 do not.
     */
    private View createItemView(int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.layout_spinner_dialog, parent, false);
        TextView offTypeTv = (TextView) view.findViewById(R.id.text1);
        offTypeTv.setText(items.get(position).getMemberName());
        ((ImageView) view.findViewById(R.id.img_operator)).setVisibility(View.GONE);
        int selectedPositin = spinner.getSelectedItemPosition();
        if (selectedPositin == position) {
            // Mark the currently selected item with a checked radio icon
            offTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_radio_button_checked_blue_24dp, 0);
        }
        return view;
    }

}
