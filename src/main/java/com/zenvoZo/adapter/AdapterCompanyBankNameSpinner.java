/*
 * Supplies the rows of a bank-account Spinner from a list of company bank entries, using one
 * layout for the closed spinner and another for its drop-down. getView builds the collapsed view
 * through createIteview, and getDropDownView builds each drop-down row through createItemView.
 * Both inflate a new view on every call. Position 0 shows only its bank name, while later
 * positions add the account number and the bank logo. The Spinner passed in is read to mark the
 * currently selected drop-down row.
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

public class AdapterCompanyBankNameSpinner extends ArrayAdapter<String>
{
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;
    private final ArrayList<GetParentBankResponseBean.DataBean.CompanyBankArray> items;
    private Spinner spinner;

    /**
     * objects is a raw ArrayList that must hold CompanyBankArray entries, because items reads them
     * back as that type. The same list is handed to ArrayAdapter, so the row count comes from it
     * too.
     */
    public AdapterCompanyBankNameSpinner(Context context, int resource, ArrayList objects, Spinner spinner)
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
        // Position 0 shows only the bank name. Any other position shows the name followed by the
        // account number in brackets, so name ABC with account 1234 reads "ABC[1234]".
        if (position == 0)

            offTypeTv.setText(items.get(position).getBankName());
        else
            offTypeTv.setText(items.get(position).getBankName()+"["+items.get(position).getAccountNumber()+"]");

        // The logo is fetched only for positions after 0, so the first row keeps whatever image
        // the layout defines.
        if (position != 0) {

            ImageView img_operator = view.findViewById(R.id.img_operator);
            String bankImage = items.get(position).getBankImage();
            Utitlity.getInstance().getImage(mContext,img_operator,"https://app.example/" + bankImage);

        }
        return view;
    }

    private View createItemView(int position, View convertView, ViewGroup parent)
    {
        final View view = mInflater.inflate(R.layout.layout_spinner_dialog, parent, false);

        TextView offTypeTv = (TextView) view.findViewById(R.id.text1);
        if (position == 0)

            offTypeTv.setText(items.get(position).getBankName());
        else
            offTypeTv.setText(items.get(position).getBankName()+"["+items.get(position).getAccountNumber()+"]");


        if (position != 0) {

            ImageView img_operator = view.findViewById(R.id.img_operator);
            String bankImage = items.get(position).getBankImage();
            Utitlity.getInstance().getImage(mContext,img_operator,"https://app.example/" + bankImage);

        }

        // Only the row at the spinner's current selection gets the checked radio icon at its end.
        // Each row is freshly inflated, so the other rows show no end drawable.
        if (spinner.getSelectedItemPosition()==position){

            offTypeTv.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_radio_button_checked_blue_24dp,0);
        }

        return view;
    }
}
