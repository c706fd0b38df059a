/*
 * Adds a pull-to-zoom header to a RecyclerView. When the list is at its top and the finger drags
 * down, the view passed to setEnlargeView grows by 0.4 of the drag distance, and it animates back
 * to its base size on release. Until setEnlargeView is called, touches go straight to the normal
 * RecyclerView handling.
 */
package com.norvavio.view.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvavio.m.WingonApplication;

public class HeaderEnLargeRecyclerView extends RecyclerView {
    public View enLargeView;
    public int baseWidth;
    public int baseHeight;
    public int baseTop;
    public float touchStartY;
    public boolean enlarging = false;

    public HeaderEnLargeRecyclerView(Context context) {
        super(context);
    }

    public HeaderEnLargeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void onEnlargeAnimate(ValueAnimator valueAnimator) {
        enlargeView((Float) valueAnimator.getAnimatedValue());
    }

    /**
     * Grows the width by percent pixels and the height in the base aspect ratio, then shifts the
     * left margin so the view stays centred: base 1000x500 with percent 100 gives 1100x550, and on
     * a 1000 px screen the left margin becomes -50. The params must be margin layout params.
     */
    public void enlargeView(float percent) {
        ViewGroup.LayoutParams params = enLargeView.getLayoutParams();
        params.width = (int) (baseWidth + percent);
        params.height = (int) ((baseWidth + percent) * baseHeight / baseWidth);
        ((ViewGroup.MarginLayoutParams) params).setMargins(-(params.width - WingonApplication.screenWidth) / 2, baseTop, 0, 0);

        enLargeView.setLayoutParams(params);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (enLargeView != null) {
            ViewGroup.LayoutParams params = enLargeView.getLayoutParams();

            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // While not already enlarging and the list can still scroll up, the move is
                    // handled as an ordinary scroll.
                    if (!enlarging && canScrollVertically(-1)) {
                        return super.onTouchEvent(e);
                    }

                    if (!enlarging) {
                        // The drag origin is the first move seen at the top of the list, not the
                        // down event.
                        touchStartY = e.getY();
                    }

                    float distance = (e.getY() - touchStartY) * 0.4f;

                    // Dragging above the origin falls through to normal scrolling.
                    if (distance < 0) {
                        break;
                    }

                    enlarging = true;
                    enlargeView(distance);
                    return true;

                case MotionEvent.ACTION_UP:
                    enlarging = false;
                    replay(enLargeView, params);
                    break;
            }
        }

        return super.onTouchEvent(e);
    }

    public void replay(View view, ViewGroup.LayoutParams params) {
        // The animation starts from the current extra width, and a view narrower than its base
        // starts from 1 so the duration stays positive; at 0.4 ms per pixel, 200 px of extra width
        // animates for 80 ms.
        float dis = enLargeView.getMeasuredWidth() - baseWidth;
        if (dis < 0) {
            dis = 1;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(dis, 0).setDuration((long) (dis * 0.4));
        animator.addUpdateListener(this::onEnlargeAnimate);
        animator.start();
    }

    /**
     * Must be called with the header's base size before any drag; the view's current top is kept
     * as its top margin.
     */
    public void setEnlargeView(View view, int width, int height) {
        enLargeView = view;
        baseWidth = width;
        baseHeight = height;
        baseTop = view.getTop();
    }
}
