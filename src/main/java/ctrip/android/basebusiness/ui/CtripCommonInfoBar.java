/*
 * Reshapes the parent info bar's row so the label has a fixed width and the value text fills the
 * remaining space. initFromAttributes applies this layout after the parent's setup. The other
 * methods re-pin the label or restyle the value afterwards.
 */
package ctrip.android.basebusiness.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import ctrip.foundation.util.DeviceUtil;

public class CtripCommonInfoBar extends CtripInfoBar {
    protected static final int DEFAULT_WIDTH = 100;

    public CtripCommonInfoBar(Context context) {
        this(context, null);
    }

    public CtripCommonInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        super.initFromAttributes(context, attrs, defStyle);
        // The label width is mLabelTexWidth when it is non-zero, otherwise 100 dp in pixels;
        // weight 0 keeps the label from stretching.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mLabelText.getLayoutParams();
        params.width = this.mLabelTexWidth == 0
                ? DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), 100.0f) : this.mLabelTexWidth;
        params.weight = 0.0f;
        this.mLabelText.setLayoutParams(params);
        this.mValueText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.mValueText.setPadding(0, 0, 0, 0);
        params = (LinearLayout.LayoutParams) this.mValueText.getLayoutParams();
        // Width 0 with weight 1 makes the value take all the space the label leaves in the
        // LinearLayout.
        params.width = 0;
        params.weight = 1.0f;
        this.mValueText.setLayoutParams(params);
    }

    /**
     * Resets the label to the 100 dp default, ignoring mLabelTexWidth, and pins it to the top-left
     * of the row.
     */
    public void setLableTextAlignLeft() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mLabelText.getLayoutParams();
        params.width = DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), 100.0f);
        params.weight = 0.0f;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        this.mLabelText.setLayoutParams(params);
    }

    /**
     * The padding sets the gap between the value text and its compound drawables, not the view's
     * own padding.
     */
    public void setValueTextGravityAndPadding(int gravity, int padding) {
        this.mValueText.setGravity(gravity);
        this.mValueText.setCompoundDrawablePadding(padding);
    }
}
