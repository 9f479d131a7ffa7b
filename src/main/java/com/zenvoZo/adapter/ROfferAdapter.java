/*
 * Lists recharge offers with their amount and description. Tapping the amount text, not the whole
 * row, passes that amount to the ViewROfferClickListner. clear and removeLoading shrink the held
 * list in place and send a removal notice for each removed row.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.ViewROfferClickListner;
import com.zenvoZo.web_service.model.GetROfferResponse;

import java.util.List;

public class ROfferAdapter extends RecyclerView.Adapter<ROfferAdapter.ViewHolder> {
    private boolean isLoaderVisible = false;

    private LayoutInflater mInflater;
    public List<GetROfferResponse.Datum> mData;
    public Context context;
    public PrefManager prefManager;
    public String frg_typ;
    public ViewROfferClickListner browsePlanSelectListner;

    public ROfferAdapter(Context context, List<GetROfferResponse.Datum> roffer, ViewROfferClickListner listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = roffer;
        this.context = context;
        this.browsePlanSelectListner = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = mInflater.inflate(R.layout.roffer_list_item, parent, false);
        return new ViewHolder(view);


    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // getRs and getDesc must be non-null, since both are trimmed before display.
        holder.txtRs.setText(mData.get(position).getRs().trim());
        holder.txtdesc.setText(mData.get(position).getDesc().trim());

        holder.txtRs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browsePlanSelectListner.onClick(mData.get(position).getRs() + "");
            }
        });


    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Each pass removes the current first item. indexOf finds that item at index 0, so three items
     * take three passes, each removing position 0.
     */
    public void clear() {
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * An item not found in the list is ignored, since indexOf then returns -1.
     */
    private void remove(GetROfferResponse.Datum postItems) {
        int position = mData.indexOf(postItems);
        if (position > -1) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    GetROfferResponse.Datum getItem(int position) {
        return mData.get(position);
    }

    /**
     * Drops the last item if it is not null. For example, with five items the one at index 4 is
     * removed. An empty list or a null last item leaves the list unchanged, and isLoaderVisible is
     * cleared either way.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        if (mData.size() != 0) {
            int position = mData.size() - 1;
            GetROfferResponse.Datum item = getItem(position);

            if (item != null) {
                mData.remove(position);
                notifyItemRemoved(position);
            }
        }
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtRs, txtdesc;


        ViewHolder(View itemView) {
            super(itemView);

            txtRs = itemView.findViewById(R.id.txt_roffer_price);
            txtdesc = itemView.findViewById(R.id.txt_roffer_desc);
        }
    }


}
