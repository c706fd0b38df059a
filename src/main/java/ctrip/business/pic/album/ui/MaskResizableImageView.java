/*
 * An ImageView whose height follows the picture's aspect ratio once setPicWidthHeight has given
 * positive dimensions; until then it measures like a normal image view.
 */
package ctrip.business.pic.album.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MaskResizableImageView extends AppCompatImageView {
    private int picWidth, picHeight;

    public MaskResizableImageView(Context context) {
        super(context);
    }

    public MaskResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int wms, int hms) {
        // Both dimensions must be positive; otherwise default measuring applies, which also avoids
        // dividing by zero.
        if (this.picWidth > 0 && this.picHeight > 0) {
            int width = MeasureSpec.getSize(wms);
            // Width is the parent's offered size and height is scaled to match; for example, width
            // 1080 with a 4000x3000 picture gives 1080 * 3000 / 4000 = 810.
            int height = (int) (((float) (width * picHeight)) / ((float) picWidth));
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(wms, hms);
        }
    }

    /**
     * requestLayout forces a new onMeasure so the new ratio applies immediately.
     */
    public void setPicWidthHeight(int width, int height) {
        this.picWidth = width;
        this.picHeight = height;
        requestLayout();
    }
}
