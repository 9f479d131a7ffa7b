/*
 * Builds rectangular GradientDrawable backgrounds with a solid or three-colour fill, chosen corner
 * radii and an optional border; static helpers make the eight-value radius arrays.
 */
package com.zenvoZo.utils;

import android.graphics.drawable.GradientDrawable;

/*
 * this view used to view any corner round view
 */

public class RoundView extends GradientDrawable {

    /**
     * Values come in x,y pairs for top-left, top-right, bottom-right and bottom-left; here every
     * corner gets value.
     */
    public static float[] getRadius(float value) {
        return new float[]{value, value, value, value, value, value, value, value};
    }

    /**
     * Rounds the top-right and bottom-right corners, leaving both left corners square.
     */
    public static float[] getRadiusLeft(float value) {
        return new float[]{0, 0, value, value, value, value, 0, 0};
    }

    /**
     * Rounds the top-left and bottom-left corners, leaving both right corners square.
     */
    public static float[] getRadiusRight(float value) {
        return new float[]{value, value, 0, 0, 0, 0, value, value};
    }

    /**
     * @param pStartColor round colors
     * @param radius      select round like RoundView.getRadius(15f)
     */
    public RoundView(int pStartColor, float[] radius) {
        // Three copies of one colour give a solid fill.
        super(Orientation.BOTTOM_TOP, new int[]{pStartColor, pStartColor, pStartColor});
        this.setShape(RECTANGLE);
        this.setCornerRadii(radius);
    }

    public RoundView(int pStartColor, int pMiddleColor, int pEndColor, float[] radius) {
        super(Orientation.BOTTOM_TOP, new int[]{pStartColor, pMiddleColor, pEndColor});
        this.setShape(RECTANGLE);
        // Replaces the BOTTOM_TOP orientation passed to super, so pStartColor is drawn at the top.
        setOrientation(Orientation.TOP_BOTTOM);
        this.setCornerRadii(radius);
    }

    /**
     * @param pStartColor round colors
     * @param radius      select round like RoundView.getRadius(15f)
     */
    public RoundView(int pStartColor, float[] radius, boolean isStroke, int pStrokeColor) {
        super(Orientation.BOTTOM_TOP, new int[]{pStartColor, pStartColor, pStartColor});
        this.setShape(RECTANGLE);
        this.setCornerRadii(radius);
        // The border is 3 pixels wide and drawn only when isStroke is true.
        if (isStroke)
            this.setStroke(3, pStrokeColor);
    }
}
