/*
 * Builds a full-screen gallery as a stack of child views: a black background, a ViewPagerFixed fed
 * by PageViewAdapter, a head bar placed below the status bar, a centred page counter and a praise
 * button at the bottom right. Every page change runs through onSelected, which stores the current
 * index, refreshes the head bar, praise view and counter from the selected ImageItem and then
 * tells the adapter. Host lifecycle calls (resume, pause, back, orientation, destroy) are
 * forwarded to the adapter. callbackCloseActivity releases players and image loaders before the
 * host's gone listener runs. Static accessors expose the pager, the position and the scroll flags
 * to code outside the instance.
 */
package ctrip.base.ui.gallery;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ctrip.base.ui.gallery.adapter.PageViewAdapter;
import ctrip.base.ui.gallery.view.GalleryHeadView;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryPraiseView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The large-media pager of the gallery: a black background, the pager of images, videos and live
 * streams (PageViewAdapter), the head bar (close, share, download, custom buttons, user info), the
 * praise button and the page indicator. Dragging or tapping a page closes it with a zoom back to the
 * thumbnail; the gone listener then hears that the gallery is gone.
 */
public class GalleryView extends FrameLayout {

    /** Gap between two pages of the pager, in px. */
    public static final int PAGER_MARGIN = DeviceUtil.getPixelFromDip(10);

    /**
     * Called from callbackCloseActivity, after the adapter has released its players and stopped
     * its image loaders.
     */
    public interface GalleryGoneListener {
        void onGalleryGone();
    }

    public interface GalleryClickListener {
        void onCalleryClick();
    }

    public interface GalleryShareClickListener {
        void onShareBtnClick(ImageItem imageItem);
    }

    public interface GalleryCustomClickListener {
        void OnClickListener(GalleryCallbackModel callbackModel);
    }

    /**
     * onPraiseClick returns a String, which onClickPraiseCallback hands back to its own caller
     * through viewProx.
     */
    public interface OnGalleryUserInfoClickListener {
        String onPraiseClick(ImageItem imageItem, boolean isLike);

        void onClickAttention(ImageItem imageItem);

        void onClickUserHead(ImageItem imageItem);
    }

    public interface ScrollRightEndBlockListener {
        void onScrollRightEnd();
    }

    /**
     * What the gallery shows and whom it tells about clicks.
     */
    public static class GalleryOption {
        /**
         * Logged as "biztype" by getLogMap, where null is logged as an empty string.
         */
        public String buName = "";
        public Map<String, Object> logExtra;
        /**
         * Used as the head bar's top margin and added in getHeadOffsetHeight; 0 puts the head bar
         * at the very top.
         */
        public int statusBarHeight;
        public JSONArray shareDataListJSONArray;
        public String scrollRightTips;
        public ScrollRightTipsType scrollRightTipsType;
        public ScrollRightEndBlockListener scrollRightEndBlockListener;
        public Bitmap rightCustomBitmap;
        public Bitmap rightFrontImage;
        public boolean needHideTopDowloadBtn = false;
        public boolean needHideShareBtn = false;
        public boolean isShowLeftBackButton = false;
        public boolean isSupportHWSR = false;
        public boolean hideQR = false;
        /**
         * When true, updateIndexText keeps the page counter hidden whatever the image count.
         */
        public boolean hideIndexIndicator = false;
        public Gallery.CustomBgAdapter customBgAdapter;
        public Gallery.GalleryCustomBgAdapter galleryCustomBgAdapter;
        public Gallery.ElementStyle elementStyle = Gallery.ElementStyle.DEFAULT;
        public CTVideoPlayerModel.DescribeStyleEnum describeStyle;
        public List<MediaOffestRuleModel> mediaTranslationYRuleList;
        public GalleryClickListener listener;
        public GalleryShareClickListener shareClickListener;
        public GalleryCustomClickListener rightCustomClickListener;
        public GalleryCustomClickListener rightFrontClickListener;
        public OnGalleryUserInfoClickListener onGalleryUserInfoClickListener;
    }

