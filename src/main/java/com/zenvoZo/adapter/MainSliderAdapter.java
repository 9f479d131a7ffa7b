/*
 * Feeds dashboard banners to the banner slider, one slide per banner record. Each slide's image
 * address is a fixed base address followed directly by the banner's image file name, with no
 * separator added. getItemCount reads the list's size, so the list given to the constructor must
 * not be null.
 */
package com.zenvoZo.adapter;

import com.zenvoZo.web_service.model.GetDashboardResponseBean;

import java.util.ArrayList;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class MainSliderAdapter extends SliderAdapter {

    private ArrayList<Integer> images;
    ArrayList<GetDashboardResponseBean.DataBean.BannerArrayBean> bannerArrayBeans;

    public MainSliderAdapter(ArrayList<GetDashboardResponseBean.DataBean.BannerArrayBean> bannerArray) {
       bannerArrayBeans = bannerArray;
    }

    @Override
    public int getItemCount() {
        return bannerArrayBeans.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {

        if (bannerArrayBeans != null) {

            imageSlideViewHolder.bindImageSlide("https://banners.example/"+bannerArrayBeans.get(position).getBannerImage());
        }
    }
}
