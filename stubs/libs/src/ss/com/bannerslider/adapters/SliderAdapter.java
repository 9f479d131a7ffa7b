/*
 * Stand-in for the ss.com.bannerslider library (banner-slider), written for this project from
 * the way its code calls it; not the library's own source.
 */
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * The slides of a {@link ss.com.bannerslider.Slider}: how many there are, and the image of each.
 */
public abstract class SliderAdapter {

    public abstract int getItemCount();

    /** Puts the image of the slide at position into the holder (bindImageSlide). */
    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
