package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows the emoji grid as it scrolls and fades the emojis that slide under the delete key, which
 * floats over the grid's bottom right corner.
 */
public class EmojiScrollTracker extends RecyclerView.OnScrollListener {

    private final RecyclerView recyclerView;
    private final View deleteView;
    private int rowHeight;
    private View coveredView;

    public EmojiScrollTracker(RecyclerView recyclerView, View deleteView) {
        this.recyclerView = recyclerView;
        this.deleteView = deleteView;
    }

    /**
     * Height of one grid row including its gap; overlaps are faded over this distance. Until set,
     * the item's own height is used.
     */
    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    /**
     * The left-most of the top-most items under the delete key after the last scroll, or null.
     */
    public View getCoveredView() {
        return coveredView;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        View found = null;
        if (deleteView == null || deleteView.getVisibility() != View.VISIBLE) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                recyclerView.getChildAt(i).setAlpha(1f);
            }
            coveredView = null;
            return;
        }
        // The grid and the delete key share one parent, so their frames compare directly once the
        // grid's own offset is added to the children.
        int deleteLeft = deleteView.getLeft() - recyclerView.getLeft();
        int deleteTop = deleteView.getTop() - recyclerView.getTop();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            boolean horizontallyUnder = child.getRight() > deleteLeft;
            int overlap = child.getBottom() - deleteTop;
            if (!horizontallyUnder || overlap <= 0) {
                child.setAlpha(1f);
                continue;
            }
            int fadeDistance = rowHeight > 0 ? rowHeight : Math.max(child.getHeight(), 1);
            float alpha = 1f - Math.min(1f, (float) overlap / fadeDistance);
            child.setAlpha(alpha);
            if (found == null || child.getTop() < found.getTop()
                    || (child.getTop() == found.getTop() && child.getLeft() < found.getLeft())) {
                found = child;
            }
        }
        coveredView = found;
    }
}
