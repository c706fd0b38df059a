/*
 * Asks for the next page when a grid list scrolls to within three rows of its last item.
 */
package ctrip.base.ui.mediatools.selector.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MediaListScrollListener extends RecyclerView.OnScrollListener {

    public final OnListScrollEventListener scrollEventListener;
    /**
     * Kept between callbacks; if the layout manager is not a grid it is not updated and the last
     * found value is used.
     */
    public int lastVisiblePosition;

    /**
     * 加载下一页数据
     */
    public interface OnListScrollEventListener {
        void onScrollToLoadNexPage();
    }

    public MediaListScrollListener(OnListScrollEventListener listener) {
        this.scrollEventListener = listener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only passes the call on; loading is triggered from onScrolled alone.
        super.onScrollStateChanged(recyclerView, newState);
    }


    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Stays 0 for non-grid layouts, so the trigger then needs the last visible item to be the
        // very last one.
        int spanCount = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With 4 columns the lookahead is 12 items: 50 items and last visible position 38 gives 38
        // + 12 = 50, so it fires.
        if (adapter != null && lastVisiblePosition + spanCount * 3 >= adapter.getItemCount()) {
            if (scrollEventListener != null) {
                // Fires on every scroll callback while in range, so the listener must drop repeats
                // itself, as the page view does with isLoading.
                scrollEventListener.onScrollToLoadNexPage();
            }
        }

    }
}
