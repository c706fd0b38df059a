/*
 * Static helpers for the gallery. Saving picks the item's URL, loads a bitmap with
 * CtripImageLoader, writes it to MediaStore on a background thread and posts a toast to the UI
 * thread. Sharing works in two steps: createNativeShareDataSource stores a listener in the static
 * Gallery.nativeShareDataSourceListener, and showShareDialog later reads it. When none is stored,
 * it falls back to sharing only the image URL.
 */
package ctrip.base.ui.gallery;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareModel;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.OutputStream;

/**
 * Saving and sharing of the image the gallery shows.
 */
public class GalleryHelper {

    private static final String TAG = "GalleryHelper";

    /**
     * Loads the item's large image (small one if it has none) and saves it to the device's
     * pictures; a toast tells the outcome.
     */
    public static void savePhotoAction(final Activity activity, ImageItem imageItem) {
        if (activity == null || imageItem == null) {
            return;
        }
        // Example: an empty largeUrl and a non-empty smallUrl save the small image.
        String url = !TextUtils.isEmpty(imageItem.largeUrl) ? imageItem.largeUrl : imageItem.smallUrl;
        if (TextUtils.isEmpty(url)) {
            CommonUtil.showToast("保存失败");
            return;
        }
        CtripImageLoader.getInstance().loadBitmap(url, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, ImageView view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, ImageView view, Throwable throwable) {
                showToastOnUi("保存失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, ImageView view, final Bitmap loadedImage) {
                // Compressing and writing a full image is moved off the loader's callback thread.
                ThreadUtils.runOnBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean saved = saveBitmapToGallery(activity, loadedImage);
                        showToastOnUi(saved ? "已保存到系统相册" : "保存失败");
                    }
                });
            }
        });
    }

    /**
     * Toasts are posted to the UI thread because the load and save callbacks can run elsewhere.
     */
    private static void showToastOnUi(final String message) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(message);
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG into MediaStore's images. False when there is no bitmap or the
     * write fails.
     */
    public static boolean saveBitmapToGallery(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // The name carries the current time in milliseconds, so each save gets a new file name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = null;
        try {
            // The entry is created first; its data is written through the stream opened below.
            uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = activity.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
            try {
                // Quality 100; the result is compress's own success flag, and finally closes the
                // stream even when compress throws.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "save image failed: " + e.getMessage());
            // An entry created before the exception is deleted so no empty picture stays in the
            // gallery; a failed delete is ignored.
            if (uri != null) {
                try {
                    activity.getContentResolver().delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }

    /**
     * Sets the share content the native share dialog uses: every platform shares the same title,
     * message, link and image.
     */
    public static void createNativeShareDataSource(final String title, final String message,
                                                   final String webpageUrl, final String imageUrl) {
        // Replaces any listener stored before; it stays until replaced.
        Gallery.nativeShareDataSourceListener = new CTShare.CTShareDataSourceListener() {
            @Override
            public CTShareModel getShareModel(CTShare.CTShareType type) {
                // The share type is ignored: every platform gets the same model.
                return new CTShareModel(title, message, webpageUrl, imageUrl);
            }
        };
    }

    /**
     * Opens the native share dialog for the image. Without share content set before, the image
     * itself is shared.
     */
    public static void showShareDialog(Activity activity, String imageUrl) {
        if (activity == null) {
            return;
        }
        CTShare.CTShareDataSourceListener listener = Gallery.nativeShareDataSourceListener;
        if (listener == null) {
            // The fallback shares no title or message and uses the image URL both as the link and
            // as the image.
            final String shareImageUrl = imageUrl;
            listener = new CTShare.CTShareDataSourceListener() {
                @Override
                public CTShareModel getShareModel(CTShare.CTShareType type) {
                    return new CTShareModel("", "", shareImageUrl, shareImageUrl);
                }
            };
        }
        // The share is tagged with Gallery.galleryBusinessCode.
        CTShare share = new CTShare(activity, Gallery.galleryBusinessCode);
        share.doCustomShare(listener, null);
    }
}
