/*
 * Builds rounded button backgrounds from two app colors that are resolved once, when the class
 * loads. An instance only carries a theme type, which picks either a solid blue look or a
 * green-to-blue look.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import ctrip.business.pic.album.utils.DensityUtils;
import ctrip.foundation.FoundationContextHolder;

import unnamed.ColorResources;

public class ThemeColorManager {
    public static final int blueColor;
    public int themeColorType;
    public static final int greenColor;

    static {
        // Read once in the static initializer. If no context is held at that moment, the color
        // stays 0 for the life of the process.
        Context blueContext = FoundationContextHolder.context;
        blueColor = blueContext != null ? blueContext.getResources().getColor(ColorResources.cc_blue_new) : 0;
        Context greenContext = FoundationContextHolder.context;
        greenColor = greenContext != null ? greenContext.getResources().getColor(ColorResources.cc_green) : 0;
    }

    public ThemeColorManager(int themeColorType) {
        this.themeColorType = themeColorType;
    }

    public static Drawable createGradientDrawable(float radius, int[] colors) {
        GradientDrawable drawable = new GradientDrawable();
        // Two or more colors make a left-to-right gradient and one color makes a solid fill. A
        // null or empty array leaves the drawable uncolored.
        if (null != colors && colors.length > 0) {
            if (colors.length >= 2) {
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                drawable.setColors(colors);
            } else {
                drawable.setColor(colors[0]);
            }
        }
        // The radius is given in dp and converted to pixels. A negative radius keeps square
        // corners, while 0 is applied as 0 px.
        if (radius >= 0) {
            drawable.setCornerRadius(DensityUtils.dp2px(FoundationContextHolder.getContext(), radius));
        }
        return drawable;
    }

    public Drawable getButtonBgDrawable() {
        // Type 1 gives a green-to-blue gradient and any other value gives solid blue, both with 4
        // dp corners.
        if (themeColorType == 1) {
            return createGradientDrawable(4, new int[]{greenColor, blueColor});
        } else {
            return createGradientDrawable(4, new int[]{blueColor});
        }
    }

    public int getThemeColorType() {
        return themeColorType;
    }
}
