/*
 * Horizontally scrolling adapter view that attaches only the adapter items overlapping its width
 * and reuses detached children from per-view-type queues. Touches go through a GestureDetector:
 * drags add their distance to mNextX, and flings start a Scroller. Each requestLayout runs
 * onLayout, which clamps mNextX to 0..maxX, removes children shifted off-screen, fills new ones at
 * either side, positions them from displayOffset and then commits mCurrentX. maxX stays
 * Integer.MAX_VALUE until the last adapter item is attached, and changing it triggers a second
 * layout pass. Edge glows are pulled by drags past the ends and absorb a hit when a layout clamps;
 * they draw over the children, while dividers draw in onDraw.
 */
package ctrip.base.ui.videoeditor.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.EdgeEffectHelper;
import unnamed.StyleableIds;

public class VideoFrameHorizontalListView extends AdapterView<ListAdapter> {
    public static final String TAG = "VideoFrameHorizontalListView";
    /**
     * Set by the data observer; the next onLayout drops every child and rebuilds from the old
     * scroll position.
     */
    public boolean dataChanged;
    public ListAdapter adapter;
    /**
     * Adapter positions of the first and last attached children, both -1 when none are attached;
     * child index i maps to position leftViewIndex + i.
     */
    public int leftViewIndex; // leftmost attached child
    public int rightViewIndex; // rightmost attached child
    /**
     * Added to the left padding to place the first attached child; negative when that child is
     * partly scrolled off the left.
     */
    public int displayOffset; // the offset of leftmost attached view
    /**
     * mCurrentX is the position committed by the last layout; mNextX is the target set by a drag,
     * fling or data change and clamped in onLayout.
     */
    protected int mCurrentX;
    protected int mNextX;
    /**
     * Holds the raw height measure spec from onMeasure, not a pixel height; measureChild uses it
     * as the parent spec.
     */
    public int measuredHeight;
    /**
     * Only setSelection writes this; it does not scroll.
     */
    public int selectedIndex;

    public Scroller scroller = new Scroller(getContext());
    public GestureDetector gestureDetector;
    /**
     * One queue per adapter view type, indexed by getItemViewType; removed children are offered
     * here and polled as convert views.
     */
    public List<Queue<View>> scrapViews = new ArrayList<Queue<View>>();
    /**
     * Largest allowed scroll position; stays Integer.MAX_VALUE until updateMaxX sees the last item
     * attached.
     */
    public int maxX = Integer.MAX_VALUE;
    /**
     * Reused for every divider so drawing allocates no rects.
     */
    public Rect dividerRect = new Rect();
    public int dividerWidth = 0;
    public Drawable divider = null;
    public final GestureListener gestureListener = new GestureListener();

