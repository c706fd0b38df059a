package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports the item positions of a RecyclerView that come into view: an item counts as exposed once
 * at least half of it is on screen. Each position is reported once while it stays in view; one
 * that leaves the screen is reported again when it comes back. Checks run when the list stops
 * scrolling and after each layout, from attach() until detach().
 */
public class ExposureTracker {

    /** Receives the positions that have just been exposed, in adapter order. */
    public interface OnExposedListener {
        void onExposed(@NonNull List<Integer> positions);
    }

    private final RecyclerView recyclerView;
    /**
     * Positions that were at least half on screen at the last check; compared against to find new
     * ones.
     */
    private final Set<Integer> visible = new HashSet<>();
    private OnExposedListener listener;
    private boolean attached;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                check();
            }
        }
    };

    /**
     * Fires on every layout of the view tree, which covers adapter changes that move items without
     * a scroll.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::check;

    public ExposureTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnExposedListener(OnExposedListener listener) {
        this.listener = listener;
    }

    public void attach() {
        // With no RecyclerView, attach does nothing; attached stays false, so detach and check do
        // nothing either.
        if (attached || recyclerView == null) {
            return;
        }
        attached = true;
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Posted rather than run at once, so the first check waits for a later main-thread pass,
        // when children may be laid out.
        recyclerView.post(this::check);
    }

    public void detach() {
        if (!attached) {
            return;
        }
        attached = false;
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        // Cleared so that after a later attach() every item in view counts as new and is reported
        // again.
        visible.clear();
    }

    /** Compares the items now at least half on screen with those seen before, and reports the new ones. */
    public void check() {
        if (!attached) {
            return;
        }
        Set<Integer> now = new HashSet<>();
        Rect rect = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            // getLocalVisibleRect is false when no part of the child is on screen; otherwise rect
            // holds the visible part in the child's own coordinates.
            if (position == RecyclerView.NO_POSITION || !child.isShown() || !child.getLocalVisibleRect(rect)) {
                continue;
            }
            // Multiplied as long: a 50000 x 50000 px product is 2.5 billion, past the int range.
            long area = (long) child.getWidth() * child.getHeight();
            long shown = (long) rect.width() * rect.height();
            // area > 0 skips zero-sized children; shown * 2 >= area is the half rule without
            // division: a 100x200 item with 100x100 visible counts (20000 >= 20000).
            if (area > 0 && shown * 2 >= area) {
                now.add(position);
            }
        }
        List<Integer> exposed = new ArrayList<>();
        for (Integer position : now) {
            if (!visible.contains(position)) {
                exposed.add(position);
            }
        }
        // Replaced, not merged: a position that left the screen drops out here and is reported
        // again when it returns.
        visible.clear();
        visible.addAll(now);
        if (!exposed.isEmpty() && listener != null) {
            // The set has no order, so the list is sorted to give ascending adapter positions.
            exposed.sort(null);
            listener.onExposed(exposed);
        }
    }
}
