/*
 * Stand-in for the ss.com.bannerslider library (banner-slider), written for this project from
 * the way its code calls it; not the library's own source.
 */
package ss.com.bannerslider;

import android.widget.ImageView;

/**
 * Loads the slides' images; the app hands one to {@link Slider#init(ImageLoadingService)}.
 */
public interface ImageLoadingService {

    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
