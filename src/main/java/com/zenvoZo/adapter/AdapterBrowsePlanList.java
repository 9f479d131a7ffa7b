/*
 * Shows recharge plans as rows, with the amount, validity, long description and talk time of each
 * plan. Tapping the amount text is the selection action. It passes the plan's amount and long
 * description as strings to BillFetchClickListner.onClick, with empty strings for the last two
 * arguments.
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
import com.zenvoZo.web_service.model.GetBrosePlanResponseBean;

import java.util.List;

public class AdapterBrowsePlanList extends RecyclerView.Adapter<AdapterBrowsePlanList.ViewHolder> {
    private LayoutInflater mInflater;
    public List<GetBrosePlanResponseBean.DataBean> mData;
    private Context context;
    public BillFetchClickListner browsePlanSelectListner;

    // data is passed into the constructor
    public AdapterBrowsePlanList(Context context, List<GetBrosePlanResponseBean.DataBean> data, BillFetchClickListner browsePlanSelectListner) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.browsePlanSelectListner = browsePlanSelectListner;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_brose_plan, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The amount follows the R.string.rs text with no space, so 199 shows as that text then
        // 199. The data field below shows the same amount as plain text.
        holder.txtAmt.setText(context.getResources().getString(R.string.rs) + mData.get(position).getRecharge_amount());
        holder.txtData.setText("" + mData.get(position).getRecharge_amount());
        holder.txtValidity.setText("" + mData.get(position).getRecharge_validity());
        holder.txtPlanDetail.setText("" + mData.get(position).getRecharge_long_desc());
        // Talk time gets a space after the R.string.rs text, unlike the amount.
        holder.txtTalkTime.setText(context.getResources().getString(R.string.rs) + " " + mData.get(position).getRecharge_talktime());

        // Only the amount text is clickable; the rest of the row has no listener. The captured
        // position decides which plan is sent.
        holder.txtAmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-string prefixes turn the amount and the description into text,
                // whatever their declared types.
                browsePlanSelectListner.onClick(""+mData.get(position).getRecharge_amount(), ""+mData.get(position).getRecharge_long_desc(),"","");
            }
        });

    }

    // total number of rows
    @Override
    public int getItemCount() {
        // One row per plan; an empty list shows none.
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAmt, txtTalkTime, txtValidity, txtData, txtPlanDetail;

        ViewHolder(View itemView) {
            super(itemView);
            txtAmt = itemView.findViewById(R.id.txtAmt);
            txtTalkTime = itemView.findViewById(R.id.txtTalkTime);
            txtValidity = itemView.findViewById(R.id.txtValidity);
            txtData = itemView.findViewById(R.id.txtData);
            txtPlanDetail = itemView.findViewById(R.id.txtPlanDetail);
        }
    }

}
