/*
 * Sets left gaps in the horizontal channel strip. The first item is offset by the margin dimension
 * minus CTShareViewCalculateUtil.getMoveLeftWidth(), and every later item by the item-space
 * dimension. Both dimensions are read once from the global context when the decoration is created.
 */
package ctrip.business.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.business.share.util.CTShareViewCalculateUtil;
import ctrip.foundation.FoundationContextHolder;

public class CTShareHorizontalSpacingItemDecoration extends RecyclerView.ItemDecoration{

    int margin = FoundationContextHolder.getContext().getResources()
            .getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_margin_left);
    int itemSpace = FoundationContextHolder.getContext().getResources()
            .getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_space);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // This holds the last index rather than the count, so only the final item gets a zero
        // right offset.
        int itemCount = parent.getAdapter().getItemCount() - 1;
        int moveLeft= CTShareViewCalculateUtil.getMoveLeftWidth();
        if (itemPosition == 0) {
            outRect.left = margin - moveLeft;
        } else {
            outRect.left = itemSpace;
        }
        if (itemCount == itemPosition) {
            outRect.right = 0;
        }
    }
}
