/*
 * Lists payment methods by name and lets the user pick one. row_index holds the picked position.
 * Tapping a row stores that position, redraws all rows so only that row shows the wallet mark, and
 * passes the method's name and ID to the BillFetchClickListner. filter swaps in a new list.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.web_service.model.PaymentMethodPGBean;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.ViewHolder> {
    private int lastPosition = -1;

    private LayoutInflater mInflater;
    public List<PaymentMethodPGBean.Data> mData;
    public Context context;
    public PrefManager prefManager;
    public BillFetchClickListner browsePlanSelectListner;


    public PaymentMethodAdapter(Context context, List<PaymentMethodPGBean.Data> paymentMethods, BillFetchClickListner listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = paymentMethods;
        this.context = context;
        this.browsePlanSelectListner = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = mInflater.inflate(R.layout.payment_mentod_item, parent, false);
        return new ViewHolder(view);


    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvPaymentMethod.setText(mData.get(position).getName().trim());
        // For example, after row 1 of three is tapped, rows 0 and 2 hide the mark and row 1 shows
        // it. While row_index is -1, every row hides it.
        if (row_index == position){
            holder.ivWalletVisible.setVisibility(View.VISIBLE);
        }else{
            holder.ivWalletVisible.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index=position;
                // A full refresh is needed because the previously marked row must be rebound to
                // hide its mark.
                notifyDataSetChanged();
                browsePlanSelectListner.onClick(mData.get(position).getName(), mData.get(position).getID(), "", "");
            }
        });


    }
    // position of the selected payment method, -1 if none
    int row_index=-1;

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The new list is taken by reference and row_index is not reset, so a choice at index 1 then
     * marks whichever method sits at index 1 in the new list.
     */
    public void filter(ArrayList<PaymentMethodPGBean.Data> dataBeansTemp) {
        mData = (dataBeansTemp);

        notifyDataSetChanged();


    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPaymentMethod;
        ImageView ivWalletVisible;

        ViewHolder(View itemView) {
            super(itemView);

            tvPaymentMethod = itemView.findViewById(R.id.tvPaymentMethod);
            ivWalletVisible = itemView.findViewById(R.id.ivWalletVisible);
        }
    }


}
