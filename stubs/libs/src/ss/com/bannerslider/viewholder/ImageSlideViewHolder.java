/*
 * Stand-in for the ss.com.bannerslider library (banner-slider), written for this project from
 * the way its code calls it; not the library's own source.
 */
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.ImageLoadingService;
import ss.com.bannerslider.Slider;

/**
 * The image view of one slide.
 */
public class ImageSlideViewHolder {

    private final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    /** Loads the image at url into the slide through the service given to Slider.init. */
    public void bindImageSlide(String url) {
        ImageLoadingService service = Slider.getImageLoadingService();
        if (service == null)
            throw new IllegalStateException("Slider.init(ImageLoadingService) was not called");
        service.loadImage(url, imageView);
    }
}
