/*
 * A horizontal LinearLayout that wraps a RecyclerView so the list can be dragged past either end
 * and then springs back. After inflation, a MAX_WIDTH-wide blank view is added before and after
 * the original child, and the layout is scrolled to MAX_WIDTH so that at rest only the child
 * shows. Nested pre-scroll events move the layout, with drag resistance, whenever the list cannot
 * scroll further in that direction. When the nested scroll stops, an animation returns scrollX to
 * MAX_WIDTH, and isRunAnim refuses new nested scrolls while it runs.
 */
package ctrip.business.share.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.RecyclerView;


/**
 * 横向列表使用的适配布局
 */
public class CTShareRVScrollLayout extends LinearLayout implements NestedScrollingParent {

    private View mHeaderView;
    private View mFooterView;

    /**
     * Divisor for overscroll resistance: a 16px finger move shifts the layout by 10px.
     */
    private float mDrag = 1.6F;
    private View mChildView;
    /**
     * width 为偏移距离左右都为 MAX_WIDTH
     */
    private final static int MAX_WIDTH = 300;

    public CTShareRVScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        mHeaderView = new View(context);
        mHeaderView.setBackgroundColor(0xfff);
        mFooterView = new View(context);
        mFooterView.setBackgroundColor(0xfff);
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The inflated child must be at index 0 before the padding views are added, and onMeasure
        // dereferences it.
        mChildView = getChildAt(0);
        LayoutParams params = new LayoutParams(MAX_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mHeaderView, 0, params);
        addView(mFooterView, getChildCount(), params);
        // The layout starts at scrollX 300 so the header is hidden. At 0 the full header shows,
        // and at 600 the full footer shows.
        scrollBy(MAX_WIDTH, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sets the child's params width to this layout's measured width, so the child spans the
        // visible area between the two padding views.
        mChildView.getLayoutParams().width = getMeasuredWidth();
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /**
     * 左波纹状态中，则不执行RV fling。
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Consumes the fling while the header is partly visible (scrollX below 300), so the list
        // does not fling underneath it.
        return getScrollX() < MAX_WIDTH;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Stops ancestors from intercepting the horizontal drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        // There are four cases: retracting the header, pulling the header out while the list is at
        // its start, and the mirrored pair for the footer at the list's end.
        boolean leftNoRV = dx > 0 && getScrollX() < MAX_WIDTH && !target.canScrollHorizontally(-1);
        boolean leftRV = dx < 0 && !target.canScrollHorizontally(-1);
        boolean rightNoRV = dx < 0 && getScrollX() > MAX_WIDTH && !target.canScrollHorizontally(1);
        boolean rightRV = dx > 0 && !target.canScrollHorizontally(1);
        if (leftNoRV || leftRV || rightNoRV || rightRV) {
            scrollBy((int) (dx / mDrag), 0);
            // All of dx is reported as consumed, so the RecyclerView does not also scroll by it.
            consumed[0] = dx;
        }
        // When closing the header would carry scrollX past 300 into the footer side, it snaps back
        // to rest. The next block does the same for the footer.
        if (dx > 0 && getScrollX() > MAX_WIDTH && !target.canScrollHorizontally(-1)) {
            scrollTo(MAX_WIDTH, 0);
        }

        if (dx < 0 && getScrollX() < MAX_WIDTH && !target.canScrollHorizontally(1)) {
            scrollTo(MAX_WIDTH, 0);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Only RecyclerView targets are accepted, and none while the snap-back animation runs.
        return target instanceof RecyclerView && !isRunAnim;
    }

    @Override
    public void onStopNestedScroll(View target) {
        // The snap-back starts on every stop. At rest the remaining distance is zero, so the
        // frames scroll by 0.
        startAnimation(new ProgressAnimation());
    }

    private boolean isRunAnim;

    public class ProgressAnimation extends Animation {
        private float startProgress = 0.0f;
        private float endProgress = 1.0f;

        private ProgressAnimation() {
            // Set in the constructor, so new nested scrolls are refused from the moment the
            // animation is created.
            isRunAnim = true;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(260);
            setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            float progress = startProgress + (endProgress - startProgress) * interpolatedTime;
            // Each frame scrolls by a fraction of the distance still left. Example: at scrollX 200
            // with progress 0.5 it scrolls by 50, and at progress 1 it covers the whole remainder
            // and lands on 300.
            scrollBy((int) ((MAX_WIDTH - getScrollX()) * progress), 0);
            // The flag clears only on the final frame, when the interpolated time reaches 1.
            if (progress == 1.0f) {
                isRunAnim = false;
            }
        }
    }


    @Override
    public void scrollTo(int x, int y) {
        // Clamps to the range 0 to 600. View.scrollBy goes through scrollTo, so drag and animation
        // moves are clamped too.
        if (x < 0) {
            x = 0;
        } else if (x > MAX_WIDTH * 2) {
            x = MAX_WIDTH * 2;
        }
        super.scrollTo(x, y);
    }
}
