/*
 * Image view whose height can be forced from its measured width and a settable width-to-height
 * ratio.
 */
package ctrip.business.share.promo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RatioImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Zero means no ratio, and onMeasure then passes the parent's height spec through unchanged.
     */
    private float mRatio = 0;

    public RatioImageView(@NonNull Context context) {
        super(context);
    }

    public RatioImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Height follows width divided by the ratio when a ratio is set
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = heightMeasureSpec;

        if (mRatio != 0) {
            // A width of 700 with a ratio of 3.5 gives an exact height of 200; the division
            // truncates, and the width is taken from the spec whatever its mode.
            height = MeasureSpec.makeMeasureSpec((int)(width / mRatio), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, height);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }
}
