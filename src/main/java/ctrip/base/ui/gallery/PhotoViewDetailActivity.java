/*
 * Hosts a GalleryView as the whole content of an Activity. onCreate reads a PhotoViewDetailOption
 * from the intent and an optional GalleryOption left in a static field, merges them with
 * buildGalleryOption and finishes at once when there are no images. While the page is open it
 * handles close, refresh and insert-front events from CtripEventBus, and it posts a
 * LoadMoreGalleryEvent each time the user moves to a media page. Back presses, orientation changes
 * and resume and pause calls are forwarded to the view. finish sends a close message only the
 * first time it runs, and onDestroy clears static Gallery state.
 */
package ctrip.base.ui.gallery;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.base.ui.gallery.util.GalleryUtil;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * The photo detail page: a full-screen GalleryView opened by Gallery.openPhotoViewDetailPage.
 * Callers steer an open page through CtripEventBus: CloseEvent closes it, RefreshImageItemsEvent
 * replaces its photos and InsertFrontPhotoEvent puts photos before the current ones. Each page
 * change is told back as a LoadMoreGalleryEvent.
 */
public class PhotoViewDetailActivity extends Activity {

    /**
     * Intent key under which the serialized PhotoViewDetailOption is read in onCreate.
     */
    public static final String EXTRA_OPTION = "photo_view_detail_option";

    /** Non-serializable options for the next page opened; taken (and cleared) in onCreate. */
    public static GalleryView.GalleryOption pendingGalleryOption;

    public static class CloseEvent {
    }

    public static class RefreshImageItemsEvent {
        public ArrayList<ImageItem> photoList;
    }

    public static class InsertFrontPhotoEvent {
        public ArrayList<ImageItem> photoList;
    }

    /**
     * fromCRN is true when the page was opened from the CRN platform; listIndex and imageItem name
     * the page just selected.
     */
    public static class LoadMoreGalleryEvent {
        public boolean fromCRN;
        public int listIndex;
        public ImageItem imageItem;
    }

    private PhotoViewDetailOption option;
    private GalleryView galleryView;
    /**
     * Ensures that finish sends the close message only once, even when it is called more than
     * once.
     */
    private boolean closeEventSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent() != null ? getIntent().getSerializableExtra(EXTRA_OPTION) : null;
        // The static option is taken and cleared before validation, so a page that fails to open
        // does not pass its options on to the next page.
        GalleryView.GalleryOption extraOption = pendingGalleryOption;
        pendingGalleryOption = null;
        // A missing or wrong-typed extra, null images or an empty list all end the page before any
        // view or bus registration exists.
        if (!(extra instanceof PhotoViewDetailOption) || ((PhotoViewDetailOption) extra).images == null
                || ((PhotoViewDetailOption) extra).images.isEmpty()) {
            LogUtil.e("PhotoViewDetailActivity", "no images");
            finish();
            return;
        }
        option = (PhotoViewDetailOption) extra;
        // The static business code is overwritten only when one is given; onDestroy resets it to
        // null.
        if (!TextUtils.isEmpty(option.businessCode)) {
            Gallery.galleryBusinessCode = option.businessCode;
        }

