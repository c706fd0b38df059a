/*
 * Fresco scale type that scales the child uniformly by the base class's scaleX on both axes and
 * anchors it to the parent's left and bottom edges, so any height beyond the parent is cut from
 * the top; one shared INSTANCE is exposed.
 */
package ctrip.business.imageloader.scaletype;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

import unnamed.AbstractScaleType;

/**
 * 宽图缩放至宽度相等，等比下部分裁剪
 */
public class BottomCropFitWidthScaleType extends AbstractScaleType {

    public static final ScalingUtils.ScaleType INSTANCE = new BottomCropFitWidthScaleType();

    private BottomCropFitWidthScaleType() {
    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {
        float scale = scaleX;
        float dx = parentRect.left;
        // E.g. parent top 0, height 300 and a scaled child height of 400 give dy -100.
        float dy = parentRect.top + (parentRect.height() - childHeight * scale);
        outTransform.setScale(scale, scale);
        outTransform.postTranslate(dx, dy);
    }

    @Override
    public String toString() {
        return "bottom_crop_fit_width";
    }
}
