/*
 * Lists consultation operators, each showing its Extra2 text and a fixed consultation icon. A tap
 * opens WebViewActivity with that text and a fragment type as extras. The holder's constructor
 * makes itself the row's click listener, but binding then sets a new listener on the same
 * itemView. Row taps therefore go to the Intent-launching listener.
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
import com.zenvoZo.activity.WebViewActivity;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterRecyclerActiveConsultationService extends RecyclerView.Adapter<AdapterRecyclerActiveConsultationService.ViewHolder> {
    public List<GetDashboardResponseBean.DataBean.ConsultationOperatorArrayBean> consultationOperators;
    public ItemClickListener mClickListener;
    String names;
    private LayoutInflater mInflater;
    private ArrayList<Integer> icon;

    /**
     * The list is kept by reference, and the count and names always come from its current
     * contents.
     */
    public AdapterRecyclerActiveConsultationService(Context context, List<GetDashboardResponseBean.DataBean.ConsultationOperatorArrayBean> consultationOperators) {

        this.mInflater = LayoutInflater.from(context);
        this.consultationOperators = consultationOperators;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.layout_recycler_activeservice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.txtName.setText(consultationOperators.get(position).getExtra2());
        holder.imgIcon.setImageResource(R.drawable.ico_consultation);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is read at tap time from the bound position and kept in the shared
                // names field before being put in the Intent.
                names = consultationOperators.get(position).getExtra2();
                Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                intent.putExtra("Demoservicename", names);
                // The Intent carries two extras: the operator's Extra2 text under
                // "Demoservicename" and the integer 174 under "Frag_Type".
                intent.putExtra("Frag_Type", 174);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return consultationOperators.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int adapterId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtName;
        ImageView imgIcon;
        View view;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtName = (itemView.findViewById(R.id.txtName));
            imgIcon = (itemView.findViewById(R.id.img_icon));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(view, Integer.parseInt(consultationOperators.get(getAdapterPosition()).getExtra2()));
        }
    }
}
