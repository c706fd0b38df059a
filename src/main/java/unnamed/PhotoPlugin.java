/*
 * Serves a page's JavaScript call to pick photos and replies with saved copies of them.
 * choosePhotos parses the bridge message into the shared request field and reads limit and
 * showCamera. Below Android 13 it opens an in-app gallery whose callback feeds
 * processSelectedPaths; otherwise it launches the container's media picker, and onMediaSelected
 * turns the returned URIs into file paths. processSelectedPaths shows a progress dialog and, on a
 * new thread, loads each photo with Glide, saves a compressed original and a 200x200 thumbnail,
 * and replies with both path lists. Every reply goes through sendCallback to the callback name of
 * the most recently stored request, so a later call redirects the replies of an earlier one.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.norvavio.business.util.BitmapUtil;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.WingonApplication;
import com.norvavio.picture_selector.dialog.PictureHandleDialog;
import com.norvavio.picture_selector.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5 选取照片插件
 **/
public class PhotoPlugin extends H5Plugin {

    /**
     * These are defaults that choosePhotos overwrites from each request's params; showCamera is
     * also read later by the worker thread to pick the compression ratio.
     */
    public int maxCount = 9;
    public boolean showCamera = true;

    /**
     * Set by each choosePhotos call and read when the selection finishes; it is null until the
     * first call.
     */
    public BridgeMessage request;

    public PhotoPlugin(H5Container container) {
        super(container);
    }

    @JavascriptInterface
    public void choosePhotos(String param) {
        request = new BridgeMessage(param);
        JSONObject jsonObject = request.getParams();
        UBTUtil.pushUBTEventDataV2("log_hybrid_call_choose_photos", "photos_plugin", jsonObject);
        // With no params nothing is opened and no reply is ever sent.
        if (jsonObject != null) {
            // A missing limit falls back to 9, and a missing showCamera falls back to true.
            maxCount = jsonObject.optInt("limit", 9);
            showCamera = jsonObject.optBoolean("showCamera", true);

            if (PermissionUtil.isUnderAndroid13()) {
                // <= API 32
                ActivityHost.create(container)
                        .openGallery()
                        .setImageEngine(ImageEngine.getInstance())
                        .setMaxSelectNum(maxCount)
                        .setImageSpanCount(4)
                        .setShowCamera(showCamera)
                        .forResult(new PictureSelectorCallback<LocalMedia>() {

                            @Override
                            public void onResult(List<LocalMedia> list) {
                                List<String> photoPaths = new ArrayList<>();
                                // Only the paths of the picked items are passed on; the logging
                                // step below swallows its own errors, so processing still runs.
                                for (LocalMedia local : list) {
                                    photoPaths.add(local.getPath());
                                }
                                try {
                                    JSONObject eventJSON = new JSONObject();
                                    eventJSON.put("mediaFilePaths", photoPaths);
                                    UBTUtil.pushUBTEventDataV2("log_android_selected_media_under13", "photo_plugin", eventJSON);
                                } catch (Exception e) {
                                }

                                processSelectedPaths(photoPaths);
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling replies with empty thumbnail and original arrays.
                                replyEmptyPaths(request);
                            }

                        });


            } else {
                // > API 32

                // The field's callback name is what later replies use.
                getContainer().pickMultipleMediaLauncher.launch("image/*");
            }
        }
    }

    /**
     * 发送回传给H5
     */
    public final void sendCallback(String callbackName, JSONObject jsonObject) {
        // The payload is logged before it is dispatched under the given callback name.
        UBTUtil.pushUBTEventDataV2("log_android_callback_choose_photos", "photo_plugin", jsonObject);
        this.dispatchResult(callbackName, jsonObject);
    }

    /**
     * Replies with path.thumbnail and path.original as empty arrays; request must be non-null,
     * since its callback name is read without a check.
     */
    public final void replyEmptyPaths(BridgeMessage request) {
        // 用户取消选择图片
        JSONObject object = new JSONObject();
        try {
            JSONObject pathJson = new JSONObject();
            pathJson.put("thumbnail", new JSONArray());
            pathJson.put("original", new JSONArray());
            object.put("path", pathJson);
        } catch (Exception e) {
            AppLogger.logError("Exception", e);
        }
        sendCallback(request.getCallbackName(), object);
    }

    public final void processSelectedPaths(List<String> paths) {

        // Returns without any reply when the container is null.
        if (container == null) {
            return;
        }

        // Null or empty paths get the same empty payload as replyEmptyPaths, but here the reply is
        // skipped when request is null.
        if (paths == null || paths.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject pathJson = new JSONObject();
                pathJson.put("thumbnail", new JSONArray());
                pathJson.put("original", new JSONArray());
                jsonObject.put("path", pathJson);
            } catch (Exception e) {
                AppLogger.logError("Exception", e);
            }
            // 用户取消选择图片
            if (request != null) {
                sendCallback(request.getCallbackName(), jsonObject);
            }
            return;
        }

        // 在后台线程中压缩并保存所选图片
        final PictureHandleDialog pictureHandleDialog = new PictureHandleDialog(container);
        // The dialog is shown here on the calling thread and dismissed by the worker once every
        // photo is handled.
        pictureHandleDialog.show();

