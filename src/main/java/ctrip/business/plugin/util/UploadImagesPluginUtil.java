/*
 * Uploads images for a plugin request and reports progress and the final result as JSON.
 * uploadImages parses the JSON params and starts a CtripFileUploader with the parsed options and
 * extra config. Each progress result is posted to the event center under a fixed tag. On
 * completion every upload result is mapped to a CallbackImageUploadResultItem inside an "images"
 * array that is passed to UploadImagesCompleteCallback. isCTUnifiedUploadImages reads a boolean
 * switch from the AlbumOrder mobile config and defaults to false.
 */
package ctrip.business.plugin.util;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.pic.picupload.CtripFileUploader;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.model.CallbackImageUploadResultItem;
import ctrip.business.plugin.model.UploadImageParams;
import ctrip.foundation.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImagesPluginUtil {
    /**
     * Event-center tag for each per-file progress message; listeners must subscribe with the same
     * string.
     */
    private final static String UPLOAD_FILE_PROCESS_MSG_TAG = "upload_file_process_msg_tag";

    /**
     * Returns true only when the AlbumOrder config exists and its content parses with
     * CTUnifiedUploadImages set to true. A missing config, a missing key, null content or a parse
     * error all give false.
     */
    public static boolean isCTUnifiedUploadImages() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel mobileConfigModelByCategory = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");
            if (mobileConfigModelByCategory != null) {
                com.alibaba.fastjson.JSONObject jsonConfig = JSON.parseObject(mobileConfigModelByCategory.configContent);
                return jsonConfig.getBooleanValue("CTUnifiedUploadImages");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public interface UploadImagesCompleteCallback {
        void onUploadImagesComplete(JSONObject result);
    }

    /**
     * 上传图片到Ctrip服务器
     *
     * @param param         JSON参数
     * @param complete  完成上传回调
     */
    public static void uploadImages(String param, InvokFromPlatform callFromPlatform, final UploadImagesCompleteCallback complete) {
        CtripFileUploader.logUploadImagesInit(param, callFromPlatform);
        // When parsing yields null, the callback gets an empty JSONObject with no "images" key, so
        // callers must handle both shapes.
        UploadImageParams params = DataParseUtil.parseObjectFromJsonString(param, UploadImageParams.class);
        if (params == null) {
            if (complete != null) {
                complete.onUploadImagesComplete(new JSONObject());
            }
            return;
        }

        CtripFileUploader uploader = new CtripFileUploader();
        // This flag is static, so it is shared by all uploader instances, and every plugin call
        // clears it.
        CtripFileUploader.isCallFromNativeFroLog = false;
        uploader.uploadImageFileList(params.parseOptions(), params.parseExtraConfig(), new CtripFileUploader.UploadFileListCallBack() {

            @Override
            public void process(CtripFileUploader.UploadResultInfo resultInfo) {
                // Called once per file as its upload progresses; it is forwarded as an event,
                // while only the final list reaches complete.
                reportUploadProgress(resultInfo);
            }

            @Override
            public void complete(ArrayList<CtripFileUploader.UploadResultInfo> uploadResult) {
                if (complete != null) {
                    complete.onUploadImagesComplete(uploadResultsToJson(uploadResult));
                }
            }
        });
    }

    /**
     * Public wrappers so other callers can emit the same progress event and result JSON that
     * uploadImages produces.
     */
    public static void reportUploadProgress(CtripFileUploader.UploadResultInfo resultInfo) {
        sendImageUploadProcessMessage(resultInfo);
    }

    public static JSONObject uploadResultsToJson(ArrayList<CtripFileUploader.UploadResultInfo> results) {
        return uploaderResultTransToJsonObject(results);
    }

    private static void sendImageUploadProcessMessage(CtripFileUploader.UploadResultInfo resultInfo) {
        // A null progress result is dropped and no event is sent.
        if (resultInfo == null) {
            return;
        }

        CallbackImageUploadResultItem imageInfo = translateImageResult(resultInfo);
        JSONObject jsonResult = new JSONObject();
        // The item is serialized with JsonUtils and reparsed into org.json so it nests as an
        // object under "image". If a JSONException occurs, the event is still sent, but with an
        // empty object.
        try {
            jsonResult.putOpt("image", new JSONObject(JsonUtils.toJson(imageInfo)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CtripEventCenter.getInstance().sendMessage(UPLOAD_FILE_PROCESS_MSG_TAG, jsonResult);
    }

    private static CallbackImageUploadResultItem translateImageResult(CtripFileUploader.UploadResultInfo resultInfo) {
        CallbackImageUploadResultItem imageInfo = new CallbackImageUploadResultItem();
        // A null entry becomes an item with default field values instead of being skipped, so the
        // output list has the same length as the input.
        if (resultInfo == null) {
            return imageInfo;
        }
        imageInfo.success = resultInfo.uploadResult;
        imageInfo.remoteUrl = resultInfo.remoteFilePath;
        imageInfo.localPath = resultInfo.localFilePath;
        imageInfo.uploadedFileName = resultInfo.remoteFileName;
        imageInfo.isCompressed = resultInfo.isCompressed;
        return imageInfo;
    }

    private static JSONObject uploaderResultTransToJsonObject(ArrayList<CtripFileUploader.UploadResultInfo> results) {
        List<CallbackImageUploadResultItem> imageItemList = new ArrayList<CallbackImageUploadResultItem>();

        // Null or empty results give an empty "images" array. The key is missing only when
        // reparsing throws.
        if (results != null && results.size() > 0) {
            for (CtripFileUploader.UploadResultInfo item : results) {
                CallbackImageUploadResultItem imageInfo = translateImageResult(item);
                imageItemList.add(imageInfo);
            }
        }

        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.putOpt("images", new JSONArray(JsonUtils.toJson(imageItemList)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

}
