/*
 * A FrameLayout whose last child (the surface) slides sideways over a view registered for the
 * current edge, with a ViewDragHelper doing the drag and the settle animation. Touch events pass
 * through onInterceptTouchEvent and onTouchEvent to the helper. Its DragCallback keeps the surface
 * between the closed spot (left padding) and openLeft, reports moves, and on release chooses open
 * or close. Both open and close go through moveSurface, which either animates (finished by
 * computeScroll) or jumps. settled then flips `opened` and fires onOpen or onClose only when that
 * state really changes. onLayout keeps an open surface open across relayouts.
 */
package ctrip.android.reactnative.views.swipeview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A row whose content (the top child) slides sideways to uncover the view added for a drag edge
 * beneath it (e.g. the buttons on the right). Dragging past half of the uncovered view's width, or
 * flinging, opens it; otherwise it closes. Listeners hear the swipe begin, move, end, open and
 * close.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * The side whose view is uncovered: Right moves the surface left by the drag distance, Left
     * moves it right.
     */
    public enum DragEdge {
        Left,
        Right
    }

    public interface SwipeListener {
        void onStartClose(SwipeLayout layout);

        void onSwipeMove(SwipeLayout layout, int xOffset, int yOffset);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onSwipeBegin(SwipeLayout layout);

        void onSwipeEnd(SwipeLayout layout, float dx, float dy);
    }

    /**
     * Built with sensitivity 1.0; it tracks the gesture and runs the settle animation of the
     * surface.
     */
    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    /**
     * One view per edge; adding a second view for the same edge replaces the first.
     */
    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    /**
     * Decides the open position and which fling direction counts as opening; the last addDrag call
     * sets it.
     */
    private DragEdge currentEdge = DragEdge.Right;
    /**
     * Fallback drag distance in pixels, truncated to int, used while the edge view's width is
     * still 0.
     */
    private float maxRightLenght;
    private boolean autoClose;
    /**
     * Last settled state; only settled changes it.
     */
    private boolean opened;
    /**
     * Raw screen coordinates of ACTION_DOWN, which the intercept test compares later moves
     * against.
     */
    private float downX;
    private float downY;

    public SwipeLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** The view uncovered when the content is dragged away from the given edge. */
    public void addDrag(DragEdge edge, View view) {
        // The given edge also becomes current, so with both edges added the one added last is
        // used.
        dragViews.put(edge, view);
        currentEdge = edge;
    }

    public float getMaxRightLenght() {
        return maxRightLenght;
    }

    public void setMaxRightLenght(float maxRightLenght) {
        this.maxRightLenght = maxRightLenght;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public boolean isOpened() {
        return opened;
    }

    /** The top child: the row's content. */
    private View getSurfaceView() {
        // The last child is drawn on top; with no children this is null and open, close and
        // moveSurface do nothing.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Example: before layout the width is 0, so a maxRightLenght of 180.6 gives 180; if both are 0
     * the result is 0 and the open spot equals the closed one.
     */
    private int getDragDistance() {
        View dragView = dragViews.get(currentEdge);
        int width = dragView == null ? 0 : dragView.getWidth();
        if (width <= 0) {
            width = (int) maxRightLenght;
        }
        return width;
    }

    private int openLeft() {
        // Example: padding 0 and distance 200 give -200 for Right and 200 for Left.
        return currentEdge == DragEdge.Right ? getPaddingLeft() - getDragDistance() : getPaddingLeft() + getDragDistance();
    }

    public void open(boolean smooth) {
        moveSurface(openLeft(), smooth);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        // onStartClose fires only when the surface is away from the closed spot, so closing an
        // already closed row stays silent.
        if (surface != null && surface.getLeft() != getPaddingLeft()) {
            for (SwipeListener listener : listeners) {
                listener.onStartClose(this);
            }
        }
        moveSurface(getPaddingLeft(), smooth);
    }

    private void moveSurface(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            // smoothSlideViewTo returns false when no movement is needed, so that case settles at
            // once; otherwise computeScroll drives the frames and the idle state reaches settled
            // through onViewDragStateChanged.
            if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                settled(surface);
            }
        } else {
            // Shifts by the difference: from left 0 to -200 this offsets by -200.
            surface.offsetLeftAndRight(left - surface.getLeft());
            settled(surface);
        }
    }

    private void settled(View surface) {
        // Any position other than the left padding counts as open, even part way.
        boolean nowOpen = surface.getLeft() != getPaddingLeft();
        // No repeated onOpen or onClose for the same state.
        if (nowOpen == opened) {
            return;
        }
        opened = nowOpen;
        for (SwipeListener listener : listeners) {
            if (opened) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super puts every child back at its layout spot, which would close the surface on screen
        // without updating `opened`.
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        // Moves an open surface back to its open spot after each layout.
        if (surface != null && opened) {
            surface.offsetLeftAndRight(openLeft() - surface.getLeft());
        }
        // The Right view is pinned to the right padding. Example: 1080 wide, no padding, a 300 px
        // view spans 780 to 1080. A Left view stays where FrameLayout placed it.
        View dragView = dragViews.get(DragEdge.Right);
        if (dragView != null && dragView != surface) {
            int width = dragView.getMeasuredWidth();
            int r = right - left - getPaddingRight();
            dragView.layout(r - width, dragView.getTop(), r, dragView.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no drag views the row behaves as a plain FrameLayout.
        if (dragViews.isEmpty()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a slop of 24 with dx 40 and dy 10 intercepts; dx 20 does not, nor does
                // dx 40 with dy 50.
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                if (dx > dragHelper.getTouchSlop() && dx > dy) {
                    // Keeps a parent such as a scrolling list from taking the gesture once the
                    // swipe is horizontal.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        // The helper also has to see the down event to track the pointer for its own capture.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragViews.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // Every event is consumed so the helper gets the whole gesture.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation one frame; true means more frames are needed.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        /**
         * Surface left at capture, used for the dx reported by onSwipeEnd.
         */
        private int startLeft;

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the surface is draggable; the drag views stay still.
            return child == getSurfaceView();
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            startLeft = capturedChild.getLeft();
            for (SwipeListener listener : listeners) {
                listener.onSwipeBegin(SwipeLayout.this);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // With a range of 0 (no width and no maxRightLenght) the helper does not start a
            // horizontal drag.
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            int closed = getPaddingLeft();
            int open = openLeft();
            // Clamps into the span for either sign. Example for Right with closed 0 and open -200:
            // -300 becomes -200 and 50 becomes 0.
            return Math.max(Math.min(closed, open), Math.min(Math.max(closed, open), left));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Vertical movement is locked.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            for (SwipeListener listener : listeners) {
                // Offsets are relative to the padding, so the closed spot reports x 0.
                listener.onSwipeMove(SwipeLayout.this, left - getPaddingLeft(), top - getPaddingTop());
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : listeners) {
                // dx is the movement since capture; dy is always reported as 0.
                listener.onSwipeEnd(SwipeLayout.this, releasedChild.getLeft() - startLeft, 0);
            }
            // Distance from the closed spot, whatever the edge.
            int distance = Math.abs(releasedChild.getLeft() - getPaddingLeft());
            boolean towardsOpen = currentEdge == DragEdge.Right ? xvel < 0 : xvel > 0;
            boolean towardsClose = currentEdge == DragEdge.Right ? xvel > 0 : xvel < 0;
            boolean shouldOpen;
            // A fast fling toward opening opens and one toward closing closes. A slow release
            // opens only past half the distance: with a distance of 200, 120 opens and 90 closes.
            if (Math.abs(xvel) > dragHelper.getMinVelocity()) {
                shouldOpen = towardsOpen || (!towardsClose && distance > getDragDistance() / 2);
            } else {
                shouldOpen = distance > getDragDistance() / 2;
            }
            if (shouldOpen) {
                open(true);
            } else {
                close(true);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Idle comes after a release animation or a drag ends without one; settled then
            // updates the state.
            if (state == ViewDragHelper.STATE_IDLE) {
                View surface = getSurfaceView();
                if (surface != null) {
                    settled(surface);
                }
            }
        }
    }
}
