/*
 * Spinner adapter for circle names that reads each name from AppController.circleList by position,
 * while the row count comes from the list given to the constructor. The closed spinner uses one
 * layout and the drop-down uses another. The drop-down marks the currently selected circle with a
 * checked radio icon.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;

import java.util.ArrayList;

public class AdapterCircleSpinner extends ArrayAdapter<String> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;
    private Spinner spinner;

    /**
     * The objects list sets only the count. It must be in the same order as
     * AppController.circleList and no longer than it, or positions read the wrong circle or fall
     * outside the list.
     */
    public AdapterCircleSpinner(Context cont, int resource, ArrayList objects, Spinner spinnerOperator) {
        super(cont, resource, 0, objects);
        this.mContext = cont;
        mInflater = LayoutInflater.from(cont);
        mResource = resource;
        spinner = spinnerOperator;
    }


    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        return createIteview(position, convertView, parent);
    }

    private View createIteview(int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.layout_operator_main, parent, false);
        TextView offTypeTv = view.findViewById(R.id.txt_operator);
        offTypeTv.setText(AppController.circleList.get(position).getCircleName());
        return view;

    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.layout_spinner_dialog, parent, false);
        TextView offTypeTv = view.findViewById(R.id.text1);
        offTypeTv.setText(AppController.circleList.get(position).getCircleName());

        // Each drop-down row is newly inflated, so only the selected position gets the icon and
        // the other rows start without it.
        if (spinner.getSelectedItemPosition() == position) {
            offTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_radio_button_checked_blue_24dp, 0);
        }
        return view;
    }
}
