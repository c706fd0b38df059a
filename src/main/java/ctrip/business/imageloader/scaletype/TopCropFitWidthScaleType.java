/*
 * Fresco scale type that scales the child uniformly by the base class's scaleX on both axes and
 * pins it to the parent's left-top corner, so any height beyond the parent is cut from the bottom;
 * one shared INSTANCE is exposed.
 */
package ctrip.business.imageloader.scaletype;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

import unnamed.AbstractScaleType;

/**
 * 宽图缩放至宽度相等，等比上部分裁剪
 */
public class TopCropFitWidthScaleType extends AbstractScaleType {

    public static final ScalingUtils.ScaleType INSTANCE = new TopCropFitWidthScaleType();

    private TopCropFitWidthScaleType() {
    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {
        float scale = scaleX;
        float dx = parentRect.left;
        float dy = parentRect.top;
        outTransform.setScale(scale, scale);
        outTransform.postTranslate(dx, dy);
    }

    @Override
    public String toString() {
        return "top_crop_fit_width";
    }
}
