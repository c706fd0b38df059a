/*
 * Adds pull-to-refresh to a RecyclerView by shifting the whole view down while the user drags at
 * the top of the list, and reports scroll direction, scroll steps and reaching the bottom to an
 * LScrollListener. onTouchEvent tracks the finger in lastY and the pull distance in pulled. A
 * release with pulled at least 60 dp sets refreshing and calls onRefresh. refreshing blocks new
 * pulls until refreshComplete clears it, and resetPull returns the translation to zero. The
 * spinner style and arrow resource are only stored and returned here.
 */
package ctrip.android.reactnative.views.recyclerview.xrecycler.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with pull-to-refresh: pulled down past a threshold while at its top, it moves
 * with the finger and, released, starts a refresh that lasts until refreshComplete. Its scroll
 * listener hears the scroll direction, the scroll steps, reaching the bottom and the refresh.
 */
public class LRecyclerView extends RecyclerView {

    public interface LScrollListener {
        /** Scrolled up (the content moves up). */
        void onScrollUp();

        /** Scrolled down. */
        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        /** Reached the bottom. */
        void onBottom();

        void onRefresh();
    }

    /**
     * The pull distance grows at half the finger's travel, so a 120 px drag pulls the list 60 px.
     */
    private static final float DRAG_RATE = 2.0f;

    private LScrollListener lScrollListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private int refreshProgressStyle;
    private int arrowImageResource;
    /**
     * -1 means no finger position has been recorded; onTouchEvent then takes the current one.
     */
    private float lastY = -1;
    /**
     * The current pull in pixels, always equal to the applied translationY and never negative.
     */
    private float pulled;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLScrollListener(LScrollListener listener) {
        this.lScrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
        if (!enabled) {
            // Disabling also drops any pull in progress.
            resetPull();
        }
    }

    /** The style of the refresh spinner. */
    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    public int getRefreshProgressStyle() {
        return refreshProgressStyle;
    }

    /** The drawable of the pull arrow. */
    public void setArrowImageView(int resId) {
        this.arrowImageResource = resId;
    }

    public int getArrowImageResource() {
        return arrowImageResource;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the running refresh. */
    public void refreshComplete() {
        refreshing = false;
        resetPull();
    }

    /** Measures and lays out the list at its current size at once, without waiting for a layout pass. */
    public void fakeLayout() {
        int width = getWidth();
        int height = getHeight();
        // The current width and height are used as exact specs, so the size stays the same and
        // only the content is measured and laid out again.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getLeft() + width, getTop() + height);
    }

    private float refreshThreshold() {
        // 60 dp in pixels, for example 180 px at density 3.
        return 60 * getResources().getDisplayMetrics().density;
    }

    private void resetPull() {
        pulled = 0;
        lastY = -1;
        setTranslationY(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The first event seen without an ACTION_DOWN gets a zero delta instead of a jump measured
        // from -1.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                // A pull starts only when pulling is enabled, no refresh is running, the list
                // cannot scroll further up and the finger moves down; once pulled, upward moves
                // shrink the pull instead of scrolling the list.
                if (pullRefreshEnabled && !refreshing && !canScrollVertically(-1) && (deltaY > 0 || pulled > 0)) {
                    pulled = Math.max(0, pulled + deltaY / DRAG_RATE);
                    setTranslationY(pulled);
                    if (pulled > 0) {
                        // While the list is pulled, the event is consumed so the list does not
                        // scroll; at zero the event falls through to normal scrolling.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulled > 0) {
                    // Only a release at or past the threshold starts a refresh, and a cancel just
                    // snaps back. For example, at density 2 the threshold is 120 px, so a 250 px
                    // drag (125 px pulled) starts a refresh.
                    boolean start = e.getActionMasked() == MotionEvent.ACTION_UP && pulled >= refreshThreshold();
                    resetPull();
                    if (start && !refreshing) {
                        refreshing = true;
                        if (lScrollListener != null) {
                            lScrollListener.onRefresh();
                        }
                    }
                    // A release that ended a pull is consumed and not passed to the list.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (lScrollListener == null) {
            return;
        }
        // Positive dy means the content moved up; a zero dy reports no direction but still reaches
        // onScrolled.
        if (dy > 0) {
            lScrollListener.onScrollUp();
        } else if (dy < 0) {
            lScrollListener.onScrollDown();
        }
        lScrollListener.onScrolled(dx, dy);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // onBottom fires each time scrolling comes to rest where the list cannot scroll further
        // down, which includes content that fits entirely.
        if (state == SCROLL_STATE_IDLE && lScrollListener != null && !canScrollVertically(1)) {
            lScrollListener.onBottom();
        }
    }
}
