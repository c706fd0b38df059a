/*
 * Exposes photo-taking and album-picking methods to Flutter under the plugin name "Photo", each
 * replying through the MethodChannel result. Every entry point first checks
 * SelectAlbumPluginUtil.userCTUnified(); when it is true, the request goes to the unified album or
 * camera utilities with the raw JSON as a string, and the older path is skipped. Otherwise, taking
 * a photo goes to TakePhotoTask, and album selection parses the JSON into SelectAlbumParams,
 * converts it to an AlbumConfig and starts AlbumCore. The three selection methods differ only in
 * the ViewMode they pass: IMG, MULTI or VIDEO.
 */
package ctrip.business.plugin.flutter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import ctrip.android.flutter.callnative.CTBaseFlutterPlugin;
import ctrip.android.flutter.callnative.CTFlutterPluginMethod;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.crn.module.NativePhotoModule;
import ctrip.business.plugin.model.SelectAlbumParams;
import ctrip.business.plugin.task.TakePhotoTask;
import ctrip.business.plugin.util.SelectAlbumPluginUtil;
import ctrip.business.plugin.util.TakePhotoPluginUtil;
import ctrip.foundation.ProguardKeep;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 选择系统相册和拍照入口
 */
@ProguardKeep
public class FlutterAlbumPlugin extends CTBaseFlutterPlugin {
    /**
     * Tags requests sent to the unified utilities as coming from Flutter; the legacy path passes
     * the same FLUTTER value directly.
     */
    private final InvokFromPlatform mInvokFromPlatform = InvokFromPlatform.FLUTTER;
    @Override
    public String getPluginName() {
        return "Photo";
    }

    @CTFlutterPluginMethod
    public void performTakePhoto(Activity activity, FlutterEngine flutterEngine,JSONObject jsonObject,final MethodChannel.Result result){
        // The unified path returns true once it has taken the call; the legacy TakePhotoTask below
        // runs only when it returned false.
        if (performTakePhotoV2(activity,jsonObject, result)) {
            return;
        }
        // On the legacy path, a null argument starts no photo task and sends no reply.
        if(jsonObject != null){
            TakePhotoTask.takePhoto(activity, jsonObject.toString(), new TakePhotoTask.OnTakePhotoTaskCallback() {
                @Override
                public void onResultCallback(JSONObject jsonObject) {
                    result.success(jsonObject);
                }
            });
        }
    }

    @CTFlutterPluginMethod
    public void selectImage(Activity activity, FlutterEngine flutterEngine,JSONObject jsonObject,final MethodChannel.Result result){
        AlbumConfig.ViewMode viewMode = AlbumConfig.ViewMode.IMG;
        // Returns before the legacy picker once the unified album has taken the request;
        // selectImageAndVideo and selectVideo follow the same order.
        if (selectAlbumsFlutterV2(activity, jsonObject, viewMode, result)) {
            return;
        }
        selectAlbumsFlutter(activity,flutterEngine, jsonObject, result, viewMode);
    }

    @CTFlutterPluginMethod
    public void selectImageAndVideo(Activity activity, FlutterEngine flutterEngine,JSONObject jsonObject,final MethodChannel.Result result){
        AlbumConfig.ViewMode viewMode = AlbumConfig.ViewMode.MULTI;
        if (selectAlbumsFlutterV2(activity, jsonObject, viewMode, result)) {
            return;
        }
        selectAlbumsFlutter(activity,flutterEngine, jsonObject, result, viewMode);
    }

    @CTFlutterPluginMethod
    public void selectVideo(Activity activity, FlutterEngine flutterEngine,JSONObject jsonObject,final MethodChannel.Result result){
        AlbumConfig.ViewMode viewMode = AlbumConfig.ViewMode.VIDEO;
        if (selectAlbumsFlutterV2(activity, jsonObject, viewMode, result)) {
            return;
        }
        selectAlbumsFlutter(activity,flutterEngine, jsonObject, result, viewMode);
    }

