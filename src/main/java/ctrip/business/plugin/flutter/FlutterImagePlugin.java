/*
 * Exposes preview-URL building and image and video uploads to Flutter under the plugin name
 * "Images". Preview URL building replies at once with the string from BaseImagePluginTask. Image
 * upload uses the unified uploader when UploadImagesPluginUtil.isCTUnifiedUploadImages() is true;
 * otherwise it parses the JSON into H5BaseImagePlugin.Params for UploadImagesPluginTask. Video
 * upload always takes the task path. Each upload replies from its completion callback.
 */
package ctrip.business.plugin.flutter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import ctrip.android.flutter.callnative.CTBaseFlutterPlugin;
import ctrip.android.flutter.callnative.CTFlutterPluginMethod;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.h5.H5BaseImagePlugin;
import ctrip.business.plugin.task.BaseImagePluginTask;
import ctrip.business.plugin.task.UploadImagesPluginTask;
import ctrip.business.plugin.task.UploadVideoPluginTask;
import ctrip.business.plugin.util.UploadImagesPluginUtil;
import ctrip.foundation.ProguardKeep;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

/**
 * 图片预览地址拼接、图片和视频上传入口
 */
@ProguardKeep
public class FlutterImagePlugin extends CTBaseFlutterPlugin {
    private final InvokFromPlatform mInvokFromPlatform = InvokFromPlatform.FLUTTER;
    @Override
    public String getPluginName() {
        return "Images";
    }

    @CTFlutterPluginMethod
    public void combinePreviewImageUrl(Activity activity, FlutterEngine flutterEngine,JSONObject jsonObject,final MethodChannel.Result result){
        // A null argument becomes an empty options string before it is passed on.
        String options = jsonObject != null? jsonObject.toString(): "";
        result.success(BaseImagePluginTask.combinePreviewImageUrl(options));
    }

    @CTFlutterPluginMethod
    public void uploadImages(Activity activity, FlutterEngine flutterEngine,JSONObject jsonObject,final MethodChannel.Result result){
        if (UploadImagesPluginUtil.isCTUnifiedUploadImages()) {
            String options = jsonObject != null? jsonObject.toString(): "";
            UploadImagesPluginUtil.uploadImages(options, mInvokFromPlatform, new UploadImagesPluginUtil.UploadImagesCompleteCallback() {
                @Override
                public void onUploadImagesComplete(JSONObject result1) {
                    result.success(result1);
                }
            });
            // Stops here so the task path below does not upload the same request a second time.
            return;
        }

        H5BaseImagePlugin.Params param = null;
        try{

            // Unlike the unified branch, there is no null check here: a null argument makes
            // toString throw. The exception is caught and printed, and the upload task is then
            // called with null params.
            param = JSON.parseObject(jsonObject.toString(), H5BaseImagePlugin.Params.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        UploadImagesPluginTask.uploadImagesWork(param, InvokFromPlatform.FLUTTER, new UploadImagesPluginTask.UploadImagesCallback() {
            @Override
            public void uploadImagesResult(JSONObject jsonObject) {
                result.success(jsonObject);
            }
        });
    }

    @CTFlutterPluginMethod
    public void uploadVideos(Activity activity, FlutterEngine flutterEngine, JSONObject jsonObject, final MethodChannel.Result result){
        UploadVideoPluginTask.VideoUploadParams param = null;
        try {
            // As in uploadImages, a parse failure or null argument is caught and leaves param
            // null, and uploadVideoWork still runs.
            param = JSON.parseObject(jsonObject.toString(), UploadVideoPluginTask.VideoUploadParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UploadVideoPluginTask.uploadVideoWork(param, InvokFromPlatform.FLUTTER, new UploadVideoPluginTask.UploadVideoCallback() {
            @Override
            public void onUploadVideoResult(JSONObject jsonObject) {
                result.success(jsonObject);
            }
        });
    }
}
