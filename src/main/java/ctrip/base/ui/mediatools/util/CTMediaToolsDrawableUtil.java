/*
 * Static factories that each return a new GradientDrawable, so changing the bounds or state of one
 * result never touches another. The stroked variants start from the matching plain shape and add
 * the stroke, so their shape, radius and fill match the unstroked versions. Colors are ARGB ints,
 * not resource ids.
 */
package ctrip.base.ui.mediatools.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Shape drawables drawn in code: rounded rectangles and ovals, filled and/or stroked.
 */
public class CTMediaToolsDrawableUtil {

    /**
     * The same radius rounds all four corners.
     */
    public static GradientDrawable createRectangleDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * One color fills plainly; two or more make a left-to-right gradient.
     */
    public static GradientDrawable createRectangleDrawable(float radius, int[] colors) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        // A null or empty array leaves the fill unset, so the rounded shape has no fill, but it is
        // still a drawable that can be set as a background.
        if (colors == null || colors.length == 0) {
            return drawable;
        }
        if (colors.length == 1) {
            drawable.setColor(colors[0]);
        } else {
            // Without this, setColors would use the default top-to-bottom direction. With it,
            // {red, blue} runs from red at the left to blue at the right.
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(colors);
        }
        return drawable;
    }

    /**
     * Corner radii in the order top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable createRectangleDrawable(int color, float topLeftRadius, float topRightRadius,
                                                           float bottomRightRadius, float bottomLeftRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes eight values, an x and a y radius for each corner, so each radius
        // is written twice to keep that corner circular.
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRectangleDrawableWithStroke(float radius, int color, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = createRectangleDrawable(radius, color);
        // strokeWidth is in pixels and is drawn along the shape's edge on top of the fill.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable createOvalDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * The oval fills the drawable's bounds, so a square view gives a circle.
     */
    public static GradientDrawable createOvalDrawableWithStroke(int color, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = createOvalDrawable(color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
