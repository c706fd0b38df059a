/*
 * A pager adapter with one page per slide tab. Each page is a GalleryV2ViewPagerItemView filled
 * with the ImageFirstTagModel stored under that tab's name. A page is created once per position
 * and kept in itemViewCache, so returning to a tab reuses the same view and its data instead of
 * rebuilding it.
 */
package ctrip.base.ui.gallery.gallerylist.view.viewpagerItem;

import android.view.View;
import android.view.ViewGroup;

import ctrip.base.ui.gallery.gallerylist.GalleryV2Activity;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.model.ImageFirstTagModel;
import ctrip.base.ui.gallery.gallerylist.view.slidetab.SlideTabItemModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BasePagerAdapter;

public class GalleryV2ViewPagerAdapter extends BasePagerAdapter {

    public List<SlideTabItemModel> slideTabItems;
    public Map<String, ImageFirstTagModel> tagModels;
    public GalleryV2SetInfo setInfo;
    public GalleryV2Activity.ImageItemCallBack imageItemCallBack;

    /**
     * Keyed by page position and not cleared by this class, so a position keeps its first view
     * even if slideTabItems changes later.
     */
    public Map<Integer, GalleryV2ViewPagerItemView> itemViewCache = new LinkedHashMap<>();

    public GalleryV2ViewPagerAdapter(List<SlideTabItemModel> items, Map<String, ImageFirstTagModel> tagModels, GalleryV2SetInfo model, GalleryV2Activity.ImageItemCallBack imageItemCallBack){
        this.setInfo = model;
        this.slideTabItems = items;
        this.tagModels = tagModels;
        this.imageItemCallBack = imageItemCallBack;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return slideTabItems != null ? slideTabItems.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return -1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GalleryV2ViewPagerItemView itemView = null;
        // On a cache miss, the page is built from the tab name at this position and cached before
        // it is added.
        if(itemViewCache != null && itemViewCache.get(position) != null){
            itemView = itemViewCache.get(position);
        }else {
            String tabName = slideTabItems.get(position).firstTabName;
            itemView = new GalleryV2ViewPagerItemView(container.getContext(), setInfo, imageItemCallBack);
            itemView.setData(tagModels.get(tabName));
            itemViewCache.put(position, itemView);
        }
        // The page is added at full size in both directions. A cached view must first have been
        // removed by destroyItem, because addView rejects a view that already has a parent.
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
