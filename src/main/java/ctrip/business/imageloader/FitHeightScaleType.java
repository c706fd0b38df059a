/*
 * Scales the image uniformly by scaleY, centres it horizontally and pins it to the parent's top
 * edge; INSTANCE is the one shared object, since the constructor is private.
 */
package ctrip.business.imageloader;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

import unnamed.AbstractScaleType;

public class FitHeightScaleType extends AbstractScaleType {

    public static final ScalingUtils.ScaleType INSTANCE = new FitHeightScaleType();

    private FitHeightScaleType() {

    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {

        // 水平方向往中间挪
        float dx = parentRect.left + (parentRect.width() - childWidth * scaleY) * 0.5f;
        // 垂直方向往上挪
        float dy = parentRect.top;
        outTransform.setScale(scaleY, scaleY);
        // Example: parent width 300, child width 100, scaleY 4: dx = (300 - 400) * 0.5 = -50, so
        // the cast gives (int)(-49.5) = -49, truncating toward zero.
        outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }


    @Override
    public String toString() {
        return "fitHeight";
    }
}
