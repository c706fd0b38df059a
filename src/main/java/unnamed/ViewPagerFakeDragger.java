/*
 * Imitates a user drag on a ViewPager2 without touch input: it scrolls the pager's RecyclerView by
 * given pixel offsets and records synthetic MotionEvents in a VelocityTracker, which supplies the
 * fling velocity when the drag ends. Calls go in order beginFakeDrag, any number of fakeDragBy,
 * then endFakeDrag; fakeDragBy and endFakeDrag return false and do nothing while
 * scrollEventAdapter.h() is false. The drag position, scrolled pixels and down time are instance
 * state reset by each beginFakeDrag.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerFakeDragger {
    public final ViewPager2 viewPager;
    public final androidx.viewpager2.widget.c scrollEventAdapter;
    public final RecyclerView recyclerView;

    public VelocityTracker velocityTracker;
    public int maxFlingVelocity;
    /**
     * Running drag position as a float; fakeDragBy subtracts each offset from it.
     */
    public float dragOffset;
    public long downTime;
    /**
     * Whole pixels already scrolled; comparing it with dragOffset carries rounding remainders into
     * later steps.
     */
    public int totalScrolledPx;

    public ViewPagerFakeDragger(ViewPager2 viewPager2, androidx.viewpager2.widget.c scrollEventAdapter2, RecyclerView recyclerViewImpl2) {
        viewPager = viewPager2;
        scrollEventAdapter = scrollEventAdapter2;
        recyclerView = recyclerViewImpl2;
    }

    @UiThread
    public boolean beginFakeDrag() {
        if (scrollEventAdapter.g()) {
            return false;
        }
        totalScrolledPx = 0;
        dragOffset = 0;
        downTime = SystemClock.uptimeMillis();
        ensureVelocityTracker();
        scrollEventAdapter.k();
        if (!scrollEventAdapter.i()) {
            recyclerView.stopScroll();
        }
        // Action 0 is ACTION_DOWN at (0, 0), starting the velocity history for this drag.
        sendFakeMotionEvent(downTime, 0, 0, 0);

        return true;
    }

    @UiThread
    public boolean fakeDragBy(float offsetPxFloat) {
        if (!scrollEventAdapter.h()) {
            return false;
        }
        dragOffset -= offsetPxFloat;

        // Only the rounded difference is scrolled, so fractions are not lost: three calls with 0.6
        // give dragOffset -0.6, -1.2, -1.8 and steps -1, 0, -1, ending at -2 px in total.
        int offsetPx = Math.round(dragOffset - totalScrolledPx);
        totalScrolledPx += offsetPx;
        long time = SystemClock.uptimeMillis();

        boolean isHorizontal = viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL;
        int offsetX = isHorizontal ? offsetPx : 0;
        int offsetY = isHorizontal ? 0 : offsetPx;
        float x = isHorizontal ? dragOffset : 0;
        float y = isHorizontal ? 0 : dragOffset;
        recyclerView.scrollBy(offsetX, offsetY);

        // Action 2 is ACTION_MOVE; the event only feeds the velocity tracker and is never
        // dispatched to a view.
        sendFakeMotionEvent(time, 2, x, y);

        return true;
    }

    public final void sendFakeMotionEvent(long motionEventTime, int action, float offsetX, float offsetY) {
        MotionEvent ev = MotionEvent.obtain(downTime, motionEventTime, action, offsetX, offsetY, 0);
        velocityTracker.addMovement(ev);
        ev.recycle();
    }

    @UiThread
    public boolean endFakeDrag() {
        if (!scrollEventAdapter.h()) {
            return false;
        }
        scrollEventAdapter.m();

        // Compute velocity, and animate if desired
        VelocityTracker velocityTracker = this.velocityTracker;
        // Velocity in pixels per second, capped at the device's maximum fling velocity.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int xVelocity = (int) velocityTracker.getXVelocity();
        int yVelocity = (int) velocityTracker.getYVelocity();

        // RecyclerView.fling returns false when it does not start a fling, for example below its
        // minimum fling velocity.
        if (!recyclerView.fling(xVelocity, yVelocity)) {
            viewPager.h();
        }

        return true;
    }

    public boolean isFakeDragging() {
        return scrollEventAdapter.h();
    }

    /**
     * beginFakeDrag calls this before any event is sent, so sendFakeMotionEvent can rely on a
     * tracker; a reused tracker is cleared of the previous drag's samples.
     */
    public final void ensureVelocityTracker() {
        VelocityTracker mVelocityTracker = this.velocityTracker;
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
            ViewConfiguration configuration = ViewConfiguration.get(viewPager.getContext());
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        } else {
            mVelocityTracker.clear();
        }
    }
}
