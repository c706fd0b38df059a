/*
 * Blank view that judges each touch from down to up as either a click or a horizontal swipe, and
 * reports it to the listener. A click means moving at most 5 px on both axes in under 500 ms. Any
 * other touch counts as a swipe only if it moves more than 50 px horizontally, less than 200 px
 * vertically, and lasts under 3000 ms. A leftward swipe reports true.
 */
package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CTFilterWidgetGesturesBlankView extends View {
    public float downX;
    public float downY;
    public int clickSlop;
    /**
     * Milliseconds; a touch held this long or longer is never reported as a swipe.
     */
    public final int maxSwipeDuration = 3000;
    public int maxClickDuration;
    public TouchScrollChangeListener listener;

    public CTFilterWidgetGesturesBlankView(@NonNull Context context) {
        super(context);
        clickSlop = 5;
        maxClickDuration = 500;
    }

    public CTFilterWidgetGesturesBlankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        clickSlop = 5;
        maxClickDuration = 500;
    }

    public CTFilterWidgetGesturesBlankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clickSlop = 5;
        maxClickDuration = 500;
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
                float dx = Math.abs(upX - downX);
                float dy = Math.abs(upY - downY);
                // Both times come from the event's own timestamps, in milliseconds, so the
                // duration covers the whole gesture from down to up.
                long eventTime = event.getEventTime();
                long downTime = event.getDownTime();
                long duration = eventTime - downTime;
                // Example: down at (100,100) and up at (103,102) after 200 ms gives dx 3 and dy 2,
                // so this counts as a click.
                if (dx <= clickSlop && dy <= clickSlop && duration < maxClickDuration) {//click
                    if (listener != null) {
                        listener.onTopBlankViewClick();
                    }
                } else {//scroll
                    // Example: down x=300 and up x=200 with dy 30 in 400 ms gives 100 > 50, so a
                    // left swipe (true) is reported. A move of 30 px falls between the click slop
                    // and 50 px, so nothing fires.
                    if ((downX - upX) > 50 && dy < 200 && duration < maxSwipeDuration) {//向左滑动时，y滑动范围要小
                        if (listener != null) {
                            listener.TopBlankTouchScrollChange(true);
                        }
                    }
                    if ((upX - downX) > 50 && dy < 200 && duration < maxSwipeDuration) {//向右滑动时，y滑动范围要小
                        if (listener != null) {
                            listener.TopBlankTouchScrollChange(false);
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setTouchScrollChangeListener(TouchScrollChangeListener listener) {
        this.listener = listener;
    }

    public interface TouchScrollChangeListener {
        void TopBlankTouchScrollChange(boolean isLeft);

        void onTopBlankViewClick();
    }
}
