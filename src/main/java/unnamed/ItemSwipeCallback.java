/*
 * Supplies ItemTouchHelper with the rules for dragging and swiping RecyclerView items. Long-press
 * drag and swipe each stay off until setDragEnabled or setSwipeEnabled turns them on, because both
 * boolean fields start false. getMovementFlags picks the allowed directions from the layout
 * manager. onChildDraw fades an item while it is swiped, then hands drawing to the base class.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ItemSwipeCallback extends ItemTouchHelper.Callback {
    public boolean dragEnabled;
    public boolean swipeEnabled;

    public ItemSwipeCallback() {
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setItemDragListener(ItemDragListener itemDragListener) {
    }

    public void setItemSwipeListener(ItemSwipeListener itemSwipeListener) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so this test must come first; grids allow
        // drag in all four directions and no swipe.
        if (layoutManager instanceof GridLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        if (layoutManager instanceof LinearLayoutManager) {
            // Drag runs along the list and swipe runs across it. Vertical lists swap the two, and
            // other layout managers get no movement.
            if (((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            }
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // ItemTouchHelper reads this to decide whether a long press starts a drag; while it is
        // false, a drag can only begin through an explicit startDrag call.
        return this.dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Dragging and idle items keep their alpha.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // fade the item out in proportion to the swipe distance
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Stays 1 for any layout manager other than LinearLayoutManager, so such items never
            // fade; grids never get here at all, since their swipe flags are 0.
            float alpha = 1.0f;
            if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == RecyclerView.HORIZONTAL) {
                    // Horizontal lists swipe up or down, so the fade compares dY with the item's
                    // height: a 60 px swipe on a 120 px tall item gives 1 - 60/120 = 0.5.
                    alpha = 1.0f - (Math.abs(dY) / (float) viewHolder.itemView.getHeight());
                } else if (orientation == RecyclerView.VERTICAL) {
                    // Vertical lists swipe sideways, so the fade compares dX with the width: 90 px
                    // on a 360 px wide item gives 0.75.
                    alpha = 1.0f - (Math.abs(dX) / (float) viewHolder.itemView.getWidth());
                }
            }
            // This class sets alpha only here and never resets it.
            viewHolder.itemView.setAlpha(alpha);
        }
        // The base call applies the dX and dY translation, so the item still slides while it
        // fades.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Returning false makes ItemTouchHelper treat the item as not moved, so onMoved is not
        // called.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
