package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list's scroll listener; it keeps the last vertical scroll step, which tells how fast the
 * list moves (the cell module defers rendering while it moves fast).
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    private float offset;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Keeps only the latest step, not a sum: dy 40 then 12 reads 12. It is negative while
        // scrolling up.
        offset = dy;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Reset at rest so a stopped list never reads as moving.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            offset = 0;
        }
    }

    /** The last vertical scroll step in pixels, 0 once the list stops. */
    public float getOffset() {
        return offset;
    }
}