    private final Activity activity;
    private final GalleryOption option;
    /**
     * A private copy of the caller's list, so setImages can clear and refill it without touching
     * the caller's list; the adapter is handed this same list object.
     */
    private final List<ImageItem> images;
    private final GalleryGoneListener goneListener;

    private final View bgView;
    private final ViewPagerFixed pager;
    private final GalleryHeadView headView;
    private final GalleryPraiseView praiseView;
    private final TextView indexText;
    private final GalleryViewProx viewProx;
    private final PageViewAdapter adapter;

    /**
     * Index of the selected media page. Only the constructor and onSelected write it, and
     * onSelected never stores the end-tips index, which lies past the last item.
     */
    private int position;
    /**
     * Set from outside through setUserScrolled; onSelected logs a page turn only while it is true.
     */
    private boolean userScrolled = false;
    /**
     * Set when the page past the last image is selected; only setScrollRightArrived clears it.
     */
    private boolean scrollRightArrived = false;
    private boolean noAnimaFroActivity = false;

    public GalleryView(Activity activity, GalleryOption option, List<ImageItem> images, int position,
                       GalleryGoneListener goneListener) {
        super(activity);
        this.activity = activity;
        this.option = option != null ? option : new GalleryOption();
        this.images = images != null ? new ArrayList<>(images) : new ArrayList<ImageItem>();
        this.goneListener = goneListener;
        // Clamps the start page into the list: position 7 with 5 images gives 4, and -2 gives 0.
        // With no images, size - 1 is -1, so the result is 0 even though no page exists.
        this.position = Math.max(0, Math.min(position, this.images.size() - 1));

        bgView = new View(activity);
        bgView.setBackground(new ColorDrawable(Color.BLACK));
        addView(bgView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pager = new ViewPagerFixed(activity);
        pager.setPageMargin(PAGER_MARGIN);
        // Keeps one page on each side of the current one created, so a neighbour is ready when the
        // user swipes.
        pager.setOffscreenPageLimit(1);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        headView = new GalleryHeadView(activity);
        LayoutParams headParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headParams.gravity = Gravity.TOP;
        headParams.topMargin = this.option.statusBarHeight;
        addView(headView, headParams);

        indexText = new TextView(activity);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(14);
        LayoutParams indexParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indexParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indexParams.bottomMargin = DeviceUtil.getPixelFromDip(24);
        addView(indexText, indexParams);

        praiseView = new GalleryPraiseView(activity);
        LayoutParams praiseParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        praiseParams.gravity = Gravity.BOTTOM | Gravity.END;
        praiseParams.bottomMargin = DeviceUtil.getPixelFromDip(16);
        praiseParams.rightMargin = DeviceUtil.getPixelFromDip(16);
        addView(praiseView, praiseParams);

        viewProx = new GalleryViewProx(this, headView, praiseView);
        viewProx.setGalleryOption(this.option);
        viewProx.bindListeners();

        // The adapter's close path goes through callbackCloseActivity, so players are released
        // before the host hears that the gallery is gone.
        adapter = new PageViewAdapter(this, activity, bgView, this.images, pager, this.option, new GalleryGoneListener() {
            @Override
            public void onGalleryGone() {
                callbackCloseActivity();
            }
        }, null);
        // The adapter learns the start index before it is attached, and setCurrentItem with false
        // opens that page directly, without a scroll animation.
        adapter.setFirstInPosition(this.position);
        adapter.setmPosition(this.position);
        pager.setAdapter(adapter);
        pager.setCurrentItem(this.position, false);
        pager.setOnTouchListener(new GalleryTouchListener(this, this.option));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                onSelected(index);
            }
        });
        // The page listener was added after setCurrentItem, so it never heard the start page; that
        // page is filled in by hand here. With no images there is nothing to fill.
        if (!this.images.isEmpty()) {
            onSelected(this.position);
        }
    }

    /**
     * Any index at or past images.size() is the extra end page: only the flag changes, and the
     * head bar, counter and adapter keep showing the last real item.
     */
    private void onSelected(int index) {
        if (index >= images.size()) {
            // The end-tips page: the pager springs back on release (GalleryTouchListener).
            scrollRightArrived = true;
            return;
        }
        // Logs only real user swipes to a new page. Moving from page 2 to page 3 logs "left" and
        // moving from 3 to 2 logs "right"; a setImages call that reselects the same index logs
        // nothing.
        if (userScrolled && index != position) {
            turnLog(index > position ? "left" : "right", images.get(index));
        }
        // Stored before updateIndexText, which reads position to build the counter text.
        position = index;
        adapter.setmPosition(index);
        ImageItem item = images.get(index);
        headView.setHeadInfoData(option, item);
        praiseView.setPraiseData(item.userInformation);
        // The praise button is shown only for items that carry user information.
        praiseView.setVisibility(item.userInformation != null ? View.VISIBLE : View.GONE);
        updateIndexText();
        adapter.onPageSelecteChanged(item, index);
    }

    /**
     * The counter shows the 1-based index over the total, so the third of five items reads "3/5".
     * It stays hidden when there is a single item or none.
     */
    private void updateIndexText() {
        if (option.hideIndexIndicator || images.size() <= 1) {
            indexText.setVisibility(View.GONE);
        } else {
            indexText.setVisibility(View.VISIBLE);
            indexText.setText((position + 1) + "/" + images.size());
        }
    }

    /**
     * These static helpers read or write instance state on the given view; a null view throws
     * NullPointerException.
     */
    public static void setUserScrolled(GalleryView galleryView, boolean scrolled) {
        galleryView.userScrolled = scrolled;
    }

    public static boolean isScrollRightArrived(GalleryView galleryView) {
        return galleryView.scrollRightArrived;
    }

    public static void setScrollRightArrived(GalleryView galleryView, boolean arrived) {
        galleryView.scrollRightArrived = arrived;
    }

    public static ViewPagerFixed getPager(GalleryView galleryView) {
        return galleryView.pager;
    }

    public static int getPosition(GalleryView galleryView) {
        return galleryView.position;
    }

    public GalleryOption getGalleryOption() {
        return option;
    }

    public PageViewAdapter getAdapter() {
        return adapter;
    }

    public ImageItem getCurrentImageItem() {
        // Null when the list is empty, which the constructor allows while still leaving position
        // at 0.
        if (position < 0 || position >= images.size()) {
            return null;
        }
        return images.get(position);
    }

    public int getCurrentIndex() {
        return position;
    }

    /** Closes the page shown, zooming it back to its thumbnail. */
    public void closeCurrentViewAnimal() {
        adapter.closeCurrItemView();
    }

    /** The gallery is gone: the host closes it. */
    public void callbackCloseActivity() {
        adapter.releaseAllPlayers();
        adapter.stopAllImageLoader();
        if (goneListener != null) {
            goneListener.onGalleryGone();
        }
    }

    /** Null until the view is attached to a window's resources. */
    public Boolean currentIsLandscape() {
        if (getResources() == null || getResources().getConfiguration() == null) {
            return null;
        }
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setNoAnimaFroActivity(boolean noAnimation) {
        this.noAnimaFroActivity = noAnimation;
    }

    /** True when pages close without zooming back (the host has no thumbnail to return to). */
    public boolean isNoAnimaFroActivity() {
        return noAnimaFroActivity;
    }

    /**
     * Measured size of this view; both values are 0 before the first layout.
     */
    public int getContainerMaxHight() {
        return getHeight();
    }

    public int getContainerMaxWidth() {
        return getWidth();
    }

    /** Bottom of the head bar, below which page content such as the live tips starts. */
    public int getHeadOffsetHeight() {
        // Until the head bar has been measured its height is 0, so 44dp stands in. For example,
        // statusBarHeight 60 with an unmeasured bar gives 60 plus 44dp in pixels.
        int headHeight = headView.getHeight();
        return option.statusBarHeight + (headHeight > 0 ? headHeight : DeviceUtil.getPixelFromDip(44));
    }

    /**
     * "biztype" from the option, "mode" page inside PhotoViewDetailActivity and layer elsewhere,
     * then the caller's extra log values.
     */
    public Map<String, Object> getLogMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("biztype", option.buName == null ? "" : option.buName);
        map.put("mode", activity instanceof PhotoViewDetailActivity ? "page" : "layer");
        if (option.logExtra != null) {
            // Added last, so a caller key named "biztype" or "mode" replaces the value set above.
            map.putAll(option.logExtra);
        }
        return map;
    }

    public void onClickUserHeadCallback() {
        viewProx.clickUserHead();
    }

    public void onClickAttentionCallback() {
        viewProx.clickAttention();
    }

    public String onClickPraiseCallback(boolean isLike) {
        return viewProx.clickPraise(isLike);
    }

    public boolean onLongClickDialog(Bitmap bitmap, boolean onlyShowqrcode) {
        return headView.onLongClickDialog(bitmap, onlyShowqrcode);
    }

    /** Shows or hides everything above the pager. */
    public void setAllViewContainerShow(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        headView.setVisibility(visibility);
        // Matches onSelected: even when shown, the praise button appears only if the current item
        // has user information.
        praiseView.setVisibility(show && getCurrentImageItem() != null && getCurrentImageItem().userInformation != null ? View.VISIBLE : View.GONE);
        if (show) {
            updateIndexText();
        } else {
            indexText.setVisibility(View.GONE);
        }
    }

    /** The closing zoom starts: only the media stays visible. */
    public void whenAnimalCloseStart() {
        setAllViewContainerShow(false);
    }

    /**
     * Each call works on a fresh map from getLogMap, adds the swipe direction and the large image
     * URL, and sends it as one action log.
     */
    public void turnLog(String action, ImageItem imageItem) {
        Map<String, Object> map = getLogMap();
        map.put("action", action);
        if (imageItem != null) {
            map.put("url", imageItem.largeUrl);
        }
        UBTLogUtil.logAction("c_platform_imageview_turn", map);
    }

    public void onOrientationChanged(boolean isLandscape) {
        adapter.onOrientationChanged(isLandscape);
    }

    public void onResume() {
        adapter.switchToForegroundPlay(pager.getCurrentItem());
    }

    public void onPause() {
        adapter.switchToBackgroundPause(pager.getCurrentItem());
    }

    /** A video page may consume the back press (leaving full screen); else the page closes. */
    public void onBackPressed() {
        if (!adapter.onVideoBackPressd(pager.getCurrentItem())) {
            closeCurrentViewAnimal();
        }
    }

    /**
     * The same release as callbackCloseActivity, but the gone listener is not told.
     */
    public void onDestroy() {
        adapter.releaseAllPlayers();
        adapter.stopAllImageLoader();
    }

    /** Replaces the media list, keeping the page shown where it still exists. */
    public void setImages(List<ImageItem> newImages, int newPosition) {
        // The adapter shares this list, so notifyDataSetChanged must follow the refill before the
        // pager touches the new items.
        images.clear();
        if (newImages != null) {
            images.addAll(newImages);
        }
        adapter.notifyDataSetChanged();
        if (!images.isEmpty()) {
            // The requested index is clamped to the new size: 6 in a list shrunk to 4 items
            // becomes 3.
            int target = Math.max(0, Math.min(newPosition, images.size() - 1));
            pager.setCurrentItem(target, false);
            // Called by hand because the pager may not report a selection when the index has not
            // changed, and the head bar and counter still have to show the new item.
            onSelected(target);
        }
    }

    /**
     * Returns the live list rather than a copy; a caller that changes it must also notify the
     * adapter.
     */
    public List<ImageItem> getImages() {
        return images;
    }
}
