/*
 * Extends the standard scrolling movement to report every touch event to an optional listener
 * before normal scroll handling. This lets callers react to the scroll position while the user
 * drags.
 */
package ctrip.base.ui.videoplayer.widget.gallery.expandtext;

import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 触摸时回调监听的滚动移动方法
 */
public class GalleryScrollingMovementMethod extends ScrollingMovementMethod {
    public TouchListener touchListener;

    public interface TouchListener {
        void onTouch(TextView widget, MotionEvent event);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (touchListener != null) {
            // The listener runs before super applies this event, so any scrollY it reads is the
            // position before this event is handled.
            touchListener.onTouch(widget, event);
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public void setOnTouchListener(TouchListener listener){
        touchListener = listener;
    }
}
