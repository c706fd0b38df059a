/*
 * Fresco scale type that scales the child uniformly by the smaller of the two base-class factors
 * and pins it to the parent's left-top corner; one shared INSTANCE is exposed.
 */
package ctrip.business.imageloader.scaletype;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

import unnamed.AbstractScaleType;

public class WrapContentLeftTopScaleType extends AbstractScaleType {

    public static final ScalingUtils.ScaleType INSTANCE = new WrapContentLeftTopScaleType();

    private WrapContentLeftTopScaleType() {
    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {
        // The smaller factor wins; e.g. scaleX 2 and scaleY 1.5 give 1.5 for both axes.
        float scale = Math.min(scaleX, scaleY);
        float dx = parentRect.left;
        float dy = parentRect.top;
        outTransform.setScale(scale, scale);
        dx = (int) (dx + 0.5f);
        dy = (int) (dy + 0.5f);
        outTransform.postTranslate(dx, dy);
    }

    @Override
    public String toString() {
        return "WrapContentLeftTopScaleType";
    }
}
