/*
 * Shows the dispute history of recharge transactions, one row per entry of the list given to the
 * constructor. Each bind fills the narration, a reformatted date, the operator logo loaded with
 * Picasso and the recharge amount. It also sets the dispute status in a colour picked from its
 * text, the operator title and the operator message. Two copy icons put the operator message or
 * the narration on the clipboard through Utitlity. Rows themselves get no click handler.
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
import com.zenvoZo.web_service.model.GetDisputListResposeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterDisputHistory extends RecyclerView.Adapter<AdapterDisputHistory.ViewHolder> {

    /**
     * Held by reference. Its size is the row count, and each bind reads the entry at the bound
     * position.
     */
    private List<GetDisputListResposeBean.DataBean> mData;
    private LayoutInflater mInflater;
    private Context context;
    private RechargeStatusClickLister rechargeStatusClickLister;

    public AdapterDisputHistory(Context context, List<GetDisputListResposeBean.DataBean> data) {
        this.rechargeStatusClickLister=rechargeStatusClickLister;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_disput_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtNerrations.setText(mData.get(position).getNarration());

        // The raw add date passes through Utitlity.parseDateToddMMyyyy before it is displayed,
        // rather than being shown as received.
        holder.txtDate.setText(Utitlity.parseDateToddMMyyyy(mData.get(position).getAddDate()));

        // The operator image path is appended to the fixed base URL and the image is cropped to a
        // circle. The prepaid-mobile icon shows while loading and stays if the load fails, so a
        // missing path still leaves an icon.
        Picasso.get().load("https://app.example/" + mData.get(position).getOperatorImage())
                .transform(new CircleTransform())
                .placeholder(R.drawable.ic_icon_prepaid_mobile)
                .error(R.drawable.ic_icon_prepaid_mobile)
                .into(holder.imgIcon);

        // The amount is the rupee symbol from resources followed by the recharge amount as
        // received.
        holder.txtTranAmt.setText(context.getResources().getString(R.string.rs) + mData.get(position).getRechargeAmount());
        // A fixed label that does not change with the entry.
        holder.txtCRDR.setText("Debited from");
        // "Resolved" in any letter case is green, "Processed" takes the pending colour, and any
        // other status uses the normal text colour. getDisputeStatus must be non-null for these
        // comparisons.
        if (mData.get(position).getDisputeStatus().equalsIgnoreCase("Resolved")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorGreen));

        } else if (mData.get(position).getDisputeStatus().equalsIgnoreCase("Processed")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorStatusRechpending));

        } else {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorText));
        }
        holder.txtMessage.setText(mData.get(position).getDisputeStatus());

        // The title joins a fixed prefix with the operator name, so operator X reads "Recharge of
        // X".
        holder.txtTitle.setText("Recharge of " + mData.get(position).getOperatorName());

        holder.txtTransID.setText("Operator ID : " + mData.get(position).getAPIMessage());
        // position is captured at bind time, so both copy handlers keep pointing at that index
        // until the row is bound again.
        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utitlity.getInstance().copyText(context, "TextView", mData.get(position).getAPIMessage());

            }
        });
        holder.ivTextCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utitlity.getInstance().copyText(context, "TextView", mData.get(position).getNarration());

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

            txtNerrations = itemView.findViewById(R.id.txtNerration);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtCRDR = itemView.findViewById(R.id.txtCRDR);
            txtTranAmt = itemView.findViewById(R.id.txtTranAmt);
            imgIcon = itemView.findViewById(R.id.imgSendIcon);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtTransID = itemView.findViewById(R.id.txtTransID);
            ivCopy = itemView.findViewById(R.id.ivCopy);
            ivTextCopy = itemView.findViewById(R.id.ivTextCopy);

        }
    }
}
