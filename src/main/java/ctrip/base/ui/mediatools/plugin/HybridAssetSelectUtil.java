/*
 * Bridges a hybrid asset selector to the native media selector. Script-side params become a
 * selector config plus an event listener, and selector events are turned into JSONObjects passed
 * to two caller callbacks. Clicks on image items become an imagesInfo payload and are also logged.
 * Scroll direction changes are serialized as they are. Other listener events are received but
 * produce nothing. Both callbacks are held by the listener, so they must stay valid for as long as
 * the selector can fire events.
 */
package ctrip.base.ui.mediatools.plugin;

import com.alibaba.fastjson.JSON;

import ctrip.base.ui.mediatools.plugin.model.HybridAssetSelectParams;
import ctrip.base.ui.mediatools.plugin.model.HybridMediaInfoCallbackData;
import ctrip.base.ui.mediatools.plugin.model.ImageInfoModel;
import ctrip.base.ui.mediatools.selector.listener.OnMediaSelectorEventListener;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorConfig;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorImageInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorListItemClickModel;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorParams;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorScrollDirection;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HybridAssetSelectUtil {

    /**
     * 选择资源回调
     */
    public interface HybridAssetSelectCallback {
        void onMediaListItemClick(JSONObject result);
    }

    /**
     * 滚动模式，并更新滚动方向后将调用
     */
    public interface HybridAssetSelectScrollDirectionCallback {
        void onScrollDirectionCallback(JSONObject result);
    }

    /**
     * 从params转换为媒体选择器参数
     */
    public static CTMediaSelectorParams convertToCTMediaSelectorParams(final HybridAssetSelectParams params, final HybridAssetSelectCallback callback, final HybridAssetSelectScrollDirectionCallback scrollDirectionCallback) {
        // Without params or tabs nothing is built, so callers get null and must handle it.
        if (params == null || params.tabs == null) {
            return null;
        }
        //构建tab
        List<CTMediaSelectorGroupType> types = new ArrayList<>();
        // Tab keys map to group types in input order. Unknown keys are skipped and duplicates are
        // kept once; for example, Image, Video, Image, foo gives IMAGE, VIDEO.
        for (String tab : params.tabs) {
            CTMediaSelectorGroupType type = null;
            if ("CTAssetCollectionTypeKeyAll".equals(tab)) {
                type = CTMediaSelectorGroupType.ALL;
            } else if ("CTAssetCollectionTypeKeyImage".equals(tab)) {
                type = CTMediaSelectorGroupType.IMAGE;
            } else if ("CTAssetCollectionTypeKeyVideo".equals(tab)) {
                type = CTMediaSelectorGroupType.VIDEO;
            }
            if (type != null && !types.contains(type)) {
                types.add(type);
            }
        }
        //构建config
        CTMediaSelectorConfig config = new CTMediaSelectorConfig();
        config.setBuChanel(params.buChanel);
        config.setSource(params.source);
        config.setHideCheckBox(params.hideCheckBox);
        // Each limit is applied only when positive, so 0 or a negative value leaves the config's
        // own default in place.
        if (params.maxSelectedNumbers > 0) {
            config.setMaxSelectCount(params.maxSelectedNumbers);
        }
        if (params.lessTimeLimit > 0) {
            config.setLessTimeLimit(params.lessTimeLimit);
        }
        if (params.longTimeLimit > 0) {
            config.setLongTimeLimit(params.longTimeLimit);
        }
        if (params.videoLimitSize > 0) {
            config.setVideoLimitSize(params.videoLimitSize);
        }
        config.setGroupTypeList(types);
        config.setBgColorType(params.bgColorType);
        return new CTMediaSelectorParams.Builder().setConfig(config).setEventListener(new OnMediaSelectorEventListener() {
            @Override
            public void onMediaListItemClick(CTMediaSelectorListItemClickModel clickModel) {
                JSONObject object = convertClickModelToJson(clickModel);
                // The callback also receives null when the clicked item is not an image or
                // conversion fails. In that case the log records an empty string.
                callback.onMediaListItemClick(object);
                CTMediaSelectorLogUtil.mediaSelectedCallBackLog("assetSelect", object != null ? object.toString() : "");

            }

            @Override
            public void onMediasSelectedDataChanged(List<CTMediaSelectorMediaInfo> selectedList) {

            }

            @Override
            public void onPageSelected(CTMediaSelectorGroupType currentGroup) {
                // currentGroup 当前选中tab
            }

            @Override
            public void onScrollDirectionChanged(CTMediaSelectorScrollDirection direction) {
                // The direction is turned into fastjson text and then into an org.json object. Any
                // failure, including a null scroll callback, is swallowed and no event is sent.
                try {
                    JSONObject object = new JSONObject(JSON.toJSONString(direction));
                    scrollDirectionCallback.onScrollDirectionCallback(object);
                } catch (Exception ignore) {
                }
            }
        }).build();
    }

    public static JSONObject convertClickModelToJson(CTMediaSelectorListItemClickModel clickModel) {
        return buildMediaInfoJson(clickModel);
    }

    public static JSONObject buildMediaInfoJson(CTMediaSelectorListItemClickModel clickModel) {
        try {
            // A null clickModel throws here and is caught, returning null. Only
            // CTMediaSelectorImageInfo items produce a payload; everything else falls through to
            // null.
            CTMediaSelectorMediaInfo mediaInfo = clickModel.getCurrentMediaInfo();
            if (mediaInfo instanceof CTMediaSelectorImageInfo) {
                HybridMediaInfoCallbackData callbackData = new HybridMediaInfoCallbackData();
                ImageInfoModel model = new ImageInfoModel();
                model.imagePath = mediaInfo.getOriginalFilePath();
                model.originalImagePath = mediaInfo.getOriginalFilePath();
                ImageInfoModel.ImageMetadata data = new ImageInfoModel.ImageMetadata();
                data.width = mediaInfo.getWidth();
                data.height = mediaInfo.getHeight();
                // A missing file gives length 0. The inner catch keeps a null path from discarding
                // the rest of the payload.
                try {
                    File file = new File(model.imagePath);
                    data.fileSize = file.length();
                } catch (Exception ignore) {
                }
                model.imageMetadata = data;
                callbackData.imagesInfo = Collections.singletonList(model);
                return new JSONObject(JSON.toJSONString(callbackData));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
