/*
 * Shows recharge history entries in a RecyclerView. Each row gets narration, a formatted date, a
 * circle-cropped operator image, the amount, a status coloured by value, the operator name and the
 * API message. Two icons copy the API message or the narration to the clipboard through Utitlity.
 * A tap on the row hands the whole bean to the RechargeStatusClickLister.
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
import com.zenvoZo.utils.CircleTransform;
import com.zenvoZo.utils.RechargeStatusClickLister;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetRechargeHistoryResponseBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterRechargeHistory extends RecyclerView.Adapter<AdapterRechargeHistory.ViewHolder> {
    public List<GetRechargeHistoryResponseBean.DataBean> mData;
    public RechargeStatusClickLister rechargeStatusClickLister;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * The list is stored by reference. Later changes to it show up only when the owner notifies
     * the adapter.
     */
    public AdapterRechargeHistory(Context context, List<GetRechargeHistoryResponseBean.DataBean> data, RechargeStatusClickLister rechargeStatusClickLister) {

        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.rechargeStatusClickLister = rechargeStatusClickLister;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_recharge_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtNerrations.setText(mData.get(position).getNarration());
        // The raw add date is reformatted by Utitlity.parseDateToddMMyyyy before display.
        holder.txtDate.setText(Utitlity.parseDateToddMMyyyy(mData.get(position).getAddDate()));
        // Picasso loads the operator image from a fixed base plus the bean's path and crops it to
        // a circle. The prepaid-mobile icon is shown both while the image loads and if the load
        // fails.
        Picasso.get().load("https://payments.example/" + mData.get(position).getOperatorImage())
                .transform(new CircleTransform()).placeholder(R.drawable.ic_icon_prepaid_mobile).error(R.drawable.ic_icon_prepaid_mobile).into(holder.imgIcon);
        // The amount is prefixed with the currency text from the rs string resource.
        holder.txtTranAmt.setText(context.getResources().getString(R.string.rs) + mData.get(position).getRechargeAmount());
        // Every history row gets the same fixed debit caption.
        holder.txtCRDR.setText("Debited from");
        // The status test ignores case, so "SUCCESS" turns green and "pending" gets the pending
        // colour. Any other value, including an empty one, is red. getStatus must not return null,
        // since equalsIgnoreCase is called on it.
        if (mData.get(position).getStatus().equalsIgnoreCase("Success")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorGreen));
        } else if (mData.get(position).getStatus().equalsIgnoreCase("Pending")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorStatusRechpending));
        } else {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorRed));
        }
        holder.txtMessage.setText(mData.get(position).getStatus());
        holder.txtTitle.setText("Recharge of " + mData.get(position).getOperatorName());
        // The line labelled as the operator ID shows the API message, the same value the ivCopy
        // button copies.
        holder.txtTransID.setText("Operator ID : " + mData.get(position).getAPIMessage());

        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both copy actions pass the fixed label "TextView" to Utitlity.copyText and read
                // the row's data at tap time by the bound position.
                Utitlity.getInstance().copyText(context, "TextView", mData.get(position).getAPIMessage());

            }
        });
        holder.ivTextCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utitlity.getInstance().copyText(context, "TextView", mData.get(position).getNarration());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the full DataBean, so it can use any field without looking
                // the row up again.
                rechargeStatusClickLister.onClickListner(mData.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNerrations, txtDate, txtCRDR, txtTranAmt, txtTitle, txtMessage, txtTransID;
        ImageView imgIcon, ivCopy, ivTextCopy;

        ViewHolder(View itemView) {
            super(itemView);
            txtNerrations = (itemView.findViewById(R.id.txtNerration));
            txtDate = (itemView.findViewById(R.id.txtDate));
            txtCRDR = (itemView.findViewById(R.id.txtCRDR));
            txtTranAmt = (itemView.findViewById(R.id.txtTranAmt));
            imgIcon = (itemView.findViewById(R.id.imgSendIcon));
            txtTitle = (itemView.findViewById(com.zenvoZo.R.id.txtTitle));
            txtMessage = (itemView.findViewById(R.id.txtMessage));
            txtTransID = (itemView.findViewById(R.id.txtTransID));
            ivCopy = (itemView.findViewById(com.zenvoZo.R.id.ivCopy));
            ivTextCopy = (itemView.findViewById(R.id.ivTextCopy));

        }
    }
}
