/*
 * Implements the banner slider's image loading service by handing each request to Picasso's shared
 * instance, loading from a URL string or a drawable resource id and optionally adding placeholder
 * and error drawables. Both URL overloads pass the string through emptyToNull before Picasso sees
 * it.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

/**
 * Loads the home screen banner slider's images with Picasso.
 */
public class PicassoImageLoadingService implements ImageLoadingService {

    private final Context context;

    public PicassoImageLoadingService(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        Picasso.get().load(emptyToNull(url)).into(imageView);
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {
        Picasso.get().load(resource).into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {
        // The placeholder shows while the image loads, and errorDrawable replaces it if the load
        // fails.
        Picasso.get().load(emptyToNull(url)).placeholder(placeHolder).error(errorDrawable).into(imageView);
    }

    /** Picasso refuses an empty path; null shows the placeholder instead. */
    private static String emptyToNull(String url) {
        // Trimming catches blank text too: "   " becomes null, while "a.png" is returned
        // unchanged.
        return url == null || url.trim().isEmpty() ? null : url;
    }
}
