/*
 * Binds a list of AePS transaction history records to RecyclerView rows, one record per row. The
 * constructor takes the list, a history type string and a click listener. onBindViewHolder then
 * reads the record at the row's position for every field, colours the status text by its value,
 * and fills in the member name only for the "Downline" history type. Copy icons hand the API
 * message or the narration to Utitlity's copyText, and a tap on the row passes the whole record to
 * the listener.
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
import com.zenvoZo.utils.AePSStatusClickLister;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetAepsTwoTransHistoryResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterAePSTwoHistory extends RecyclerView.Adapter<AdapterAePSTwoHistory.ViewHolder> {
    private LayoutInflater mInflater;

    /**
     * Public, and read by index on every bind and every click. Its size is the row count, so an
     * empty list shows no rows.
     */
    public List<GetAepsTwoTransHistoryResponse.Datum> mData;
    private Context context;
    /**
     * Compared with "Downline", ignoring case, to decide whether the member name line is filled in
     * and made visible.
     */
    private String historyType;
    public AePSStatusClickLister aePSStatusClickLister;

    // data is passed into the constructor
    public AdapterAePSTwoHistory(Context context, String historyType, List<GetAepsTwoTransHistoryResponse.Datum> data, AePSStatusClickLister aePSStatusClickLister) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.historyType = historyType;
        this.aePSStatusClickLister = aePSStatusClickLister;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_aeps_history, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txtNerrations.setText(mData.get(position).getNarration());

        String url = "https://portal.example/";
        url += "";
        Picasso.get();


        // The R.string.rs text is joined directly to the amount, so an amount of 500 shows as that
        // text followed by 500, with no space.
        holder.txtTranAmt.setText(context.getResources().getString(R.string.rs) + mData.get(position).getAmount());
        // The icon and the "Credited to" label are the same for every row, whatever its status.
        holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_received_money_cr));
        holder.txtCRDR.setText("Credited to");
        // Status text colour: "success" in any letter case gives green, "pending" gives the
        // pending colour, and any other value, such as "Failed", gives red.
        if (mData.get(position).getStatus().equalsIgnoreCase("Success")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorGreen));
        } else if (mData.get(position).getStatus().equalsIgnoreCase("Pending")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorStatusRechpending));
        } else {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorRed));
        }

        holder.txtMessage.setText(mData.get(position).getStatus());
        if (historyType.equalsIgnoreCase("Downline")) {
            // Name and ID are joined as name(ID), so name Shop and ID M101 show as Shop(M101).
            holder.txtMemberName.setText(mData.get(position).getMemberName() + "(" + mData.get(position).getMemberID() + ")");
            holder.txtMemberName.setVisibility(View.VISIBLE);
        }
        holder.txtDate.setText(mData.get(position).getAddDate());
        holder.txtTitle.setText("" + mData.get(position).getServiceTypeName());
        holder.txtTransID.setText("Operator ID : " + mData.get(position).getAPIMessage());

        // Each listener captures the position given to this bind, so a click acts on the record
        // that was at that position when the row was bound.
        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utitlity.getInstance().copyText(context,"TextView",mData.get(position).getAPIMessage());
            }
        });

        holder.ivTextCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utitlity.getInstance().copyText(context,"TextView",mData.get(position).getNarration());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the record object itself, not its position.
                aePSStatusClickLister.onClickListner(mData.get(position));
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNerrations, txtMessage, txtDate, txtCRDR, txtTranAmt;
        ImageView imgIcon;
        TextView txtTitle;
        TextView txtMemberName;
        TextView txtTransID;
        ImageView ivCopy,ivTextCopy;

        ViewHolder(View itemView) {
            super(itemView);
            txtNerrations = itemView.findViewById(R.id.txtNerration);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtCRDR = itemView.findViewById(R.id.txtCRDR);
            txtTranAmt = itemView.findViewById(R.id.txtTranAmt);
            imgIcon = itemView.findViewById(R.id.imgSendIcon);
            txtTitle = itemView.findViewById(com.zenvoZo.R.id.txtTitle);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtMemberName = itemView.findViewById(R.id.txtMemberName);
            txtTransID = itemView.findViewById(R.id.txtTransID);

            ivCopy = itemView.findViewById(com.zenvoZo.R.id.ivCopy);
            ivTextCopy = itemView.findViewById(R.id.ivTextCopy);
        }
    }
}