        galleryView = new GalleryView(this, buildGalleryOption(option, extraOption), option.images, option.position,
                new GalleryView.GalleryGoneListener() {
                    @Override
                    public void onGalleryGone() {
                        finish();
                        // Passing 0 for both animations means no window transition plays after the
                        // gallery closes.
                        overridePendingTransition(0, 0);
                    }
                });
        setContentView(galleryView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after GalleryView's own listener, so the view has already updated itself when the
        // event is posted. The start page is never reported, because it is selected before this
        // listener exists.
        GalleryView.getPager(galleryView).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                notifyPageChanged(index);
            }
        });
        // Registered only on the success path; onDestroy unregisters only when galleryView was
        // created, which matches this.
        CtripEventBus.register(this);
    }

    /**
     * Maps the page options onto the gallery's. An option object handed in by the caller is the
     * base; the page options are applied over it.
     */
    public static GalleryView.GalleryOption buildGalleryOption(PhotoViewDetailOption detailOption, GalleryView.GalleryOption base) {
        // A caller's base object is changed in place, not copied.
        GalleryView.GalleryOption galleryOption = base != null ? base : new GalleryView.GalleryOption();
        galleryOption.buName = detailOption.businessCode != null ? detailOption.businessCode : "";
        galleryOption.needHideTopDowloadBtn = detailOption.hideDownload;
        // The share button is hidden if either side asks for it; the other flags simply take the
        // page value, so a base hideQR of true with a page value of false ends up false.
        galleryOption.needHideShareBtn = detailOption.needHideShareBtn || galleryOption.needHideShareBtn;
        galleryOption.hideIndexIndicator = detailOption.hideIndexIndicator;
        galleryOption.hideQR = detailOption.hideQR;
        // Set on every page opened here, whatever the base option says.
        galleryOption.isShowLeftBackButton = true;
        if (detailOption.describeStyle != null) {
            galleryOption.describeStyle = detailOption.describeStyle;
        }
        if (detailOption.logExtra != null) {
            galleryOption.logExtra = new java.util.HashMap<String, Object>();
            for (Object key : detailOption.logExtra.keySet()) {
                // Keys are turned into strings with String.valueOf, so a null key becomes "null".
                galleryOption.logExtra.put(String.valueOf(key), detailOption.logExtra.get(key));
            }
        }
        if (!TextUtils.isEmpty(detailOption.shareDataListString)) {
            try {
                galleryOption.shareDataListJSONArray = new JSONArray(detailOption.shareDataListString);
            } catch (Exception e) {
                // On a parse error the base's share array is left unchanged.
                LogUtil.e("PhotoViewDetailActivity", "bad share data list");
            }
        }
        if (!TextUtils.isEmpty(detailOption.rightCustomImageArrayStringItem)) {
            galleryOption.rightCustomBitmap = GalleryUtil.base64ToBitmap(detailOption.rightCustomImageArrayStringItem);
        }
        return galleryOption;
    }

    private void notifyPageChanged(int index) {
        List<ImageItem> images = galleryView.getImages();
        // The end-tips page past the last photo produces no event.
        if (index < 0 || index >= images.size()) {
            return;
        }
        LoadMoreGalleryEvent event = new LoadMoreGalleryEvent();
        event.fromCRN = option.platform == InvokFromPlatform.CRN;
        event.listIndex = index;
        event.imageItem = images.get(index);
        CtripEventBus.post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshImageItemsEvent event) {
        if (event == null || event.photoList == null || event.photoList.isEmpty()) {
            return;
        }
        // The current index is kept; setImages clamps it if the new list is shorter.
        galleryView.setImages(event.photoList, galleryView.getCurrentIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InsertFrontPhotoEvent event) {
        if (event == null || event.photoList == null || event.photoList.isEmpty()) {
            return;
        }
        List<ImageItem> merged = new ArrayList<>(event.photoList);
        merged.addAll(galleryView.getImages());
        // The shift keeps the same photo on screen: with index 2 showing and 3 photos inserted in
        // front, the photo is found at 5.
        galleryView.setImages(merged, galleryView.getCurrentIndex() + event.photoList.size());
    }

    @Override
    public void onBackPressed() {
        if (galleryView != null) {
            galleryView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (galleryView != null) {
            galleryView.onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (galleryView != null) {
            galleryView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (galleryView != null) {
            galleryView.onPause();
        }
    }

    @Override
    public void finish() {
        if (option != null && !closeEventSent) {
            closeEventSent = true;
            // A custom page id, when present, takes the place of the regular page id.
            GalleryUtil.sendGalleryDetailCloseEventMsg(GalleryUtil.CT_IMAGE_BROWSER_CLOSE_KEY,
                    !TextUtils.isEmpty(option.customPageId) ? option.customPageId : option.pageId);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (galleryView != null) {
            CtripEventBus.unregister(this);
            galleryView.onDestroy();
        }
        // Runs even when onCreate finished early, so static share and business state never
        // outlives the page.
        Gallery.hybridShareDataList = null;
        Gallery.galleryBusinessCode = null;
        Gallery.nativeShareDataSourceListener = null;
    }
}
