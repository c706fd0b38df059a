/*
 * Uploads a batch of images through CtripFileUploader and returns the outcome as JSON.
 * uploadImagesWork reads the upload options and extra config from the params and forwards each
 * progress report to H5BaseImagePlugin. On completion it converts the results with
 * uploaderResultTransToJsonObject and calls UploadImagesCallback. Null params end the call at once
 * with an empty JSONObject.
 */
package ctrip.business.plugin.task;

import ctrip.business.pic.picupload.CtripFileUploader;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.h5.H5BaseImagePlugin;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc H5BaseImagePlugin的三方共用任务集
 */
@ProguardKeep
public class UploadImagesPluginTask {

    public static void uploadImagesWork(H5BaseImagePlugin.Params params, final InvokFromPlatform platform, final UploadImagesCallback callback) {
        // Answering with an empty object means the callback is still called even when there is
        // nothing to upload.
        if(params == null) {
            if(callback != null) {
                callback.uploadImagesResult(new JSONObject());
            }
            return;
        }
        CtripFileUploader ctripFileUploader = new CtripFileUploader();
        ctripFileUploader.uploadImageFileList(params.parseOptions(), params.parseExtraConfig(), new CtripFileUploader.UploadFileListCallBack() {
            @Override
            public void complete(ArrayList<CtripFileUploader.UploadResultInfo> results) {
                if(callback != null) {
                   callback.uploadImagesResult(uploaderResultTransToJsonObject(results));
                }
            }

            @Override
            public void process(CtripFileUploader.UploadResultInfo result) {
                // Progress does not reach the callback. It goes through H5BaseImagePlugin's own
                // message path.
                H5BaseImagePlugin.sendImageUploadProcessMessage(result);
            }
        });
    }

    /**
     * Each result is translated to an ImageResult in input order, and the list is wrapped as
     * {images:[...]}. A null results list gives {images:[]}.
     */
    public static JSONObject uploaderResultTransToJsonObject(ArrayList<CtripFileUploader.UploadResultInfo> results) {
        //处理结果
        List<H5BaseImagePlugin.ImageResult> list = new ArrayList<>();
        if (results != null) {
            for (CtripFileUploader.UploadResultInfo result : results) {
                H5BaseImagePlugin.ImageResult imageResult = H5BaseImagePlugin.translateImageResult(result);
                list.add(imageResult);
            }
        }
        JSONObject codeObj = new JSONObject();
        try {
            codeObj.putOpt("images", new JSONArray(JsonUtils.toJson(list)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return codeObj;
    }

    public interface UploadImagesCallback {
        void uploadImagesResult(JSONObject result);
    }
}
