package ctrip.base.ui.sidetoolbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports each change of its size.
 */
public class CTSideToolBoxSizeChangeLinearLayout extends LinearLayout {

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h);
    }

    /**
     * Holds a single listener. Setting another replaces it, and null stops the reports.
     */
    public OnSizeChangeListener sizeChangeListener;

    public CTSideToolBoxSizeChangeLinearLayout(Context context) {
        super(context);
    }

    public CTSideToolBoxSizeChangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTSideToolBoxSizeChangeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSizeChangeListener(OnSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    /**
     * Calls super first, then passes only the new size to the listener; the old size is dropped.
     * With no listener nothing is reported.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h);
        }
    }
}
