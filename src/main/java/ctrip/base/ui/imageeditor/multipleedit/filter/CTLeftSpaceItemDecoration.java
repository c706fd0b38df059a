/*
 * Puts spacing pixels to the left of every item, and also to the right of the last one, so a row
 * of 3 items with spacing 10 has 10 px at both ends and between each pair.
 */
package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CTLeftSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing; // 间距宽度

    public CTLeftSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Reads the adapter's count, so this needs an adapter set on the RecyclerView.
        int lastItem = parent.getAdapter().getItemCount() - 1;
        outRect.left = spacing;
        if(position == lastItem){
            outRect.right = spacing;
        }
    }
}
