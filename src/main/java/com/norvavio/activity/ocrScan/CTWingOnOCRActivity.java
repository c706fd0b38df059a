/*
 * Runs a camera screen that photographs or picks a document image, crops and saves it, uploads it
 * for text recognition and hands the result back to whoever launched it. onCreate reads the
 * recognize types, caller mode and system code from the intent, builds the tab strip, the upload
 * and failure dialogs and the button layout, then openCamera binds preview and capture to the back
 * camera. A shot or a picked image ends in onPhotoCaptured, which posts "closeActivity" on
 * EventBus and calls startOcrRequest; the tag-205 request fetches an auth token, and handleEvent
 * then sends the tag-206 scan request with that token and the saved path held in the token field.
 * The dismissed and errorFlag atomics are shared by the dialog listeners, the capture callbacks
 * and handleEvent, so a closed upload dialog makes late responses get dropped. The back,
 * manual-edit and success paths all end in finishWithResult, which returns a JSON payload either
 * as an activity result or through a cached H5 plugin.
 */
package com.norvavio.activity.ocrScan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.android.material.tabs.TabLayout;
import com.norvavio.activity.BaseActivity;
import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.util.BitmapUtil;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.picture_selector.dialog.PictureHandleDialog;
import com.norvavio.picture_selector.entity.LocalMedia;
import com.norvavio.view.component.MaskView;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.ArraysKt;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import unnamed.ActivityHost;
import androidx.camera.core.CameraSelector;
import unnamed.ConfigPreferences;
import unnamed.DeeplinkUtils;
import unnamed.ScreenDensityUtil;
import unnamed.ImageEngine;
import unnamed.ImageSizeUtils;
import unnamed.AppLogger;
import androidx.activity.OnBackPressedCallback;
import unnamed.PermissionChecker;
import unnamed.PictureSelectorCallback;
import androidx.camera.core.Preview;
import unnamed.ScreenUtil;
import unnamed.WindowInsetsControllerFactory;