    // 选择相册逻辑(统一相册)
    private boolean selectAlbumsFlutterV2(Activity activity, final JSONObject jsonObject, AlbumConfig.ViewMode viewMode, final MethodChannel.Result result) {
        // 这里走统一相册，新接口
        if (SelectAlbumPluginUtil.userCTUnified()) {
            // A null argument is passed on as an empty string rather than skipped, so the call
            // still reaches selectAlbum in this branch.
            SelectAlbumPluginUtil.selectAlbum(activity, jsonObject != null ? jsonObject.toString() : "", viewMode, mInvokFromPlatform, new SelectAlbumPluginUtil.OnSelectAlbumCallback() {
                @Override
                public void selectAlbumCallback(JSONObject jsonObject) {
                    result.success(jsonObject);
                }
            });
            // Returning true tells the caller the request was handled, so it does not also run
            // selectAlbumsFlutter.
            return true;
        }
        return false;
    }

    // 拍照
    private boolean performTakePhotoV2(Activity activity, final JSONObject jsonObject, final MethodChannel.Result result) {
        if (SelectAlbumPluginUtil.userCTUnified()) {// 这里走统一相册，新接口
            // Same null handling as album selection: the camera utility gets an empty string
            // instead of null.
            String options = jsonObject != null? jsonObject.toString() : "";
            TakePhotoPluginUtil.takePhoto(activity, options, mInvokFromPlatform, new TakePhotoPluginUtil.OnTakePhotoTaskCallback() {
                @Override
                public void onResultCallback(JSONObject result1) {
                    result.success(result1);
                }
            });
            return true;
        }
        return false;
    }

    private void selectAlbumsFlutter(Activity activity, FlutterEngine flutterEngine,JSONObject jsonObject,final MethodChannel.Result result, AlbumConfig.ViewMode viewMode){
        // Called before the null check, so logging also receives a null argument.
        NativePhotoModule.logAlbumInitParam(jsonObject, InvokFromPlatform.FLUTTER);

        // Nothing is started and no reply is sent for a null argument.
        if (jsonObject == null) {
            return;
        }
        SelectAlbumParams params = null;

        // A parse failure is swallowed and leaves params null; transToNativeAlbumConfig then
        // decides whether a config can still be built.
        try{
            params = JSON.parseObject(jsonObject.toString(), SelectAlbumParams.class);
        }catch (Exception e){

        }

        AlbumConfig config = NativePhotoModule.transToNativeAlbumConfig(params,viewMode);
        // Without an activity or a config the picker cannot start, so the method returns without
        // replying.
        if(activity == null || config == null ){
            return;
        }

        // Image and video selections reply with JSON built by NativePhotoModule. The cancel,
        // filter and record callbacks are empty, so those outcomes send no reply.
        AlbumCore.create(config).start(activity, new AlbumSelectedCallback() {
            @Override
            public void imageSelected(ArrayList<ImagePickerImageInfo> images) {
                result.success(NativePhotoModule.getCallbackImagesJsonObject(images));
            }

            @Override
            public void imageFilterSelected(ImagePickerImageInfo origImage, ImagePickerImageInfo filteredImage) {

            }

            @Override
            public void imageSelectedCancel() {

            }

            @Override
            public void videoSelected(VideoInfo videoInfo) {
                result.success(NativePhotoModule.getCallbackVideosJsonObject(videoInfo));
            }

            @Override
            public void videoSelectedCancel() {

            }

            @Override
            public void videoSelectedRecord() {

            }

            @Override
            public void videoRecordOrEditSelected(VideoRecordOrEditInfo videoRecordOrEditInfo) {
                // A recorded or edited video uses the getCallbackVideosJsonObject overload that
                // takes VideoRecordOrEditInfo, rather than the one for VideoInfo.
                result.success(NativePhotoModule.getCallbackVideosJsonObject(videoRecordOrEditInfo));
            }
        });
    }
}
