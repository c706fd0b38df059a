/*
 * Lets a React Native caller pick images on the device and get back saved copies of them.
 * choosePhotos reads the options and, on the UI thread, opens either the platform photo picker
 * (API 33 and up) or an in-app selector (below 33). Each launch records a PhotoRequest in
 * pendingPhotoRequest. However the picker ends, its file paths reach completePhotoPickerRequest,
 * which lets only the still-pending request through. A background thread then writes an original
 * and a thumbnail per file and replies through finishRequest with
 * {"path":{"thumbnail":[...],"original":[...]}}.
 */
package com.norvavio.crn;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.business.util.BitmapUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.WingonApplication;
import com.norvavio.picture_selector.dialog.PictureHandleDialog;
import com.norvavio.picture_selector.entity.LocalMedia;

import ctrip.foundation.ProguardKeep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.ActivityResultDispatcher;
import unnamed.CRNBridgeMethod;
import unnamed.ConfigPreferences;
import unnamed.DeeplinkUtils;
import unnamed.ImageEngine;
import unnamed.ImageSizeUtils;
import unnamed.AppLogger;
import unnamed.PictureSelectorCallback;

@ProguardKeep
public final class CRNWingOnPhotosPlugin extends CRNWingOnPlugin {
    /**
     * Page code attached to every event this plugin logs through UBTUtil.
     */
    private static final String PAGE_CODE = "photo_plugin";
    /**
     * The one request whose result may still be delivered. Each launch sets it and
     * takePhotoPickerRequest clears it, so a newer launch causes any older request's late result
     * to be ignored.
     */
    private PhotoRequest pendingPhotoRequest;