public class CTWingOnOCRActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean intent extra; when true, finishWithResult returns the payload through setResult and
     * the plugin key is not used.
     */
    public static final String EXTRA_CRN_OCR_CALLER = "com.norvavio.crn.extra.OCR_CALLER";
    /**
     * Key of the result-intent extra that holds the payload as a JSON string, "{}" when the
     * payload is null.
     */
    public static final String EXTRA_OCR_RESULT_PAYLOAD = "com.norvavio.crn.extra.OCR_RESULT_PAYLOAD";

    /**
     * Page name attached to the analytics events pushed from this screen.
     */
    public final String ubtPage = "ocr";

    /**
     * Holds the saved photo path set by startOcrRequest, which the tag-206 scan request in
     * handleEvent sends as its last argument; reset to null when the upload dialog's dismiss
     * listener cancels a pending request.
     */
    public String token;

    public PreviewView previewView;
    public ImageView backButton;
    /**
     * Preview and capture use cases built in openCamera; they stay null until the camera provider
     * future completes, and the dismiss and reshot listeners rebind these same instances.
     */
    public Preview preview;
    public ImageCapture imageCapture;
    public ImageView pickButton;
    /**
     * Set asynchronously in openCamera; cancelScan, onManualEdit and the capture and success paths
     * call unbindAll on it with no null check, so they expect openCamera to have finished.
     */
    public ProcessCameraProvider cameraProvider;
    public ImageView shotButton;
    /**
     * Non-cancelable progress dialog shown during upload; its dismiss listener rebinds the camera
     * and cancels the pending request only on the first dismissal after dismissed was reset.
     */
    public AlertDialog uploadDialog;
    /**
     * Recognize type sent with the scan request; set in onCreate from the intent and afterwards
     * follows the selected tab.
     */
    public String selectType = "";
    /**
     * Type codes from the intent; onCreate reads recognizeTypeNames at every index of this array,
     * so the names array has to be at least as long.
     */
    public String[] recognizeTypes;

    public String[] recognizeTypeNames;

    /**
     * Taken from the intent and passed unchanged to both the auth and the scan request.
     */
    public String systemCode = "";

    /**
     * Analytics scene for picked photos; captured photos report "app_camera_index_capture_video"
     * instead.
     */
    public final String defaultScene = "app_camera_index_photo";

    public boolean ocrCaller;

    /**
     * Registered in onCreate with the GetContent contract and used only on Android 13 and above;
     * its result arrives in handlePickResult.
     */
    public ActivityResultLauncher<String> photoPickerLauncher;

    /**
     * Latest network call: the auth call first, then replaced by the scan call, so the dismiss
     * listener always cancels whichever step is pending.
     */
    public Call<ResponseBody> ocrRequest;

    /**
     * 错误标志位
     */
    public final AtomicBoolean errorFlag = new AtomicBoolean(false);
    /**
     * 标志是否被关闭过
     */
    public final AtomicBoolean dismissed = new AtomicBoolean(false);

    /**
     * Key into the application's H5 plugin cache; the text before the first "###" is the event
     * name the result is dispatched under. Used only when ocrCaller is false.
     */
    public String callbackPluginKey = "";

    public AlertDialog failDialog;


    /**
     * Receives the GetContent result. A null uri means the picker was closed, which is passed on
     * as canceled so onPhotoCaptured stops without uploading; otherwise the uri is resolved to a
     * file path, logged and handed to handlePhotoPath.
     */
    private void handlePickResult(Uri uri) {
        if (uri != null) {
            // 获取图片绝对路径
            String photoPath = ImageSizeUtils.queryImagePath(getContentResolver(), uri);
            // Logging failures are swallowed so they never stop the photo from being handled.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("photoPath", DeeplinkUtils.isEmpty(photoPath) ? "" : photoPath);
                jsonObject.put("uri", uri);
                UBTUtil.pushUBTEventDataV2("log_android_selected_media", ubtPage, jsonObject);
            } catch (Exception e) {
                //
            }
            // A uri that resolves to no path arrives as an empty, non-canceled photo, which
            // onPhotoCaptured logs as empty and ignores.
            handlePhotoPath(photoPath, false);
        } else {
            UBTUtil.pushUBTEventDataV2("log_android_cancel_select_media", ubtPage, null);
            handlePhotoPath("", true);
        }
    }


    /**
     * Waits for the process camera provider on the main executor, then binds a preview and a
     * capture use case to the back camera for this activity's lifecycle.
     */
    private void openCamera() {
        //基于生命周期的相机组件
        ProcessCameraProvider.getInstance(this).addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // Target size is the full screen plus the navigation bar, e.g. a 1080x2340
                    // screen with a 126px bar requests 1080x2466.
                    Size screenResolution = new Size(ScreenUtil.getScreenWidth(CTWingOnOCRActivity.this), ScreenUtil.getScreenHeight(CTWingOnOCRActivity.this) + ScreenUtil.getNavigationBarHeight(CTWingOnOCRActivity.this));
                    preview = new Preview.Builder().setTargetResolution(screenResolution).setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).build();
                    imageCapture =
                            new ImageCapture.Builder()
                                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                                    .setTargetResolution(screenResolution).setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                                    .build();
                    cameraProvider = ProcessCameraProvider.getInstance(CTWingOnOCRActivity.this).get();
                    cameraProvider.bindToLifecycle(CTWingOnOCRActivity.this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture);
                    // The surface provider is attached only after a successful bind, so
                    // previewView shows frames only once binding has worked.
                    preview.setSurfaceProvider(previewView.getSurfaceProvider());

                } catch (ExecutionException | InterruptedException e) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("exception", Log.getStackTraceString(e));
                    } catch (JSONException ignored) {
                    }
                    UBTUtil.pushUBTEventDataV2("log_android_open_camera_error", ubtPage, jsonObject);
                } catch (IllegalStateException | IllegalArgumentException e) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("exception", Log.getStackTraceString(e));
                    } catch (JSONException ignored) {
                    }
                    UBTUtil.pushUBTEventDataV2("log_android_start_camera_error", ubtPage, jsonObject);
                }
            }
        }, PermissionChecker.getMainExecutor(this));
    }


    /**
     * payload: { type: "callback" | "back" | "edit" }
     */
    public final void finishWithResult(JSONObject payload) {
        // An in-app caller gets RESULT_OK with the JSON string extra; otherwise, when a plugin key
        // exists, the plugin cached under that key receives the payload. With neither, the
        // activity just finishes.
        if (ocrCaller) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_OCR_RESULT_PAYLOAD,
                    payload == null ? "{}" : payload.toString());
            setResult(Activity.RESULT_OK, intent);
        } else if (!DeeplinkUtils.isEmpty(callbackPluginKey)) {
            // For a key such as "scan###7" the event name is "scan"; a key without the separator
            // is used whole.
            String eventName = callbackPluginKey.split("###")[0];
            // When no plugin is cached under the key the payload is dropped, but the activity
            // still finishes.
            H5Plugin plugin = WingonApplication.h5PluginCache.get(callbackPluginKey);
            if (plugin != null) {
                plugin.dispatchResult(eventName, payload);
            }
        }
        finish();
    }


    /**
     * 相册选取
     */
    public final void pickPhoto() {
        // Below Android 13 a single-image gallery picker is used, where cancel reports canceled
        // and an empty result reports an empty, non-canceled path; on 13 and above the system
        // GetContent launcher is used and its result goes to handlePickResult.
        if (PermissionUtil.isUnderAndroid13()) {
            // Android 13 以下直接进行图片选择
            JSONArray utProperty = new JSONArray();
            // One image at most, four columns and no camera tile, so the picker only returns
            // existing images.
            ActivityHost
                    .create(this)
                    .openGallery()
                    .setImageEngine(ImageEngine.create())
                    .setMaxSelectNum(1)
                    .setImageSpanCount(4)
                    .setShowCamera(false)
                    .forResult(new PictureSelectorCallback<LocalMedia>() {
                        @Override
                        public void onCancel() {
                            handlePhotoPath("", true);
                        }

                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result != null && !result.isEmpty()) {
                                LocalMedia media = result.get(0);
                                handlePhotoPath(media.getPath(), false);
                            } else {
                                handlePhotoPath("", false);
                            }
                        }
                    });
        } else {
            // Android 13 或以上使用系统内容选择器 (GetContent)
            photoPickerLauncher.launch("image/*");
        }
    }

    /**
     * 取消拍摄
     */
    public final void cancelScan() {
        // Reached from the back button and the system back callback; closes the upload dialog,
        // releases the camera and returns a "back" payload. It expects openCamera to have set
        // cameraProvider.
        UBTUtil.pushUBTEventDataV2("log_android_user_cancel", ubtPage, null);
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        cameraProvider.unbindAll();
        JSONObject payload = new JSONObject();
        try {
            payload.put("type", "back");
        } catch (Exception ignored) {
        }
        finishWithResult(payload);
    }

    /**
     * 手动编辑
     */
    public final void onManualEdit() {
        // Reached from the failure dialog's manual button; returns an "edit" payload after closing
        // any open dialog and releasing the camera.
        UBTUtil.pushUBTEventDataV2("log_android_manually_filling_out", ubtPage, null);
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        // The conditions short-circuit, so errorFlag is read and cleared only while failDialog is
        // still showing; the manual button dismisses it first, which leaves the flag as it was.
        if (failDialog != null && failDialog.isShowing() && errorFlag.getAndSet(false)) {
            failDialog.dismiss();
        }
        cameraProvider.unbindAll();
        JSONObject payload = new JSONObject();
        try {
            payload.put("type", "edit");
        } catch (Exception ignored) {
        }
        finishWithResult(payload);
    }


    /**
     * Loads a picked image off the main thread, compresses it, saves it under a fresh name and
     * passes the saved path on; an empty path skips straight to onPhotoCaptured with the given
     * canceled flag.
     */
    public final void handlePhotoPath(String photoPath, boolean canceled) {
        if (!DeeplinkUtils.isEmpty(photoPath)) {
            PictureHandleDialog pictureHandleDialog = new PictureHandleDialog(this);
            pictureHandleDialog.show();
            // Decoding and file writes run on a plain background thread while a progress dialog
            // shows; onPhotoCaptured is then called from that thread and switches to the UI thread
            // only for startOcrRequest.
            new Thread() {
                @Override
                public void run() {
                    Bitmap bm = null;
                    Bitmap outBm = null;
                    String saveName;
                    String savedPath = "";
                    String clientId = ConfigPreferences.getString("clientIdKey");
                    // Name is the client id when set, the current millis and a shared counter,
                    // e.g. "abc_<millis>_3"; bumping the counter right after means a second photo
                    // in the same millisecond gets another name.
                    saveName = (DeeplinkUtils.isEmpty(clientId) ? "" : clientId + "_") + System.currentTimeMillis() + "_" + WingonApplication.errorCount;
                    WingonApplication.errorCount++;
                    try {
                        FutureTarget<Bitmap> target = Glide.with(WingonApplication.getInstance())
                                .asBitmap().load(photoPath).submit();
                        bm = target.get();
                        // compressBitmapIfNeeded may hand back the same bitmap, so only a distinct
                        // output is recycled; the loaded bitmap is released by clearing the Glide
                        // target.
                        outBm = BitmapUtil.compressBitmapIfNeeded(bm, 10.0);
                        // On a failed save savedPath stays empty, which onPhotoCaptured logs as an
                        // empty photo and ignores.
                        if (BitmapUtil.saveBitmap(outBm, saveName)) {
                            savedPath = BitmapUtil.bitmapSavedPath(saveName);
                        }
                        if (outBm != null && outBm != bm) {
                            outBm.recycle();
                        }
                        Glide.with(WingonApplication.getInstance()).clear(target);
                    } catch (Exception e) {
                        AppLogger.log("Exception: " + e);
                    }

                    pictureHandleDialog.dismiss();

                    onPhotoCaptured(savedPath, canceled, defaultScene);

                }
            }.start();

        } else {
            onPhotoCaptured("", canceled, defaultScene);
        }
    }

    /**
     * Common end point for captured and picked photos. It returns early on cancel, on a dismissed
     * upload dialog or on an empty path, each with its own analytics event; otherwise it logs type
     * and scene, posts "closeActivity" and starts the upload on the UI thread, since callers may
     * run on a worker thread.
     */
    public final void onPhotoCaptured(String photoPath, boolean isCanceled, String scene) {
        // dismissed is true once the upload dialog has closed since the last shot or pick click,
        // so a photo that finishes after the user closed the dialog is dropped.
        if (isCanceled || dismissed.get()) {
            UBTUtil.pushUBTEventDataV2("log_android_handle_photo_cancelled", ubtPage, null);
            return;
        }

        if (DeeplinkUtils.isEmpty(photoPath)) {
            UBTUtil.pushUBTEventDataV2("log_android_handle_photo_empty", ubtPage, null);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("recognizeType", DeeplinkUtils.isEmpty(selectType) ? "" : selectType);
            jsonObject.put("scene", DeeplinkUtils.isEmpty(scene) ? "" : scene);
        } catch (Exception ignored) {
        }
        UBTUtil.pushUBTEventDataV2("log_android_start_ocr_scan", ubtPage, jsonObject);
        EventBus.getDefault().post("closeActivity");
        runOnUiThread(() -> startOcrRequest(photoPath));
    }

    public final void startOcrRequest(String photoPath) {
        // The path waits in token until the auth response arrives in handleEvent, which then sends
        // it with the scan request.
        token = photoPath;
        // handleEvent's 205 case processes the response for this tag.
        ocrRequest = RequestServer.requestOCRAuth(205, systemCode);
        // Shown only when not already up, because a camera shot shows the dialog before decoding.
        if (uploadDialog != null && !uploadDialog.isShowing()) {
            uploadDialog.show();
        }
    }


    /**
     * Shows the failure dialog with the server message, or the built-in text when that message is
     * null or empty.
     */
    public final void showErrorHint(@Nullable String errHint) {
        if (failDialog != null) {
            boolean fillHint = false;
            TextView hint = failDialog.findViewById(R.id.hint);
            String desc = DeeplinkUtils.isEmpty(errHint) ? "抱歉，相片不符合規格，可重新拍攝或者手動填寫。" : errHint;
            // findViewById can return null before the dialog's first show, so in that case the
            // text is set again right after show().
            if (hint != null) {
                hint.setText(desc);
            } else {
                fillHint = true;
            }
            failDialog.show();
            if (fillHint) {
                hint = failDialog.findViewById(R.id.hint);
                if (hint != null) {
                    hint.setText(desc);
                }
            }
            final Window window = failDialog.getWindow();
            Objects.requireNonNull(window);
            // Sized after every show to 327dp wide, e.g. 981px at density 3, with height wrapping
            // the content.
            window.setLayout(ScreenDensityUtil.dpToPx(this, 327.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    //region EventBus
    @Subscribe
    public void handleEvent(BaseResponseModel baseResponseModel) {
        // Receives request results posted on EventBus. A null model or a dismissed upload dialog
        // closes the dialog and ignores the response, so replies arriving after the user closed
        // the upload do nothing.
        if (baseResponseModel == null || dismissed.get()) {
            if (uploadDialog != null) {
                uploadDialog.dismiss();
            }
            return;
        }
        // Tag 205 is the auth step and 206 the scan step; any other tag is left alone.
        switch (baseResponseModel.getRequestTag()) {
            case 205: {
                JSONObject jsonObject = baseResponseModel.getDataObject();
                String authToken = null;
                if (jsonObject == null) {
                    UBTUtil.pushUBTEventDataV2("log_android_request_ocr_auth_fail", ubtPage, null);
                } else {
                    // optString gives "" for a missing token, so missing and empty tokens both
                    // take the empty-token branch below.
                    authToken = jsonObject.optString("token");
                    UBTUtil.pushUBTEventDataV2(DeeplinkUtils.isEmpty(authToken) ? "log_android_request_ocr_auth_empty" : "log_android_request_ocr_auth_success", ubtPage, null);
                }

                // Without a token the scan cannot run; the failure dialog offers reshoot or manual
                // entry, and errorFlag records the error for onManualEdit.
                if (DeeplinkUtils.isEmpty(authToken) && !dismissed.get()) {
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                    }
                    errorFlag.set(true);
                    showErrorHint(baseResponseModel.getHeadObject() == null ? null : baseResponseModel.getHeadObject().optString("errmessage"));
                    return;
                }

                // Chains the scan with tag 206 using the token, the current tab's type and the
                // stored photo path; replacing ocrRequest means the dismiss listener now cancels
                // this call.
                ocrRequest = RequestServer.requestOCRScanResult(206, authToken, selectType, systemCode, token);
            }
            break;
            case 206: {

                JSONObject jsonObject = baseResponseModel.getDataObject();
                Object otherData = baseResponseModel.getOtherData();
                // Every 206 response closes the upload dialog, which also sets dismissed through
                // its listener.
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                if (jsonObject == null) {
                    // A null data object is handled as a failed request; a null error throws
                    // inside the try, which only loses the errorDesc entry since recognizeType was
                    // already put.
                    Throwable error = baseResponseModel.getError();
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("recognizeType", otherData);
                        jsonObject2.put("errorDesc", error.getLocalizedMessage());
                    } catch (Exception ignored) {
                    }
                    UBTUtil.pushUBTEventDataV2("log_android_request_ocr_scan_fail", ubtPage, jsonObject2);
                    errorFlag.set(true);
                    showErrorHint(baseResponseModel.getHeadObject() == null ? null : baseResponseModel.getHeadObject().optString("errmessage"));
                    return;
                }

                // optBoolean treats a missing flag as false, so only an explicit true finishes
                // with the result.
                boolean success = jsonObject.optBoolean("success");
                String message = jsonObject.optString("message");
                JSONObject jsonObject2 = new JSONObject();
                if (success) {
                    try {
                        jsonObject2.put("recognizeType", otherData);
                    } catch (Exception ignored) {
                    }
                    UBTUtil.pushUBTEventDataV2("log_android_request_ocr_scan_success", ubtPage, jsonObject2);
                    errorFlag.set(false);
                    // Camera is released before finishing; type "callback" tells the caller this
                    // is a recognition result, unlike "back" and "edit".
                    cameraProvider.unbindAll();
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("data", baseResponseModel.getJsonObject());
                        payload.put("type", "callback");
                    } catch (Exception ignored) {
                    }
                    finishWithResult(payload);
                } else {
                    try {
                        jsonObject2.put("recognizeType", otherData);
                        jsonObject2.put("errorDesc", message);
                    } catch (Exception ignored) {
                    }
                    UBTUtil.pushUBTEventDataV2("log_android_request_ocr_scan_error", ubtPage, jsonObject2);

                    errorFlag.set(true);
                    showErrorHint(baseResponseModel.getHeadObject() == null ? null : baseResponseModel.getHeadObject().optString("errmessage"));
                }
            }
            break;

        }
    }
    //endregion

    public String systemCode() {
        // Returns the analytics system code; the systemCode field used by the requests comes from
        // the intent instead.
        return UBTUtil.currentSystemCode();
    }

    @Override
    public void onClick(View v) {
        // Pick and shot both clear dismissed first, so the upload dialog's dismiss listener does
        // its rebind-and-cancel once for this attempt.
        if (v == backButton) {
            cancelScan();
        } else if (v == pickButton) {
            dismissed.set(false);
            pickPhoto();
        } else if (v == shotButton) {
            // The mask's box, in view pixels, marks the region cut from the captured image.
            MaskView maskView = ActivityCompat.requireViewById(this, R.id.mask);
            // Disabled to block repeated captures. The upload dialog's dismiss listener, the
            // reshot button or a failed capture enables it again.
            shotButton.setEnabled(false);
            dismissed.set(false);
            try {
                // The callback runs on the main executor, so the UI calls inside it need no thread
                // switch.
                imageCapture.takePicture(
                        PermissionChecker.getMainExecutor(this),
                        new ImageCapture.OnImageCapturedCallback() {
                            @Override
                            public void onCaptureSuccess(@NonNull ImageProxy imageProxy) {
                                super.onCaptureSuccess(imageProxy);
                                // The camera is released as soon as a frame arrives; the dismiss
                                // listener or the reshot button binds it again.
                                cameraProvider.unbindAll();

                                if (uploadDialog != null && !uploadDialog.isShowing()) {
                                    uploadDialog.show();
                                }
                                // Only the first plane is read, which holds the whole encoded
                                // image that in-memory capture delivers; the bytes are copied out
                                // before the proxy is closed.
                                ByteBuffer buffer = imageProxy.getPlanes()[0].getBuffer();
                                byte[] imageBytes = new byte[buffer.remaining()];
                                buffer.get(imageBytes);
                                Bitmap bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                imageProxy.close();

                                // An undecodable frame just closes the dialog, whose listener then
                                // rebinds the camera and re-enables the shot button.
                                if (bm == null) {
                                    if (uploadDialog != null && uploadDialog.isShowing()) {
                                        uploadDialog.dismiss();
                                    }
                                } else {

                                    // Ratios map mask-view coordinates to bitmap pixels, e.g. a
                                    // 4000px-wide bitmap over a 1000px-wide mask gives 4.0, so a
                                    // box left edge of 100 becomes x = 400.
                                    final float widthRatio = Integer.valueOf(bm.getWidth()).floatValue() / maskView.getWidth();
                                    final float heightRatio = Integer.valueOf(bm.getHeight()).floatValue() / maskView.getHeight();
                                    int x = Math.round(maskView.getBoxRect().left * widthRatio);
                                    int y = Math.round(maskView.getBoxRect().top * heightRatio);
                                    int width = Math.round((maskView.getBoxRect().right - maskView.getBoxRect().left) * widthRatio);
                                    int height = Math.round((maskView.getBoxRect().bottom - maskView.getBoxRect().top) * heightRatio);

                                    JSONObject eLogObj = new JSONObject();
                                    try {
                                        eLogObj.put("left", maskView.getBoxRect().left);
                                        eLogObj.put("top", maskView.getBoxRect().top);
                                        eLogObj.put("right", maskView.getBoxRect().right);
                                        eLogObj.put("bottom", maskView.getBoxRect().bottom);
                                        eLogObj.put("bitmapWidth", bm.getWidth());
                                        eLogObj.put("bitmapHeight", bm.getHeight());
                                        UBTUtil.pushUBTEventDataV2("log_android_ocr_bitmap_info", "capture_success", eLogObj);
                                    } catch (Exception ignored) {
                                    }

                                    // Clamping keeps the rectangle inside the bitmap: offsets go
                                    // to at least 0, sizes to at least 1, then sizes are trimmed
                                    // at the right and bottom, e.g. x = 3900 with width 300 on a
                                    // 4000px bitmap trims width to 100.
                                    x = Math.max(0, x);
                                    y = Math.max(0, y);
                                    width = Math.max(1, width);
                                    height = Math.max(1, height);

                                    if (x + width > bm.getWidth()) {
                                        width = bm.getWidth() - x;
                                    }

                                    if (y + height > bm.getHeight()) {
                                        height = bm.getHeight() - y;
                                    }

                                    // A box starting at or past the bitmap edge leaves a
                                    // non-positive size that createBitmap would reject, so the
                                    // attempt ends and the dialog's listener restores the camera.
                                    if (width <= 0 || height <= 0) {
                                        if (uploadDialog != null && uploadDialog.isShowing()) {
                                            uploadDialog.dismiss();
                                        }
                                        bm.recycle();
                                        return;
                                    }

                                    Bitmap croppedBitmap = Bitmap.createBitmap(bm, x, y, width, height);
                                    // createBitmap can return the source itself when the crop
                                    // covers the whole bitmap, so the source is recycled only when
                                    // a new bitmap was made.
                                    if (croppedBitmap != bm) {
                                        bm.recycle();
                                    }

                                    String photoPath;
                                    String saveName;
                                    String clientId = ConfigPreferences.getString("clientIdKey");
                                    // Unlike handlePhotoPath, the suffix here is a random int
                                    // instead of the shared counter.
                                    saveName = (DeeplinkUtils.isEmpty(clientId) ? "" : clientId + "_") + System.currentTimeMillis() + "_" + ThreadLocalRandom.current().nextInt();
                                    // A failed save still calls onPhotoCaptured with an empty
                                    // path, which only logs; the upload dialog then stays open
                                    // until it is closed.
                                    if (BitmapUtil.saveBitmap(croppedBitmap, saveName)) {
                                        croppedBitmap.recycle();
                                        photoPath = BitmapUtil.bitmapSavedPath(saveName);
                                        onPhotoCaptured(photoPath, false, "app_camera_index_capture_video");
                                    } else {
                                        onPhotoCaptured("", false, "app_camera_index_capture_video");
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull ImageCaptureException exception) {
                                super.onError(exception);
                                // A failed capture re-enables the button; the camera stays bound
                                // because unbindAll runs only in onCaptureSuccess.
                                shotButton.setEnabled(true);
                            }
                        });
            } catch (Exception ignored) {
                // takePicture throwing, e.g. while imageCapture is still null because the camera
                // has not opened, also re-enables the button.
                shotButton.setEnabled(true);
            }
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the system bars so the preview fills the screen; openCamera sizes its target to
        // include the navigation bar area.
        WindowInsetsControllerFactory.create(getWindow(), getWindow().getDecorView())
                .hide(WindowInsetsCompat.Type.systemBars());

        // Registered in onCreate because the activity result API throws when a launcher is
        // registered after the activity has started.
        photoPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                this::handlePickResult
        );

        Intent intent = getIntent();
        recognizeTypes = intent.getStringArrayExtra("recognizeTypes");
        recognizeTypeNames = intent.getStringArrayExtra("recognizeTypeNames");
        selectType = intent.getStringExtra("selectType");

        // Falls back to the first recognize type when the extra is missing or not in the list. An
        // empty or missing list gives "".
        if (DeeplinkUtils.isEmpty(selectType) || recognizeTypes == null || ArraysKt.indexOf(recognizeTypes, selectType) == -1) {
            selectType = recognizeTypes != null && recognizeTypes.length >= 1 ? recognizeTypes[0] : "";
        }

        // May be null when the extra is absent; passed as is to both requests.
        systemCode = intent.getStringExtra("systemCode");

        callbackPluginKey = intent.getStringExtra("callbackPluginKey");

        ocrCaller = intent.getBooleanExtra(EXTRA_CRN_OCR_CALLER, false);

        setContentView(R.layout.activity_ocr_scan);

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // System back is routed to cancelScan, so it returns a "back" payload like the back
        // button.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                cancelScan();
            }
        });


        // Upload progress dialog; being non-cancelable, it closes only through its close button or
        // code.
        View uploadView = getLayoutInflater().inflate(R.layout.dialog_upload, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog)
                .setView(uploadView).setCancelable(false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // getAndSet makes the rebind and cancel run once per attempt: dismiss can
                        // come from the close button, a 206 response, cancelScan or onDestroy, but
                        // only the first one after a shot or pick click acts.
                        if (!dismissed.getAndSet(true)) {
                            try {
                                cameraProvider.bindToLifecycle(CTWingOnOCRActivity.this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture);
                                shotButton.setEnabled(true);
                            } catch (Exception e) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("exception", Log.getStackTraceString(e));
                                } catch (JSONException ignored) {
                                }
                                UBTUtil.pushUBTEventDataV2("log_android_reopen_camera_error", ubtPage, jsonObject);
                            }
                            // Canceling the pending call and clearing token keeps this attempt
                            // from being chained further; handleEvent also ignores its response
                            // since dismissed is now true.
                            if (ocrRequest != null) {
                                ocrRequest.cancel();
                                ocrRequest = null;
                                token = null;
                            }
                        }
                    }
                });

        uploadDialog = builder.create();
        GradientDrawable drawable = new GradientDrawable();
        drawable = (GradientDrawable) drawable.mutate();
        // White card with 8dp rounded corners behind the upload content.
        drawable.setCornerRadius(ScreenDensityUtil.dpToPx(this, 8.0F));
        drawable.setColor(0xFFFFFFFF);
        ViewCompat.setBackground(ViewCompat.requireViewById(uploadView, R.id.base), drawable);

        //上传页面动画
        Glide.with(WingonApplication.getAppContext()).
                load(R.drawable.loading_balloon).
                into((ImageView) ViewCompat.requireViewById(uploadView, R.id.animation));

        ViewCompat.requireViewById(uploadView, R.id.upload_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadDialog.dismiss();
            }
        });
        // requestWindowFeature has to run before the dialog's content is created, which happens on
        // its first show.
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dWindow = uploadDialog.getWindow();
        Objects.requireNonNull(dWindow);
        dWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Failure dialog content on a white card with 2dp corners; non-cancelable, so it closes
        // only through the reshot or manual buttons.
        View failDialogContainer = getLayoutInflater().inflate(R.layout.dialog_upload_fail, null, false);
        GradientDrawable failDrawable = new GradientDrawable();
        failDrawable = (GradientDrawable) failDrawable.mutate();
        failDrawable.setColor(0xFFFFFFFF);
        failDrawable.setCornerRadius(ScreenDensityUtil.dpToPx(this, 2.0F));
        ViewCompat.setBackground(failDialogContainer, failDrawable);

        builder = new AlertDialog.Builder(this, R.style.AlertDialog)
                .setView(failDialogContainer).setCancelable(false);
        failDialog = builder.create();
        failDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Reshoot closes the failure dialog, rebinds the camera, clears errorFlag and also closes
        // a still-open upload dialog.
        ViewCompat.requireViewById(failDialogContainer, R.id.reshot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failDialog.dismiss();
                try {
                    // Bind errors are swallowed; in that case the shot button stays disabled.
                    cameraProvider.bindToLifecycle(CTWingOnOCRActivity.this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture);
                    shotButton.setEnabled(true);
                } catch (Exception ignored) {
                }
                errorFlag.set(false);
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
            }
        });

        ViewCompat.requireViewById(failDialogContainer, R.id.manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before onManualEdit, which then finishes with an "edit" payload.
                failDialog.dismiss();
                onManualEdit();
            }
        });

        // One tab per recognize type, labelled from recognizeTypeNames at the same index in 18sp
        // bold text; tab positions thus line up with recognizeTypes indices, which the selection
        // listener relies on.
        TabLayout tabs = ActivityCompat.requireViewById(this, R.id.tabs);

        if (recognizeTypes != null) {
            for (int i = 0; i < recognizeTypes.length; i++) {
                String tabName = recognizeTypeNames[i];
                TabLayout.Tab tab = tabs.newTab();
                SpannableStringBuilder spannable = new SpannableStringBuilder(tabName);
                spannable.setSpan(
                        new AbsoluteSizeSpan(18, true),
                        0,
                        spannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab.setText(spannable);
                tabs.addTab(tab);
            }
        }

        if (!DeeplinkUtils.isEmpty(selectType) && recognizeTypes != null) {
            // The fallback earlier in onCreate keeps selectType inside a non-empty list, so
            // indexOf finds its tab; this happens before the listener is added, and selectType
            // already holds the value.
            TabLayout.Tab tab = tabs.getTabAt(ArraysKt.indexOf(recognizeTypes, selectType));
            if (tab != null) {
                tab.select();
            }
        }

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (recognizeTypes != null) {
                    // The selected position indexes recognizeTypes directly to pick the type code.
                    selectType = recognizeTypes[tabs.getSelectedTabPosition()];
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // The box keeps a 387:254 aspect ratio with its height being the screen height minus
        // 121dp, e.g. 1080 - 363 = 717px at density 3, so width is 717 / 254 * 387 ≈ 1092px; on a
        // 2340px-wide screen that centres it with leftMargin 624 and right edge 1716.
        float ratioHeight = ScreenUtil.getScreenHeight(this) - ScreenDensityUtil.dpToPx(this, 121.0F);
        float defaultWidth = 387f;
        float defaultHeight = 254f;
        float boxWidth = ratioHeight / defaultHeight * defaultWidth;
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int leftMargin = Math.round((screenWidth - boxWidth) / 2.0f);
        int rightMargin = Math.round(leftMargin + boxWidth);

        previewView = ActivityCompat.requireViewById(this, ctrip.android.pkg.R.id.surface);

        shotButton = ActivityCompat.requireViewById(this, R.id.shot);
        ViewGroup.MarginLayoutParams shotLayoutParams = (ConstraintLayout.LayoutParams) shotButton.getLayoutParams();
        // The shot button's right margin is screenWidth minus the midpoint between the box's right
        // edge and the screen edge plus 34dp, e.g. (2340 + 1716) / 2 + 102 = 2130, so the margin
        // is 210px.
        float shotMargin = ((screenWidth + rightMargin) / 2.0f + ScreenDensityUtil.dpToPx(this, 34.0F));
        shotLayoutParams.setMargins(0, 0, Math.round(screenWidth - shotMargin), 0);
        shotButton.setLayoutParams(shotLayoutParams);
        shotButton.requestLayout();
        shotButton.setOnClickListener(this);

        backButton = ActivityCompat.requireViewById(this, R.id.back);
        backButton.setOnClickListener(this);
        pickButton = ActivityCompat.requireViewById(this, R.id.pick);
        pickButton.setOnClickListener(this);


        TextView hint = ActivityCompat.requireViewById(this, R.id.hint);
        ViewGroup.MarginLayoutParams hintLayoutParams = (ConstraintLayout.LayoutParams) hint.getLayoutParams();
        // The hint gets the same side margins as the box so its text spans the box width.
        hintLayoutParams.setMargins(leftMargin, hintLayoutParams.topMargin, leftMargin, hintLayoutParams.bottomMargin);
        hint.setLayoutParams(hintLayoutParams);
        hint.requestLayout();

        // Runs last, after previewView is assigned, since openCamera's listener attaches the
        // preview to it.
        openCamera();
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus so later responses no longer reach this instance, and
        // dismisses both dialogs before dropping them so their windows are not left attached.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (failDialog != null) {
            if (failDialog.isShowing()) {
                failDialog.dismiss();
            }
            failDialog = null;
        }
        if (uploadDialog != null) {
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            uploadDialog = null;
        }
    }
}
