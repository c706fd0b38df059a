/*
 * Answers a script request for the newest media item. A JSON string is parsed into query params,
 * and the query manager runs the lookup. The result is reduced to the first item's path, size and
 * dimensions, then handed back as a JSONObject through the caller's callback. The callback runs
 * from inside the query manager's own callback, so its timing and thread are whatever that manager
 * uses.
 */
package ctrip.base.ui.mediatools.plugin;

import ctrip.base.ui.mediatools.plugin.model.HybridLatestAssestCallbackData;
import ctrip.base.ui.mediatools.plugin.model.ImageInfoModel;
import ctrip.base.ui.mediatools.selector.model.CTMediaCollectionsResult;
import ctrip.base.ui.mediatools.selector.model.CTMediaQueryLatestAssestParams;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.query.CTMediaQueryManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HybridAssestQueryUtil {

    /**
     * 最新资源查询结果回调
     */
    public interface OnLatestAssestResultCallback {
        void onResultCallback(JSONObject result);
    }

    /**
     * js调用方法
     *
     * @param object   //js传入param
     * @param callback //返回.
     */
    public static void latestAssest(String object, final OnLatestAssestResultCallback callback) {
        // A parse failure yields null params, which are passed on to the query unchanged.
        CTMediaQueryLatestAssestParams params = HybridParseUtil.parseObjectFromJson(object, CTMediaQueryLatestAssestParams.class);
        queryLatestAssests(params, callback);
    }


    public static void queryLatestAssests(CTMediaQueryLatestAssestParams params, final OnLatestAssestResultCallback callback) {
        CTMediaQueryManager.queryLatestAssest(params, new CTMediaQueryManager.QueryMediaCallback() {
            @Override
            public void onResult(CTMediaCollectionsResult result) {
                // callback must be non-null. A null result from the manager arrives here as a null
                // JSONObject, because buildLatestAssestJson returns null for it.
                callback.onResultCallback(convertResultToJson(result));
            }
        });
    }

    public static JSONObject convertResultToJson(CTMediaCollectionsResult result) {
        return buildLatestAssestJson(result);
    }

    public static JSONObject buildLatestAssestJson(CTMediaCollectionsResult result) {
        if (result == null) {
            return null;
        }
        HybridLatestAssestCallbackData callbackData = new HybridLatestAssestCallbackData();
        List<CTMediaSelectorMediaInfo> mediaInfoList = result.getMediaInfoList();
        // Only the first item is reported. A null or empty list still produces a JSON object, just
        // without assestsInfo.
        if (mediaInfoList != null && mediaInfoList.size() > 0) {
            ImageInfoModel model = new ImageInfoModel();
            model.imagePath = mediaInfoList.get(0).getOriginalFilePath();
            model.originalImagePath = mediaInfoList.get(0).getOriginalFilePath();
            ImageInfoModel.ImageMetadata data = new ImageInfoModel.ImageMetadata();
            data.width = mediaInfoList.get(0).getWidth();
            data.height = mediaInfoList.get(0).getHeight();
            // File.length() returns 0 for a missing file. The catch covers a null path, which
            // leaves fileSize at its default while path and dimensions are still reported.
            try {
                File file = new File(model.imagePath);
                data.fileSize = file.length();
            } catch (Exception ignore) {
            }
            model.imageMetadata = data;
            callbackData.assestsInfo = Collections.singletonList(model);
        }
        return HybridParseUtil.convertObjectToJson(callbackData);
    }

}
