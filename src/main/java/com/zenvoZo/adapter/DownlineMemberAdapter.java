/*
 * Lists downline members, showing the ID, name, mobile, email and firm name, each with a text
 * label. Tapping a row sends the member's name and MsrNo to the supplied BillFetchClickListner,
 * with two empty strings for the remaining arguments. filter swaps in a new list and redraws all
 * rows.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.web_service.model.GetDownlineMemberListResponseBean;

import java.util.List;

public class DownlineMemberAdapter extends RecyclerView.Adapter<DownlineMemberAdapter.ViewHolder> {
    private boolean isLoaderVisible = false;

    private LayoutInflater mInflater;
    public List<GetDownlineMemberListResponseBean.Data> mData;
    public Context context;
    public PrefManager prefManager;
    public BillFetchClickListner browsePlanSelectListner;

    List<GetDownlineMemberListResponseBean.Data> mFilteredList;
    /**
     * The members list is kept by reference, not copied, so later changes to it appear in the
     * adapter only after a notify call.
     */
    public DownlineMemberAdapter(Context context, List<GetDownlineMemberListResponseBean.Data> members, BillFetchClickListner listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = members;
        this.context = context;
        this.browsePlanSelectListner = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = mInflater.inflate(R.layout.item_downlinemember, parent, false);
        return new ViewHolder(view);


    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Only the first empty field is hidden, checked in the order ID, name, mobile, email,
        // firm. The name is compared untrimmed, so a name of spaces is not treated as empty.
        // All five views are made visible first, and a null field throws
        // NullPointerException.
        holder.tvMemberId.setVisibility(View.VISIBLE);
        holder.tvMemberName.setVisibility(View.VISIBLE);
        holder.tvMemberNobileNo.setVisibility(View.VISIBLE);
        holder.tvMemberEmail.setVisibility(View.VISIBLE);
        holder.tvFirmName.setVisibility(View.VISIBLE);
        if (mData.get(position).getMemberID().trim().equals("")) {
            holder.tvMemberId.setVisibility(View.GONE);

        } else if (mData.get(position).getMemberName().equals("")) {

            holder.tvMemberName.setVisibility(View.GONE);

        } else if (mData.get(position).getMobile().trim().equals("")) {
            holder.tvMemberNobileNo.setVisibility(View.GONE);

        } else if (mData.get(position).getEmailID().trim().equals("")) {
            holder.tvMemberEmail.setVisibility(View.GONE);

        } else if (mData.get(position).getFirmname().trim().equals("")) {
            holder.tvFirmName.setVisibility(View.GONE);

        }
        // Text is set on every row, including a field just hidden, and uses trimmed values, so a
        // name of "  abc " shows as "Member Name: abc".
        holder.tvMemberId.setText("Member ID: " + mData.get(position).getMemberID().trim());
        holder.tvMemberName.setText("Member Name: " + mData.get(position).getMemberName().trim());
        holder.tvMemberNobileNo.setText("Mobile Number: " + mData.get(position).getMobile().trim());
        holder.tvMemberEmail.setText("EmailID: " + mData.get(position).getEmailID().trim());
        holder.tvFirmName.setText("Firm Name: " + mData.get(position).getFirmname().trim());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns each value into a String, so a null name or MsrNo is sent as
                // the text "null". The position used is the one captured when this row was bound.
                browsePlanSelectListner.onClick(mData.get(position).getMemberName() + "", mData.get(position).getMsrNo() + "", "", "");
            }
        });


    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The given list becomes the adapter's data directly, and getItemCount then follows the new
     * list's size. A null argument makes getItemCount throw NullPointerException on the next
     * layout.
     */
    public void filter(List<GetDownlineMemberListResponseBean.Data> dataBeansTemp) {
        mData = (dataBeansTemp);

        notifyDataSetChanged();


    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder looks up the five displayed text views once, so binding only changes text
         * and visibility.
         */
        TextView tvShopName, tvMemberId, tvMemberName, tvMemberNobileNo, tvMemberEmail, tvFirmName;


        ViewHolder(View itemView) {
            super(itemView);

            tvMemberId = itemView.findViewById(R.id.tvMemberId);
            tvMemberName = itemView.findViewById(R.id.tvMemberName);
            tvMemberNobileNo = itemView.findViewById(R.id.tvMemberNobileNo);
            tvMemberEmail = itemView.findViewById(R.id.tvMemberEmail);
            tvFirmName = itemView.findViewById(R.id.tvFirmName);
        }
    }


}
