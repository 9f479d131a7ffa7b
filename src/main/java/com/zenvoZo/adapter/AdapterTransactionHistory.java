/*
 * Lists wallet transactions, one row each, from a list of transaction records. Each row shows the
 * narration, a reformatted date, a signed and coloured amount, a debit or credit label with
 * matching icons, the closing balance and the transaction ID. Two copy icons put the transaction
 * ID or the narration on the clipboard through the shared utility. notifyDataSetChangeds refills
 * the held list in place and redraws every row.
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
import com.zenvoZo.web_service.model.GetTransactionHistoryResponseBean;

import java.util.List;

public class AdapterTransactionHistory extends RecyclerView.Adapter<AdapterTransactionHistory.ViewHolder> {

    private List<GetTransactionHistoryResponseBean.DataBean> mData;
    private LayoutInflater mInflater;
    private Context context;



    // data is passed into the constructor
    public AdapterTransactionHistory(Context context, List<GetTransactionHistoryResponseBean.DataBean> data) {

        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;


    }

     /**
      * This replaces the list's contents rather than the list reference, so the list passed to the
      * constructor changes too. The argument must be a different list from mData, because clear()
      * runs before addAll and would empty a shared list.
      */
     public void notifyDataSetChangeds(List<GetTransactionHistoryResponseBean.DataBean> transactinMain) {
        mData.clear();
        mData.addAll(transactinMain);
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_transaction_history, parent, false);

       return new ViewHolder(view);

    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed. That row
        // keeps whatever the earlier fields were set to.
        try {
            holder.txtNerrations.setText(mData.get(position).getNarration());
            holder.txtDate.setText(Utitlity.parseDateToddMMyyyy(mData.get(position).getAddDate()));
            String factor=mData.get(position).getFactor();
            Log.d("factor",String.valueOf(factor));
            String credtDr ;

            // Only the exact text "Dr" counts as a debit. Any other factor, including null, is
            // shown as a credit. For example, factor "Dr" with amount "50" shows 50 in the debit
            // colour, while "Cr" shows +50 in green.
            if ("Dr".equals(factor)){
                credtDr="Debited from";
                holder.imgIcon.setImageResource(R.drawable.ic_call_send_white_24dp);
                holder.txtTranAmt.setTextColor(context.getResources().getColor(R.color.colorTransHisty));
                holder.txtTranAmt.setText(mData.get(position).getAmount());
                holder.txtCRDR.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_debit_wallet,0);
            }
            else {
                credtDr="Credited to";
                holder.imgIcon.setImageResource(R.drawable.ic_received_money_cr);
                holder.txtTranAmt.setTextColor(context.getResources().getColor(R.color.colorGreen));
                holder.txtTranAmt.setText("+"+mData.get(position).getAmount());
                holder.txtCRDR.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_credit_wallet,0);
            }
            holder.txtCRDR.setText(credtDr);
            // The balance gets a rupee-sign prefix. The balance and the ID are appended as
            // returned, so a null shows as the text "null".
            holder.txtClosingBal.setText("Closing Balance : \u20b9"+mData.get(position).getBalance());
            holder.txtTransID.setText("Trans ID : "+ mData.get(position).getTransactionID());

            // The listener captures the position at bind time, and a tap copies whatever ID is
            // held at that index when it happens.
            holder.ivCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utitlity.getInstance().copyText(context, "TextView", mData.get(position).getTransactionID());

                }
            });
            holder.ivTextCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utitlity.getInstance().copyText(context, "TextView", mData.get(position).getNarration());

                }
            });
        } catch(Exception e) {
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
        /**
         * Views are looked up once per holder, so binding only sets text, colours and images.
         */
        TextView txtNerrations,txtDate,txtCRDR,txtTranAmt,txtClosingBal,txtTransID;
        ImageView imgIcon,ivCopy,ivTextCopy;

        ViewHolder(View itemView) {
            super(itemView);


            txtNerrations = itemView.findViewById(R.id.txtNerration);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtCRDR=itemView.findViewById(R.id.txtCRDR);
            txtTranAmt=itemView.findViewById(R.id.txtTranAmt);
            txtClosingBal=itemView.findViewById(R.id.txtClosingBal);
            imgIcon=itemView.findViewById(R.id.imgSendIcon);
            txtTransID=itemView.findViewById(R.id.txtTransID);
            ivCopy=itemView.findViewById(R.id.ivCopy);
            ivTextCopy=itemView.findViewById(R.id.ivTextCopy);

        }

    }
}
