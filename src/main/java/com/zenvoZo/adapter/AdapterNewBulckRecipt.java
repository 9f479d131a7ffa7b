package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.web_service.model.GetMoneyTransferResponseBean;

import java.util.List;

/**
 * RecyclerView adapter for the results of a bulk transfer. There is one row per transfer entry,
 * using R.layout.demo.
 */
public class AdapterNewBulckRecipt extends RecyclerView.Adapter<AdapterNewBulckRecipt.ViewHolder> {
    public List<GetMoneyTransferResponseBean.DataDTO.BulkTransferArrayDTO> mData;
    private LayoutInflater mInflater;
    private Context context;

    // data is passed into the constructor
    public AdapterNewBulckRecipt(Context context, List<GetMoneyTransferResponseBean.DataDTO.BulkTransferArrayDTO> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.demo, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Fields are set in order: amount, ID, status, message, error code. A null value throws at
        // trim(), the exception is swallowed, and every field after it keeps its earlier text.
        try {
            // The amount is trimmed and prefixed with the rupee sign.
            holder.tvAmt.setText("\u20B9"+mData.get(position).getAmount().trim());
            holder.tvTransID.setText(mData.get(position).getTransID().trim());
            holder.tvStatus.setText(mData.get(position).getStatus().trim());
            holder.tvApiMsg.setText("Api Massage : "+mData.get(position).getAPIMessage().trim());
            holder.tvApiErrorCode.setText("ErrorCode : "+mData.get(position).getAPIErrorCode().trim());

        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmt,tvTransID,tvStatus,tvApiMsg,tvApiErrorCode;
        ViewHolder(View itemView) {
            super(itemView);
            tvAmt = itemView.findViewById(R.id.tvAmt);
            tvTransID = itemView.findViewById(R.id.tvTransID);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvApiMsg = itemView.findViewById(R.id.tvApiMsg);
            tvApiErrorCode = itemView.findViewById(R.id.tvApiErrorCode);

        }
    }


}
