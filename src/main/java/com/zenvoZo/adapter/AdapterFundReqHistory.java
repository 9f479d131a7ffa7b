/*
 * Shows a fund request history list in a RecyclerView, one DataBean per row, with payment mode and
 * target bank, amount, status, reference and transaction ID. Status text is colored by its value,
 * and a copy icon puts the transaction ID on the clipboard through Utitlity. View Detail opens
 * FundReqFragment with the row serialized to JSON, along with the frg_typ string given at
 * construction.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.fragment.FundReqFragment;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetFundRequestHistResponseBean;
import com.google.gson.Gson;

import java.util.List;

public class AdapterFundReqHistory extends RecyclerView.Adapter<AdapterFundReqHistory.ViewHolder> {
    public List<GetFundRequestHistResponseBean.DataBean> mData;
    public Context context;
    /**
     * Forwarded to FundReqFragment under the key FrgType; this adapter does not read it otherwise.
     */
    public String frg_typ;
    private LayoutInflater mInflater;

    // data is passed into the constructor
    public AdapterFundReqHistory(Context context, List<GetFundRequestHistResponseBean.DataBean> data,String frg_type) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        frg_typ=frg_type;
    }


    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_fundrequest_history, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The title line joins two fields, e.g. mode Cash and bank Main give "Cash to Main".
        holder.txtAcName.setText(mData.get(position).getPaymentMode() + " to " + mData.get(position).getToBank());
        // The amount is prefixed with the rs string resource, with no separator added.
        holder.txtTranAmt.setText(context.getResources().getString(R.string.rs) + mData.get(position).getAmount());
        // The parent bank field is hidden for every row of this list.
        holder.txtParentBank.setVisibility(View.GONE);
        // Status comparison ignores case: Approved or Success give green, Pending gives the
        // pending color, and any other value, such as Rejected, falls to red.
        if (mData.get(position).getStatus().equalsIgnoreCase("Approved") || mData.get(position).getStatus().equalsIgnoreCase("Success")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorGreen));
        } else if (mData.get(position).getStatus().equalsIgnoreCase("Pending")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorStatusRechpending));
        } else {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorRed));
        }
        holder.txtMessage.setText(mData.get(position).getStatus());
        // Both the title and the transaction ID line show getTransactionID, each with its own
        // prefix.
        holder.txtTitle.setText("RefID: " + mData.get(position).getTransactionID());
        holder.txtDate.setText(mData.get(position).getAddDate());

        holder.txtTransID.setText("Trans ID : " + mData.get(position).getTransactionID());
        // The listener captures the position passed to this bind, so it copies the ID of the row
        // as it was bound.
        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utitlity.getInstance().copyText(context,"TextView",mData.get(position).getTransactionID());
            }
        });

        holder.txtViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is serialized with Gson under the key Frag_Type so the fragment can
                // rebuild the DataBean. The fragment replaces the contents of
                // container_fundRequest and is added to the back stack, so Back returns to this
                // list. Any exception, including one from a context that is not an
                // AppCompatActivity, is printed and no navigation happens.
                try {
                    String json = new Gson().toJson(mData.get(position), GetFundRequestHistResponseBean.DataBean.class);
                    AppCompatActivity activity = (AppCompatActivity) v.getContext();
                    FundReqFragment myFragment = new FundReqFragment();
                    Bundle b = new Bundle();
                    b.putString("Frag_Type", json);
                    b.putString("FrgType", frg_typ);
                    myFragment.setArguments(b);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_fundRequest, myFragment).addToBackStack(null).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAcName, txtDate, txtTranAmt, txtTitle, txtMessage, txtViewDetail, txtParentBank, txtTransID;
        ImageView imgIcon,ivCopy ;
        ViewHolder(View itemView) {
            super(itemView);
            txtAcName = itemView.findViewById(R.id.txtAcName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTranAmt = itemView.findViewById(R.id.txtTranAmt);
            imgIcon = itemView.findViewById(R.id.imgSendIcon);
            txtTitle = itemView.findViewById(com.zenvoZo.R.id.txtTitle);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtViewDetail = itemView.findViewById(R.id.txtViewDetail);
            txtParentBank = itemView.findViewById(R.id.txtParentBank);
            txtTransID = itemView.findViewById(R.id.txtTransID);
            ivCopy = itemView.findViewById(com.zenvoZo.R.id.ivCopy);

        }
    }

}
