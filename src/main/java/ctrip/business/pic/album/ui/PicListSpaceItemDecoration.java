/*
 * Adds 1dp gaps between grid cells: a top gap for every row after the first and a left gap for
 * every column after the first. It can also add a bottom margin to the cells of the last row once
 * updateLastRowMarginBottom gives it a positive value.
 */
package ctrip.business.pic.album.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.foundation.util.DeviceUtil;

public class PicListSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int SPACE = DeviceUtil.getPixelFromDip(1);

    private final int mSpanCount;

    private int mLastRowMarginBottom;

    public PicListSpaceItemDecoration(int mSpanCount) {
        this.mSpanCount = mSpanCount;
    }

    /**
     * For 10 items in 4 columns: row=2 and the remainder is 2, so the last row starts at 8 and
     * covers positions 8–9. For 8 items the remainder is 0, so it starts at 8−4=4 and covers 4–7.
     */
    private boolean isLastRow(int itemCount, int spanCount, int position) {
        int row = itemCount / spanCount;
        int lastRowStart = itemCount % spanCount > 0 ? row * spanCount : itemCount - spanCount;
        return position >= lastRowStart && position < lastRowStart + spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        if (position >= mSpanCount) {
            outRect.top = SPACE;
        }
        if (position % mSpanCount != 0) {
            outRect.left = SPACE;
        }
        // mLastRowMarginBottom starts at 0, so no bottom offset is added until it is updated.
        if (mLastRowMarginBottom > 0 && isLastRow(itemCount, mSpanCount, position)) {
            outRect.bottom = mLastRowMarginBottom;
        }
    }

    /**
     * Only stores the value; it applies the next time offsets are computed, because this method
     * does not request a layout.
     */
    public void updateLastRowMarginBottom(int lastRowMarginBottom) {
        this.mLastRowMarginBottom = lastRowMarginBottom;
    }

}
