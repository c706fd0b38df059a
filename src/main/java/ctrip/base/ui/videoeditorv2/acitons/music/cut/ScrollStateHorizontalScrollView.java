/*
 * A HorizontalScrollView that reports whether the user is dragging, the view is still moving or it
 * has stopped. A move event reports TOUCH_SCROLL and cancels any pending check. Lifting the finger
 * starts a check every 50 ms that reports FLING while scrollX keeps changing and IDLE once it
 * holds between two checks. The listener can therefore receive many TOUCH_SCROLL and FLING reports
 * but gets one IDLE per release.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollStateHorizontalScrollView extends HorizontalScrollView {
    public Handler handler = new Handler();
    public OnScrollStateChangeListener scrollStateListener;
    /**
     * Starts far out of range, so the first check after a release almost always sees a change and
     * reports FLING before IDLE.
     */
    public int lastScrollX = -9999999;

    public enum ScrollState {
        IDLE,         // 滑动已停止
        TOUCH_SCROLL, // 手指拖动导致的滑动
        FLING         // 滚动惯性导致的滑动
    }

    // 滑动状态改变的监听接口
    public interface OnScrollStateChangeListener {
        void onScrollStateChanged(ScrollState newState);
    }

    public ScrollState scrollState = ScrollState.IDLE; // 默认状态


    public Runnable checkScrollStateRunnable = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                // 滚动已经停止
                scrollState = ScrollState.IDLE;
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollStateChanged(scrollState);
                }
                // Stops the polling loop once the position has settled.
                handler.removeCallbacks(this);
            } else {
                scrollState = ScrollState.FLING;
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollStateChanged(scrollState);
                }
                lastScrollX = getScrollX();
                // 继续检查滚动状态
                handler.postDelayed(this, 50);
            }
        }
    };

    public ScrollStateHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending checks so none run after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollState = ScrollState.TOUCH_SCROLL;
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollStateChanged(scrollState);
                }
                handler.removeCallbacks(checkScrollStateRunnable);
                break;
            case MotionEvent.ACTION_UP:
                handler.post(checkScrollStateRunnable);
                break;
        }

        // The event still reaches the base class, so normal dragging and flinging continue.
        return super.onTouchEvent(event);
    }

    public void setOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        this.scrollStateListener = listener;
    }
}
