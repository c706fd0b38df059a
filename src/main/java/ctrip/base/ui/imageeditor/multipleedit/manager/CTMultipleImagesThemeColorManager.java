/*
 * Supplies the theme colours and drawables for the multi-image editor's controls. Two static
 * colours are read once from the app resources when the class loads. Instance methods choose the
 * button background according to colorStyle. Corner sizes are given in dp and converted to pixels
 * using the display density.
 */
package ctrip.base.ui.imageeditor.multipleedit.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import ctrip.foundation.FoundationContextHolder;

import unnamed.ColorResourceIds2;
import unnamed.DrawableResourceIds3;

public class CTMultipleImagesThemeColorManager {
    /**
     * Resolved once at class initialization; if no context exists at that moment the value is 0
     * and stays 0.
     */
    public static final int blueColor = FoundationContextHolder.context != null ? FoundationContextHolder.context.getResources().getColor(ColorResourceIds2.ct_imageeditor_color_blue) : 0;
    public static final int greenColor = FoundationContextHolder.context != null ? FoundationContextHolder.context.getResources().getColor(ColorResourceIds2.ct_imageeditor_color_green) : 0;
    public int colorStyle = 0;

    public CTMultipleImagesThemeColorManager(int colorStyle) {
        this.colorStyle = colorStyle;
    }

    /**
     * Rounds to the nearest pixel: 4 dp at density 2.75 gives 11 + 0.5 = 11.5, truncated to 11. A
     * null context or zero dp returns 0.
     */
    public static float dpToPx(Context context, float dp) {
        if (context == null || dp == 0.0f) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Two or more colours give a left-to-right gradient, one gives a solid fill, and null or empty
     * sets no colour. A negative radius skips rounding; otherwise the radius is taken as dp.
     */
    public static Drawable createGradientDrawable(float radius, int[] colors) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (colors != null && colors.length > 0) {
            if (colors.length >= 2) {
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gradientDrawable.setColors(colors);
            } else {
                gradientDrawable.setColor(colors[0]);
            }
        }
        if (radius >= 0) {
            gradientDrawable.setCornerRadius(dpToPx(FoundationContextHolder.getContext(), radius));
        }
        return gradientDrawable;
    }

    public Drawable getApplyAllButtonDrawable(Context context) {
        return context.getResources().getDrawable(DrawableResourceIds3.common_mul_edit_images_filter_checkbox_style);
    }

    /**
     * Style 1 gives a green-to-blue gradient; any other value gives solid blue. Both have 4 dp
     * corners.
     */
    public Drawable getButtonBgDrawable(Context context) {
        // 样式 1 使用绿到蓝的渐变背景
        if (colorStyle == 1) {
            return createGradientDrawable(4f, new int[]{greenColor, blueColor});
        } else {
            return createGradientDrawable(4f, new int[]{blueColor});
        }
    }

    public Drawable getProgressDrawable(Context context) {
        return context.getResources().getDrawable(DrawableResourceIds3.common_mul_edit_images_filter_seek_progress);
    }

    public int getSelectedColor() {
        return blueColor;
    }
}
