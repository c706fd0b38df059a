package com.norvavio.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvavio.component.swipelistview.SwipeMenuListView;
import com.norvavio.m.R;

import unnamed.DensityUtil;

/**
 * A swipe-menu list with pull-down refresh and load-more at the bottom. The refresh header is the
 * list's first header row, so adapter positions are list positions minus one. A pull past the
 * set distance (60 dp) and released starts a refresh (onRefreshStart, then onRefresh); reaching the
 * last row with load-more enabled calls onLoadMore once until finishLoadMore/stopLoadMore.
 * In edit mode the list does not intercept row touches for swiping and open rows are closed.
 */
public class PullPushSwipeListView extends SwipeMenuListView implements AbsListView.OnScrollListener {

    /** Pull distance (dp) past which a release starts a refresh. */
    private static final int REFRESH_DISTANCE_DP = 60;

    /** Callbacks of the list; a listener overrides the ones it uses. */
    public interface OnRefreshListener {
        /** A pull-down refresh was asked for: reload the first page. */
        default void onRefresh() {
        }

        /** The last row was reached with load-more enabled: load the next page. */
        default void onLoadMore() {
        }

        /** A pull-down refresh starts (before onRefresh). */
        default void onRefreshStart() {
        }

        /** A refresh ended (stopRefresh/finishRefresh). */
        default void onRefreshComplete() {
        }
    }

    private final LinearLayout headerView;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private final TextView footerView;
    private final int refreshDistance;

    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreEnabled;
    private boolean editMode;
    private float pullStartY = -1;

    public PullPushSwipeListView(Context context) {
        this(context, null);
    }

    public PullPushSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels: on density 3 this is 180 px of header, which takes 360 px of finger
        // travel because the pull is halved.
        refreshDistance = DensityUtil.dp2px(context, REFRESH_DISTANCE_DP);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.HORIZONTAL);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        int progressSize = DensityUtil.dp2px(context, 20);
        headerView.addView(headerProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerView.addView(headerText);
        setHeaderPadding(0);
        // Not selectable, so a tap on the header is no row click; it occupies list position 0.
        addHeaderView(headerView, null, false);

        // The footer text sits in a container row: hiding the text leaves an empty row of no
        // height (the list would keep room for a GONE row itself).
        LinearLayout footerRow = new LinearLayout(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(context, 12);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setText(R.string.refreshing);
        footerView.setVisibility(View.GONE);
        footerRow.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Also not selectable; this is the last list position and is counted in totalItemCount.
        addFooterView(footerRow, null, false);

        showHeaderState(false);
        // The list listens to its own scrolling for load-more. AbsListView keeps one scroll
        // listener, so another setOnScrollListener call would replace this one and stop load-more.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Shows or hides the refreshing header without calling the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Refreshing holds the header open at the full refresh distance.
        setHeaderPadding(refreshing ? refreshDistance : 0);
        showHeaderState(refreshing);
    }

    /** Ends a refresh: hides the header and tells the listener once. */
    public void stopRefresh() {
        // A second stop, or a stop without a refresh, does not call onRefreshComplete.
        if (!refreshing) {
            return;
        }
        setRefreshing(false);
        if (refreshListener != null) {
            refreshListener.onRefreshComplete();
        }
    }

    /** Same as stopRefresh (the name the message list uses). */
    public void finishRefresh() {
        stopRefresh();
    }

    /** Ends a load-more: hides the footer; the next time the last row shows loads again. */
    public void stopLoadMore() {
        loadingMore = false;
        footerView.setVisibility(View.GONE);
    }

    /** Same as stopLoadMore (the name the message list uses). */
    public void finishLoadMore() {
        stopLoadMore();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        // Disabling also ends a load in progress and hides its footer.
        if (!enabled) {
            stopLoadMore();
        }
    }

    /** In edit mode rows do not swipe open; an open row is closed. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            smoothCloseMenu();
        }
    }

    /** Closes the row whose menu is open. */
    public void resetItemState() {
        smoothCloseMenu();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (editMode) {
            // Returning false leaves every touch to the rows, so the list never takes over a row
            // gesture for swiping.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // -1 means no pull is tracked; a pull is tracked only from a touch that began at
                // the top of the list.
                pullStartY = isAtTop() ? ev.getRawY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, pulls do not move the header, which stays at the refresh
                // distance.
                if (!refreshing) {
                    // A gesture that scrolls the list up to the top starts tracking from that
                    // point on.
                    if (pullStartY < 0 && isAtTop()) {
                        pullStartY = ev.getRawY();
                    }
                    if (pullStartY >= 0) {
                        // Raw (screen) Y, so the header growing under the finger does not shift
                        // the reference. The distance is halved as drag resistance: 240 px of
                        // travel pulls the header 120 px.
                        int pulled = (int) ((ev.getRawY() - pullStartY) / 2);
                        if (pulled > 0) {
                            setHeaderPadding(pulled);
                            headerText.setText(pulled >= refreshDistance ? R.string.release_to_refresh : R.string.pull_to_refresh);
                            headerProgress.setVisibility(View.GONE);
                            headerText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && pullStartY >= 0) {
                    int pulled = (int) ((ev.getRawY() - pullStartY) / 2);
                    pullStartY = -1;
                    // Only a lifted finger past the distance refreshes; a cancelled gesture or a
                    // short pull collapses the header.
                    if (pulled >= refreshDistance && ev.getAction() == MotionEvent.ACTION_UP) {
                        setRefreshing(true);
                        if (refreshListener != null) {
                            refreshListener.onRefreshStart();
                            refreshListener.onRefresh();
                        }
                    } else {
                        setRefreshing(false);
                    }
                }
                break;
            default:
                break;
        }
        // Touches always go on to the list, so it scrolls and swipes as usual during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header and footer are rows too, so more than 2 means at least one data row. The sum
        // reaching the total means the footer row is on screen. loadingMore allows one onLoadMore
        // until stopLoadMore.
        if (loadMoreEnabled && !loadingMore && !refreshing && totalItemCount > 2
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            footerView.setVisibility(View.VISIBLE);
            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
        }
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = getChildAt(0);
        // An empty list counts as being at the top.
        return first == null || first.getTop() >= getListPaddingTop();
    }

    /**
     * A list keeps room for a GONE header row, so the header is hidden by hiding its children
     * (an empty row has no height) instead.
     */
    private void setHeaderPadding(int height) {
        boolean shown = height > 0;
        // The height is split between top and bottom padding: 180 px gives 90 px above and 90 px
        // below the text.
        headerView.setPadding(0, shown ? height / 2 : 0, 0, shown ? height / 2 : 0);
        headerText.setVisibility(shown ? View.VISIBLE : View.GONE);
        // Collapsing hides the spinner too; showHeaderState turns it back on for a refresh.
        if (!shown) {
            headerProgress.setVisibility(View.GONE);
        }
    }

    private void showHeaderState(boolean refreshing) {
        headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        headerText.setText(refreshing ? R.string.refreshing : R.string.pull_to_refresh);
    }
}
