/*
 * Adapts a list of dashboard operator entries to a Spinner, showing each operator's name and logo.
 * The closed spinner calls getView, which uses layout_operator_main. The drop-down list calls
 * getDropDownView, which uses layout_spinner_dialog and marks the row matching the spinner's
 * current selection with a checked radio icon. Both paths inflate a new view on every call and
 * ignore convertView.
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
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterOperatorSpinner extends ArrayAdapter<String> {
    private final Context mContext;
    private final int mResource;
    private final LayoutInflater mInflater;
    /**
     * The same list is passed to super and read here through the OperatorArrayBean getters.
     */
    private final ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> items;
    private Spinner spinner;

    public AdapterOperatorSpinner(Context context, int resource, ArrayList objects, Spinner spinner) {
        // Text view id 0 tells ArrayAdapter the whole row is the text view, though both view
        // methods are overridden and build their own rows.
        super(context, resource, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        items = objects;
        this.spinner = spinner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createIteview(position, convertView, parent);
    }

    private View createIteview(int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.layout_operator_main, parent, false);
        TextView offTypeTv = view.findViewById(R.id.txt_operator);
        offTypeTv.setText(items.get(position).getOperatorName());

        ImageView img_op = view.findViewById(R.id.img_operator);
        // A logo is requested only for a non-null, non-empty path; otherwise the ImageView keeps
        // whatever the layout defines.
        if (items.get(position).getOperatorImage() != null && !items.get(position).getOperatorImage().equalsIgnoreCase("")) {
            Picasso.get().load("https://portal.example/" + items.get(position).getOperatorImage()).
                    fit().
                    into(img_op);
        }

        return view;
    }

    private View createItemView(final int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(
                R.layout.layout_spinner_dialog, parent, false);

        TextView offTypeTv = view.findViewById(R.id.text1);
        offTypeTv.setText(items.get(position).getOperatorName());

        ImageView img_op = view.findViewById(R.id.img_operator);
        if (items.get(position).getOperatorImage() != null && !items.get(position).getOperatorImage().equalsIgnoreCase("")) {
            Picasso.get().load("https://portal.example/" + items.get(position).getOperatorImage()).
                    fit().
                    into(img_op);
        }

        // The checked icon is drawn to the right of the name. Because every view is freshly
        // inflated, unselected rows never carry a leftover icon.
        if (spinner.getSelectedItemPosition() == position) {
            offTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_radio_button_checked_blue_24dp, 0);
        }

        return view;
    }
}
