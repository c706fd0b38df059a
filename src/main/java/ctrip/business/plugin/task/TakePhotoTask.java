/*
 * Starts the camera for a cross-platform caller and reports the taken photo back as JSON.
 * takePhoto parses a JSON filter string into AlbumFilterParams and builds an AlbumFilterConfig
 * that chooses between the system camera and a custom one. It then starts CameraStartManager on
 * the UI thread. When the camera returns, createCallbackJSON shapes the TakePhotoResultInfo into
 * an object with an images entry and an imagesInfo array, and that object goes to
 * OnTakePhotoTaskCallback. If the activity is null or the filter string does not parse, the camera
 * is never started and the callback is never called.
 */
package ctrip.business.plugin.task;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.business.pic.album.CameraStartManager;
import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.CameraFilterCallback;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.business.plugin.crn.module.NativePhotoModule;
import ctrip.business.plugin.model.SelectAlbumParams;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakePhotoTask {

    public static JSONObject createCallbackJSON(TakePhotoResultInfo takePhotoResultInfo) {
        return buildCallbackJSONObject(takePhotoResultInfo);
    }

    /**
     * imagePath is always the camera image path. originalImagePath falls back to that same path
     * when the result has no original path: for example, an empty original path gives both fields
     * the camera path.
     */
    private static NativePhotoModule.CallbackImageInfo buildCallbackImageInfoItem(TakePhotoResultInfo resultInfo) {
        NativePhotoModule.CallbackImageInfo imageInfo = new NativePhotoModule.CallbackImageInfo();
        // imagePath 统一返回 CameraImagePath 地址.
        imageInfo.imagePath = resultInfo.getCameraImagePath();
        imageInfo.originalImagePath = TextUtils.isEmpty(resultInfo.getOriginalImagePath()) ?
                resultInfo.getCameraImagePath() : resultInfo.getOriginalImagePath();
        return imageInfo;
    }

    /**
     * Builds {images:{originImage:{imagePath}, filterImage:{imagePath}}, imagesInfo:[serialized
     * CallbackImageInfo]}. The two try blocks are separate, so a failure while filling images
     * still lets the outer object be built.
     */
    private static JSONObject buildCallbackJSONObject(TakePhotoResultInfo resultInfo) {
        JSONObject resultObject = new JSONObject();
        try {
            resultObject.put("originImage", buildOriginImageJSONObject(resultInfo));
            resultObject.put("filterImage", buildFilterImageJSONObject(resultInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("images", resultObject);
            // A one-element list is serialized through JsonUtils and parsed again, so imagesInfo
            // is an org.json JSONArray with exactly one entry.
            jsonObject.put("imagesInfo",new JSONArray(JsonUtils.toJson(Collections.singletonList(buildCallbackImageInfoItem(resultInfo)))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * This object and the origin object both carry the camera image path. A null resultInfo yields
     * an empty object.
     */
    private static JSONObject buildFilterImageJSONObject(TakePhotoResultInfo resultInfo) {
        JSONObject filterImageObj = new JSONObject();
        if (resultInfo != null) {
            try {
                filterImageObj.put("imagePath", resultInfo.getCameraImagePath());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return filterImageObj;
    }

    private static JSONObject buildOriginImageJSONObject(TakePhotoResultInfo resultInfo) {
        JSONObject originImageObj = new JSONObject();
        if (resultInfo != null) {
            try {
                originImageObj.put("imagePath", resultInfo.getCameraImagePath());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return originImageObj;
    }

    public static void takePhoto(Activity activity,String filterParam, final OnTakePhotoTaskCallback callback) {
        SelectAlbumParams.AlbumFilterParams param;
        try{
            // A malformed string throws and the exception is caught. param is then null, and the
            // overload below returns without starting the camera.
            param = JSON.parseObject(filterParam, SelectAlbumParams.AlbumFilterParams.class);
        }catch (Exception e){
            param = null;
            e.printStackTrace();
        }
        takePhoto(activity,param,callback);
    }

    private static void takePhoto(final Activity activity , SelectAlbumParams.AlbumFilterParams filterParam, final  OnTakePhotoTaskCallback callback) {
        if(activity != null && filterParam != null) {
            final AlbumFilterConfig filterConfig = new AlbumFilterConfig();
            filterConfig.setBizType(filterParam.biztype);
            // The system camera is the default. A non-empty ratio list or a non-empty mask image
            // URL switches to the custom camera: for example, ratios with no mask URL still lead
            // to setSystemCamera(false).
            boolean shouldUseSystemCamera = true;
            ArrayList<AlbumFilterConfig.RATIO_STATE> ratioStates = NativePhotoModule.transToRatioList(filterParam.ratios);
            if (ratioStates != null && ratioStates.size() > 0) {
            filterConfig.setRatioState(ratioStates);
            shouldUseSystemCamera = false;
        }
        if (!TextUtils.isEmpty(filterParam.cameraMaskImageUrl)) {
            filterConfig.setCameraMaskImageUrl(filterParam.cameraMaskImageUrl);
            // 使用自定义相机
            shouldUseSystemCamera=false;
        }
            filterConfig.setSystemCamera(shouldUseSystemCamera);
            filterConfig.setImageTakePreConfig(filterParam.imageTakePreConfigs);
            // The camera launch is posted to the UI thread, so it does not depend on the thread
            // this method runs on.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CameraStartManager.start(activity, filterConfig, new CameraFilterCallback() {

                        @Override
                        public void onResult(TakePhotoResultInfo result) {
                        // The superclass handling runs first. The result is then turned into JSON
                        // and passed on, and a null callback simply drops it.
                        super.onResult(result);
                        if(callback != null) {
                            callback.onResultCallback(createCallbackJSON(result));
                        }
                    }
                });
                }
            });
        }

    }

    /**
     * Receives the object built by createCallbackJSON for a camera result.
     */
    public interface OnTakePhotoTaskCallback {
        void onResultCallback(JSONObject data);
    }
}
