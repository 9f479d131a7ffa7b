/*
 * Shows operator beans as plain rows from the active-service layout, each with the trimmed
 * operator name and an image fetched from the main domain plus the bean's image path. No row is
 * drawn as selected. Tapping a row redraws the list and passes that operator's name, id, image and
 * service type id to the listener as strings. filter replaces the backing list and refreshes every
 * row.
 */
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
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.BillFetchClickListner;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;

import java.util.ArrayList;

public class RechargeOperatorAdapterdemo extends RecyclerView.Adapter<RechargeOperatorAdapterdemo.ViewHolder> {

    /**
     * Read by binding, counting and the click handler; filter swaps it for another list.
     */
    public ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> mData;
    public Context context;

    public BillFetchClickListner browsePlanSelectListner;
    public PrefManager prefManager;
    private LayoutInflater mInflater;
    private boolean isLoaderVisible = false;
    String operatorName = "";
    private int selectedItemPosition = 0;

    public RechargeOperatorAdapterdemo(Context context, ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorList, String selectedOperatorName, BillFetchClickListner prePostMobSelectListner) {
        this.mInflater = LayoutInflater.from(context);
        mData = operatorList;
        this.context = context;
        browsePlanSelectListner = prePostMobSelectListner;
        operatorName = selectedOperatorName;

    }

    @Override
    public RechargeOperatorAdapterdemo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_recycler_activeservice, parent, false);
        return new RechargeOperatorAdapterdemo.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RechargeOperatorAdapterdemo.ViewHolder holder, final int position) {
        // Trimming removes leading and trailing spaces from the name shown in the row.
        holder.txtName.setText(mData.get(position).getOperatorName().trim());
        String operatorImage = mData.get(position).getOperatorImage();

        // The image path from the bean is appended to the main domain before it is handed to the
        // image loader.
        Utitlity.getInstance().getImage(context, holder.imgIcon, AppController.domainMain + operatorImage);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every tap, before the listener is told which operator was chosen.
                selectedItemPosition = position;
                notifyDataSetChanged();
                // Each value is turned into a String by the "" prefix, so a null field arrives as
                // the text "null".
                browsePlanSelectListner.onClick("" + mData.get(position).getOperatorName(), "" + mData.get(position).getOperatorID(), "" + mData.get(position).getOperatorImage(), "" + mData.get(position).getServiceTypeID());
            }
        });


    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores the given list as the adapter's data and rebinds all rows, so a search result can
     * simply be passed in.
     */
    public void filter(ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> dataBeansTemp) {
        this.mData = dataBeansTemp;
        notifyDataSetChanged();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNewServices;
        TextView txtName;
        private RelativeLayout ll_main;
        View view;
        ImageView imgIcon;

        ViewHolder(View itemView) {
            super(itemView);

            // Both views are looked up once per holder, so binding never searches the layout
            // again.
            txtName = itemView.findViewById(R.id.txtName);
            imgIcon = itemView.findViewById(R.id.img_icon);


        }

    }

}
