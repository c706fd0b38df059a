/*
 * Shows one gallery tab page: an optional row of secondary tag chips above a two-column image
 * grid. setData builds the per-tag image map and the chip row, then calls refreshItems, which
 * fills displayItems with a header cell, the images and a tips cell before handing them to the
 * adapter. When tags are shown, the grid is only filled after the chip row has been laid out,
 * because its height becomes the adapter's header height. Two scroll listeners share tabShown and
 * scrollOffset: one slides the chip row out of view and back, the other toggles the back-to-top
 * button.
 */
package ctrip.base.ui.gallery.gallerylist.view.viewpagerItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.gallery.gallerylist.GalleryV2Activity;
import ctrip.base.ui.gallery.gallerylist.GalleryV2LogUtil;
import ctrip.base.ui.gallery.gallerylist.GalleryV2Util;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.model.ImageFirstTagModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageItemClickCallBackModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageSecondTagModel;
import ctrip.base.ui.gallery.gallerylist.view.flow.FlowLayout;
import ctrip.base.ui.gallery.gallerylist.view.flow.TagAdapter;
import ctrip.base.ui.gallery.gallerylist.view.flow.TagFlowLayout;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 单个tabs view holder
 */
public class GalleryV2ViewPagerItemView extends LinearLayout implements GalleryV2ItemListAdapter.ImageItemClickListener, View.OnClickListener {
    public TagFlowLayout tagFlowLayout;
    public RecyclerView recyclerView;
    /**
     * The list bound to the adapter; refreshItems clears and refills it in place on every refresh.
     */
    public List<GalleryV2ImageItem> displayItems = new ArrayList<>();
    public GalleryV2ItemListAdapter itemListAdapter;
    //相册设置信息
    public GalleryV2SetInfo setInfo;
    //记录显示更多的点击次数
    public Map<String, Integer> clickCounts = new HashMap<>();
    //回到顶部按钮
    public View toTopView;
    public ImageView toTopIcon;
    public GridLayoutManager gridLayoutManager;
    //滑动监听
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // getChildCount counts laid-out child views, not adapter items, so itemCount is
            // roughly one screen of cells.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int itemCount = layoutManager.getChildCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // For example, with 10 children laid out, the button appears once the first visible
            // position reaches 10; a position of exactly 9 matches neither branch and leaves it
            // unchanged.
            if (toTopView != null && firstVisibleItem > itemCount - 1) {// 当前显示屏幕下一屏item下的position
                if (toTopView.getVisibility() != VISIBLE) {// 判断如果当前滚出一个屏幕就显示此回到顶部按钮
                    toTopView.setVisibility(VISIBLE);
                }
            } else if (toTopView != null && firstVisibleItem < itemCount - 1) {
                if (toTopView.getVisibility() == VISIBLE) {
                    toTopView.setVisibility(GONE);
                }
            }
        }
    };
    //设置回调
    public GalleryV2Activity.ImageItemCallBack itemClickCallBack;
    //数据源
    public Map<String, List<GalleryV2ImageItem>> imageItemsMap;
    //是否展示二类数量,默认不展示
    public boolean showSecondNum = false;
    //是否展示二类数据
    public boolean hasSecondTag = false;
    /**
     * Secondary tags in insertion order; its first key becomes the default tag, and onClickImage
     * uses it as the source of image lists.
     */
    public LinkedHashMap<String, ImageSecondTagModel> secondTagMap;
    /**
     * Height of the chip row, passed to the adapter for its header cell; 0 when no tags are shown.
     */
    public int headerHeight;
    /**
     * Accumulated scroll distance in the direction that would flip the chip row's state; reset
     * each time the row is shown or hidden.
     */
    public int scrollOffset = 0;
    /**
     * Whether the chip row is currently slid into view.
     */
    public boolean tabShown = false;

    /**
     * 回到顶部显示
     */
    public final void showTagLayout() {
        // Does nothing without tags, or if the row is already visible, so repeated calls do not
        // restart the animation.
        if (!hasSecondTag || tabShown) {
            return;
        }
        tagFlowLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2f)).setDuration(300).start();
        tabShown = true;
        scrollOffset = 0;
    }

    /**
     * Hides the chip row after the list is scrolled up by more than the row's height, and shows it
     * again after a similar scroll back down.
     */
    public class TabScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // For example, with a 100px row that is showing, positive dy must add up to more than
            // 100 before it slides up by its own height. The check runs before this event's dy is
            // added, so the switch happens on the following event.
            if (scrollOffset > tagFlowLayout.getHeight() && tabShown) {
                //上划进入滚动 上升
                tagFlowLayout.animate()
                        .translationY(-tagFlowLayout.getHeight())
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator(2f))
                        .start();
                tabShown = false;
                scrollOffset = 0;
            } else if (scrollOffset <= -(tagFlowLayout.getHeight() - 6) && !tabShown) {
                // With a 100px row, once scrollOffset reaches -94 or below (height minus 6), the
                // row slides back in.
                showTagLayout();
            }
            // up上滑  down下滑
            if ((tabShown && dy > 0) || (!tabShown && dy < 0)) {
                //滚动距离
                scrollOffset += dy;
            }
        }


    }

    /**
     * setInfo must be assigned before initView, which reads the show-count flag from it.
     */
    public GalleryV2ViewPagerItemView(Context context, GalleryV2SetInfo info, GalleryV2Activity.ImageItemCallBack callBack) {
        super(context);
        this.setInfo = info;
        this.itemClickCallBack = callBack;
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.common_view_galleryv2_viewpager_item, this, true);
        tagFlowLayout = view.findViewById(ViewIdResources.gallery_item_flow_layout);
        recyclerView = view.findViewById(ViewIdResources.gallery_item_rv);
        toTopView = view.findViewById(ViewIdResources.gallery_item_to_top);
        toTopIcon = view.findViewById(ViewIdResources.gallery_item_to_top_icon);
        showSecondNum = setInfo == null ? false : setInfo.isShowSecondNum();
        // Registered once here; setData may add the tag-hiding listener later through
        // setOnScrollListener.
        recyclerView.addOnScrollListener(scrollListener);
        toTopView.setOnClickListener(this);
        toTopIcon.setImageResource(MediaToolsResourceManager.getInstance().getGalleryV2SlideTopIcon(getContext()));
        toTopView.setBackground(MediaToolsResourceManager.getInstance().getGalleryV2SlideTopIconBgDrawable(getContext()));
    }

    //埋点  二类点击
    public final void logTabClick(String tagName) {
        // Logs only when the host context is the gallery activity, because the base log map comes
        // from it.
        if (getContext() instanceof GalleryV2Activity) {
            GalleryV2LogUtil.tabClickLog(((GalleryV2Activity) getContext()).getLogBaseMap(), "secondary", tagName);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the button, jumps to the first item, and re-shows the chip row once the jump has
        // taken effect.
        if (v == toTopView) {
            toTopView.setVisibility(GONE);
            recyclerView.scrollToPosition(0);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTagLayout();
                }
            }, 100);
        }
    }

    @Override
    public void onClickImage(String tagName, int position, GalleryV2ImageItem item) {
        //防止数据更新时 点击事件
        if (secondTagMap.get(tagName) == null) {
            return;
        }
        //停止滑动
        recyclerView.stopScroll();
        //回调
        if (itemClickCallBack != null) {
            // The click model carries the tapped item together with the whole image list of its
            // tag.
            ImageItemClickCallBackModel clickModel = new ImageItemClickCallBackModel();
            clickModel.imageItem = item;
            clickModel.listImageItems = secondTagMap.get(tagName).getImageItemList();
            itemClickCallBack.onImageItemClick(clickModel);
        }
        //相册其他逻辑处理
        GalleryV2Util.enterPicsDetail(getContext(), item, secondTagMap.get(tagName).getImageItemList(), setInfo);
    }

    @Override
    public void onClickMore(String tagName, int position) {
        // Updates a per-tag counter, then rebuilds the list for that tag.
        int count = clickCounts.get(tagName) == null ? Integer.MAX_VALUE : clickCounts.get(tagName);
        clickCounts.put(tagName, count + Integer.MAX_VALUE);
        refreshItems(tagName);
    }

    @Override
    public void onClickTips(int position) {

    }


    /**
     * 按条件刷新列表数据
     */
    public final void refreshItems(String tagName) {
        // Nothing is shown until setData has built the image map.
        if (imageItemsMap == null || imageItemsMap.keySet() == null) {
            return;
        }
        displayItems.clear();
        if (hasSecondTag) {
            // Placeholder header cell that reserves space under the chip row; it is added only
            // when tags are shown.
            GalleryV2ImageItem headerItem = new GalleryV2ImageItem();
            headerItem.setCellStyleType("image_header");
            displayItems.add(headerItem);
        }

        //是否展示二类
        if (setInfo != null && setInfo.isShowSecondTag()) {
            // With secondary tags enabled, only the selected tag's images are listed; an unknown
            // tag gives an empty list between the header and tips cells.
            List<GalleryV2ImageItem> itemList = imageItemsMap.get(tagName);
            if (itemList != null) {
                displayItems.addAll(itemList);
            }
        } else {
            //获取全部图片进行展示
            for (String key : imageItemsMap.keySet()) {
                // Without tag display, the images of every tag are joined in the map's insertion
                // order.
                List<GalleryV2ImageItem> itemList = imageItemsMap.get(key);
                if (itemList != null) {
                    displayItems.addAll(itemList);
                }
            }
        }
        //添加底部提示item
        if (setInfo != null && !TextUtils.isEmpty(setInfo.getTipsText())) {
            // Footer cell, added only when a tips text is set.
            GalleryV2ImageItem tipsItem = new GalleryV2ImageItem();
            tipsItem.setCellStyleType("tips_cell");
            displayItems.add(tipsItem);
        }

        //更新adapter
        updateAdapter();
    }

    /**
     * 更新adapter
     */
    public final void updateAdapter() {
        // The first call builds the adapter, the grid and the decoration; later calls only swap
        // the data.
        if (itemListAdapter == null) {

            itemListAdapter = new GalleryV2ItemListAdapter(this, this, setInfo, headerHeight);
            itemListAdapter.setData(displayItems);

            // Two columns, scrolling vertically.
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            int space = DeviceUtil.getPixelFromDip(2);//2dp
            // Shifts the content left by the same 2dp spacing that the decoration uses.
            recyclerView.setPadding(-space, 0, 0, 0);
            GalleryV2ItemListDecoration itemListDecoration = new GalleryV2ItemListDecoration(space);
            recyclerView.addItemDecoration(itemListDecoration);

            // 算法列表布局
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Cells the adapter marks as one-span take the full width (both columns); all
                // other cells take one column.
                @Override
                public int getSpanSize(int position) {
                    //头部，底部tips，不足2个的行占满 ，否则占一个instanceSpan
                    return itemListAdapter.isOneSpan(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            recyclerView.setAdapter(itemListAdapter);
        } else {
            // Later refreshes, such as a tag switch, pass the current header height, scroll back
            // to the top and re-show the chip row after 100ms.
            itemListAdapter.setHeaderHeght(headerHeight);
            itemListAdapter.setData(displayItems);
            itemListAdapter.notifyDataSetChanged();
            //数据更新后滚动到顶部
            recyclerView.scrollToPosition(0);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTagLayout();
                }
            }, 100);
        }
    }


    /**
     * 设置数据源
     */
    public void setData(ImageFirstTagModel imageFirstTagModel) {
        // A null model leaves the previous state untouched.
        if (imageFirstTagModel == null) {
            return;
        }

        //获取tag合集
        secondTagMap = imageFirstTagModel.getAllData();
        // Chip labels, for example "Lobby(12)" when counts are enabled or "Lobby" otherwise.
        List<String> tagList = new ArrayList<>();
        // Set to the first key in iteration order, which is the tag refreshed first.
        String defaultTag = null;
        List<String> secondTagList = new ArrayList<>();
        if (secondTagMap != null) {
            imageItemsMap = new LinkedHashMap<>();
            Set<String> keys = secondTagMap.keySet();
            for (String key : keys) {
                if (TextUtils.isEmpty(defaultTag)) {
                    defaultTag = key;
                }
                //获取数据合集
                imageItemsMap.put(key, secondTagMap.get(key).getImageItemList());
                // 根据设置 决定 是否展示数量
                tagList.add(key + (showSecondNum ? "(" + secondTagMap.get(key).getCount() + ")" : ""));
                // Raw keys at the same positions as the labels, so a chip position maps back to
                // its tag name.
                secondTagList.add(key);
            }
        }
        //根据tab个数 判断是否展示标签tab
        hasSecondTag = secondTagList.size() > 0 && setInfo != null && setInfo.isShowSecondTag();

        // Chips are shown only when at least one tag exists and the settings enable secondary
        // tags.
        if (hasSecondTag) {
            tabShown = true;
            tagFlowLayout.setVisibility(VISIBLE);
            // This is separate from the listener added with addOnScrollListener, so both receive
            // scroll events.
            recyclerView.setOnScrollListener(new TabScrollListener());
            // Allows only one chip to be selected at a time.
            tagFlowLayout.setMaxSelectCount(1);
            // 默认选中第一个
            Set<Integer> selectedTagSet = new HashSet<>();
            // Preselects chip 0, matching defaultTag.
            selectedTagSet.add(0);
            TagAdapter adapter = new TagAdapter<String>(tagList, selectedTagSet) {
                @Override
                public View getView(FlowLayout parent, int position, String t) {
                    TextView textView = (TextView) LayoutInflater.from(GalleryV2ViewPagerItemView.this.getContext()).inflate(LayoutIds.common_view_galleryv2_flow_tab_item, tagFlowLayout, false);
                    textView.setText(t);
                    return textView;
                }
            };
            tagFlowLayout.setAdapter(adapter);

            // Maps the tapped position to its tag, rebuilds the list for that tag and logs the
            // click.
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    //获取tag文字
                    String tagName = secondTagList.get(position);
                    //刷新数据
                    refreshItems(tagName);
                    //埋点调用
                    logTabClick(tagName);
                    return true;
                }
            });

            //获取flowlayout布局后，再赋值给adapter （顺序有要求）

            String finalDefaultTag = defaultTag;
            // The first refresh waits for the chip row's layout, so the row's real height is known
            // as the header height.
            tagFlowLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed on its first call, so this initial refresh runs only once.
                    tagFlowLayout.removeOnLayoutChangeListener(this);
                    headerHeight = tagFlowLayout.getHeight();
                    refreshItems(finalDefaultTag);
                }
            });
        } else {
            // With no chips, there is no header space to reserve, and the list is filled at once.
            tagFlowLayout.setVisibility(GONE);
            headerHeight = 0;
            //直接刷新所有数据
            refreshItems(defaultTag);
        }
    }

}
