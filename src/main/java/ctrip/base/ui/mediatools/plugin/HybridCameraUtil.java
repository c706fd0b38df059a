/*
 * Turns camera results into JSONObjects for hybrid callers. A capability model is serialized
 * directly, while a captured photo becomes a one-entry imagesInfo list with its path, dimensions
 * and file size.
 */
package ctrip.base.ui.mediatools.plugin;

import com.alibaba.fastjson.JSON;

import ctrip.base.ui.mediatools.camera.CameraActionSupportModel;
import ctrip.base.ui.mediatools.camera.TakePhotoCallbackInfo;
import ctrip.base.ui.mediatools.plugin.model.HybridMediaInfoCallbackData;
import ctrip.base.ui.mediatools.plugin.model.ImageInfoModel;

import java.io.File;
import java.util.Collections;

import org.json.JSONObject;

public class HybridCameraUtil {
    public static JSONObject convertJSONObject(CameraActionSupportModel model){
        return HybridParseUtil.convertObjectToJson(model);
    }

    public static JSONObject toCameraTakePhotoResult(TakePhotoCallbackInfo takePhotoCallbackInfo){
        try {
            HybridMediaInfoCallbackData callbackData = new HybridMediaInfoCallbackData();
            ImageInfoModel model = new ImageInfoModel();
            model.imagePath = takePhotoCallbackInfo.imagePath;
            model.originalImagePath = takePhotoCallbackInfo.imagePath;
            ImageInfoModel.ImageMetadata data = new ImageInfoModel.ImageMetadata();
            data.width = takePhotoCallbackInfo.width;
            data.height = takePhotoCallbackInfo.height;
            // A missing file yields size 0. A null path is caught here, so width and height are
            // still reported.
            try {
                File file = new File(model.imagePath);
                data.fileSize = file.length();
            } catch (Exception ignore) {
            }
            model.imageMetadata = data;
            callbackData.imagesInfo = Collections.singletonList(model);
            return new JSONObject(JSON.toJSONString(callbackData));
        } catch (Exception e) {
            return null;
        }
    }
}
