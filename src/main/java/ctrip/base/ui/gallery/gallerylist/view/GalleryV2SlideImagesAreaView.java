/*
 * Stacks a tab row above a pager that takes the rest of the height, and links them through two
 * listeners created in the constructor. setData must run before either listener has work: it
 * stores tabList, which the page listener reads, installs a fresh adapter, and names the first tab
 * as selected. A null or empty list clears the tabs, detaches the adapter and drops it.
 */
package ctrip.base.ui.gallery.gallerylist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import ctrip.base.ui.gallery.gallerylist.GalleryV2Activity;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.model.ImageFirstTagModel;
import ctrip.base.ui.gallery.gallerylist.view.slidetab.SlideTabItemModel;
import ctrip.base.ui.gallery.gallerylist.view.slidetab.SlideTabLayout;
import ctrip.base.ui.gallery.gallerylist.view.viewpagerItem.GalleryV2ViewPagerAdapter;

import java.util.List;
import java.util.Map;

/**
 * One image area of the gallery list: a row of first-level tabs over a pager with one image list
 * per tab. Tapping a tab turns to its page; turning a page selects its tab.
 */
public class GalleryV2SlideImagesAreaView extends LinearLayout {

    public SlideTabLayout tabLayout;
    public ViewPager viewPager;
    public GalleryV2ViewPagerAdapter adapter;
    public List<SlideTabItemModel> tabList;

    public GalleryV2SlideImagesAreaView(Context context) {
        this(context, null);
    }

    public GalleryV2SlideImagesAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new SlideTabLayout(context, null);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        // The pager gets a generated id because the framework saves and restores a view's state
        // only when the view has an id.
        viewPager.setId(generateViewId());
        // Height 0 with weight 1 makes the pager fill all the height left below the tab row.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        tabLayout.setSlideTabClickListener(new SlideTabLayout.SlideTabClickListener() {
            @Override
            public void onSelected(int index) {
                // The page is turned only when it differs, so tapping the tab already shown does
                // nothing.
                if (viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index, true);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The bounds check covers page events that arrive before setData or after the list
                // has shrunk; the tab is picked by its name, not its index.
                if (tabList != null && position >= 0 && position < tabList.size()) {
                    tabLayout.updateSelectTab(tabList.get(position).firstTabName);
                }
            }
        });
    }

    public void setData(List<SlideTabItemModel> tabList, Map<String, ImageFirstTagModel> tagMap,
                        GalleryV2SetInfo setInfo, GalleryV2Activity.ImageItemCallBack imageItemCallBack) {
        this.tabList = tabList;
        if (tabList == null || tabList.isEmpty()) {
            tabLayout.clearTabs();
            viewPager.setAdapter(null);
            adapter = null;
            return;
        }
        adapter = new GalleryV2ViewPagerAdapter(tabList, tagMap, setInfo, imageItemCallBack);
        viewPager.setAdapter(adapter);
        // The first tab is marked selected directly, and the pager jumps to page 0 without
        // animation, so both start on the same item without relying on the page listener.
        tabLayout.setTabItems(tabList, tabList.get(0).firstTabName);
        viewPager.setCurrentItem(0, false);
    }

    /** Tabs take their width from the screen, which changes with the configuration. */
    public void onConfigurationChanged() {
        tabLayout.refeshTabWidth();
    }
}
