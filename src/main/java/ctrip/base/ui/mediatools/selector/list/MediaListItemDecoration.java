/*
 * Spaces the media grid with a one-dip gap above every row but the first and left of every column
 * but the first, and can add a bottom margin under the last row once all pages are loaded.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.foundation.util.DeviceUtil;

public class MediaListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One density-independent pixel, converted to pixels once when the class loads.
     */
    public final static int SPACE = DeviceUtil.getPixelFromDip(1);
    public final int spanCount;
    /**
     * 0 means no extra space under the last row.
     */
    public int bottomMargin;

    public MediaListItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof MediaListAdapter)) {
            return;
        }
        MediaListAdapter adapter = (MediaListAdapter) parent.getAdapter();
        int itemCount = adapter.getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // Positions below spanCount are in the first row and get no top gap, so no gap shows above
        // the grid.
        if (position >= spanCount) {
            outRect.top = SPACE;
        }
        // With 4 columns, positions 0, 4, 8, ... start a row and get no left gap.
        if (position % spanCount != 0) {
            outRect.left = SPACE;
        }
        // The bottom margin appears only after the adapter reports scrolling forbidden, which the
        // page view sets when all pages are loaded.
        if (bottomMargin > 0 && adapter.isScrollForbidden() && isLastRow(itemCount, spanCount, position)) {
            outRect.bottom = bottomMargin;
        }
    }

    public final boolean isLastRow(int itemCount, int spanCount, int position) {
        int lastRowStartPos;
        // With 10 items in 4 columns, rowCount is 2 and 2 items remain, so the last row starts at
        // 8 and holds positions 8 and 9; with 8 items it starts at 8 - 4 = 4 and holds 4 to 7.
        int rowCount = itemCount / spanCount;
        if (itemCount % spanCount > 0) {
            lastRowStartPos = spanCount * rowCount;
        } else {
            lastRowStartPos = itemCount - spanCount;
        }
        return position >= lastRowStartPos && position < lastRowStartPos + spanCount;
    }

    /**
     * 设置列表布局底部空间
     */
    public void updateLastRowMarginBottom(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }
}
