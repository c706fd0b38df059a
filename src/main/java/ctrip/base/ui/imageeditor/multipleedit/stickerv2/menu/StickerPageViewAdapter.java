/*
 * Builds one page per sticker group for a pager and keeps each page view in itemViews, keyed by
 * position. The first instantiateItem call for a position creates a
 * CTImageEditStickerListItemView, gives it the group, the click listener and the scroll listener,
 * and caches it. Later calls re-attach the cached view unchanged. destroyItem only detaches the
 * view, so the cache and the view's state survive paging. onSelectedPosition reads the same cache
 * to reset a page's scroll.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu;

import android.view.View;
import android.view.ViewGroup;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerGroupModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BasePagerAdapter;

public class StickerPageViewAdapter extends BasePagerAdapter {
    public List<StickerGroupModel> stickerGroups;
    public StickerListAdapter.OnItemClickListener itemClickListener;//外部点击监听
    public CTImageEditStickerListItemView.OnScrolledChangedListener scrolledChangedListener;
    /**
     * Page views keyed by pager position; this class never removes entries, so a cached view keeps
     * the group data it was given at creation.
     */
    public Map<Integer, CTImageEditStickerListItemView> itemViews = new HashMap<>();

    public StickerPageViewAdapter(List<StickerGroupModel> stickerGroups, StickerListAdapter.OnItemClickListener itemClickListener,
                                  CTImageEditStickerListItemView.OnScrolledChangedListener scrolledChangedListener) {
        this.stickerGroups = stickerGroups;
        this.scrolledChangedListener = scrolledChangedListener;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in itemViews and is re-added by the next
        // instantiateItem for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null group list yields zero pages, so instantiateItem is never asked to index into it.
        return stickerGroups == null ? 0 : stickerGroups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Read before the cache check, so an out-of-range position throws here even when a view is
        // cached for it.
        StickerGroupModel data = stickerGroups.get(position);
        CTImageEditStickerListItemView listItemView;
        if (itemViews.get(position) != null) {
            // reuse the cached page view as it is
            listItemView = itemViews.get(position);
        } else {
            listItemView = new CTImageEditStickerListItemView(container.getContext());
            listItemView.setData(data, itemClickListener);
            listItemView.setOnScrolledChangedListener(scrolledChangedListener);
            itemViews.put(position, listItemView);
        }
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height; a reused view must
        // already be detached by destroyItem, since addView rejects a child that still has a
        // parent.
        container.addView(listItemView, -1, -1);
        return listItemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so comparing the view to
        // that object is enough.
        return view.equals(object);
    }

    public void setOnItemClickListener(StickerListAdapter.OnItemClickListener listener) {

    }

    /**
     * Resets the list of an already built page to its top; a position that was never instantiated
     * has no cached view and nothing happens.
     */
    public void onSelectedPosition(int position) {
        CTImageEditStickerListItemView listItemView = itemViews.get(position);
        if (listItemView != null) {
            listItemView.scrollToTop();
        }
    }
}
