/*
 * Supplies the rows of a Spinner that lists downline members by name. getView builds the collapsed
 * view from layout_operator_main, and getDropDownView builds each drop-down row from
 * layout_spinner_dialog. Both inflate a new view on each call. The Spinner passed in is read to
 * mark which drop-down row is currently selected.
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
import com.zenvoZo.web_service.model.GetDownlineMemerListResponseBean;

import java.util.ArrayList;

public class AdapterDownlineMeberSpinner extends ArrayAdapter<String>
{
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;
    private final ArrayList<GetDownlineMemerListResponseBean.DataBean> items;
    private Spinner spinner;


    /**
     * objects is a raw ArrayList that must hold member DataBean entries, because items reads them
     * back as that type. The same list backs ArrayAdapter's row count.
     */
    public AdapterDownlineMeberSpinner(Context context, int resource, ArrayList objects, Spinner spinner)
    {
        super(context, resource, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.items = objects;
        this.spinner = spinner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return createIteview(position, convertView, parent);
    }

    private View createIteview(int position, View convertView, ViewGroup parent)
    {
        final View view = mInflater.inflate(R.layout.layout_operator_main, parent, false);

        TextView offTypeTv = (TextView) view.findViewById(R.id.txt_operator);
        // Only the member name is shown, and every position, 0 included, is handled the same way.
        offTypeTv.setText(items.get(position).getMemberName());
        ImageView img_operator = view.findViewById(R.id.img_operator);

        return view;
    }

    private View createItemView(int position, View convertView, ViewGroup parent)
    {
        final View view = mInflater.inflate(R.layout.layout_spinner_dialog, parent, false);

        TextView offTypeTv = (TextView) view.findViewById(R.id.text1);
        offTypeTv.setText(items.get(position).getMemberName());
        ImageView img_operator = view.findViewById(R.id.img_operator);

        // Only the row at the spinner's current selection gets the checked radio icon at the end
        // of its text. Each row is freshly inflated, so the other rows show none.
        if (spinner.getSelectedItemPosition() == position) {

            offTypeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_radio_button_checked_blue_24dp, 0);
        }

        return view;
    }
}
