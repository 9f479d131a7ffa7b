/*
 * Supplies rows for a state-picker Spinner from a list of state records. The closed spinner shows
 * the state name in the operator row layout, while the open drop-down uses a dialog-style row and
 * marks the spinner's current selection with a checked radio icon. Both paths inflate a new row on
 * each call and hide that row's icon image.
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

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvoZo.R;
import com.zenvoZo.web_service.model.GetStateCodeResponseBean;

import java.util.ArrayList;

public class AdapterStateSpinner extends ArrayAdapter<String> {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private final ArrayList<GetStateCodeResponseBean.DataBean> items;
    private final int mResource;
    private Spinner spinner;

    /**
     * objects is a raw list stored as the typed items list, so every element must be a
     * GetStateCodeResponseBean.DataBean or getStateName fails with ClassCastException when a row
     * is built. The Spinner is kept so the drop-down can read its selected position.
     */
    public AdapterStateSpinner(@NonNull Context context, @LayoutRes int resource,
                               @NonNull ArrayList objects,Spinner spinner) {
        super(context, resource, 0, objects);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.items = objects;
        this.spinner=spinner;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {
        // Drop-down rows use the dialog layout so they can carry the selection mark.
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createIteview(position, convertView, parent);
    }

    private View createIteview(int position, View convertView, ViewGroup parent){
        final View view = mInflater.inflate(R.layout.layout_operator_main, parent, false);

        final TextView offTypeTv = view.findViewById(R.id.txt_operator);
        offTypeTv.setText(items.get(position).getStateName());
        ImageView imgIcon=view.findViewById(R.id.img_operator);
        imgIcon.setVisibility(View.GONE);
        return view;

    }
    private View createItemView(int position, View convertView, ViewGroup parent){
        final View view = mInflater.inflate(R.layout.layout_spinner_dialog, parent, false);


        final TextView offTypeTv = view.findViewById(R.id.text1);
        offTypeTv.setText(items.get(position).getStateName());
        ImageView imgIcon=view.findViewById(R.id.img_operator);
        imgIcon.setVisibility(View.GONE);

        // mark the currently selected state in the drop-down list
        if (spinner.getSelectedItemPosition() == position) {
            // Only the matching row gets the drawable. Each row is newly inflated, so the other
            // rows start with no end drawable and need no clearing. For example, with selection 2,
            // opening the list shows the icon on row 2 only.
            offTypeTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_radio_button_checked_blue_24dp,0);

        }

        return view;



    }

}
