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
 * Favourite-services list. It binds exactly like the active-services list and pairs each name with
 * the icon at the same index.
 */
public class AdapterRecyclerfavService  extends RecyclerView.Adapter<AdapterRecyclerfavService.ViewHolder> {

    public List<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> serviceTypes;
    private ArrayList<Integer> icon;

    private LayoutInflater mInflater;
    public ItemClickListener mClickListener;

    // data is passed into the constructor
    public AdapterRecyclerfavService(Context context, ArrayList<Integer> hmIcons, List<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> hmNames, ItemClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.serviceTypes = hmNames;
        this.icon = hmIcons;
        this.mClickListener = listener;
    }

    // inflates the row layout from xml when needed
    @Override
    public AdapterRecyclerfavService.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This shares the active-service row layout, so that layout must keep the txtName and
        // img_icon ids.
        View view = mInflater.inflate(R.layout.layout_recycler_activeservice, parent, false);
        return new AdapterRecyclerfavService.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(AdapterRecyclerfavService.ViewHolder holder, int position) {

            holder.txtName.setText(serviceTypes.get(position).getServiceTypeName());
            // icon must be at least as long as serviceTypes, or this throws IndexOutOfBoundsException.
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
            // Without a listener, taps are ignored. The ID is parsed with Integer.parseInt, so an
            // empty or non-numeric ID throws NumberFormatException.
            if (mClickListener != null)
                mClickListener.onItemClick(view, Integer.parseInt(serviceTypes.get(getAdapterPosition()).getServiceTypeID()),serviceTypes.get(getAdapterPosition()).getServiceTypeName());
        }
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        /**
         * The second argument is the service type ID, not the adapter position.
         */
        void onItemClick(View view, int serviceTypeId, String name);
    }

}
