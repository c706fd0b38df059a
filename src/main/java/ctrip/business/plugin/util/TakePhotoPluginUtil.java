/*
 * Opens the camera for a plugin request and returns the shot as JSON. takePhoto logs its inputs
 * and parses the JSON params into AlbumFilterParams, then takePhotoImpl builds an
 * AlbumFilterConfig from them and starts the camera through CameraStartManager on the UI thread.
 * When the camera reports a TakePhotoResultInfo, buildCallbackJSONObject wraps its image paths in
 * a CallbackTakePhotoInfo and serializes it for OnTakePhotoTaskCallback. If the params fail to
 * parse or the activity is null, no camera opens and the callback is never invoked.
 */
package ctrip.business.plugin.util;

import android.app.Activity;
import android.text.TextUtils;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.business.pic.album.CameraStartManager;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.CameraFilterCallback;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.model.CallbackImageInfo;
import ctrip.business.plugin.model.CallbackTakePhotoInfo;
import ctrip.business.plugin.model.SelectAlbumParams;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 打开相机，截取照片
 *
 */
public class TakePhotoPluginUtil {

    /**
     * Receives the JSON built by toCallbackJsonObject once the camera returns a result; it is not
     * called at all when takePhotoImpl returns early.
     */
    public interface OnTakePhotoTaskCallback {
        void onResultCallback(JSONObject result);
    }

    /**
     * Public entry to the same conversion the camera callback uses, so other callers get an
     * identical JSON shape.
     */
    public static JSONObject toCallbackJsonObject(TakePhotoResultInfo photoResult) {
        return buildCallbackJSONObject(photoResult);
    }

    private static CallbackImageInfo buildCallbackImageInfoItem(TakePhotoResultInfo resultInfo) {
        CallbackImageInfo imageInfo = new CallbackImageInfo();
        imageInfo.imagePath = resultInfo.getCameraImagePath();
        // An empty or null original path falls back to the camera path, so originalImagePath is
        // only empty when the camera path is too.
        imageInfo.originalImagePath = TextUtils.isEmpty(resultInfo.getOriginalImagePath()) ? resultInfo.getCameraImagePath() : resultInfo.getOriginalImagePath();
        return imageInfo;
    }

    /**
     * Both originImage and filterImage get the camera image path, and imagesInfo holds exactly one
     * entry for the single shot.
     */
    private static JSONObject buildCallbackJSONObject(TakePhotoResultInfo resultInfo) {
        CallbackTakePhotoInfo callbackInfo = new CallbackTakePhotoInfo();
        CallbackTakePhotoInfo.ImagePathModel originImagePathModel = new CallbackTakePhotoInfo.ImagePathModel();
        originImagePathModel.imagePath = resultInfo.getCameraImagePath();
        CallbackTakePhotoInfo.ImagePathModel filterImagePathModel = new CallbackTakePhotoInfo.ImagePathModel();
        filterImagePathModel.imagePath = resultInfo.getCameraImagePath();

        CallbackTakePhotoInfo.ImagesModel imagesModel = new CallbackTakePhotoInfo.ImagesModel();
        imagesModel.originImage = originImagePathModel;
        imagesModel.filterImage = filterImagePathModel;

        callbackInfo.images = imagesModel;
        callbackInfo.imagesInfo = Collections.singletonList(buildCallbackImageInfoItem(resultInfo));

        return DataParseUtil.getJSONObjectFromObj(callbackInfo);
    }

    /**
     * Records the raw params string, the activity's class name (or a note when it is null) and the
     * platform name (empty when null) under a fixed dev-trace key. It runs before parsing, so
     * malformed requests are logged too.
     */
    private static void logTakePhotoInitParam(Activity context, String params, InvokFromPlatform callFromPlatform) {
        Map<String, Object> map = new HashMap<>();
        map.put("context_msg", context == null ? "context is null" : context.getClass().getName());
        map.put("params", params);
        map.put("callFromPlatform", callFromPlatform == null ? "" : callFromPlatform.getName());
        map.put("CTUnified", true);
        CTMediaToolsLogApiProvider.logDevTrace("o_bbz_take_photo_init_param", map);
    }

    /**
     * 打开相机，拍摄照片
     *
     * @param context           上下文
     * @param params            相机参数
     * @param resultCallback    结果回调
     */
    public static void takePhoto(Activity context, String params, InvokFromPlatform callFromPlatform, OnTakePhotoTaskCallback resultCallback) {
        logTakePhotoInitParam(context, params, callFromPlatform);
        SelectAlbumParams.AlbumFilterParams requestParams = null;
        try {
            // Malformed JSON is swallowed here; requestParams stays null and takePhotoImpl then
            // returns without opening the camera or calling back.
            requestParams = DataParseUtil.parseObjectFromJsonString(params, SelectAlbumParams.AlbumFilterParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        takePhotoImpl(context, requestParams, resultCallback);
    }

    private static void takePhotoImpl(final Activity context, SelectAlbumParams.AlbumFilterParams params, final OnTakePhotoTaskCallback callback) {
        // Returns silently, so a caller waiting on the callback gets no response.
        if (context == null || params == null) {
            return;
        }

        final AlbumFilterConfig config = new AlbumFilterConfig();
        config.setBizType(params.biztype);

        // Stays true only when no ratio, mask image URL or mask CRN URL is given, and each of
        // these clears it. For example, params with only ratios give a non-empty ratioList, which
        // turns the system camera off.
        boolean toSystemCamera = true;

        final ArrayList<AlbumFilterConfig.RATIO_STATE> ratioList = SelectAlbumPluginUtil.transToRatioList(params.ratios);
        if (ratioList != null && ratioList.size() > 0) {
            config.setRatioState(ratioList);
            toSystemCamera = false;
        }

        if (!TextUtils.isEmpty(params.cameraMaskImageUrl)) {
            config.setCameraMaskImageUrl(params.cameraMaskImageUrl);
            toSystemCamera = false;
        }

        if (!TextUtils.isEmpty(params.cameraMaskCRNUrl)) {
            config.setCameraMaskCRNUrl(params.cameraMaskCRNUrl);
            toSystemCamera = false;
        }

        // Passed through as is; it does not affect the system-camera choice.
        config.setImageTakePreConfig(params.imageTakePreConfigs);

        //转换后续的相册选取页面配置
        SelectAlbumParams selectParams = params.imageSelectedConfigs;
        if (selectParams != null) {
            config.setImageSelectedConfigs(SelectAlbumPluginUtil.transToNativeAlbumConfig(selectParams, AlbumConfig.ViewMode.IMG));
        }

        // Set after all three checks so it reflects every field that may clear it.
        config.setSystemCamera(toSystemCamera);

        // The start is posted to the UI thread, so takePhoto may be called from another thread.
        // config and callback are final so the runnable can capture them.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CameraStartManager.start(context, config, new CameraFilterCallback() {
                    @Override
                    public void onResult(TakePhotoResultInfo result) {
                        // The base handling runs first, then the result is converted; a null
                        // callback just drops the result.
                        super.onResult(result);
                        if (callback != null) {
                            callback.onResultCallback(toCallbackJsonObject(result));
                        }
                    }
                });
            }
        });
    }

}
