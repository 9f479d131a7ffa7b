/*
 * Renders a wallet transaction history list in a RecyclerView, one LastTransactionBean.Data per
 * row. Each bind picks debit or credit styling from the row's factor, formats the date with
 * Utitlity, and wires two copy icons, one for the transaction ID and one for the narration.
 * notifyDataSetChangeds replaces the contents of the list held since construction and refreshes
 * the whole list.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.LastTransactionBean;

import java.util.List;

public class AdapterLastTransactionHistory extends RecyclerView.Adapter<AdapterLastTransactionHistory.ViewHolder> {

    /**
     * Held by reference from the constructor; notifyDataSetChangeds clears and refills this same
     * list, so the caller's list changes with it.
     */
    private List<LastTransactionBean.Data> mData;
    private LayoutInflater mInflater;
    private Context context;

    // data is passed into the constructor
    public AdapterLastTransactionHistory(Context context, List<LastTransactionBean.Data> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_transaction_history, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Exceptions thrown while binding are caught and printed, so one row that fails does not
        // stop the list from drawing.
        try {

            holder.txtNerrations.setText(mData.get(position).getNarration());
            // AddDate goes through Utitlity.parseDateToddMMyyyy before display.
            holder.txtDate.setText(Utitlity.parseDateToddMMyyyy(mData.get(position).getAddDate()));
            String type;
            String factor = mData.get(position).getFactor();
            Log.d("factor",String.valueOf(factor));
            // Only the exact, case-sensitive value Dr counts as a debit; Cr, any other text or
            // null takes the credit branch. For example, amount 50 shows as 50 in the history
            // color for Dr and as +50 in green otherwise.
            if ("Dr".equals(factor)) {
                type = "Debited from";
                holder.imgIcon.setImageResource(R.drawable.ic_call_send_white_24dp);
                holder.txtTranAmt.setTextColor(context.getResources().getColor(R.color.colorTransHisty));
                holder.txtTranAmt.setText(mData.get(position).getAmount());
                holder.txtCRDR.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_debit_wallet, 0);
            } else {
                type = "Credited to";
                holder.imgIcon.setImageResource(R.drawable.ic_received_money_cr);
                holder.txtTranAmt.setTextColor(context.getResources().getColor(R.color.colorGreen));
                holder.txtTranAmt.setText("+" + mData.get(position).getAmount());
                holder.txtCRDR.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_credit_wallet, 0);
            }
            // The label chosen above is shown next to the wallet drawable set in the same branch.
            holder.txtCRDR.setText(type);
            holder.txtClosingBal.setText("Closing Balance : " + mData.get(position).getBalance());
            holder.txtTransID.setText("Trans ID : " + mData.get(position).getTransactionID());
            holder.ivCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utitlity.getInstance().copyText(context,"TextView",mData.get(position).getTransactionID());
                }
            });
            holder.ivTextCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utitlity.getInstance().copyText(context,"TextView",mData.get(position).getNarration());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNerrations, txtDate, txtCRDR, txtTranAmt, txtClosingBal;
        ImageView imgIcon, ivCopy,ivTextCopy;
        TextView txtTransID;

        ViewHolder(View itemView) {
            super(itemView);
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
     * Copies the new rows into the existing list rather than swapping the reference, then tells
     * RecyclerView that every item may have changed. An empty argument leaves the list empty, and
     * getItemCount then returns 0.
     */
    public void notifyDataSetChangeds(List<LastTransactionBean.Data> transactinMain){
        this.mData.clear();
        this.mData.addAll(transactinMain);
        notifyDataSetChanged();
    }

}
