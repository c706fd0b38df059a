/*
 * Spaces the gallery grid items: every item gets the spacing on its left and bottom edges,
 * whatever its span size.
 */
package ctrip.base.ui.gallery.gallerylist.view.viewpagerItem;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 相册列表装饰类
 */
public class GalleryV2ItemListDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public GalleryV2ItemListDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both casts require the RecyclerView to use a GridLayoutManager; any other layout manager
        // throws ClassCastException here.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = layoutManager.getSpanCount();
        lp.getSpanIndex();
        // The top and right offsets stay as the superclass call left them.
        outRect.left = this.spacing;
        if (lp.getSpanSize() == spanCount) {
            outRect.bottom = this.spacing;
        } else {
            outRect.bottom = this.spacing;
        }
    }

}
