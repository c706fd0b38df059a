/*
 * A HorizontalScrollView with over-scroll effects and both scroll bars turned off, which reports
 * every drag movement to one optional listener. Each touch event is still passed on to the normal
 * scrolling code.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ClipHorizontalScrollView extends HorizontalScrollView {
    public HorizontalScrollViewEventListener eventListener;

    public ClipHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ClipHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollView();
    }

    /**
     * Final because it runs from the constructor, where an overriding method would run before the
     * subclass's own fields are set up.
     */
    public final void initScrollView() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only move events are reported; down and up pass through unreported. The event always
        // goes on to the superclass, so the listener cannot stop the scrolling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (eventListener != null) {
                    eventListener.onScrollViewTouchMove();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollViewEventListener(HorizontalScrollViewEventListener listener) {
        this.eventListener = listener;
    }

    public interface HorizontalScrollViewEventListener {
        void onScrollViewTouchMove();
    }
}
