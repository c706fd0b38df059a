package ctrip.business.imageloader;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

import unnamed.AbstractScaleType;

/**
 * The bottom counterpart of TopCropScaleType: the image covers the parent, and when width sets
 * the scale the image is pinned to the bottom so the top is cropped.
 */
public class BottomCropScaleType extends AbstractScaleType {

    /**
     * Private: the single INSTANCE is shared.
     */
    private BottomCropScaleType() {
    }

    public static final ScalingUtils.ScaleType INSTANCE = new BottomCropScaleType();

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
        // The larger scale wins, so the image covers the parent on both axes.
        if (scaleY > scaleX) {
            // Height sets the scale: the image is centered horizontally.
            scale = scaleY;
            // For example, a parent 300 wide and a child 100 wide at scale 2 give dx = left + 50.
            dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f;
            dy = parentRect.top;
        } else {
            // Width sets the scale: the bottom edges meet and the upper part falls outside.
            scale = scaleX;
            dx = parentRect.left;
            // This is zero or negative. A parent 200 high and a child 150 high at scale 2 give dy
            // = top - 100.
            dy = parentRect.top + (parentRect.height() - childHeight * scale);
        }

        // The scale comes first, so dx and dy are in parent pixels.
        outTransform.setScale(scale, scale);
        outTransform.postTranslate(dx, dy);
    }

    @Override
    public String toString() {
        return "bottom_crop";
    }
}
