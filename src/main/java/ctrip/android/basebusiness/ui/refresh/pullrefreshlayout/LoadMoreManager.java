/*
 * Drives the bottom pull view of PullRefreshLayout. It reads the load-more attributes, places the
 * footer at the layout's bottom edge and moves it with the drag. It also calls the layout
 * listener's onLoadMore. When the content can no longer scroll down and auto load is on, a drag
 * starts loading at once: it sets the layout's shared isHoldingTrigger flag and runs the pull
 * animation's end callback.
 */
package ctrip.android.basebusiness.ui.refresh.pullrefreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import unnamed.PullRefreshAttrs;

class LoadMoreManager extends PullViewManager {

    /**
     * can auto load more while pulling up, or should click the last loadMoreView to load more
     */
    boolean isAutoLoadMore = true;

    public LoadMoreManager(PullRefreshLayout refreshLayout) {
        super(refreshLayout);
    }

    @Override
    public void onRefreshListenerCallback() {
        PullRefreshLayout.OnRefreshListener onRefreshListener = refreshLayout.onRefreshListener;
        if (onRefreshListener != null) {
            onRefreshListener.onLoadMore();
        }
    }

    @Override
    public boolean isRefresh() {
        // Always false: this manager handles the bottom load-more pull, not the top refresh.
        return false;
    }

    @Override
    public void initAttrs(@NonNull Context context, @NonNull TypedArray a) {
        enablePull = a.getBoolean(PullRefreshAttrs.PullRefreshLayout_prl_loadMore_enable, enablePull);
        isAutoLoadMore = a.getBoolean(PullRefreshAttrs.PullRefreshLayout_prl_auto_Loadmore, isAutoLoadMore);
        triggerDistance = a.getDimensionPixelOffset(PullRefreshAttrs.PullRefreshLayout_prl_loadMore_trigger_distance, triggerDistance);
        maxPullDistance = a.getDimensionPixelOffset(PullRefreshAttrs.PullRefreshLayout_prl_loadMoreTrigger_maxDistance, maxPullDistance);
        dragAnimationDuration = a.getInt(PullRefreshAttrs.PullRefreshLayout_prl_loadMore_animation_duration, dragAnimationDuration);
        resetAnimationDuration = a.getInt(PullRefreshAttrs.PullRefreshLayout_prl_loadMore_animation_duration_reset, resetAnimationDuration);
        // Only flingMaxOffset's fallback goes through dipToPx, so its prior value is read as dp,
        // while the other fallbacks are used as they stand.
        flingMaxOffset = a.getDimensionPixelOffset(PullRefreshAttrs.PullRefreshLayout_prl_bottomFling_maxOffset, PullRefreshUtils.dipToPx(context, flingMaxOffset));
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if (null != pullView) {
            final int paddingLeft = refreshLayout.getPaddingLeft();
            final int paddingBottom = refreshLayout.getPaddingBottom();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pullView.getLayoutParams();
            // The top edge is b minus the top margin and bottom padding; for example, b=1000,
            // topMargin 0 and paddingBottom 20 place the footer from 980 to 980 plus its measured
            // height.
            pullView.layout(paddingLeft + lp.leftMargin, b - lp.topMargin - paddingBottom,
                    paddingLeft + lp.leftMargin + pullView.getMeasuredWidth(),
                    b - lp.topMargin - paddingBottom + pullView.getMeasuredHeight());
        }
    }

    /**
     * when pulling footer view, if has reached the bottom of the list, can trigger loading more
     */
    @Override
    public void moveChildren(int targetY) {
        // Only zero or negative offsets apply, since pulling up moves the footer upward.
        if (null != pullView && targetY <= 0) {
            // autoLoadingMoreTrigger returns early while isHoldingTrigger is set, so repeated move
            // calls start loading only once.
            if (!refreshLayout.isTargetCanScrollDown())
                autoLoadingMoreTrigger();
            pullView.setTranslationY(targetY);
        }
    }

    /**
     * triggers loading more when auto loading is enabled, no trigger is being held and a listener is set
     */
    public void autoLoadingMoreTrigger() {
        if (null == pullView || !isAutoLoadMore || refreshLayout.isHoldingTrigger || null == refreshLayout.onRefreshListener)
            return;
        refreshLayout.isHoldingTrigger = true;
        // Calls the end callback directly with no animation object, as if a pull animation had
        // just finished.
        pullAnimationListener.onAnimationEnd(null);
    }
}
