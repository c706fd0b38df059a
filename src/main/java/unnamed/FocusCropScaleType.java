/*
 * Drawee scale type that scales the child to cover the parent rect, using scaleY when it exceeds
 * scaleX and scaleX otherwise. It then slides the overflowing axis so the focus point sits as near
 * the centre as the edges allow, setting the matrix to the uniform scale followed by a
 * translation.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class FocusCropScaleType extends AbstractScaleType {
    public static final ScalingUtils.ScaleType FOCUS_CROP = new FocusCropScaleType();

    @Override
    public void getTransformImpl(Matrix matrix, Rect rect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {
        float dx;
        float dy;
        float scale;
        // Scale to fill the parent, then shift along the overflowing axis toward the focus point
        if (scaleY > scaleX) {
            float halfWidth = rect.width() * 0.5F;
            float scaledWidth = childWidth * scaleY;
            // Clamps the centring offset to between width - scaledWidth and 0 so no gap shows;
            // with width 100, scaledWidth 200 and focusX 0.9, 50 - 180 = -130 is clamped to -100.
            dx = rect.left + Math.max(Math.min(halfWidth - focusX * scaledWidth, 0.0F), rect.width() - scaledWidth);
            dy = rect.top;
            scale = scaleY;
        } else {
            dx = rect.left;
            float halfHeight = rect.height() * 0.5F;
            float scaledHeight = childHeight * scaleX;
            float top = rect.top;
            dy = Math.max(Math.min(halfHeight - focusY * scaledHeight, 0.0F), rect.height() - scaledHeight) + top;
            scale = scaleX;
        }
        matrix.setScale(scale, scale);
        // Adds 0.5 and casts to int so the translation lands on whole pixels.
        matrix.postTranslate((int) (dx + 0.5F), (int) (dy + 0.5F));
    }

    @Override
    public String toString() {
        return "focus_crop";
    }
}
