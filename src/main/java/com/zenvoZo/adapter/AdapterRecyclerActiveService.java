package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per service type. Each row takes its icon from the same index in icon, so icon
 * needs at least as many entries as serviceTypes.
 */
public class AdapterRecyclerActiveService extends RecyclerView.Adapter<AdapterRecyclerActiveService.ViewHolder> {

    /**
     * The row count, binding and click lookup all read this list. Replace or change it only
     * together with a notify call.
     */
    public List<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> serviceTypes;
    private ArrayList<Integer> icon;

    private LayoutInflater mInflater;
    public ItemClickListener mClickListener;

    // data is passed into the constructor
    public AdapterRecyclerActiveService(Context context, ArrayList<Integer> hmIcons, List<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> hmNames, ItemClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.serviceTypes = hmNames;
        this.icon = hmIcons;
        this.mClickListener = listener;
    }

    // inflates the row layout from xml when needed
    @Override
    public AdapterRecyclerActiveService.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_recycler_activeservice, parent, false);
        return new AdapterRecyclerActiveService.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(AdapterRecyclerActiveService.ViewHolder holder, int position) {
        holder.txtName.setText(serviceTypes.get(position).getServiceTypeName());
        // Throws IndexOutOfBoundsException when icon is shorter than serviceTypes.
        holder.imgIcon.setImageResource(icon.get(position));
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return serviceTypes.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvNewServices;
        TextView txtName;
        View view;
        ImageView imgIcon;
        private RelativeLayout ll_main;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtName = itemView.findViewById(R.id.txtName);
            imgIcon = itemView.findViewById(R.id.img_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is optional; without one, taps do nothing. The service type ID goes
            // through Integer.parseInt, so "12" arrives as 12, while an empty or non-numeric ID
            // throws NumberFormatException.
            if (mClickListener != null)
                mClickListener.onItemClick(view, Integer.parseInt(serviceTypes.get(getAdapterPosition()).getServiceTypeID()), serviceTypes.get(getAdapterPosition()).getServiceTypeName());
        }
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        /**
         * The serviceTypeId argument carries the parsed service type ID, not the row index.
         */
        void onItemClick(View view, int serviceTypeId, String name);
    }
}
