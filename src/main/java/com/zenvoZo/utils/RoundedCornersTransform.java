/*
 * Rounds the corners of a Picasso image by filling a same-sized bitmap with a rounded rectangle
 * painted with a shader of the source, then recycling the source. key() names all four radii so
 * that Picasso's cache keeps differently rounded results apart.
 */
package com.zenvoZo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of the image with the given radii in pixels
 * (top left, top right, bottom right, bottom left); 0 leaves a corner square.
 */
public class RoundedCornersTransform implements Transformation {

    private final int topLeft, topRight, bottomRight, bottomLeft;

    public RoundedCornersTransform(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A source without a config falls back to ARGB_8888 so createBitmap always gets one.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

        Path path = new Path();
        // Path takes an x and a y radius per corner, clockwise from top left, so each radius is
        // doubled: (8, 8, 0, 0) rounds only the top two corners by 8 pixels.
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(bitmap).drawPath(path, paint);

        // Picasso expects the source recycled when a different bitmap is returned.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "rounded_corners(" + topLeft + "," + topRight + "," + bottomRight + "," + bottomLeft + ")";
    }
}
