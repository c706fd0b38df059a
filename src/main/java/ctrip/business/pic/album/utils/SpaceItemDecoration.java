/*
 * Adds a fixed gap, given in dp and converted to pixels once in the constructor, to the left and
 * top of every RecyclerView item.
 */
package ctrip.business.pic.album.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public SpaceItemDecoration(Context context, int spaceInDp) {
        this.mSpace = dp2px(context, spaceInDp);
    }

    /**
     * The cast truncates: 3 dp at density 1.5 is 4.5 px and becomes 4.
     */
    private int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = outRect.top = mSpace;
    }
}
