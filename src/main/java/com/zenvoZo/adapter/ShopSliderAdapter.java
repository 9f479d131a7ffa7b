/*
 * Feeds the shopping home's slide banners into the banner slider library. The slide count is the
 * banner list size, and each slide is bound to an image address formed from the main domain and
 * that banner's image path.
 */
package com.zenvoZo.adapter;

import com.zenvoZo.controller.AppController;
import com.zenvoZo.web_service.model.shopping.ShoppingHomeDataBean;

import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class ShopSliderAdapter extends SliderAdapter {
    List<ShoppingHomeDataBean.Data.SlideBannerArray> bannerArrayBeans;

    public ShopSliderAdapter(List<ShoppingHomeDataBean.Data.SlideBannerArray> list) {
        this.bannerArrayBeans = list;
    }

    @Override
    public int getItemCount() {
        return bannerArrayBeans.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
        // The banner path is appended to domainMain as it is, with no separator added between
        // them.
        String imageUrl = AppController.domainMain + bannerArrayBeans.get(position).getBannerImage();
        viewHolder.bindImageSlide(imageUrl);
    }
}
