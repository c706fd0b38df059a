/*
 * Scales the image uniformly by scaleX, pins it to the parent's left edge and centres it
 * vertically; INSTANCE is the one shared object, since the constructor is private.
 */
package ctrip.business.imageloader;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

import unnamed.AbstractScaleType;

public class FitWidthScaleType extends AbstractScaleType {

    public static final ScalingUtils.ScaleType INSTANCE = new FitWidthScaleType();

    private FitWidthScaleType() {

    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {

        // 水平方向靠左
        float dx = parentRect.left;
        // 垂直方向往中间挪
        float dy = parentRect.top + (parentRect.height() - childHeight * scaleX) * 0.5f;
        outTransform.setScale(scaleX, scaleX);
        // Example: parent height 200, child height 100, scaleX 3: dy = (200 - 300) * 0.5 = -50, so
        // the cast gives (int)(-49.5) = -49, truncating toward zero.
        outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }


    @Override
    public String toString() {
        return "fitWidth";
    }
}
