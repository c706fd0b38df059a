/*
 * Scales an image to fill its parent while keeping the top edge aligned, cropping from the bottom
 * or sides. A single shared INSTANCE is exposed, and the private constructor keeps other instances
 * from being made.
 */
package ctrip.business.imageloader;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

import unnamed.AbstractScaleType;

public class TopCropScaleType extends AbstractScaleType {

    private TopCropScaleType()
    {

    }

    public static final ScalingUtils.ScaleType INSTANCE = new TopCropScaleType();

    @Override
    public void getTransformImpl(
            Matrix outTransform,
            Rect parentRect,
            int childWidth,
            int childHeight,
            float focusX,
            float focusY,
            float scaleX,
            float scaleY) {
        float scale;
        float dx, dy;
        // The larger scale is used so both sides cover the parent. Only the scaleY case centers
        // horizontally: with scaleX 0.5, scaleY 1, a 100-wide parent and a 200-wide child, scale
        // is 1 and dx is left + (100 − 200) · 0.5 = left − 50.
        if (scaleY > scaleX) {
            scale = scaleY;
            dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f;
            dy = parentRect.top;
        } else {
            scale = scaleX;
            dx = parentRect.left;
            dy = parentRect.top;
        }

        outTransform.setScale(scale, scale);
        outTransform.postTranslate(dx, dy);
    }

    @Override
    public String toString() {
        return "top_crop";
    }
}
