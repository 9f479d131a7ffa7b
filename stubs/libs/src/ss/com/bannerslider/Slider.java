/*
 * Stand-in for the ss.com.bannerslider library (banner-slider), written for this project from
 * the way its code calls it; not the library's own source.
 */
package ss.com.bannerslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * A banner slider: a swipeable row of image slides from a {@link SliderAdapter}. With an interval
 * set it moves on to the next slide by itself (from the last back to the first when slides loop);
 * a tap on a slide tells the OnSlideClickListener its position. Images are loaded by the
 * {@link ImageLoadingService} given to {@link #init(ImageLoadingService)}.
 */
public class Slider extends FrameLayout {

    /** Told the position of a tapped slide. */
    public interface OnSlideClickListener {
        void onSlideClick(int position);
    }

    private static ImageLoadingService imageLoadingService;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = this::showNextSlide;
    private SliderAdapter adapter;
    private OnSlideClickListener onSlideClickListener;
    private boolean loopSlides;
    private int interval;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                schedule();
            }
        });
    }

    /** Sets the service that loads every slider's images. */
    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    public void setAdapter(SliderAdapter sliderAdapter) {
        this.adapter = sliderAdapter;
        viewPager.setAdapter(new SlidePagerAdapter());
        schedule();
    }

    /** Whether the automatic move goes from the last slide back to the first. */
    public void setLoopSlides(boolean loopSlides) {
        this.loopSlides = loopSlides;
        schedule();
    }

    /** Milliseconds between automatic moves; 0 or less stops them. */
    public void setInterval(int interval) {
        this.interval = interval;
        schedule();
    }

    public void setOnSlideClickListener(OnSlideClickListener listener) {
        this.onSlideClickListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void schedule() {
        handler.removeCallbacks(advance);
        if (interval > 0 && count() > 1 && isAttachedToWindow())
            handler.postDelayed(advance, interval);
    }

    private void showNextSlide() {
        int next = viewPager.getCurrentItem() + 1;
        if (next >= count()) {
            if (!loopSlides)
                return;
            next = 0;
        }
        viewPager.setCurrentItem(next, next != 0);
        schedule();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return count();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(v -> {
                if (onSlideClickListener != null)
                    onSlideClickListener.onSlideClick(position);
            });
            adapter.onBindImageSlide(position, new ImageSlideViewHolder(imageView));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
