/*
 * Binds notification rows in a RecyclerView: date, title, HTML description, a background that
 * marks unread entries, and an optional image loaded through Utitlity. Row taps go to the
 * OnNotificationClick listener installed with setListner, which receives the adapter position at
 * tap time. notifyDataSetChangeds refills the same list and refreshes all rows.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zenvoZo.R;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetNotificationListResponseBean;

import java.util.List;

public class AdapterNotificationList extends RecyclerView.Adapter<AdapterNotificationList.ViewHolder> {

    private List<GetNotificationListResponseBean.DataBean> mData;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Expected to be set through setListner before any row is tapped, since the click handler
     * calls it without a null check.
     */
    OnNotificationClick onNotificationClick;

    public void setListner(OnNotificationClick onNotificationClick) {
        this.onNotificationClick = onNotificationClick;
    }

    public AdapterNotificationList(Context context, List<GetNotificationListResponseBean.DataBean> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_notification_list_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            holder.txtDate.setText(Utitlity.parseDateToddMMyyyy(mData.get(position).getAddDate()));
            holder.txtTitle.setText(mData.get(position).getTitle());
            // The description is parsed as HTML, so tags in it render as formatting.
            holder.txtDescription.setText(Html.fromHtml(mData.get(position).getDescription()));
            // IsRead equal to False, in any case, paints the card with the unread color; True or
            // any other text gives white.
            if (mData.get(position).getIsRead().compareToIgnoreCase("False") == 0) {
                holder.topCardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorUnread));
            } else {
                holder.topCardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            // The image loads only when attachment1 is non-null and non-empty, with the path
            // appended to a fixed base address. Otherwise the icon is reset to the layout's default.
            if (mData.get(position).getAttachment1() != null && !mData.get(position).getAttachment1().equalsIgnoreCase("")) {
                String imgUrl = mData.get(position).getAttachment1();
                Utitlity.getInstance().getImage(context, holder.imgSendIcon, ("https://recharge.example/" + imgUrl));
            } else {
                // Cancelling any Picasso request still pending for this recycled ImageView stops a
                // load started for an earlier row from landing after the reset.
                Picasso.get().cancelRequest(holder.imgSendIcon);
                holder.imgSendIcon.setImageDrawable(holder.defaultSendIcon);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the index matches the row's
                    // current place even if items moved since binding.
                    onNotificationClick.onClickRow(holder.getAdapterPosition());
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
        TextView txtDescription, txtDate, txtTitle;
        ImageView imgSendIcon;
        /**
         * Captured once when the holder is created, before any image is loaded into it, so it
         * holds the layout's own drawable for later resets.
         */
        Drawable defaultSendIcon;
        CardView topCardView;

        ViewHolder(View itemView) {
            super(itemView);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTitle = itemView.findViewById(com.zenvoZo.R.id.txtTitle);
            imgSendIcon = itemView.findViewById(R.id.imgSendIcon);
            defaultSendIcon = imgSendIcon.getDrawable();
            topCardView = itemView.findViewById(R.id.topCardView);
        }
    }

    public interface OnNotificationClick {
        void onClickRow(int position);
    }

    /**
     * Clears and refills the list passed to the constructor, so the caller's list changes too,
     * then refreshes every row.
     */
    public void notifyDataSetChangeds(List<GetNotificationListResponseBean.DataBean> transactinMain) {
        this.mData.clear();
        this.mData.addAll(transactinMain);
        notifyDataSetChanged();
    }

}
