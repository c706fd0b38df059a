/*
 * Reserves and paints the divider lines of a RecyclerView grid. getItemOffsets and onDraw apply
 * the same last-column test to an item's adapter position, so each painted line lies in a gap the
 * offsets reserved.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines of a grid: each cell leaves lineWidth pixels on its right (except the last column)
 * and at its bottom, and the lines are drawn in the given colour.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int lineWidth;
    private final int spanCount;

    public GridSpacingDecoration(Context context, int color, int lineWidth, int spanCount) {
        this.lineWidth = lineWidth;
        // Clamping to at least 1 keeps the modulo below from dividing by zero. With one column,
        // every item counts as the last column.
        this.spanCount = Math.max(1, spanCount);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item is in the last column when position + 1 is a multiple of spanCount: with
        // spanCount 3, positions 2, 5 and 8 get no right gap. NO_POSITION (-1) counts as not last,
        // so such a view keeps both gaps.
        boolean lastColumn = position >= 0 && (position + 1) % spanCount == 0;
        outRect.set(0, 0, lastColumn ? 0 : lineWidth, lineWidth);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean lastColumn = position >= 0 && (position + 1) % spanCount == 0;
            // The bottom line also covers the right gap, which fills the corner where the
            // horizontal and vertical lines meet.
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (lastColumn ? 0 : lineWidth),
                    child.getBottom() + lineWidth, paint);
            if (!lastColumn) {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + lineWidth, child.getBottom(), paint);
            }
        }
    }
}
