/*
 * Builds its layout in code: a black FrameLayout holding a ViewPagerFixed, with an "n/total"
 * counter on top. Options and extras are read once in onCreate. GalleryPagerAdapter builds each
 * page as a stack of thumbnail, DragPhotoView and ProgressBar. ImageLoadCallback handles the small
 * image, and reloadImage loads the large one, then hands it to onLargeImageLoaded, which swaps the
 * photo in and installs the long-press menu. The static helpers let those listeners reach the
 * activity's state and logging. Gallery.isShowGallaryFromLargeImage decides both whether finish
 * returns a result to the grid and whether onDestroy clears the shared share data.
 */
package ctrip.base.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ctrip.base.ui.gallery.hiai.VersionBaseUtils;
import ctrip.base.ui.gallery.util.GalleryUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ViewIdResources;

/**
 * The large-image pager opened from the thumbnail grid (Gallery.showLargeImages) or directly by a
 * hybrid caller. Each page shows the small image at once and the large one once it has loaded; on
 * devices with on-device super resolution the small image is enlarged instead when its size allows.
 * A tap or a downward drag closes the page, a long press offers save, share and QR code. When
 * opened from the grid, the grid's category position is handed back as the result.
 */
public class GalleryDetailActivity extends Activity {

    /**
     * Intent keys. onCreate reads all of them, and Gallery.showLargeImages writes all but the
     * hide-download and page-id keys.
     */
    public static final String EXTRA_IMAGES = "gallery_images";
    public static final String EXTRA_INDEX = "gallery_index";
    public static final String EXTRA_HIDE_DOWNLOAD = "gallery_hide_download";
    public static final String EXTRA_SHARE_DATA_LIST = "ShareDataList";
    public static final String EXTRA_PAGE_ID = "requestPageId";
    public static final String EXTRA_SCROLL_X = "gallery_scrollx";
    public static final String EXTRA_CATEGORY_INDEX = "gallery_category_index";
    public static final String EXTRA_CATEGORY_NAME = "gallery_category_name";
    public static final String EXTRA_RIGHT_CUSTOM_IMAGE = "rightCustomImageStrings";

    /**
     * Null when the page finished early for lack of images; finish and the helpers check for that.
     */
    public GalleryDetailOption option;
    public String shareDataList;
    public String rightCustomImageStrings;
    /**
     * Category tab name handed back in the result; null is reported as 全部.
     */
    public String categoryName;

