package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view, with one compound drawable that can be given a size.
 */
public class CtripTextView extends AppCompatTextView {

    public static final int DRAWABLE_LEFT = 0;
    public static final int DRAWABLE_TOP = 1;
    public static final int DRAWABLE_RIGHT = 2;
    public static final int DRAWABLE_BOTTOM = 3;

    public CtripTextView(Context context) {
        super(context);
    }

    public CtripTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtripTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the drawable on one side (DRAWABLE_LEFT, _TOP, _RIGHT or _BOTTOM), at width x height
     * pixels; 0 for either keeps the drawable's own size. A null drawable clears the sides.
     */
    public void setCompoundDrawable(Drawable drawable, int direction, int width, int height) {
        if (drawable != null) {
            int w = width > 0 ? width : drawable.getIntrinsicWidth();
            int h = height > 0 ? height : drawable.getIntrinsicHeight();
            // setCompoundDrawables draws nothing sensible without bounds. Example: width 40,
            // height 0, and a 24x24 drawable give 40x24.
            drawable.setBounds(0, 0, w, h);
        }
        // The other three sides are always cleared. A direction outside 0-3 clears all four sides.
        setCompoundDrawables(direction == DRAWABLE_LEFT ? drawable : null,
                direction == DRAWABLE_TOP ? drawable : null,
                direction == DRAWABLE_RIGHT ? drawable : null,
                direction == DRAWABLE_BOTTOM ? drawable : null);
    }
}
