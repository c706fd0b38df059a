/*
 * Callback contract for drawing and resetting a RecyclerView item view during touch interactions.
 * The draw methods receive the item's dX/dY offset, the action state, and whether the user is
 * still touching. The annotations only silence lint nullness warnings.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchUi {
    @SuppressLint({"UnknownNullness"})
    void onSelected(View view);

    @SuppressLint({"UnknownNullness"})
    void clearView(View view);

    @SuppressLint({"UnknownNullness"})
    void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    @SuppressLint({"UnknownNullness"})
    void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);
}
