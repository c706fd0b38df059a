/*
 * Scrolling movement for a TextView that first tells an optional listener about each touch event,
 * then lets the default scroll handling run and decide the result.
 */
package ctrip.base.ui.gallery.util;

import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomScrollingMovementMethod extends ScrollingMovementMethod {

    public TouchListener touchListener;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {

        if (touchListener != null) {
            // The listener returns nothing, so it cannot consume the event; the super call always
            // runs.
            touchListener.onTouch(widget, event);
        }
        return super.onTouchEvent(widget, buffer, event);

    }

    public void setOnTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public static interface TouchListener {
        void onTouch(TextView widget, MotionEvent event);
    }
}