    /**
     * An activity that is finishing or destroyed cannot host the picker or the progress dialog, so
     * choosePhotos answers at once with an empty result instead.
     */
    private static boolean isActivityUsable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Null data gives an empty object, and any conversion failure also yields an empty object, so
     * callers fall back to their optX defaults (limit 9, showCamera true).
     */
    private static JSONObject input(ReadableMap data) {
        try {
            return new JSONObject(data == null ? new HashMap() : data.toHashMap());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Reply used when nothing was picked or processed. It has the same shape as a real result with
     * both arrays empty, so the caller can read path.thumbnail and path.original either way.
     */
    private static JSONObject emptyResult() {
        JSONObject result = new JSONObject();
        try {
            JSONObject path = new JSONObject();
            path.put("thumbnail", new JSONArray());
            path.put("original", new JSONArray());
            result.put("path", path);
        } catch (Exception e) {
            AppLogger.error("Exception", e);
        }
        return result;
    }

    /**
     * Bridge entry point: logs the call with its options, then opens a picker. An unusable
     * activity gets the empty result, and no closeActivity event is posted.
     */
    @CRNBridgeMethod("choosePhotos")
    public void choosePhotos(final Activity activity, final String requestId, ReadableMap data, final Callback callback) {
        final JSONObject options = input(data);
        UBTUtil.pushUBTEventDataV2("log_hybrid_call_choose_photos", PAGE_CODE, options);
        if (!isActivityUsable(activity)) {
            finishRequest(requestId, callback, emptyResult(), false);
            return;
        }

        // Launching activities and showing dialogs happen on the UI thread; runOnUiThread runs the
        // task immediately if this already is that thread, otherwise it posts it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Missing options default to up to 9 images with the camera shown. A limit below 1
                // is raised to 1 only on the system-picker path; the in-app selector gets it
                // unchanged.
                launchPhotoPicker(
                        activity,
                        requestId,
                        callback,
                        options.optInt("limit", 9),
                        options.optBoolean("showCamera", true)
                );
            }
        });
    }

    /**
     * The android.provider.extra.PICK_IMAGES_MAX extra is defined from API 33, so that path can
     * cap the count. Older versions use the in-app selector, which shows a camera entry when
     * showCamera is true.
     */
    private void launchPhotoPicker(Activity activity, String requestId, Callback callback, int maxSelectNum, boolean showCamera) {
        if (Build.VERSION.SDK_INT >= 33) {
            launchSystemPhotoPicker(activity, requestId, callback, maxSelectNum, showCamera);
        } else {
            launchPictureSelector(activity, requestId, callback, maxSelectNum, showCamera);
        }
    }

    private void launchPictureSelector(Activity activity, String requestId, Callback callback, int maxSelectNum, boolean showCamera) {
        // showCamera is passed as highCompression, so processing later uses scale 8.0 instead of
        // 1.0 for these picks. legacyPicker true enables the extra selection log in
        // completePhotoPickerRequest.
        final PhotoRequest request = new PhotoRequest(activity, requestId, callback, showCamera, true);
        // Recorded before launching so that the selector's callbacks, and the catch below, pass
        // the take check in completePhotoPickerRequest.
        pendingPhotoRequest = request;
        try {
            ActivityHost.with(activity)
                    .chooseImage()
                    .engine(ImageEngine.create())
                    .maxSelectNum(maxSelectNum)
                    .gridColumns(4)
                    .enableCamera(showCamera)
                    .forResult(new PictureSelectorCallback<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Null entries and entries with an empty result path are skipped.
                            // Three selected items with one unresolvable path give two paths.
                            ArrayList<String> paths = new ArrayList<>();
                            if (result != null) {
                                for (LocalMedia localMedia : result) {
                                    if (localMedia != null && !DeeplinkUtils.isEmpty(localMedia.getResultPath())) {
                                        paths.add(localMedia.getResultPath());
                                    }
                                }
                            }
                            completePhotoPickerRequest(request, paths);
                        }

                        // A cancel completes with an empty list, which replies with the empty
                        // result.
                        @Override
                        public void onCancel() {
                            UBTUtil.pushUBTEventDataV2("log_android_cancel_select_media", PAGE_CODE, null);
                            completePhotoPickerRequest(request, new ArrayList<String>());
                        }
                    });
        } catch (Exception e) {
            // A launch failure still completes the request, so the caller always gets a reply
            // instead of waiting.
            completePhotoPickerRequest(request, new ArrayList<String>());
        }
    }

    private void launchSystemPhotoPicker(Activity activity, String requestId, Callback callback, int maxSelectNum, boolean showCamera) {
        // The second flag false marks the system path. There is no selector callback here, so the
        // outcome comes back through an activity-result listener.
        final PhotoRequest request = new PhotoRequest(activity, requestId, callback, showCamera, false);
        request.activityResultListener = new ActivityResultDispatcher.ActivityResultListener() {
            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Only results carrying the photo request code become a completion. The cap passed
                // on is the limit clamped to at least 1, so a limit of 0 becomes 1.
                if (requestCode == CRN_ACTIVITY_PHOTOS_RESULT_CODE) {
                    completeSystemPhotoPickerRequest(request, resultCode, data, Math.max(maxSelectNum, 1));
                }
                return true;
            }
        };
        pendingPhotoRequest = request;
        // The listener is registered before the picker starts so that it is in place whenever the
        // result arrives. takePhotoPickerRequest unregisters it on completion.
        ActivityResultDispatcher.getInstance().register(request.activityResultListener);
        try {
            // The limit is set on the intent.
            ActivityResultContracts.GetMultipleContents contract = new ActivityResultContracts.GetMultipleContents() {
                @NonNull
                @Override
                public Intent createIntent(@NonNull Context context, @NonNull String input) {
                    Intent intent = super.createIntent(context, input);
                    // Clamped so the extra is at least 1: a limit of 0 or -2 sends 1, and a limit
                    // of 9 sends 9.
                    int allowMax = Math.max(maxSelectNum, 1);
                    intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", allowMax);
                    UBTUtil.pushUBTEventDataV2("log_android_invoke_system_image_picker", PAGE_CODE, null);
                    return intent;
                }
            };
            activity.startActivityForResult(
                    contract.createIntent(activity, "image/*"),
                    CRN_ACTIVITY_PHOTOS_RESULT_CODE
            );
        } catch (Exception e) {
            // If building or starting the intent throws, the request completes empty and its
            // listener is unregistered in the same step.
            completePhotoPickerRequest(request, new ArrayList<String>());
        }
    }

    /**
     * Turns the picker's result intent into file paths. A non-OK result code or missing data
     * counts as a cancel and completes with no paths.
     */
    private void completeSystemPhotoPickerRequest(PhotoRequest request, int resultCode, Intent data, int maxSelectNum) {
        UBTUtil.pushUBTEventDataV2("log_android_system_image_picker_callback", PAGE_CODE, null);
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || data == null) {
            UBTUtil.pushUBTEventDataV2("log_android_cancel_select_media", PAGE_CODE, null);
            completePhotoPickerRequest(request, paths);
            return;
        }

        ArrayList<Uri> uris = new ArrayList<>();
        // Several picked items arrive as ClipData, while a single pick may arrive only as getData.
        // Items past maxSelectNum are dropped: with 5 clip items and a cap of 3, only the first 3
        // URIs are kept. Null items and null URIs are skipped.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int index = 0; index < clipData.getItemCount() && uris.size() < maxSelectNum; index++) {
                ClipData.Item item = clipData.getItemAt(index);
                if (item != null && item.getUri() != null) {
                    uris.add(item.getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        if (uris.isEmpty()) {
            UBTUtil.pushUBTEventDataV2("log_android_cancel_select_media", PAGE_CODE, null);
            completePhotoPickerRequest(request, paths);
            return;
        }

        // Each content URI is resolved to a file path, and URIs that resolve to an empty path are
        // dropped. So paths can be shorter than uris, or empty; an empty list is logged as a
        // failure and still completes with no paths.
        for (Uri uri : uris) {
            String photoPath = ImageSizeUtils.queryImagePath(request.activity.getContentResolver(), uri);
            if (!DeeplinkUtils.isEmpty(photoPath)) {
                paths.add(photoPath);
            }
        }

        if (paths.isEmpty()) {
            UBTUtil.pushUBTEventDataV2("log_android_select_media_failed", PAGE_CODE, null);
        } else {
            // The log records both lists in their toString form. A failure while building it is
            // ignored and does not stop completion.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("photoPath", paths.toString());
                jsonObject.put("uri", uris.toString());
                UBTUtil.pushUBTEventDataV2("log_android_selected_media", PAGE_CODE, jsonObject);
            } catch (Exception e) {
            }
        }
        completePhotoPickerRequest(request, paths);
    }

    /**
     * Common end point for both pickers and every failure path. A request that is no longer
     * pending stops here, so at most one completion per request reaches handleSelectedFilePaths.
     */
    private void completePhotoPickerRequest(PhotoRequest request, ArrayList<String> paths) {
        if (!takePhotoPickerRequest(request)) {
            return;
        }
        // Only the in-app selector path logs the raw selected paths.
        if (request.legacyPicker) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mediaFilePaths", paths);
                UBTUtil.pushUBTEventDataV2("log_android_selected_media_under13", PAGE_CODE, jsonObject);
            } catch (Exception e) {
            }
        }
        handleSelectedFilePaths(request, paths);
    }

    // Only the request that is still pending may complete; its result listener is removed.
    private boolean takePhotoPickerRequest(PhotoRequest request) {
        if (pendingPhotoRequest != request) {
            return false;
        }
        pendingPhotoRequest = null;
        if (request.activityResultListener != null) {
            ActivityResultDispatcher.getInstance().unregister(request.activityResultListener);
        }
        return true;
    }

    /**
     * With no paths it replies with the empty result and posts no closeActivity. Otherwise it
     * shows a progress dialog and processes the files off the calling thread.
     */
    private void handleSelectedFilePaths(final PhotoRequest request, final ArrayList<String> filePaths) {
        if (filePaths == null || filePaths.isEmpty()) {
            finishRequest(request.callbackId, request.callback, emptyResult(), false);
            return;
        }

        final PictureHandleDialog pictureHandleDialog = new PictureHandleDialog(request.activity);
        try {
            // A failure to show the dialog is ignored, and processing goes on without it.
            pictureHandleDialog.show();
        } catch (Exception e) {
        }

        // Glide's submit().get() blocks until the bitmap is loaded, so loading and file writes run
        // on a new thread. The reply is also sent from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray thumbnails = new JSONArray();
                JSONArray originals = new JSONArray();
                // Each picked file is saved as a compressed original and a 200x200 thumbnail.
                for (String filePath : filePaths) {
                    String clientId = ConfigPreferences.getString("clientIdKey");
                    String originalPath;
                    String thumbnailPath;
                    // The base name joins the client id (when set), the current time in
                    // milliseconds and WingonApplication.errorCount. The counter is bumped after
                    // each file so two files in the same millisecond get different names. For
                    // example, client id abc, time 5000 and count 4 give abc_5000_4 and
                    // abc_5000_4_thumbnail.
                    originalPath = (DeeplinkUtils.isEmpty(clientId) ? "" : clientId + "_") +
                            System.currentTimeMillis() + "_" +
                            WingonApplication.errorCount;
                    thumbnailPath = originalPath + "_thumbnail";
                    WingonApplication.errorCount++;
                    // These stay empty when a save fails or anything throws. Each input file still
                    // adds exactly one entry to each array, so thumbnails and originals stay
                    // index-aligned with filePaths.
                    String finalThumbnailPath = "";
                    String finalOriginalPath = "";
                    try {
                        double scale = request.highCompression ? 8.0 : 1.0;
                        Bitmap loadedBitmap = Glide.with(WingonApplication.getInstance()).asBitmap().load(filePath).submit().get();
                        Bitmap compressedBitmap = BitmapUtil.compressBitmapIfNeeded(loadedBitmap, scale);
                        boolean isSuccess = BitmapUtil.saveBitmap(compressedBitmap, originalPath);
                        if (isSuccess) {
                            // saveBitmap takes the base name, and bitmapSavedPath turns that name
                            // into the path returned to the caller.
                            finalOriginalPath = BitmapUtil.bitmapSavedPath(originalPath);
                        }
                        Bitmap mCompressedBitmap = Glide.with(WingonApplication.getInstance()).asBitmap().load(filePath).submit(200, 200).get();
                        boolean isSaveSmall = BitmapUtil.saveBitmap(mCompressedBitmap, thumbnailPath);
                        if (isSaveSmall) {
                            finalThumbnailPath = BitmapUtil.bitmapSavedPath(thumbnailPath);
                        }
                        // Glide's own bitmap is not recycled: Glide hands it out again when the
                        // same file is loaded later.
                        if (compressedBitmap != null && compressedBitmap != loadedBitmap) {
                            compressedBitmap.recycle();
                        }
                    } catch (Exception e) {
                        AppLogger.error("Exception: " + e);
                    }
                    thumbnails.put(finalThumbnailPath);
                    originals.put(finalOriginalPath);

                }
                // Dismissal is posted to the UI thread because this is the worker thread. It is
                // queued before the reply is sent.
                dismissHandleDialog(request.activity, pictureHandleDialog);
                JSONObject result = new JSONObject();
                try {
                    JSONObject path = new JSONObject();
                    path.put("thumbnail", thumbnails);
                    path.put("original", originals);
                    result.put("path", path);
                    UBTUtil.pushUBTEventDataV2("log_android_did_process_images", PAGE_CODE, result);
                } catch (Exception e) {
                    AppLogger.error("Exception", e);
                }
                // Passing true here means only a processed selection posts closeActivity; empty
                // and cancelled picks pass false.
                finishRequest(request.callbackId, request.callback, result, true);
            }
        }).start();
    }

    /**
     * A null activity or dialog is ignored, and errors from dismiss are swallowed.
     */
    private static void dismissHandleDialog(final Activity activity, final PictureHandleDialog pictureHandleDialog) {
        if (activity == null || pictureHandleDialog == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    pictureHandleDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Every reply of this plugin passes through here. It logs the result, answers the bridge
     * callback through success and, when asked, posts the string "closeActivity" on the default
     * EventBus.
     */
    private static void finishRequest(
            final String requestId,
            final Callback callback,
            JSONObject result,
            boolean shouldCloseActivity
    ) {
        UBTUtil.pushUBTEventDataV2("log_android_callback_choose_photos", PAGE_CODE, result);
        success(requestId, callback, result);
        if (shouldCloseActivity) {
            EventBus.getDefault().post("closeActivity");
        }
    }

    @Override
    public String getPluginName() {
        return "WingOnPhotos";
    }

    /**
     * Holds what a completion needs: the host activity for the dialog and content lookups, the
     * bridge request id and callback, the compression choice, the picker type and, on the system
     * path, the listener to unregister.
     */
    public static final class PhotoRequest {
        public final Activity activity;
        public final String callbackId;
        public final Callback callback;
        public final boolean highCompression;
        public final boolean legacyPicker;
        /**
         * Null on the in-app selector path. On the system path it is set after construction
         * because the listener refers to the request itself.
         */
        public ActivityResultDispatcher.ActivityResultListener activityResultListener;

        public PhotoRequest(
                Activity activity,
                String callbackId,
                Callback callback,
                boolean highCompression,
                boolean legacyPicker
        ) {
            this.activity = activity;
            this.callbackId = callbackId;
            this.callback = callback;
            this.highCompression = highCompression;
            this.legacyPicker = legacyPicker;
        }
    }
}
