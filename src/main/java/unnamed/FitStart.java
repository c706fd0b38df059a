/*
 * Fresco scale type that scales the child uniformly so it fits inside the parent, then pins it to
 * the parent's top-left corner.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class FitStart extends AbstractScaleType {
    public static final ScalingUtils.ScaleType FIT_START = new FitStart();

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {
        // Taking the smaller factor keeps the whole child visible: scaleX 2 and scaleY 1.5 gives
        // 1.5 on both axes.
        float scale = Math.min(scaleX, scaleY);
        float dx = (float) parentRect.left;
        float dy = (float) parentRect.top;
        outTransform.setScale(scale, scale);
        outTransform.postTranslate((float) ((int) (dx + 0.5f)), (float) ((int) (dy + 0.5f)));
    }

    @Override
    public String toString() {
        return "fit_start";
    }
}
