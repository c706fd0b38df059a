package ctrip.base.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import ctrip.base.ui.gallery.gallerylist.GalleryV2Activity;
import ctrip.base.ui.gallery.gallerylist.GalleryV2Manager;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2Option;
import ctrip.business.share.CTShare;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Entry points of the image gallery: the large-image pager (GalleryDetailActivity), the photo
 * detail page (PhotoViewDetailActivity) and the gallery list (GalleryV2Activity), plus the state
 * they share while one of them is open.
 */
public class Gallery {

    /** Request code of the large-image pager opened from the thumbnail grid. */
    public static final int REQUEST_CODE_LARGE_IMAGES = 0x1301;

    /**
     * True while the large-image pager was opened directly (not from the thumbnail grid), so
     * closing it does not lead back to the grid.
     */
    public static boolean isShowGallaryFromLargeImage = false;

    /** Share platforms handed over by a hybrid caller; reset when the gallery closes. */
    public static JSONArray hybridShareDataList;

    /** Business code used for sharing from the gallery; reset when the gallery closes. */
    public static String galleryBusinessCode;

    /** Share content of the native share dialog, set by GalleryHelper.createNativeShareDataSource. */
    public static CTShare.CTShareDataSourceListener nativeShareDataSourceListener;

    /** Which elements a video page shows. */
    public enum ElementStyle {
        DEFAULT,
        ONLY_BASIC_VIDEO
    }

    /** Lets a caller put its own view behind each page of the pager. */
    public interface CustomBgAdapter {
        View onCreateView(int index, ImageItem imageItem);

        void onImageLoadSuccess(View bgView, Bitmap bitmap, int index, ImageItem imageItem);
    }

    /** Tells a caller the cover bitmap of the page now shown, e.g. to tint its own background. */
    public interface GalleryCustomBgAdapter {
        void onCurrentImageCoverLoadSuccess(Bitmap bitmap, int index, ImageItem imageItem);
    }

    public static void logCode(String code) {
        // Logged with an empty map of extra data.
        UBTLogUtil.logAction(code, new HashMap<String, Object>());
    }

    public static void logTrace(String code) {
        UBTLogUtil.logTrace(code, new HashMap<String, Object>());
    }

    /**
     * Splits images by their category. Each new non-empty category name is appended to
     * categoryNames in order of first appearance, and map gets the images of each name.
     */
    public static void groupByCategory(ArrayList<ImageItem> images, ArrayList<String> categoryNames,
                                       HashMap<String, ArrayList<ImageItem>> map) {
        // When images is non-null, categoryNames and map must be non-null too.
        if (images == null) {
            return;
        }
        for (ImageItem item : images) {
            // Images without a category are left out of every group.
            if (item == null || TextUtils.isEmpty(item.category)) {
                continue;
            }
            ArrayList<ImageItem> list = map.get(item.category);
            if (list == null) {
                list = new ArrayList<>();
                map.put(item.category, list);
                // A name new to map may already be in categoryNames from an earlier call; this
                // check keeps it from being listed twice.
                if (!categoryNames.contains(item.category)) {
                    categoryNames.add(item.category);
                }
            }
            list.add(item);
        }
    }

    /**
     * Opens the large-image pager from the thumbnail grid. The grid's category position comes back
     * in the result ("index", "categoryName", "scrollX").
     */
    public static void showLargeImages(Activity activity, ArrayList<ImageItem> images, int position, int scrollX,
                                       int categoryIndex, String shareDataList, String rightCustomImageStrings) {
        // With nothing to show, no page opens and no result comes back.
        if (activity == null || images == null || images.isEmpty()) {
            return;
        }
        // The grid gives the position within the shown tab: a tab other than "全部" pages through
        // its own category's images.
        if (categoryIndex > 0) {
            // The images are filtered by GalleryActivity.currentCategoryName, not by
            // categoryIndex, so both must describe the tab shown. position then counts within this
            // filtered list.
            ArrayList<ImageItem> shown = new ArrayList<>();
            for (ImageItem item : images) {
                if (item != null && TextUtils.equals(item.category, GalleryActivity.currentCategoryName)) {
                    shown.add(item);
                }
            }
            // If no image matches, the pager is opened with an empty list.
            images = shown;
        }
        Intent intent = new Intent(activity, GalleryDetailActivity.class);
        // Goes in as a Serializable ArrayList, so every ImageItem in it must be serializable.
        intent.putExtra(GalleryDetailActivity.EXTRA_IMAGES, images);
        intent.putExtra(GalleryDetailActivity.EXTRA_INDEX, position);
        intent.putExtra(GalleryDetailActivity.EXTRA_SCROLL_X, scrollX);
        intent.putExtra(GalleryDetailActivity.EXTRA_CATEGORY_INDEX, categoryIndex);
        intent.putExtra(GalleryDetailActivity.EXTRA_SHARE_DATA_LIST, shareDataList);
        intent.putExtra(GalleryDetailActivity.EXTRA_RIGHT_CUSTOM_IMAGE, rightCustomImageStrings);
        intent.putExtra(GalleryDetailActivity.EXTRA_CATEGORY_NAME, GalleryActivity.currentCategoryName);
        activity.startActivityForResult(intent, REQUEST_CODE_LARGE_IMAGES);
    }

    /**
     * Opens the photo detail page. galleryOption carries what cannot travel in the intent
     * (listeners, bitmaps); it may be null.
     */
    public static void openPhotoViewDetailPage(Activity activity, PhotoViewDetailOption option,
                                               GalleryView.GalleryOption galleryOption) {
        if (activity == null || option == null || option.images == null || option.images.isEmpty()) {
            LogUtil.e("Gallery", "openPhotoViewDetailPage without images");
            return;
        }
        // Set before the page starts so sharing on that page sees this code.
        galleryBusinessCode = option.businessCode;
        // Static hand-off: it holds until the next call overwrites it, and a null galleryOption
        // clears it.
        PhotoViewDetailActivity.pendingGalleryOption = galleryOption;
        Intent intent = new Intent(activity, PhotoViewDetailActivity.class);
        intent.putExtra(PhotoViewDetailActivity.EXTRA_OPTION, option);
        activity.startActivity(intent);
        // No window animation, so the page's own opening transition is the only one seen.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Opens the gallery list; its option is kept by GalleryV2Manager until the page reads it.
     */
    public static void openGalleryV2Page(Activity activity, GalleryV2Option option) {
        if (activity == null || option == null) {
            return;
        }
        // Stored before the start so the page finds the option when it reads it.
        GalleryV2Manager.getInstance().setGalleryOption(option);
        activity.startActivity(new Intent(activity, GalleryV2Activity.class));
    }
}
