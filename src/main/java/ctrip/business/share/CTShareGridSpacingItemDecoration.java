/*
 * Spaces grid cells. With includeEdge, every row after the first gets a 12dp top gap, and each
 * cell gets a right inset of (column + 1) × spacing ÷ spanCount in integer math. Example: spacing
 * 4px, spanCount 5 and column 2 give 3 × 4 / 5 = 2px.
 */
package ctrip.business.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.foundation.util.DeviceUtil;

public class CTShareGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

  private int spacingHeight = DeviceUtil.getPixelFromDip(12);
  private int spacing = DeviceUtil.getPixelFromDip(2);
  private int spanCount;
  private boolean includeEdge;

  public CTShareGridSpacingItemDecoration(int spanCount, boolean includeEdge) {
    this.spanCount = spanCount;
    this.includeEdge = includeEdge;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view); // item position
    int column = position % spanCount; // item column

    if (includeEdge) {
      if (position >= spanCount) {
        outRect.top = spacingHeight; // item top
      }
      outRect.right =(column+1) * spacing / spanCount;
    }
  }
}
