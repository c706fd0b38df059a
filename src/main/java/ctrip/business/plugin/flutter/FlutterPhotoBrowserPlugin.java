/*
 * Opens the native photo detail page from Flutter under the plugin name "PhotoBrowser". The JSON
 * argument is parsed into GalleryShowParams and handed, with the activity, to
 * OpenNativePhotoViewDetailPageTask, tagged as a Flutter call.
 */
package ctrip.business.plugin.flutter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import ctrip.android.flutter.callnative.CTBaseFlutterPlugin;
import ctrip.android.flutter.callnative.CTFlutterPluginMethod;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.crn.module.NativePhotoBrowserModule;
import ctrip.business.plugin.task.OpenNativePhotoViewDetailPageTask;
import ctrip.foundation.ProguardKeep;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

@ProguardKeep
public class FlutterPhotoBrowserPlugin extends CTBaseFlutterPlugin {
    @Override
    public String getPluginName() {
        return "PhotoBrowser";
    }

    @CTFlutterPluginMethod
    public void showWithScrollCallback(Activity activity, FlutterEngine flutterEngine,JSONObject jsonObject,final MethodChannel.Result result){

        NativePhotoBrowserModule.GalleryShowParams galleryShowParams = null;

        try {
            // A null argument or bad JSON is caught and printed here, leaving galleryShowParams
            // null.
            galleryShowParams = JSON.parseObject(jsonObject.toString(), NativePhotoBrowserModule.GalleryShowParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called even when parsing failed, in which case it gets null params; result is not used,
        // so this method sends no reply to Flutter.
        OpenNativePhotoViewDetailPageTask.open(activity, galleryShowParams, InvokFromPlatform.FLUTTER);
    }
}