        // Glide's submit().get() blocks until each image is loaded, so all loading and saving runs
        // on this separate thread.
        Thread t = new Thread() {
            @Override
            public void run() {
                String clientID = ConfigPreferences.getString("clientIdKey");
                JSONArray photoPathsThumbnail = new JSONArray();
                JSONArray photoPathsOriginal = new JSONArray();
                for (String photoPath : paths) {
                    String photoName = "";
                    // A name joins the client id with an underscore, the time in milliseconds and
                    // the shared counter: client id abc, time 123 and counter 5 give abc_123_5 and
                    // abc_123_5_thumbnail. The counter is bumped after each name, so two photos in
                    // the same millisecond still differ.
                    photoName = (DeeplinkUtils.isEmpty(clientID) ? "" : (clientID + "_")) + System.currentTimeMillis() + "_" + WingonApplication.errorCount;
                    String photoNameThumbnail = photoName + "_thumbnail";
                    WingonApplication.errorCount++;
                    String photoPathOriginal = "";
                    String photoPathThumbnail = "";
                    Bitmap bitmap = null;
                    try {
                        // The ratio passed to compressBitmapIfNeeded is 8.0 when the camera entry
                        // was shown and 1.0 otherwise.
                        double radio = showCamera ? 8.0 : 1.0;
                        Bitmap tempBitmap = com.bumptech.glide.Glide.with(WingonApplication.getInstance())
                                .asBitmap()
                                .load(photoPath)
                                .submit()
                                .get();
                        bitmap = BitmapUtil.compressBitmapIfNeeded(tempBitmap, radio);
                        // A failed save leaves the original path empty.
                        if (BitmapUtil.saveBitmap(bitmap, photoName)) {
                            photoPathOriginal = BitmapUtil.bitmapSavedPath(photoName);
                        }
                        // The thumbnail is loaded again from the source path at 200x200, not
                        // derived from the compressed bitmap.
                        Bitmap tempBitmapThumbnail = com.bumptech.glide.Glide.with(WingonApplication.getInstance())
                                .asBitmap()
                                .load(photoPath)
                                .submit(200, 200)
                                .get();
                        if (BitmapUtil.saveBitmap(tempBitmapThumbnail, photoNameThumbnail)) {
                            photoPathThumbnail = BitmapUtil.bitmapSavedPath(photoNameThumbnail);
                        }
                        // Glide's own bitmap is not recycled: Glide hands it out again when the
                        // same photo is loaded later.
                        if (bitmap != null && bitmap != tempBitmap) {
                            bitmap.recycle(); // 回收位图
                        }
                    } catch (Exception e) {
                        // A failure in any step is only logged, which leaves empty strings for
                        // whatever was not saved.
                        AppLogger.log("Exception: " + e);
                    }
                    // One entry per input path is appended even after a failure, so index i of
                    // both arrays matches paths.get(i).
                    photoPathsThumbnail.put(photoPathThumbnail);
                    photoPathsOriginal.put(photoPathOriginal);
                }

                pictureHandleDialog.dismiss();

                JSONObject jsonObject = new JSONObject();
                try {
                    JSONObject pathJson = new JSONObject();
                    pathJson.put("thumbnail", photoPathsThumbnail);
                    pathJson.put("original", photoPathsOriginal);
                    jsonObject.put("path", pathJson);

                    UBTUtil.pushUBTEventDataV2("log_android_did_process_images", "photo_plugin", jsonObject);

                } catch (Exception e) {
                    AppLogger.logError("Exception", e);
                }
                // The reply is sent only when a request exists, while the closeActivity event is
                // posted either way.
                if (request != null) {
                    sendCallback(request.getCallbackName(), jsonObject);
                }

                EventBus.getDefault().post("closeActivity");
            }
        };
        t.start();
    }

    /**
     * Receives the media picker's URIs; a null or empty list is treated as a cancel, and an empty
     * reply goes out.
     */
    public void onMediaSelected(List<Uri> uris) {
        if (uris == null || uris.isEmpty()) {
            // 用户取消选择图片
            UBTUtil.pushUBTEventDataV2("log_android_cancel_select_media", "photo_plugin", null);
            replyEmptyPaths(request);
            return;
        } else {
            List<String> paths = new ArrayList<>();
            ContentResolver resolver = getContainer().getContentResolver();
            for (Uri uri : uris) {
                // URIs whose query yields an empty path are dropped. If every one is dropped, the
                // failure is logged and processSelectedPaths takes its empty-list path.
                String path = ImageSizeUtils.queryImagePath(resolver, uri);
                if (!DeeplinkUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }

            if (paths.isEmpty()) {
                UBTUtil.pushUBTEventDataV2("log_android_select_media_failed", "photo_plugin", null);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("photoPath", paths.toString());
                    jsonObject.put("uri", uris.toString());
                    UBTUtil.pushUBTEventDataV2("log_android_selected_media", "photo_plugin", jsonObject);
                } catch (Exception ex) {
                }
            }

            processSelectedPaths(paths);
        }
    }
}
