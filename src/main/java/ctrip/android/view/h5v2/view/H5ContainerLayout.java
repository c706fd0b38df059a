/*
 * FrameLayout that, in pre-render mode, lays its first two children side by side or stacked and
 * scrolls between them with a Scroller. onLayout places child 1 one view-size past child 0 and
 * moves any partial scroll to the second position. slide2CorrectPosition animates from 0 to that
 * offset, and computeScroll applies each Scroller step; outside pre-render mode it lays out as a
 * plain FrameLayout.
 */
package ctrip.android.view.h5v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class H5ContainerLayout extends FrameLayout {

    public Scroller scroller;

    public boolean horizontalSlide;
    public boolean supportPreRender;

    public static final int SLIDE_DURATION = 350;

    public H5ContainerLayout(@NonNull Context context) {
        super(context);
        initLayoutState(context);
    }

    public H5ContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutState(context);
    }

    /**
     * Defaults are a horizontal slide with pre-render off, so layout stays plain until
     * setSupportPreRender(true) is called.
     */
    public final void initLayoutState(Context context) {
        scroller = new Scroller(context);
        horizontalSlide = true;
        supportPreRender = false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller is still running, each frame scrolls and posts another redraw, which
        // calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!supportPreRender) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }

        // With at most one child there is nothing to slide between, so the default layout is used.
        if (getChildCount() <= 1) {
            supportPreRender = true;
            super.onLayout(changed, left, top, right, bottom);
            return;
        }

        View child0 = getChildAt(0);
        if (child0.getVisibility() == View.GONE) {
            // first child hidden: use the default layout
            super.onLayout(changed, left, top, right, bottom);
            return;
        }

        // Offsets use size minus one. For width 1080, child 0 spans 0 to 1079, child 1 starts at
        // 1079, and the resting scroll is 1079.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        View child1 = getChildAt(1);
        if (horizontalSlide) {
            child0.layout(0, 0, width - 1, height);
            child1.layout(width - 1, 0, width * 2 - 1, height);
            // A scroll of 0 (start) or exactly width-1 (end) is kept; any value in between jumps
            // to the end, so a relayout during the slide lands on the second child.
            if (getScrollX() != 0 && getScrollX() != width - 1) {
                scrollTo(width - 1, 0);
            }
        } else {
            child0.layout(0, 0, width, height - 1);
            child1.layout(0, height - 1, width, height * 2 - 1);
            if (getScrollY() != 0 && getScrollY() != height - 1) {
                scrollTo(0, height - 1);
            }
        }
    }

    public void setSupportPreRender(boolean supportPreRender) {
        this.supportPreRender = supportPreRender;
    }

    public void setHorizontalSlide(boolean horizontalSlide) {
        this.horizontalSlide = horizontalSlide;
    }

    /**
     * Scrolls from 0 by width-1 or height-1 over duration milliseconds, ending where onLayout
     * rests; it relies on measured size, so call it after layout.
     */
    public void slide2CorrectPosition(int duration) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (horizontalSlide) {
            scroller.startScroll(0, 0, width - 1, 0, duration);
        } else {
            scroller.startScroll(0, 0, 0, height - 1, duration);
        }
        // Triggers the draw pass whose computeScroll drives the animation.
        invalidate();
    }
}