    public ViewPagerFixed viewPager;
    public TextView indexText;
    public GalleryPagerAdapter pagerAdapter;
    /**
     * Position of the page shown; onPageSelected keeps it in step with the pager.
     */
    public int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing or empty images end the page before any view is built.
        ArrayList<ImageItem> images = intent != null ? intent.<ImageItem>getParcelableArrayListExtra(EXTRA_IMAGES) : null;
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        option = new GalleryDetailOption();
        option.images = images;
        // Clamped into the list: index 7 with 5 images becomes 4, and -2 becomes 0.
        option.galleryIndex = Math.max(0, Math.min(intent.getIntExtra(EXTRA_INDEX, 0), images.size() - 1));
        option.hideDownload = intent.getBooleanExtra(EXTRA_HIDE_DOWNLOAD, false);
        option.pageId = intent.getStringExtra(EXTRA_PAGE_ID);
        option.galleryScrollx = intent.getIntExtra(EXTRA_SCROLL_X, 0);
        option.categoryIndex = intent.getIntExtra(EXTRA_CATEGORY_INDEX, 0);
        shareDataList = intent.getStringExtra(EXTRA_SHARE_DATA_LIST);
        rightCustomImageStrings = intent.getStringExtra(EXTRA_RIGHT_CUSTOM_IMAGE);
        categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME);
        currentIndex = option.galleryIndex;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPagerFixed(this);
        viewPager.setPageMargin(GalleryView.PAGER_MARGIN);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indexParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        indexParams.topMargin = DeviceUtil.getPixelFromDip(32);
        root.addView(indexText, indexParams);
        setContentView(root);

        pagerAdapter = new GalleryPagerAdapter(this, images);
        viewPager.setAdapter(pagerAdapter);
        // Jumps without animation before the listener is added, so the jump fires no
        // onPageSelected. The updateIndexText call below sets the first label instead.
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateIndexText();
            }
        });
        updateIndexText();
        Gallery.logCode("C_PhotoBrowser_large");
    }

    private void updateIndexText() {
        // One-based for display: index 0 of 5 images shows 1/5.
        indexText.setText((currentIndex + 1) + "/" + option.images.size());
    }

    public ImageItem getCurrentItem() {
        // Returns null before the option exists or for an index out of range, so callers need only
        // one null check.
        if (option == null || currentIndex < 0 || currentIndex >= option.images.size()) {
            return null;
        }
        return option.images.get(currentIndex);
    }

    /**
     * Shares the image shown through the native share dialog.
     */
    public void showShareDialog() {
        ImageItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        // Prefers the large URL and falls back to the small one.
        String url = !TextUtils.isEmpty(item.largeUrl) ? item.largeUrl : item.smallUrl;
        GalleryHelper.showShareDialog(this, url);
    }

    public static boolean isHideDownload(GalleryDetailActivity activity) {
        return activity.option != null && activity.option.hideDownload;
    }

    /** Share data of the hybrid caller, or null when sharing was not offered. */
    public static String getShareDataListOf(GalleryDetailActivity activity) {
        // Empty text counts as not offered, so callers test only for null.
        return TextUtils.isEmpty(activity.shareDataList) ? null : activity.shareDataList;
    }

    public static void savePhotoOf(GalleryDetailActivity activity, ImageItem item) {
        GalleryHelper.savePhotoAction(activity, item);
    }

    public static void logPressOf(GalleryDetailActivity activity, String action) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("mode", "layer");
        // pageId is optional and added only when the caller supplied one.
        if (activity.option != null && activity.option.pageId != null) {
            map.put("pageId", activity.option.pageId);
        }
        UBTLogUtil.logAction("c_platform_imageview_press", map);
    }

    /** Opens what a QR code in the image points to. */
    public static void openUri(GalleryDetailActivity activity, String url, Activity host) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The QR target opens from host when one is given, otherwise from this pager.
        GalleryUtil.jumpFromQRcode(host != null ? host : activity, url);
    }

    public static void logImageLoadResult(Activity activity, boolean success, String url, String reason,
                                          boolean superResolution, String smallUrl, Bitmap smallBitmap) {
        // Every value becomes a non-null string, so the trace carries the same keys each time.
        // smallSize, for example 300x200, is added only when a small bitmap is given.
        Map<String, Object> map = new HashMap<>();
        map.put("result", success ? "success" : "fail");
        map.put("url", url == null ? "" : url);
        map.put("reason", reason == null ? "" : reason);
        map.put("isSR", superResolution ? "1" : "0");
        map.put("smallUrl", smallUrl == null ? "" : smallUrl);
        if (smallBitmap != null) {
            map.put("smallSize", smallBitmap.getWidth() + "x" + smallBitmap.getHeight());
        }
        UBTLogUtil.logTrace("o_platform_gallery_image_load", map);
    }

    /**
     * Hands the grid's category position back when this pager was opened from the grid.
     */
    @Override
    public void finish() {
        // Only a pager opened from the grid returns a result. Index and scrollX travel as strings:
        // category index 2 and scroll 480 arrive as "2" and "480".
        if (option != null && !Gallery.isShowGallaryFromLargeImage) {
            Intent data = new Intent();
            data.putExtra("index", String.valueOf(option.categoryIndex));
            data.putExtra("categoryName", categoryName == null ? "全部" : categoryName);
            data.putExtra("scrollX", String.valueOf(option.galleryScrollx));
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the directly opened pager clears the shared share data and business code.
        if (Gallery.isShowGallaryFromLargeImage) {
            Gallery.hybridShareDataList = null;
            Gallery.galleryBusinessCode = null;
        }
    }

    /**
     * Pages of the pager: thumbnail, loading indicator and the draggable photo.
     */
    public static class GalleryPagerAdapter extends PagerAdapter {
        /**
         * The activity serves as the loaders' context and as the target of finish for exit, tap
         * and long press.
         */
        public final GalleryDetailActivity activity;
        public final ArrayList<ImageItem> images;

        public GalleryPagerAdapter(GalleryDetailActivity activity, ArrayList<ImageItem> images) {
            this.activity = activity;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's FrameLayout is itself the key object returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final ImageItem item = images.get(position);
            FrameLayout page = new FrameLayout(activity);
            // Children stack in the order added: thumbnail at the bottom, photo over it, loading
            // indicator on top.
            ImageView thumbView = new ImageView(activity);
            thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(thumbView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final DragPhotoView photoView = new DragPhotoView(activity);
            page.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ProgressBar loadingView = new ProgressBar(activity);
            FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingParams.gravity = Gravity.CENTER;
            page.addView(loadingView, loadingParams);

            // Dragging past the limit and a single tap both close the pager, which also runs
            // finish's result handling.
            photoView.setOnExitListener(new DragPhotoView.OnExitListener() {
                @Override
                public void onExit(DragPhotoView view) {
                    activity.finish();
                }
            });
            photoView.setOnViewTapListener(new ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    activity.finish();
                }
            });

            // Checked per page; when supported, the large image is not requested directly below if
            // a small URL exists.
            boolean enhance = VersionBaseUtils.isMCDConfigSupportSR();
            if (enhance) {
                VersionBaseUtils.init();
            }
            if (!TextUtils.isEmpty(item.smallUrl)) {
                // The small image loads first. Its callback gets the enhance flag and all three
                // views to decide what the page shows.
                CtripImageLoader.getInstance().loadBitmap(item.smallUrl,
                        new ImageLoadCallback(this, enhance, item, thumbView, loadingView, photoView));
            }
            // Without enhancement (or without a small image) the large image loads at once.
            if (!enhance || TextUtils.isEmpty(item.smallUrl)) {
                // With enhancement and a small URL, the large image is not requested here.
                reloadImage(this, item, thumbView, loadingView, photoView);
            }
            // Added to the container and returned as the key; destroyItem removes the same object.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Loads the large image into the photo; a failure leaves the small image shown.
         */
        public static void reloadImage(final GalleryPagerAdapter adapter, final ImageItem item, final View thumbView,
                                       final View loadingView, final DragPhotoView photoView) {
            // Falls back to the small URL. When neither exists, the indicator hides and the
            // thumbnail view stays as it is.
            final String url = !TextUtils.isEmpty(item.largeUrl) ? item.largeUrl : item.smallUrl;
            if (TextUtils.isEmpty(url)) {
                loadingView.setVisibility(View.GONE);
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            CtripImageLoader.getInstance().loadBitmap(url, new ImageLoadListener() {
                @Override
                public void onLoadingStarted(String imageUri, ImageView view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, ImageView view, Throwable throwable) {
                    // Only the indicator hides, so whatever the thumbnail shows stays as the
                    // page's image.
                    loadingView.setVisibility(View.GONE);
                    logImageLoadResult(adapter.activity, false, url, throwable == null ? "" : String.valueOf(throwable.getMessage()),
                            false, item.smallUrl, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                    // A null bitmap is logged as a failure and handled like one.
                    logImageLoadResult(adapter.activity, loadedImage != null, url, "", false, item.smallUrl, null);
                    if (loadedImage != null) {
                        onLargeImageLoaded(adapter, item, thumbView, loadingView, photoView, loadedImage);
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Shows the large (or enlarged) image and marks the photo so a late small image does not
         * replace it; the long press menu then acts on it.
         */
        public static void onLargeImageLoaded(GalleryPagerAdapter adapter, ImageItem item, View thumbView,
                                              View loadingView, DragPhotoView photoView, Bitmap bitmap) {
            photoView.setTag(ViewIdResources.load_image_type, "big_image_tag");
            photoView.setImageBitmap(bitmap);
            photoView.setVisibility(View.VISIBLE);
            // The thumbnail hides only now, so the page does not go blank between the two images.
            thumbView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            // Set only here, so a page whose image never reaches this method offers no long-press
            // menu from this path.
            photoView.setOnLongClickListener(new ImageLongClickListener(adapter.activity, bitmap, item));
        }
    }
}
