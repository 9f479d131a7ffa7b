/*
 * Shows one banner image per row from dashboard banner data. Each bind joins a fixed base address
 * with the banner's image path. It then passes the full address and the row's ImageView to
 * Utitlity's getImage, which does the loading, so the adapter keeps no image state of its own.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterBannerSlider extends RecyclerView.Adapter<AdapterBannerSlider.ViewHolder> {
    private LayoutInflater mInflater;
    private boolean isLoaderVisible = false;
    public List<GetDashboardResponseBean.DataBean.BannerArrayBean> mData;
    public String frg_typ;
    public Context context;

    public PrefManager prefManager;

    // data is passed into the constructor
    public AdapterBannerSlider(Context context, List<GetDashboardResponseBean.DataBean.BannerArrayBean> banners) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = banners;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_banner_slider, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Picasso.get();
        String url = "https://portal.example/";
        // No separator is added between base and path. The base already ends in a slash, so a path
        // of banners/one.png is appended straight after it.
        String imgUri = mData.get(position).getBannerImage();
        Utitlity.getInstance().getImage(context, holder.imgIcon, url + imgUri);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // One row per banner; an empty banner list shows nothing.
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;

        ViewHolder(View itemView) {
            super(itemView);
            // Only one view per row is looked up: the image with id image.
            imgIcon = itemView.findViewById(R.id.image);
        }
    }


}
