/*
 * Lists payment gateway transactions in a RecyclerView, one row per PGHistoryBean.Data.
 * onBindViewHolder fills in the gateway name, bank RRN, date, amount and status, and picks an icon
 * and color by status. It also wires two copy icons and a row tap that opens
 * PaymentGatewayStatusActivity with the transaction id under "orderID". notifyDataSetChangeds
 * replaces the contents of the same list the adapter was built with and redraws all rows.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.paymentgateway.PaymentGatewayStatusActivity;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.PGHistoryBean;

import java.util.List;

public class AdapterPGTransactionHistory extends RecyclerView.Adapter<AdapterPGTransactionHistory.ViewHolder> {
    private List<PGHistoryBean.Data> mData;
    private LayoutInflater mInflater;
    private Context context;

    // data is passed into the constructor
    public AdapterPGTransactionHistory(Context context, List<PGHistoryBean.Data> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_pg_transaction_history, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Any exception while binding is only printed, which can leave the row partly bound.
        try {
            holder.txtTitle.setText(mData.get(position).getGatewayName());
            holder.txtNerrations.setText("Bank RRN No: " + mData.get(position).getBankRRN());
            holder.txtDate.setText(Utitlity.parseDateToddMMyyyy(mData.get(position).getTransactionDate()));
            // The rs string and the amount are joined with a single space.
            holder.txtTranAmt.setText(context.getString(R.string.rs) + " " + mData.get(position).getAmount());
            holder.txtCRDR.setText(mData.get(position).getStatus());

            // The match is exact and case-sensitive. "Success" takes the green branch and "Failed"
            // the red one. Anything else, including "success" or null, gets the pending icon in
            // orange.
            if ("Success".equals(mData.get(position).getStatus())) {
                holder.imgIcon.setImageResource(R.drawable.ic_success_24dp);
                holder.txtCRDR.setTextColor(context.getResources().getColor(R.color.colorGreen));
                // The RRN line and its copy icon appear only for successful rows. Every branch
                // sets both visibilities because recycled holders keep their last values.
                holder.txtNerrations.setVisibility(View.VISIBLE);
                holder.ivTextCopy.setVisibility(View.VISIBLE);
            } else if ("Failed".equals(mData.get(position).getStatus())) {
                holder.imgIcon.setImageResource(R.drawable.ic_failed_24dp);
                holder.txtCRDR.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.txtNerrations.setVisibility(View.GONE);
                holder.ivTextCopy.setVisibility(View.GONE);
            } else {
                holder.imgIcon.setImageResource(R.drawable.ic_pending_24dp);
                holder.txtCRDR.setTextColor(context.getResources().getColor(R.color.colorOranget));
                holder.txtNerrations.setVisibility(View.GONE);
                holder.ivTextCopy.setVisibility(View.GONE);
            }

            holder.txtTransID.setText("Trans ID : " + mData.get(position).getTransID());
            holder.ivCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the bare transaction id, without the "Trans ID : " prefix shown in
                    // the row.
                    Utitlity.getInstance().copyText(context, "TextView", mData.get(position).getTransID());
                }
            });

            holder.ivTextCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the bare RRN, not the "Bank RRN No: " text on screen.
                    Utitlity.getInstance().copyText(context, "TextView", mData.get(position).getBankRRN());
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaymentGatewayStatusActivity.class);
                    // The transaction id travels to the status screen under the extra key
                    // "orderID".
                    intent.putExtra("orderID", mData.get(position).getTransID());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtNerrations, txtDate, txtCRDR, txtTranAmt, txtClosingBal;
        ImageView imgIcon;

        TextView txtTransID;
        ImageView ivCopy, ivTextCopy;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(com.zenvoZo.R.id.txtTitle);
            txtNerrations = itemView.findViewById(R.id.txtNerration);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtCRDR = itemView.findViewById(R.id.txtCRDR);
            txtTranAmt = itemView.findViewById(R.id.txtTranAmt);
            txtClosingBal = itemView.findViewById(R.id.txtClosingBal);
            imgIcon = itemView.findViewById(R.id.imgSendIcon);

            txtTransID = itemView.findViewById(R.id.txtTransID);
            ivCopy = itemView.findViewById(com.zenvoZo.R.id.ivCopy);
            ivTextCopy = itemView.findViewById(R.id.ivTextCopy);
        }
    }

    /**
     * Empties mData and copies the new rows in, so the list object given to the constructor
     * changes in place and anyone holding it sees the new rows. Passing that same list here would
     * clear it before addAll runs, leaving the adapter empty.
     */
    public void notifyDataSetChangeds(List<PGHistoryBean.Data> transactinMain) {
        mData.clear();
        mData.addAll(transactinMain);
        // Full refresh, so every visible row is bound again.
        notifyDataSetChanged();
    }
}
