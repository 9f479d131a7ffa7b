/*
 * Lists per-transfer results of a bulk money transfer in a RecyclerView, one BulkTransferArrayDTO
 * per row with amount, transaction ID, status, API message and error code. Every value passes
 * through trimOrEmpty before display, and exceptions during binding are caught and ignored.
 */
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

public class AdapterNewBulckRecipt extends RecyclerView.Adapter<AdapterNewBulckRecipt.ViewHolder> {
    /**
     * Public list read directly by index in onBindViewHolder and getItemCount; the adapter does
     * not copy it.
     */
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
        // Fields are set in order: amount, ID, status, message, error code. A null value is shown
        // as empty text, so no field keeps text from an earlier row.
        try {
            // The amount gets a rupee sign prefix, e.g. " 250 " displays as ₹250.
            holder.tvAmt.setText("\u20B9"+trimOrEmpty(mData.get(position).getAmount()));
            holder.tvTransID.setText(trimOrEmpty(mData.get(position).getTransID()));
            holder.tvStatus.setText(trimOrEmpty(mData.get(position).getStatus()));
            // The message and error code keep their fixed labels even when the value is empty.
            holder.tvApiMsg.setText("Api Massage : "+trimOrEmpty(mData.get(position).getAPIMessage()));
            holder.tvApiErrorCode.setText("ErrorCode : "+trimOrEmpty(mData.get(position).getAPIErrorCode()));

        } catch (Exception e) {

        }
    }

    /**
     * Trims leading and trailing whitespace, so " OK " becomes "OK", and maps null to an empty
     * string.
     */
    private static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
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
