/*
 * Turns touches on an otherwise empty view into two gestures for its listener: a tap, reported as
 * onTopBlankViewClick, and a mostly horizontal swipe, reported as TopBlankTouchScrollChange with
 * its direction. The down position is stored on ACTION_DOWN and compared on ACTION_UP; moves in
 * between are not examined.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.foundation.util.DeviceUtil;

public class SelectFilterGesturesBlankView extends View {
    public TouchScrollChangeListener scrollListener;
    /**
     * Swipes held this many milliseconds or longer are ignored; taps use the shorter clickTimeout.
     */
    public final int maxSwipeDuration = 3000;
    public int clickSlop;
    public float downX;
    public float downY;
    public int clickTimeout;


    public SelectFilterGesturesBlankView(@NonNull Context context) {
        super(context);
        // Tap tolerance is 5 dp converted to pixels, and a tap must end within 500 ms; all three
        // constructors set the same values.
        clickSlop = DeviceUtil.getPixelFromDip(5.f);
        clickTimeout = 500;
    }

    public SelectFilterGesturesBlankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        clickSlop = DeviceUtil.getPixelFromDip(5.f);
        clickTimeout = 500;
    }

    public SelectFilterGesturesBlankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clickSlop = DeviceUtil.getPixelFromDip(5.f);
        clickTimeout = 500;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                float upDiffX = Math.abs(upX - downX);
                float upDiffY = Math.abs(upY - downY);
                long duration = event.getEventTime() - event.getDownTime();

                // Example: a down at (100, 100) and an up at (103, 98) after 200 ms stays within
                // the slop on both axes and under 500 ms, so it is a tap and no swipe is checked.
                if (upDiffX <= clickSlop && upDiffY <= clickSlop && duration < clickTimeout) {
                    if (scrollListener != null) {
                        scrollListener.onTopBlankViewClick();
                    }
                } else {
                    // Swipe limits are raw pixels, not dp: more than 50 px across, under 200 px
                    // vertically and under 3000 ms. For example, down x=300 and up x=200 with
                    // dy=20 after 400 ms gives 100, a left swipe reported as true; the two checks
                    // need opposite signs, so at most one fires.
                    if (downX - upX > 50 && upDiffY < 200 && duration < maxSwipeDuration) {
                        // 向左滑动
                        if (scrollListener != null) {
                            scrollListener.TopBlankTouchScrollChange(true);
                        }
                    }
                    if (upX - downX > 50 && upDiffY < 200 && duration < maxSwipeDuration) {
                        // 向右滑动
                        if (scrollListener != null) {
                            scrollListener.TopBlankTouchScrollChange(false);
                        }
                    }
                }
                break;
        }
        // ACTION_UP reaches this view only if it consumed the gesture's ACTION_DOWN, which
        // View.onTouchEvent does when the view is clickable.
        return super.onTouchEvent(event);
    }

    public void setTouchScrollChangeListener(TouchScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    public interface TouchScrollChangeListener {
        // 通过滑动改变滤镜效果
        void TopBlankTouchScrollChange(boolean isLeft);

        // 单击空白区域
        void onTopBlankViewClick();
    }
}
