/*
 * Carries rounding settings for image display: one radius or four per-corner radii, a border,
 * circle mode, fade skipping, and a rounding method with an optional overlay color. The fields are
 * public and mutable, and the setters change only the fields they name.
 */
package ctrip.business.imageloader;

import androidx.annotation.ColorInt;

import com.facebook.drawee.generic.RoundingParams;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class RoundParams {

    public float radius;
    public int borderColor;
    public float borderWidth;
    public float topLeft,topRight,bottomRight,bottomLeft;
    public boolean roundAsCircle;
    public boolean ignoreFade = false;//是否忽略渐变动画

    /**
     * setOverlayColor switches this to OVERLAY_COLOR; a later setRoundingMethod call overrides
     * that choice.
     */
    public RoundingParams.RoundingMethod mRoundingMethod = RoundingParams.RoundingMethod.BITMAP_ONLY;
    /**
     * Stays null until setOverlayColor is called.
     */
    public Integer mOverlayColor = null;

    public RoundParams() {
    }

    public void setCornersRadii(float topLeftPx, float topRightPx, float bottomRightPx, float bottomLeftPx) {
        this.topLeft = topLeftPx;
        this.topRight = topRightPx;
        this.bottomRight = bottomRightPx;
        this.bottomLeft = bottomLeftPx;
    }

    public RoundParams setIgnoreFade(boolean ignoreFade){
        this.ignoreFade = ignoreFade;
        return this;
    }

    public void setOverlayColor(@ColorInt int mOverlayColor) {
        this.mOverlayColor = mOverlayColor;
        mRoundingMethod = RoundingParams.RoundingMethod.OVERLAY_COLOR;
    }

    public void setRoundingMethod(RoundingParams.RoundingMethod mRoundingMethod) {
        this.mRoundingMethod = mRoundingMethod;
    }

    /**
     * The single radius is copied to all four corners; the no-argument constructor leaves every
     * radius and the border at zero.
     */
    public RoundParams(float radius, float borderWidth, int borderColor) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        topLeft = radius;
        topRight = radius;
        bottomRight = radius;
        bottomLeft = radius;
    }

}
