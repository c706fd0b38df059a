/*
 * Lays out two children and lets the user drag the second, the panel, vertically between a
 * collapsed top and an expanded top. Those tops come from panelHeight and slideRange, which
 * onMeasure sets. ViewDragHelper tracks drags and flings, and its callback turns each new top into
 * an offset for the listeners. When the panel comes to rest, the callback maps the offset back to
 * a PanelState. computeScroll drives the settle animation frame by frame. Before the first layout,
 * state changes are only recorded, and onLayout places the panel from them without animating.
 */
package ctrip.android.map.slidingPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map views' sliding card: a layout of two children, the main content and a panel that slides
 * up over it from the bottom (after the umano SlidingUpPanelLayout). Collapsed, panelHeight pixels
 * of the panel show; anchored, the share of the slide range given by the anchor point; expanded,
 * all of it. Slide listeners hear the offset (0 collapsed, 1 expanded) and the state changes; a
 * tap on the panel's top (its drag view) reaches the drag view click listener.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    public interface OnDragViewClickListener {
        void onDragViewClick(View dragView);
    }

    /**
     * Copy-on-write lets a listener remove itself while a notification loop is running.
     */
    private final List<PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();
    private final ViewDragHelper dragHelper;
    /**
     * A touch that moves less than this from its down point counts as a tap on the drag view.
     */
    private final int touchSlop;

    private View mainView;
    private View slideableView;
    private View scrollableView;
    private OnDragViewClickListener dragViewClickListener;

    /**
     * With 0, nothing of the collapsed panel shows and slideRange equals the panel's whole height.
     */
    private int panelHeight = 0;
    /**
     * A value of 1 means no separate anchor stop: onViewReleased then settles only at 0 or 1.
     */
    private float anchorPoint = 1.0f;
    private float slideOffset = 0f;
    /**
     * Pixels between the collapsed and expanded panel tops, recomputed in each onMeasure.
     */
    private int slideRange;
    private PanelState panelState = PanelState.COLLAPSED;
    private PanelState lastNotDraggingState = PanelState.COLLAPSED;
    /**
     * Set again on each attach; while true, setPanelState only records the state and onLayout
     * derives slideOffset from it.
     */
    private boolean firstLayout = true;
    private float downX;
    private float downY;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
        // A sensitivity of 0.5 makes ViewDragHelper's own touch slop twice the system value, so a
        // drag starts later than a tap would be ruled out.
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        if (listener != null && !panelSlideListeners.contains(listener)) {
            panelSlideListeners.add(listener);
        }
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.remove(listener);
    }

    public void setOnDragViewClick(OnDragViewClickListener listener) {
        dragViewClickListener = listener;
    }

    public void setScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setPanelHeight(int height) {
        // Negative or unchanged heights are ignored. Before the first layout no relayout is
        // requested, because that layout will measure with the new height anyway.
        if (height < 0 || height == panelHeight) {
            return;
        }
        panelHeight = height;
        if (!firstLayout) {
            requestLayout();
        }
    }

    public float getAnchorPoint() {
        return anchorPoint;
    }

    /** The anchored position as a share of the slide range, between 0 (exclusive) and 1. */
    public void setAnchorPoint(float anchorPoint) {
        // Values outside (0, 1], such as 0 or 1.5, are silently ignored. An anchored panel slides
        // to the new anchor at once.
        if (anchorPoint > 0 && anchorPoint <= 1) {
            this.anchorPoint = anchorPoint;
            if (panelState == PanelState.ANCHORED) {
                smoothSlideTo(anchorPoint);
            }
        }
    }

    /** Sets the anchor point once the current layout pass is over. */
    public void setAnchorPointAfterLayout(final float anchorPoint) {
        // Posting queues the call behind the layout pass in progress, so slideRange is measured
        // before any slide uses it.
        post(new Runnable() {
            @Override
            public void run() {
                setAnchorPoint(anchorPoint);
            }
        });
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        // DRAGGING is only entered from the drag callback. Asking for the current state does
        // nothing.
        if (state == null || state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        // Without a laid-out panel there is nothing to animate, so the state is just recorded for
        // onLayout to place.
        if (firstLayout || slideableView == null) {
            setPanelStateInternal(state);
            return;
        }
        switch (state) {
            case ANCHORED:
                smoothSlideTo(anchorPoint);
                break;
            case EXPANDED:
                smoothSlideTo(1.0f);
                break;
            case HIDDEN:
                smoothSlideTo(computeHiddenOffset());
                break;
            case COLLAPSED:
            default:
                smoothSlideTo(0f);
                break;
        }
        // The state is reported now, while the slide is still animating. When it settles,
        // onViewDragStateChanged sets the state again from the resting offset.
        setPanelStateInternal(state);
    }

    private float computeHiddenOffset() {
        // Hidden means the panel's top sits at the bottom edge. With panelHeight 100 and
        // slideRange 400 the offset is -0.25, and computePanelTop adds the 100 pixels back. A zero
        // range gives 0 instead of dividing by zero.
        return slideRange <= 0 ? 0f : -(float) panelHeight / slideRange;
    }

    private void setPanelStateInternal(PanelState state) {
        // Skipping an unchanged state keeps listeners from hearing the same transition twice.
        if (panelState == state) {
            return;
        }
        PanelState old = panelState;
        panelState = state;
        if (state != PanelState.DRAGGING) {
            lastNotDraggingState = state;
        }
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(slideableView, old, state);
        }
    }

    private int computePanelTop(float offset) {
        // Take height 1000, no padding, panelHeight 100 and slideRange 400: offset 0 gives top
        // 900, 0.5 gives 700 and 1 gives 500.
        return getMeasuredHeight() - getPaddingBottom() - panelHeight - (int) (offset * slideRange);
    }

    private float computeSlideOffset(int top) {
        int collapsedTop = computePanelTop(0);
        // This is the inverse of computePanelTop: with the numbers above, top 700 gives (900 -
        // 700) / 400 = 0.5.
        return slideRange <= 0 ? 0 : (float) (collapsedTop - top) / slideRange;
    }

    private void smoothSlideTo(float offset) {
        if (slideableView == null) {
            return;
        }
        int top = computePanelTop(offset);
        // smoothSlideViewTo returns false when the panel is already at the target top; listeners
        // still hear the offset through onPanelDragged.
        if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), top)) {
            postInvalidateOnAnimation();
        } else {
            onPanelDragged(top);
        }
    }

    private void onPanelDragged(int newTop) {
        slideOffset = computeSlideOffset(newTop);
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelSlide(slideableView, slideOffset);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves the panel one step of the settle animation and asks for another frame
        // until the settle is done.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After reattaching, the next layout places the panel from its state again rather than
        // from a stale offset.
        firstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children are taken by index: the first is the main view and the second the panel. Any
        // further child is measured and laid out like the main view.
        mainView = getChildCount() > 0 ? getChildAt(0) : null;
        slideableView = getChildCount() > 1 ? getChildAt(1) : null;
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childHeightSpec;
            // A WRAP_CONTENT panel may grow to the inner height, and a fixed height is capped at
            // it. Every other child, and a MATCH_PARENT panel, gets exactly the inner height.
            if (child == slideableView && lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            } else if (child == slideableView && lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, innerHeight), MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            }
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), childHeightSpec);
            if (child == slideableView) {
                // A panel measured at 500 with panelHeight 100 gives a range of 400; a panel
                // shorter than panelHeight gives 0.
                slideRange = Math.max(0, child.getMeasuredHeight() - panelHeight);
            }
        }
        // The spec sizes are used whatever their mode, so this layout always fills what its parent
        // offers.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first layout derives the offset from the state; later layouts reuse the current
        // slideOffset, so a relayout does not move the panel.
        if (firstLayout) {
            switch (panelState) {
                case EXPANDED:
                    slideOffset = 1.0f;
                    break;
                case ANCHORED:
                    slideOffset = anchorPoint;
                    break;
                case HIDDEN:
                    slideOffset = computeHiddenOffset();
                    break;
                default:
                    slideOffset = 0f;
                    break;
            }
        }
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every other child sits at the top padding, under the panel, and the panel sits at
            // the top for the current offset.
            int top = child == slideableView ? computePanelTop(slideOffset) : getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        firstLayout = false;
    }

    /**
     * The head is the top panelHeight pixels of the panel; with panelHeight 0 no point counts.
     */
    private boolean isInPanelHead(float x, float y) {
        if (slideableView == null) {
            return false;
        }
        return x >= slideableView.getLeft() && x < slideableView.getRight()
                && y >= slideableView.getTop() && y < slideableView.getTop() + panelHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slideableView == null || !isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        // The down point is kept for onTouchEvent, which uses it to tell a tap on the head from a
        // drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // A scrollable view inside the panel keeps its own vertical scrolling while it can scroll.
        if (scrollableView != null && panelState == PanelState.EXPANDED
                && scrollableView.canScrollVertically(-1)) {
            // Cancelling drops any gesture the helper was tracking, and returning false leaves the
            // events with the child so it can scroll up.
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideableView == null || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // Comparing squared distances avoids a square root. The tap must also have begun on
            // the head and a listener must be set.
            if (dx * dx + dy * dy < touchSlop * touchSlop && isInPanelHead(downX, downY)
                    && dragViewClickListener != null) {
                dragViewClickListener.onDragViewClick(slideableView);
            }
        }
        // Claiming the gesture only when it began on the head, or while dragging, lets touches
        // elsewhere pass to views below.
        return isInPanelHead(downX, downY) || panelState == PanelState.DRAGGING;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be captured; the main view never moves.
            return child == slideableView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // With panelHeight 100 and slideRange 400, a resting offset of 1 is EXPANDED, 0
                // COLLAPSED, -0.25 HIDDEN and 0.6 ANCHORED.
                slideOffset = computeSlideOffset(slideableView.getTop());
                if (slideOffset >= 1.0f) {
                    setPanelStateInternal(PanelState.EXPANDED);
                } else if (slideOffset <= 0f && slideOffset > computeHiddenOffset()) {
                    setPanelStateInternal(PanelState.COLLAPSED);
                } else if (slideOffset <= computeHiddenOffset()) {
                    setPanelStateInternal(PanelState.HIDDEN);
                } else {
                    setPanelStateInternal(PanelState.ANCHORED);
                }
            } else if (state == ViewDragHelper.STATE_DRAGGING) {
                setPanelStateInternal(PanelState.DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Every move of the panel, from a finger or a settle, reaches the listeners as a new
            // offset.
            onPanelDragged(top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float offset = computeSlideOffset(releasedChild.getTop());
            float target;
            // A fling settles in its direction; otherwise the nearest of collapsed, anchor, expanded.
            if (yvel < 0) {
                // A fling up stops at the anchor if the panel is below it and an anchor exists,
                // otherwise at expanded. A fling down stops at the anchor if the panel is above
                // it, otherwise at collapsed.
                target = offset < anchorPoint && anchorPoint < 1.0f ? anchorPoint : 1.0f;
            } else if (yvel > 0) {
                target = offset > anchorPoint && anchorPoint < 1.0f ? anchorPoint : 0f;
            } else {
                // The nearest stop wins, and ties keep the earlier stop because the comparison is
                // strict. With anchor 0.5 and offset 0.3, 0.5 is 0.2 away and 0 is 0.3 away, so
                // the panel settles at 0.5.
                float[] stops = anchorPoint < 1.0f ? new float[]{0f, anchorPoint, 1.0f} : new float[]{0f, 1.0f};
                target = stops[0];
                for (float stop : stops) {
                    if (Math.abs(stop - offset) < Math.abs(target - offset)) {
                        target = stop;
                    }
                }
            }
            // The settle then advances frame by frame through computeScroll.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTop(target));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // ViewDragHelper uses this range to decide whether a vertical move may start a drag
            // and to time a settle.
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int collapsedTop = computePanelTop(0f);
            int expandedTop = computePanelTop(1.0f);
            // A finger can only move the panel between the expanded and collapsed tops, 500 to 900
            // in the example above; the hidden position is reached only through setPanelState.
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }
    }
}