    public OnScrollStateChangedListener scrollStateListener = null;
    /**
     * The current scroll state of the list
     */
    public OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
    /**
     * onChanged keeps the scroll position through dataChanged, while onInvalidated resets to the
     * start.
     */
    public DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            resetLayout();
            invalidate();
            requestLayout();
        }
    };

    /**
     * Posted once per animation frame while the scroller runs, so each frame's layout advances the
     * fling.
     */
    public Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public EdgeEffectHelper leftEdgeEffect;
    public EdgeEffectHelper rightEdgeEffect;
    /**
     * Last drag distance, passed to the scroll state listener.
     */
    public int scrolledOffset = 0;

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return VideoFrameHorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return VideoFrameHorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // distanceX is positive when the finger moves left, which advances toward the end; no
            // clamp here, onLayout applies it.
            mNextX = (int) (mNextX + distanceX);
            updateOverscroll(Math.round(distanceX));
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            requestLayout();
            return true;
        }

    }

    /**
     * The detector is created before initTouchListener because the touch listener forwards to it;
     * setWillNotDraw(false) lets onDraw paint the dividers.
     */
    public VideoFrameHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftEdgeEffect = new EdgeEffectHelper(context);
        rightEdgeEffect = new EdgeEffectHelper(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        initTouchListener();
        resetState();
        initAttributes(context, attrs);
        setWillNotDraw(false);
        // Scroller.setFriction sets how quickly flings slow down.
        ScrollerUtil.setScrollerFriction(scroller, 0.00900f);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // An explicit nonzero divider width is applied after the drawable, so it overrides the
            // drawable's intrinsic width set by setDivider.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.VideoFrameHorizontalListView);
            Drawable d = a.getDrawable(StyleableIds.VideoFrameHorizontalListView_divider);
            if (d != null) {
                setDivider(d);
            }
            int dividerWidth = a.getDimensionPixelSize(StyleableIds.VideoFrameHorizontalListView_listview_dividerWidth, 0);
            if (dividerWidth != 0) {
                setDividerWidth(dividerWidth);
            }
            a.recycle();
        }
    }

    /**
     * Pulls a glow only while no fling runs and the drag would pass an end; for example mCurrentX
     * 0 and a drag of -40 gives position -40, pulling the left glow by 40 / render width and
     * finishing the right one.
     */
    public final void updateOverscroll(int scrolledOffset) {
        if (leftEdgeEffect == null || rightEdgeEffect == null) {
            return;
        }

        // Stored before the bounds check, so the listener always receives the latest drag
        // distance.
        this.scrolledOffset = scrolledOffset;
        int position = mCurrentX + scrolledOffset;
        Log.i("Robin","test scrolledOffset = " + scrolledOffset);
        Log.i("Robin","test mCurrentX  = " + mCurrentX);
        Log.i("Robin","test nextScrollPosition  = " + position);

        if (scroller == null || scroller.isFinished()) {
            if (position < 0) {
                int offset = Math.abs(scrolledOffset);
                leftEdgeEffect.onPull(((float) offset / getRenderWidth()));
                if (!rightEdgeEffect.isFinished()) {
                    rightEdgeEffect.finish();
                }
            } else if (position > maxX) {
                int offset = Math.abs(scrolledOffset);
                rightEdgeEffect.onPull(((float) offset / getRenderWidth()));
                if (!leftEdgeEffect.isFinished()) {
                    leftEdgeEffect.finish();
                }
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super so the glow lies over the children.
        drawEdgeEffects(canvas);
    }

    public final void addChildInLayout(View child, int flowIndex) {
        // preventRequestLayout is true because this runs inside onLayout; flowIndex 0 prepends and
        // -1 appends, and the child is measured at once so the fill loops can read its width.
        addViewInLayout(child, flowIndex, getLayoutParamsOrDefault(child), true);
        measureChild(child);
    }

    public final void measureChild(View child) {
        ViewGroup.LayoutParams layoutParams = getLayoutParamsOrDefault(child);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(measuredHeight,
                getPaddingTop() + getPaddingBottom(), layoutParams.height);
        int childWidthSpec = 0;
        // Only a positive width is exact; WRAP_CONTENT and MATCH_PARENT both become UNSPECIFIED,
        // letting the child pick its own width.
        if (layoutParams.width > 0) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY);
        } else {
            childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public final void initTouchListener() {
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to the detector, whose result decides whether the event is
                // consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public final float getOverscrollDistance() {
        // Used as the absorb velocity when onLayout clamps at an end.
        return 30;
    }

    public int getCurrentX() {
        return mCurrentX;
    }

    @Override
    public View getSelectedView() {
        // Null when the selected position is not attached.
        return getChildForPosition(selectedIndex);
    }

    /**
     * Only runs once the last item is attached; maxX = mCurrentX + last child's right edge past
     * left padding - render width, e.g. 100 + 900 - 600 = 400, and 0 when content is narrower than
     * the view; returns true only when the value changed.
     */
    public final boolean updateMaxX() {
        if (isLastPosition(rightViewIndex)) {
            View rightChild = getRightmostChild();
            if (rightChild != null) {
                int previousMaxX = maxX;
                maxX = mCurrentX + (rightChild.getRight() - getPaddingLeft()) - getRenderWidth();
                if (maxX < 0) {
                    maxX = 0;
                }
                if (previousMaxX != maxX) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void drawDivider(Canvas canvas, Rect bounds) {
        if (divider != null) {
            divider.setBounds(bounds);
            divider.draw(canvas);
        }
    }

    /**
     * A divider sits at each child's right edge across the padded height; the gap left of the
     * first child is also painted when it starts inside the padding.
     */
    public final void drawDividers(Canvas canvas) {
        final int count = getChildCount();
        final Rect bounds = dividerRect;

        bounds.top = getPaddingTop();
        bounds.bottom = getRenderHeight() + getPaddingTop();

        for (int i = 0; i < count; i++) {
            // No divider after the final adapter item.
            if ((i == count - 1 && isLastPosition(rightViewIndex))) {
                continue;
            }
            View child = getChildAt(i);
            bounds.left = child.getRight();
            bounds.right = child.getRight() + dividerWidth;
            drawDivider(canvas, bounds);

            if (i == 0 && child.getLeft() > getPaddingLeft()) {
                bounds.left = getPaddingLeft();
                bounds.right = child.getLeft();
                drawDivider(canvas, bounds);
            }
        }
    }

    /**
     * Only one glow draws per frame, the left taking priority; the canvas is rotated so each
     * effect lies along its side edge, hence size is passed as (height, width), and a true draw
     * result requests another frame.
     */
    public final void drawEdgeEffects(Canvas canvas) {
        if ((leftEdgeEffect != null) && !leftEdgeEffect.isFinished() && hasScrollableContent() ) {
            final int restoreCount = canvas.save();
            final int height = getHeight();
            canvas.rotate( -90, 0, 0);
            canvas.translate(-height + getPaddingBottom(), 0);
            leftEdgeEffect.setSize(getRenderHeight(), getRenderWidth());
            if (leftEdgeEffect.draw(canvas)) {
                invalidate();
            }
            canvas.restoreToCount(restoreCount);
        } else if( (rightEdgeEffect != null) && !rightEdgeEffect.isFinished() && hasScrollableContent() ) {
            final int restoreCount = canvas.save();
            final int width = getWidth();
            canvas.rotate( 90, 0, 0);
            canvas.translate(getPaddingTop(), -width);
            rightEdgeEffect.setSize(getRenderHeight(), getRenderWidth());
            if (rightEdgeEffect.draw(canvas)) {
                invalidate();
            }
            canvas.restoreToCount(restoreCount);
        }
    }

    /**
     * Fills rightward from the last child's right edge, then leftward from the first child's left
     * edge; with no children both edges start at 0.
     */
    public final void fillList(final int dx) {
        int edge = 0;
        View child = getRightmostChild();
        if (child != null) {
            edge = child.getRight();
        }
        fillRight(edge, dx);
        edge = 0;
        child = getLeftmostChild();
        if (child != null) {
            edge = child.getLeft();
        }
        fillLeft(edge, dx);
    }

    public final void fillLeft(int leftEdge, final int dx) {
        // Prepends earlier items while the first child's left edge, shifted by dx, is still right
        // of 0 and earlier positions remain.
        while (leftEdge + dx > 0 && leftViewIndex >= 1) {
            View child = adapter.getView(--leftViewIndex, getRecycledView(leftViewIndex), this);
            addChildInLayout(child, 0);
            // The edge and displayOffset both step back by the child's width plus a divider,
            // leaving the divider out at position 0 for the edge and when the new edge lands
            // exactly at 0 for the offset.
            leftEdge -= (leftViewIndex == 0) ? child.getMeasuredWidth() : dividerWidth + child.getMeasuredWidth();
            displayOffset -= (leftEdge + dx == 0) ? child.getMeasuredWidth() : dividerWidth + child.getMeasuredWidth();
        }
    }

    public final void fillRight(int rightEdge, final int dx) {
        // Appends while the shifted right edge is short of the width and items remain; with width
        // 600, edge 0, dx 0 and 200-pixel items, three children attach and the edge stops at 600.
        while (rightEdge + dx < getWidth() && rightViewIndex + 1 < adapter.getCount()) {
            rightViewIndex++;
            // On the first attach after a reset both indices point at the single new child.
            if (leftViewIndex < 0) {
                leftViewIndex = rightViewIndex;
            }
            View child = adapter.getView(rightViewIndex, getRecycledView(rightViewIndex), this);
            addChildInLayout(child, -1);
            // A divider precedes every item except position 0.
            rightEdge += (rightViewIndex == 0) ? 0 : dividerWidth;
            rightEdge += child.getMeasuredWidth();
        }
    }

    public final View getChildForPosition(final int position) {
        // Positions outside the attached range have no child.
        if (position >= leftViewIndex && position <= rightViewIndex) {
            return getChildAt(position - leftViewIndex);
        }
        return null;
    }

    /**
     * getChildAt returns null for an empty view, which the fill and removal loops rely on.
     */
    private View getLeftmostChild() {
        return getChildAt(0);
    }

    private View getRightmostChild() {
        return getChildAt(getChildCount() - 1);
    }

    public boolean onDown(MotionEvent e) {
        // A touch-down halts any running fling under the finger.
        scroller.forceFinished(true);
        setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDividers(canvas);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        // Velocity is negated because a rightward finger fling must decrease the scroll position;
        // the fling is bounded to 0..maxX.
        scroller.fling(mNextX, 0, (int) -velocityX, 0, 0,
                maxX, 0, 0);
        setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
        requestLayout();
        Log.i(TAG, "print after onScroll  mCurrentX  = " + mCurrentX);

        return true;
    }

    /**
     * onLayout calls itself when maxX changes.
     */
    @SuppressLint("WrongCall")
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (adapter == null) {
            return;
        }

        // Rebuilds every child from scratch at the old position; resetState also restores maxX to
        // unbounded so it is recomputed.
        if (dataChanged) {
            int oldCurrentX = mCurrentX;
            resetState();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            dataChanged = false;
        }

        // While a fling runs its current position replaces the target.
        if (scroller.computeScrollOffset()) {
            int scrollx = scroller.getCurrX();
            mNextX = scrollx;
        }

        // Clamping shows the glow unless it is already running, stops the fling and returns to
        // idle.
        if (mNextX < 0) {
            mNextX = 0;
            if (leftEdgeEffect.isFinished()) {
                leftEdgeEffect.onAbsorb((int) getOverscrollDistance());
            }
            scroller.forceFinished(true);
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        } else if (mNextX > maxX) {
            mNextX = maxX;
            if (rightEdgeEffect.isFinished()) {
                rightEdgeEffect.onAbsorb((int) getOverscrollDistance());
            }
            scroller.forceFinished(true);
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }

        // Calculate the delta used to modify the child views
        int dx = mCurrentX - mNextX;
        // Negative when moving forward, e.g. mCurrentX 100 and mNextX 150 give dx -50; children
        // are removed first so their views can be reused by fillList before positionItems shifts
        // everything.
        removeNonVisibleChildren(dx);

        fillList(dx);
        positionItems(dx);

        // Committed after positioning because updateMaxX adds mCurrentX to the new child
        // positions.
        mCurrentX = mNextX;
        if (updateMaxX()) {
            // Lays out again so the clamp uses the new bound; the repeat returns false unless maxX
            // moves again.
            onLayout(changed, left, right, top, bottom);
            return;
        }

        // While the scroller animates a layout is requested each frame; once it stops, a fling
        // settles to idle.
        if (!scroller.isFinished()) {
            ViewCompat.postOnAnimation(this, layoutRunnable);
        } else {
            if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
                setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
            }

        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec , heightMeasureSpec);
        // The spec itself is kept, not the pixel height.
        this.measuredHeight = heightMeasureSpec;
    }

    public final ViewGroup.LayoutParams getLayoutParamsOrDefault(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            // Children without params get wrap-content width and full height.
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return p;
    }

    /**
     * Width inside horizontal padding.
     */
    private int getRenderWidth(){
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getRenderHeight(){
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Null when the type has no bin or its queue is empty, so the adapter builds a new view.
     */
    public final View getRecycledView(int position) {
        int type = adapter.getItemViewType(position);
        if (!isValidViewType(type)){
            return null;
        }
        return scrapViews.get(type).poll();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Clears state and children now and lays out again.
     */
    public final void resetLayout() {
        resetState();
        removeAllViewsInLayout();
        requestLayout();
    }

    public final void resetState() {
        mCurrentX = 0;
        mNextX = 0;

        displayOffset = 0;

        // -1 marks that no child is attached; fillRight sets both on its first add.
        leftViewIndex = -1;
        rightViewIndex = -1;

        // Unbounded until the last item is attached again.
        maxX = Integer.MAX_VALUE;

        setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
    }

    /**
     * Replaces all bins, dropping any pooled views.
     */
    public final void setupRecycleBins(int viewTypeCount) {
        scrapViews.clear();
        for (int i = 0; i < viewTypeCount; ++i) {
            scrapViews.add(new LinkedList<View>());
        }
    }

    /**
     * The listener hears every call, even when the state is unchanged, before the field updates,
     * along with the last drag offset.
     */
    public void setCurrentScrollState(OnScrollStateChangedListener.ScrollState newScrollState) {
        Log.i("Robin","setCurrentScrollState  newScrollState  = " + newScrollState);
        Log.i("Robin","setCurrentScrollState  mCurrentScrollState  = " + scrollState);
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(newScrollState, scrolledOffset);
        }
        scrollState = newScrollState;
    }

    public void setDivider(Drawable d) {
        divider = d;
        if (d != null) {
            // The divider width follows the drawable's intrinsic width, and 0 when there is none.
            setDividerWidth(d.getIntrinsicWidth());
        } else {
            setDividerWidth(0);
        }
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
        invalidate();
    }

    public void setOnScrollStateChangedListener(VideoFrameHorizontalListView.OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }



    @Override
    public void setSelection(int position) {
        selectedIndex = position;
    }

    public final boolean hasScrollableContent() {
        // True only when an adapter has items and content is wider than the view; glows draw only
        // then.
        return (adapter != null && !adapter.isEmpty()) && maxX > 0;
    }

    public final boolean isValidViewType(int viewType) {
        // Types at or beyond the bin count are never pooled.
        return viewType < scrapViews.size();
    }

    public final boolean isLastPosition(int position) {
        // Requires a set adapter.
        return position == adapter.getCount() - 1;
    }

    /**
     * Places children left to right from displayOffset + dx, each after the previous width and a
     * divider; with offset -30, dx -20, widths 100 and divider 5, lefts are -50, 55, 160 past the
     * left padding.
     */
    public final void positionItems(final int dx) {
        int left, top, right, bottom;
        int childCount = getChildCount();
        int oldDisplayOffset = displayOffset;
        // Stored offset is shifted by dx for this pass.
        displayOffset += dx;
        // children are placed from the offset shifted by this pass's dx
        int effectiveLeft = displayOffset;

        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            left = getPaddingLeft() + effectiveLeft;
            top = getPaddingTop();
            right = left + child.getMeasuredWidth();
            bottom = top + child.getMeasuredHeight();
            child.layout(left, top, right, bottom);
            effectiveLeft += child.getMeasuredWidth() + dividerWidth;
        }
    }

    public final void addRecycledView(int position, final View child) {
        // Pooled by the view type of the position the child showed.
        int type = adapter.getItemViewType(position);
        if (!isValidViewType(type)){
            return;
        }
        scrapViews.get(type).offer(child);
    }

    /**
     * A child is dropped from the left while its right edge plus dx is at or left of 0, and from
     * the right while its left edge plus dx is at or past the width.
     */
    public final void removeNonVisibleChildren(final int dx) {
        View child = getLeftmostChild();
        while (child != null && child.getRight() + dx <= 0) {
            // Removing a left child pushes displayOffset right by its width and divider, so the
            // remaining children keep their place.
            displayOffset += isLastPosition(leftViewIndex) ? child.getMeasuredWidth() : dividerWidth + child.getMeasuredWidth();
            addRecycledView(leftViewIndex, child);
            leftViewIndex++;
            removeViewInLayout(child);
            child = getLeftmostChild();
        }

        child = getRightmostChild();
        while (child != null && child.getLeft() + dx >= getWidth()) {
            addRecycledView(rightViewIndex, child);
            rightViewIndex--;
            removeViewInLayout(child);
            child = getRightmostChild();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The previous adapter is unregistered so its changes stop reaching this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        if (adapter != null) {
            this.adapter = adapter;
            this.adapter.registerDataSetObserver(dataSetObserver);
            // Bins are sized before resetLayout so the next layout can pool views.
            setupRecycleBins(this.adapter.getViewTypeCount());
        }
        resetLayout();
    }

    public interface OnScrollStateChangedListener {

        enum ScrollState {
            SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
        }

        /**
         * Called when the scroll state of the list changes.
         *
         * @param scrollState The new scroll state.
         * @param scrollOffset The last scroll offset reported by a touch scroll.
         */
        void onScrollStateChanged(ScrollState scrollState, int scrollOffset);
    }

    /**
     * Scroller.setFriction needs API 11.
     */
    @TargetApi(11)
    public static final class ScrollerUtil {
        public static void setScrollerFriction(Scroller scroller, float friction) {
            if (scroller != null) {
                scroller.setFriction(friction);
            }
        }
    }

    /**
     * ArrayAdapter that keeps a readable copy of its auto-notify flag.
     */
    public static class CompatArrayAdapter<T> extends ArrayAdapter<T> {
        public boolean notifyOnChange = true;

        public CompatArrayAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        public CompatArrayAdapter(Context context, int textViewResourceId, T[] objects) {
            super(context, textViewResourceId, objects);
        }

        public CompatArrayAdapter(Context context, int textViewResourceId,
                int textViewFieldId) {
            super(context, textViewResourceId, textViewFieldId);
        }

        public CompatArrayAdapter(Context context, int textViewResourceId,
                                  int textViewFieldId, List<T> objects) {
            super(context, textViewResourceId, textViewFieldId, objects);
        }

        public CompatArrayAdapter(Context context, int textViewResourceId,
                                  int textViewFieldId, T[] objects) {
            super(context, textViewResourceId, textViewFieldId, objects);
        }

        public CompatArrayAdapter(Context context, int textViewResourceId,
                List<T> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public void addAll(Collection<? extends T> collection) {
            super.addAll(collection);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // ArrayAdapter re-enables auto-notify after notifyDataSetChanged, so the copy is set
            // back to true.
            notifyOnChange = true;
        }

        @Override
        public void setNotifyOnChange(boolean notifyOnChange) {
            super.setNotifyOnChange(notifyOnChange);
            this.notifyOnChange = notifyOnChange;
        }
    }
}
