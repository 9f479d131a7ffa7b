/*
 * Lists money-transfer transactions as history rows, filling each row from one entry of the list
 * given to the constructor. onBindViewHolder sets the amount, the status in a colour chosen from
 * its text, the date, the service type and the operator message, then wires three click handlers.
 * Tapping a row passes its entry to the DMTStatusClickLister supplied by the caller. Two copy
 * icons put the operator message or the narration on the clipboard through Utitlity. historyType
 * decides whether the member name and ID line is filled in and shown.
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
import com.zenvoZo.utils.DMTStatusClickLister;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetDMTTransactionResponseBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterDMTHistory extends RecyclerView.Adapter<AdapterDMTHistory.ViewHolder> {

    /**
     * Held by reference and indexed directly by position in every bind and in every click handler.
     */
    public List<GetDMTTransactionResponseBean.DataBean> mData;
    private LayoutInflater mInflater;
    private ItemClickListener onItemClickListener;
    private Context context;
    /**
     * Compared case-insensitively with "Downline" on each bind. Any other value leaves the member
     * line untouched.
     */
    private String historyType;
    /**
     * Receives the whole entry when a row is tapped, so it must be non-null or the tap throws.
     */
    public DMTStatusClickLister dmtStatusClickLister;
    // data is passed into the constructor
    public AdapterDMTHistory(Context context, String historyType,List<GetDMTTransactionResponseBean.DataBean> data,DMTStatusClickLister dmtStatusClickLister) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.historyType = historyType;
        this.dmtStatusClickLister=dmtStatusClickLister;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_recharge_history, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txtNerrations.setText(mData.get(position).getNarration());
      Picasso picasso = Picasso.get();

      // Every row uses the same fixed DMT icon, whatever the entry holds.
      holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_dmt));

        // The rupee symbol from resources is placed in front of the raw amount text. An amount of
        // 500 shows as the symbol followed by 500.
        holder.txtTranAmt.setText(context.getResources().getString(R.string.rs) + mData.get(position).getAmount());
        holder.txtCRDR.setText("Debited from");
        // Status picks the colour: "Success" in any letter case is green, "Pending" uses the
        // pending colour, and every other value, including unknown ones, is red. getStatus must
        // not return null, because equalsIgnoreCase is called on it.
        if (mData.get(position).getStatus().equalsIgnoreCase("Success")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorGreen));

        } else if (mData.get(position).getStatus().equalsIgnoreCase("Pending")) {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorStatusRechpending));

        } else {
            holder.txtMessage.setTextColor(context.getResources().getColor(R.color.colorRed));

        }
        holder.txtMessage.setText(mData.get(position).getStatus());
        if (historyType.equalsIgnoreCase("Downline")){
            // Downline rows show the member as the name followed by the ID in parentheses, for
            // example Name(42).
            holder.txtMemberName.setText(mData.get(position).getMemberName()+"("+mData.get(position).getMemberID()+")");
            holder.txtMemberName.setVisibility(View.VISIBLE);
        }

        holder.txtDate.setText(mData.get(position).getAddDate());

        // Joining with an empty string turns a null service type into the text "null" instead of
        // throwing.
        holder.txtTitle.setText(""+mData.get(position).getServiceTypeName());
        // The listeners capture the position passed to this bind. If mData changes, the adapter
        // must be notified so the handlers point at the right entry again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dmtStatusClickLister.onClickListner(mData.get(position));
            }
        });
        // The operator ID line shows the entry's API message field.
        holder.txtTransID.setText("Operator ID : " + mData.get(position).getAPIMessage());
        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the same API message that the operator ID line displays.
                Utitlity.getInstance().copyText(context, "TextView",mData.get(position).getAPIMessage());

            }
        });
        holder.ivTextCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utitlity.getInstance().copyText(context, "TextView",mData.get(position).getNarration());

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

        TextView txtNerrations, txtDate, txtCRDR, txtTranAmt, txtTitle, txtMessage, txtMemberName, txtTransID;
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
            txtMemberName = itemView.findViewById(R.id.txtMemberName);
            txtTransID = itemView.findViewById(R.id.txtTransID);
            ivCopy = itemView.findViewById(R.id.ivCopy);
            ivTextCopy = itemView.findViewById(R.id.ivTextCopy);

        }
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
