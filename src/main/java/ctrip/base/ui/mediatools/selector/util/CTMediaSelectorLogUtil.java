/*
 * Builds key-value maps for media selector events and sends them as traces or metrics through
 * UBTLogUtil or CTMediaToolsLogApiProvider. It covers permission status, selected results, item
 * clicks, task errors, and bad or filtered data. Permission states are encoded as 1 or 2 by
 * getPermissionStatusMap, which both permission logs reuse. Objects are serialized with fastjson,
 * and a serialization failure only drops the itemDataStr key. The error-data and filter logs send
 * nothing unless the remote logErrorData flag is on.
 */
package ctrip.base.ui.mediatools.selector.util;

import com.alibaba.fastjson.JSON;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorCallbackLogModel;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorVideoInfo;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTMediaSelectorLogUtil {
    /**
     * Each entry is 1 when checkHasPermissions returns true for that group and 2 otherwise. Camera
     * and audio use fixed permission sets, while the photo set comes from the caller.
     */
    public static Map<String, Object> getPermissionStatusMap(String[] photoPermissions){
        Map<String, Object> permissionsMap = new HashMap<>();
        permissionsMap.put("camera", CTMediaToolsPermissionsUtil.checkHasPermissions(CTMediaToolsPermissionsUtil.getOpenCameraPermissions()) ? 1 : 2);
        permissionsMap.put("audio", CTMediaToolsPermissionsUtil.checkHasPermissions(CTMediaToolsPermissionsUtil.getAudioPermissions()) ? 1 : 2);
        permissionsMap.put("photo", CTMediaToolsPermissionsUtil.checkHasPermissions(photoPermissions) ? 1 : 2);
        return permissionsMap;
    }

    public static void mediaSelectedCallBackLog(String logName, String data) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("dataFrom", logName);
        extra.put("callBackData", data);
        CTMediaToolsLogApiProvider.logDevTrace("o_img_selected_callback_data", extra);
    }

    /**
     * A null list logs nothing, and an empty list logs count 0 with mediatype "picture". extraMap
     * is copied first, so its count, mediatype or selectInfo keys are overwritten.
     */
    public static void allSelectedCallBackLog(List<CTMediaSelectorMediaInfo> modelList, Map<String, Object> extraMap) {
        if (modelList == null){
            return;
        }

        Map<String, Object> logMap = new HashMap<>();
        if (extraMap != null){
            logMap.putAll(extraMap);
        }
        // The type becomes "video" if any item is a video. For example, [image, video, image] logs
        // mediatype "video" with count 3.
        String mediaTypeStr = "picture";
        List<CTMediaSelectorCallbackLogModel> selectInfoList = new ArrayList<>();
        for (CTMediaSelectorMediaInfo baseMedia: modelList) {
            CTMediaSelectorCallbackLogModel logModel = new CTMediaSelectorCallbackLogModel();
            logModel.index = baseMedia.getIndex();
            logModel.album = baseMedia.getCurrentAlbum();
            logModel.path = baseMedia.getOriginalFilePath();
            selectInfoList.add(logModel);

            if (baseMedia instanceof CTMediaSelectorVideoInfo){
                mediaTypeStr = "video";
            }
        }
        logMap.put("count", modelList.size());
        logMap.put("mediatype", mediaTypeStr);
        logMap.put("selectInfo", JSON.toJSONString(selectInfoList));
        UBTLogUtil.logTrace("o_img_selected_callback", logMap);
    }

    public static void logInitPermissionInfo(Map<String, Object> extraMap, String[] photoPermissions){
        // extraMap is merged after the permission map, so a camera, audio or photo key in extraMap
        // replaces the computed status.
        Map<String, Object> logMap = getPermissionStatusMap(photoPermissions);
        if (extraMap != null){
            logMap.putAll(extraMap);
        }
        UBTLogUtil.logTrace("o_asset_selected_permission_info", logMap);
    }

    public static void logResultPermissionDataInfo(Map<String, Object> extraMap, int count, String[] photoPermissions){
        Map<String, Object> logMap = getPermissionStatusMap(photoPermissions);
        if (extraMap != null){
            logMap.putAll(extraMap);
        }
        // count is put last, so it overrides any count key that extraMap carries.
        logMap.put("count", count);
        UBTLogUtil.logTrace("o_asset_selected_data_info", logMap);
    }

    public static void logTaskError(Throwable throwable, String errMsg){
        HashMap<String, Object> extra = new HashMap<>();
        if (throwable != null){
            extra.put("throwableStackTrace", ThreadUtils.getStackTraceString(throwable.getStackTrace()));
            extra.put("throwable_toString", throwable.toString());
        }
        // errorMsg is recorded even when it is null. The throwable keys appear only when a
        // throwable is given.
        extra.put("errorMsg", errMsg);
        extra.put("imagePickerVersion", "v3");
        UBTLogUtil.logDevTrace("o_img_task_error", extra);
    }

    public static void itemClick(CTMediaSelectorMediaInfo baseMedia, int position, String offlineKey){
        Map<String, Object> logMap = new HashMap<>();
        if (baseMedia != null){
            try {
                String item = JSON.toJSONString(baseMedia);
                logMap.put("itemDataStr", item);
            } catch (Exception ignored) {

            }
        }
        // position is sent under returnCode and offlineKey under behavior. A null media item still
        // produces a log with these keys alone.
        logMap.put("imagePickerVersion", "v3");
        logMap.put("behavior", offlineKey);
        logMap.put("returnCode", position);
        UBTLogUtil.logDevTrace("o_asset_select_item_info", logMap);
    }

    public static void logCall(Map<String, Object> map){
        UBTLogUtil.logTrace("o_img_call", map);
    }

    /**
     * Sends nothing unless the remote logErrorData flag is on. A null item still logs the version
     * key.
     */
    public static void logErrorData(CTMediaSelectorMediaInfo baseMedia){
        if (!CTMediaSelectorMCDConfigUtil.logErrorData()){
            return;
        }
        Map<String, Object> logMap = new HashMap<>();
        if (baseMedia != null){
            try {
                String item = JSON.toJSONString(baseMedia);
                logMap.put("itemDataStr", item);
            } catch (Exception ignored) {

            }
        }
        logMap.put("imagePickerVersion", "v3");
        UBTLogUtil.logDevTrace("o_asset_select_error_data", logMap);
    }

    /**
     * Uses the same logErrorData flag as logErrorData, and adds dateType "Album" to mark album
     * entries.
     */
    public static void logFilterData(CTMediaSelectorAlbumInfo baseMedia){
        if (!CTMediaSelectorMCDConfigUtil.logErrorData()){
            return;
        }
        Map<String, Object> logMap = new HashMap<>();
        if (baseMedia != null){
            try {
                String item = JSON.toJSONString(baseMedia);
                logMap.put("itemDataStr", item);
            } catch (Exception ignored) {

            }
        }
        logMap.put("imagePickerVersion", "v3");
        logMap.put("dateType", "Album");
        UBTLogUtil.logDevTrace("o_asset_select_filter", logMap);
    }
}
