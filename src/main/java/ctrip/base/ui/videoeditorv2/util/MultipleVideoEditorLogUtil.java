/*
 * Builds property maps and sends editor tracking events through VideoEditorUbtLog, under fixed
 * event keys for the call, playback, music, cover, trim, sticker, filter and generation steps.
 * getLogBase builds the shared base map from the editor config, and callers pass it into the
 * per-event methods. Methods that add fields copy the base into a new map, so the caller's map is
 * left unchanged. Most events go through logTrace; the instance, API-call, preview-error and
 * cancel events go through logDevTrace, and the re-create event through logMetric.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorConfig;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorResultCallbackModel;
import ctrip.base.ui.videoeditorv2.model.LogVideoMetaInfo;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerVideoMetaInfo;
import ctrip.foundation.util.DeviceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.VideoEditorUbtLog;

public class MultipleVideoEditorLogUtil {

    public static final String DEFAULT_PAGE_CODE = "platform_widget_video_edit";

    /**
     * Falls back to DEFAULT_PAGE_CODE when there is no config or its page id is null or empty.
     */
    public static String getPageCode(CTMultipleVideoEditorConfig editorCTViewConfig) {
        if (editorCTViewConfig == null || TextUtils.isEmpty(editorCTViewConfig.getPageId())) {
            return DEFAULT_PAGE_CODE;
        }

        return editorCTViewConfig.getPageId();
    }

    /**
     * Converts player metadata into the logged form, turning duration into seconds and file size
     * into KB. A null argument or a null path throws inside the try; the fields set so far are
     * kept and the rest stay at their defaults.
     */
    public static LogVideoMetaInfo getLogVideoMetaInfoFromVideoMetaInfo(EditorPlayerVideoMetaInfo videoMetaInfo) {
        LogVideoMetaInfo logVideoMetaInfo = new LogVideoMetaInfo();
        try {
            logVideoMetaInfo.path = videoMetaInfo.videoPath;
            // Milliseconds to seconds: 15500 becomes 15.5.
            logVideoMetaInfo.length = videoMetaInfo.videoDuration / 1000F;
            logVideoMetaInfo.width = videoMetaInfo.width;
            logVideoMetaInfo.height = videoMetaInfo.height;
            logVideoMetaInfo.bitrate = videoMetaInfo.bitrate;
            logVideoMetaInfo.fps = videoMetaInfo.fps;
            // File.length() gives 0 for a missing file. size is in KB, so 2097152 bytes becomes
            // 2048.0.
            logVideoMetaInfo.fileSize = new File(videoMetaInfo.videoPath).length();
            logVideoMetaInfo.size = logVideoMetaInfo.fileSize / 1024f;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return logVideoMetaInfo;
    }


    /**
     * Returns an empty map when the config is null, and adds videos only when videosJson is
     * non-null. Config getters that return null are stored as null values.
     */
    public static Map<String, Object> getLogBase(CTMultipleVideoEditorConfig editorCTViewConfig, String videosJson) {
        Map<String, Object> base = new HashMap<>();
        if (editorCTViewConfig != null) {
            base.put("biztype", editorCTViewConfig.getBiztype());
            base.put("ext", editorCTViewConfig.getExt());
            base.put("source", editorCTViewConfig.getSource());
            if (videosJson != null) {
                base.put("videos", videosJson);
            }
        }
        return base;
    }

    /**
     * The caller's map is sent as it is, without copying; the other one-line event methods do the
     * same.
     */
    public static void callLog(Map<String, Object> map) {
        VideoEditorUbtLog.logTrace("o_platform_video_edit_call", map);
    }

    public static void backLog(Map<String, Object> map) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_back", map);
    }

    /**
     * The event carries the caller's map plus generateSpeedTime, info (the result model as JSON
     * with isModifyEdit added) and resultVideo (the converted metadata as JSON). An exception
     * anywhere drops the whole event.
     */
    public static void callback_infoLog(boolean isModifyEdit, float speedTime, Map<String, Object> map, CTMultipleVideoEditorResultCallbackModel videoResultInfo, EditorPlayerVideoMetaInfo videoMetaInfo) {
        try {
            Map<String, Object> proper = new HashMap<>();
            if (map != null) {
                proper.putAll(map);
            }
            proper.put("generateSpeedTime", speedTime);
            // The cast holds only when the model converts to a JSON object; any other result
            // throws a ClassCastException, which is caught below.
            JSONObject jsonObject = (JSONObject) com.alibaba.fastjson.JSON.toJSON(videoResultInfo);
            jsonObject.put("isModifyEdit", isModifyEdit);

            proper.put("info", jsonObject.toJSONString());
            proper.put("resultVideo", com.alibaba.fastjson.JSON.toJSONString(getLogVideoMetaInfoFromVideoMetaInfo(videoMetaInfo)));
            VideoEditorUbtLog.logTrace("c_platform_video_edit_callback_info", proper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playLog(Map<String, Object> map) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_play", map);
    }

    public static void pauseLog(Map<String, Object> map) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_pause", map);
    }

    public static void seekLog(Map<String, Object> map) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_seek", map);
    }

    public static void nextClickLog(Map<String, Object> propers) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_next", propers);
    }

    /**
     * Both create and release go under the same event key and are told apart only by
     * operationName.
     */
    public static void logTXVideoEditorInstance(boolean isCreate, String txInstanceId, String operationFrom) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("operationName", isCreate ? "create" : "release");
        properties.put("txInstanceId", txInstanceId);
        properties.put("operationFrom", operationFrom);
        VideoEditorUbtLog.logDevTrace("o_platform_video_edit_tx_instance_create", properties);
    }

    public static void logTXVideoEditorApiCall(String txInstanceId, String apiName) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("txInstanceId", txInstanceId);
        properties.put("apiName", apiName);
        VideoEditorUbtLog.logDevTrace("o_platform_video_edit_tx_api_call_name", properties);
    }

    /**
     * errorCode and errorMsg are written after the copy, so they replace keys of the same name in
     * propers.
     */
    public static void playerPreviewErrorLog(Map<String, Object> propers, int errorCode, String errorMsg) {
        Map<String, Object> properties = new HashMap<>();
        if (propers != null) {
            properties.putAll(propers);
        }
        properties.put("errorCode", errorCode);
        properties.put("errorMsg", errorMsg);
        VideoEditorUbtLog.logDevTrace("o_platform_video_edit_preview_error", properties);

    }

    public static void cancelGenerateLog(Map<String, Object> logBase) {
        VideoEditorUbtLog.logDevTrace("o_platform_video_edit_cancel_generate", logBase);
    }

    /**
     * logBase is merged last, so its keys override the error fields of the same name, the reverse
     * of the order in playerPreviewErrorLog.
     */
    public static void generateVideoFaiLog(float speedTime, boolean fileIsExists, int errorCode, String errorMsg,String outputVideoPath, Map<String,Object> logBase ) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("code", errorCode);
        properties.put("errorMsg", errorMsg);
        properties.put("fileIsExists",fileIsExists);
        properties.put("generateSpeedTime",speedTime);
        properties.put("outputVideoPath", outputVideoPath);
        // The value from getDiskAvailableSize is divided by 1024 three times; for example,
        // 5368709120 becomes 5.0.
        properties.put("freeDiskSpace",DeviceUtil.getDiskAvailableSize() / 1024f / 1024f / 1024f);
        if (logBase!= null){
            properties.putAll(logBase);
        }
        VideoEditorUbtLog.logTrace("c_platform_video_edit_tx_generate_fail", properties);

    }

    /**
     * The base map is merged after tipToast and wins on a clash, while musicStyleLog and
     * musicVolumeLog add their field after the base, so their field wins.
     */
    public static void musicTipToastShowLog(String toast, Map<String, Object> logbase) {
        Map<String, Object> map = new HashMap<>();
        map.put("tipToast", toast);
        if (logbase != null) {
            map.putAll(logbase);
        }
        VideoEditorUbtLog.logTrace("o_platform_video_edit_music_toast", map);
    }

    public static void musicClickLog(Map<String, Object> logbase) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_music", logbase);
    }

    public static void musicShowLog(Map<String, Object> logbase){
        VideoEditorUbtLog.logTrace("o_platform_video_edit_music", logbase);
    }

    public static void musicStyleLog(Map<String, Object> logbase, String musicName) {
        Map<String, Object> map = new HashMap<>();
        if (logbase != null) {
            map.putAll(logbase);
        }
        map.put("musicName", musicName);
        VideoEditorUbtLog.logTrace("c_platform_video_edit_music_style", map);
    }

    public static void musicCutLog(Map<String, Object> logbase) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_music_cut", logbase);
    }

    public static void musicVolumeLog(Map<String, Object> logbase, boolean isOn) {
        Map<String, Object> map = new HashMap<>();
        if (logbase != null) {
            map.putAll(logbase);
        }
        map.put("volume", isOn ? "on" : "off");
        VideoEditorUbtLog.logTrace("c_platform_video_edit_music_volume", map);
    }

    public static void videoCoverTabClickLog(Map<String, Object> logbase) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_cover", logbase);
    }

    public static void videoCoverShowLog(Map<String, Object> logbase) {
        VideoEditorUbtLog.logTrace("o_platform_video_edit_cover", logbase);
    }

    public static void coverCancelLog(Map<String, Object> map) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_cover_cancel", map);
    }

    public static void coverComfirmLog(Map<String, Object> map, String coverUrl, String coverFrom) {
        Map<String, Object> logMap = new HashMap<>();
        if (map != null) {
            logMap.putAll(map);
        }
        logMap.put("coverUrl", coverUrl);
        logMap.put("coverFrom", coverFrom);
        VideoEditorUbtLog.logTrace("c_platform_video_edit_cover_comfirm", logMap);
    }

    public static void coverLocalClickLog(Map<String, Object> map) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_cover_local", map);
    }

    public static void videoClipTabClickLog(Map<String, Object> logbase) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_trim", logbase);
    }

    public static void videoClipShowLog(Map<String, Object> logbase) {
        VideoEditorUbtLog.logTrace("o_platform_video_edit_trim", logbase);
    }

    public static void trimCancelLog(Map<String, Object> map) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_trim_cancel", map);
    }

    public static void trimComfirmLog(Map<String, Object> map) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_trim_comfirm", map);
    }

    public static void videoStickerTabClickLog(Map<String, Object> logbase) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_sticker", logbase);
    }

    public static void videoStickerShowLog(Map<String, Object> logbase) {
        VideoEditorUbtLog.logTrace("o_platform_video_edit_sticker", logbase);
    }

    /**
     * The sticker style and sticker length events both put their value under cn_name.
     */
    public static void videoStickerStyleClickLog(Map<String, Object> logbase, String stickerName) {
        Map<String, Object> map = new HashMap<>();
        if (logbase != null) {
            map.putAll(logbase);
        }
        map.put("cn_name", stickerName);
        VideoEditorUbtLog.logTrace("c_platform_video_edit_sticker_sytle", map);
    }

    public static void videoStickerLengthClickLog(Map<String, Object> logbase, String timeStr) {
        Map<String, Object> map = new HashMap<>();
        if (logbase != null) {
            map.putAll(logbase);
        }
        map.put("cn_name", timeStr);
        VideoEditorUbtLog.logTrace("c_platform_video_edit_sticker_length", map);
    }

    public static void videoFilterTabClickLog(Map<String, Object> logbase) {
        VideoEditorUbtLog.logTrace("c_platform_video_edit_videofilter", logbase);
    }

    public static void videoFilterShowLog(Map<String, Object> logbase) {
        VideoEditorUbtLog.logTrace("o_platform_video_edit_videofilter", logbase);
    }

    public static void videofilterSytelLog(Map<String, Object> logbase, String filterTypeName) {
        Map<String, Object> map = new HashMap<>();
        if (logbase != null) {
            map.putAll(logbase);
        }
        map.put("filterName", filterTypeName);
        VideoEditorUbtLog.logTrace("c_platform_video_edit_videofilter_sytle", map);
    }

    /**
     * foldOrOpen picks both the event key and the field: true sends the c_ key with trulySize,
     * false the o_ key with defaultSize. extraParams entries are added last and replace them.
     */
    public static void videoCoverEditClip(boolean foldOrOpen, String timeStr, Map<String, Object> extraParams) {
        try {
            String logKey = "o_platform_video_edit_cover_size";
            if (foldOrOpen) {
                logKey = "c_platform_video_edit_cover_size";
            }
            Map<String, Object> map = new HashMap<>();
            if (foldOrOpen) {
                map.put("trulySize", timeStr);
            } else {
                map.put("defaultSize", timeStr);
            }
            if (extraParams != null && !extraParams.isEmpty()) {
                map.putAll(extraParams);
            }
            VideoEditorUbtLog.logTrace(logKey, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reCreateLog(Map<String, Object> logbase) {
        // Sent through VideoEditorUbtLog.logMetric with 0f as its numeric argument.
        VideoEditorUbtLog.logMetric("o_video_edit_reCreate", 0f, logbase);
    }
    /**
     * Takes no base map: true sends the done event and false the clear event, each with the same
     * two fixed properties.
     */
    public static void onFilterSwitchClick(boolean isOn) {
        Map<String, Object> mps = new HashMap<>();
        mps.put("type", "video");
        mps.put("functionType", "filter");
        VideoEditorUbtLog.logTrace(isOn?"pic_editor_function_done":"pic_editor_function_clear", mps);
    }
}
