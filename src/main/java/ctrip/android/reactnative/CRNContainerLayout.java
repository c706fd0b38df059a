/*
 * Lays out two child pages for a pre-render transition. Child 0 fills the container less one
 * pixel, and child 1 sits just past it, either to the right or below. slide2CorrectPosition starts
 * a Scroller animation from offset 0 by that distance, and computeScroll applies each step until
 * the animation ends. With pre-render support off, or with child 0 gone, children lay out as in a
 * plain FrameLayout.
 */
package ctrip.android.reactnative;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CRNContainerLayout extends FrameLayout {
    public Scroller mScroller;
    public boolean mHorizontalSlide;
    public static final int SLIDE_DURATION = 350;
    public boolean mSupportPreRender;

    public CRNContainerLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CRNContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mScroller = new Scroller(context);
        mHorizontalSlide = true;//default horizontal slide
        mSupportPreRender = false;//default cancel pre render
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns true while the animation is running. postInvalidate requests
        // another frame so this loop continues.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!mSupportPreRender) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // With one child or none, there is no second page to place, so ordinary FrameLayout layout
        // applies.
        if (getChildCount() <= 1) {
            mSupportPreRender = true;
            super.onLayout(changed, l, t, r, b);
            return;
        }
        View curPageView = getChildAt(0);
        if (curPageView.getVisibility() == GONE) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int containerWidth = getMeasuredWidth();
        int containerHeight = getMeasuredHeight();
        View prevPageView = getChildAt(1);
        if (mHorizontalSlide) {
            // Example: a 1080x1920 container places child 0 over x 0..1079 and child 1 over x
            // 1079..2159, so scrolling to x 1079 shows child 1.
            curPageView.layout(0, 0, containerWidth - 1, containerHeight);//first child takes width - 1
            prevPageView.layout(containerWidth - 1, 0, containerWidth * 2 - 1, containerHeight);//second child placed to the right of the first
            // On relayout, any scroll offset other than the two rest positions (0 or width-1)
            // snaps to width-1, which shows child 1.
            if (getScrollX() != 0 && getScrollX() != containerWidth - 1) {
                scrollTo(containerWidth - 1, 0);
            }
        } else {
            curPageView.layout(0, 0, containerWidth, containerHeight - 1);//first child takes height - 1
            prevPageView.layout(0, containerHeight - 1, containerWidth, containerHeight * 2 - 1);//second child placed below the first
            if (getScrollY() != 0 && getScrollY() != containerHeight - 1) {
                scrollTo(0, containerHeight - 1);
            }
        }
    }

    public void setHorizontalSlide(boolean horizontal) {
        mHorizontalSlide = horizontal;
    }

    public void setSupportPreRender(boolean supportPreRender) {
        mSupportPreRender = supportPreRender;
    }

    public void slide2CorrectPosition(int duration) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mHorizontalSlide) {
            // Always animates from offset 0, whatever the current scroll, to width-1 (or
            // height-1), the position that shows child 1. invalidate then triggers the draw that
            // drives computeScroll.
            mScroller.startScroll(0, 0, width - 1, 0, duration);
        } else {
            mScroller.startScroll(0, 0, 0, height - 1, duration);
        }
        invalidate();
    }
}
