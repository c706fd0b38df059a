/*
 * Builds event payloads for the multi-image editor and passes them to ImageEditorLogApiProvider as
 * trace, dev-trace or metric events under fixed event keys. getLogBase builds a base map of config
 * fields, mode, media type and image count, and most per-action methods send that map as their
 * payload. Some of them write an extra key, such as filtername, trim_size or editInfo, straight
 * into the caller's map, so the key stays there for later events; stickerItemActionLog and
 * tempItemSelectedLog copy the map first. The floating-layer, filter-load and function-switch
 * methods build their own small maps instead.
 */
package ctrip.base.ui.imageeditor.multipleedit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorLogApiProvider;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditResult;
import ctrip.base.ui.imageeditor.multipleedit.widget.CTMulImageEditTabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 多图编辑带特效日志帮助类
 */
public class MultipleImagesEditLogUtil {
    /**
     * Page code returned by getPageCode when the config gives no page id.
     */
    public static final String DEFAULT_PAGE_CODE = "widget_img_edit";

    /**
     * Dev trace sent when a filter cannot be loaded; useScene marks it as coming from the
     * multi-image editor, and errorMsg is the reason passed in (isFilterSDKUserAble supplies one
     * of two fixed messages).
     */
    public static void logFilterLoadFail(String errorMsg) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("errorMsg", errorMsg);
        ext.put("useScene", "MultipleImagesEdit");
        ImageEditorLogApiProvider.logDevTrace("o_pic_filter_load_fail", ext);
    }

    public static void backClickLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_back",localBase);
    }

    public static void callLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("o_platform_img_edit_call", localBase);
    }

    /**
     * Serializes the whole result with fastjson into editInfo on the caller's base map, so that
     * key stays on the map after this call; nothing is logged when either argument is null.
     */
    public static void callbackLog(Map<String, Object> localBase, CTMultipleImagesEditResult result) {
        if (localBase == null || result == null) {
            return;
        }
        localBase.put("editInfo", JSON.toJSONString(result));
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_callback_info", localBase);
    }

    public static void deleteLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_delete",localBase);
    }

    /**
     * Reports the image error metric with value 0, carrying the source and edited paths and both
     * file sizes; errorImageLog2 uses the same event key with value 1 and a free-text detail, so
     * the metric value tells the two kinds of report apart.
     */
    public static void errorImageLog(String from, String imagePath,
                                     String editPath, float fileSize, float editFileSize) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("from",from);
        ext.put("imagePath", imagePath);
        ext.put("editPath", editPath);
        ext.put("fileSize", fileSize);
        ext.put("editFileSize", editFileSize);
        ImageEditorLogApiProvider.logMetric("o_platform_img_edit_pic_error", 0,ext);
    }

    public static void errorImageLog2(String from, String errorDetailInfo) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("from",from);
        ext.put("errorDetailInfo",errorDetailInfo);
        ImageEditorLogApiProvider.logMetric("o_platform_img_edit_pic_error", 1, ext);
    }

    public static void filterClickLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_filter",localBase);
    }

    public static void filterShowLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("o_platform_img_edit_filter",localBase);
    }

    /**
     * Writes filtername into the caller's map before logging, so later events sent with the same
     * map also carry it.
     */
    public static void fliterApplyallLog(Map<String, Object> localBase, String filterName) {
        localBase.put("filtername", filterName);
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_fliter_applyall",localBase);
    }

    /**
     * Like the apply-all log but for tapping a filter name; filtername is likewise left on the
     * caller's map.
     */
    public static void fliterNameClickLog(Map<String, Object> localBase, String filterName) {
        localBase.put("filtername",filterName);
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_fliter_name",localBase);
    }

    /**
     * Config fields (biztype, ext, source, versionType) are added only when config is not null,
     * while mode, mediatype and count are always set; e.g. a null config with count 3 yields just
     * mode=picture, mediatype=picture, count=3. Each call returns a new map, so keys that later
     * log methods add stay on the caller's copy.
     */
    public static Map<String, Object> getLogBase(CTMultipleImagesEditConfig config, int count) { //获取TS埋点通用字段
        Map<String, Object> localBase = new HashMap<>();
        if (config != null) {
            localBase.put("biztype", config.getBiztype());
            localBase.put("ext", config.getExt());
            localBase.put("source", config.getSource());
            localBase.put("versionType", "new");
        }
        localBase.put("mode", "picture");
        localBase.put("mediatype", "picture");
        localBase.put("count", count);
        return localBase;
    }

    /**
     * Falls back to DEFAULT_PAGE_CODE when the config is null or its page id is null or empty;
     * otherwise the page id is returned as is.
     */
    public static String getPageCode(CTMultipleImagesEditConfig config){
        if(config != null && !TextUtils.isEmpty(config.getPageId())){
            return config.getPageId();
        }
        return DEFAULT_PAGE_CODE;
    }

    public static void locationClickLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_location",localBase);
    }

    public static void locationDeleteLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_location_delete",localBase);
    }

    public static void locationEditLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_location_edit",localBase);
    }

    public static void locationOverturnLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_location_overturn",localBase);
    }

    public static void locationShowLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("o_platform_img_edit_location",localBase);
    }

    /**
     * Each of the three floating-layer methods sends only editType, taken from the mode's log
     * code, and sends nothing when mode is null; this one reports the blank-close action under the
     * clickConfirm event key.
     */
    public static void logFloatingLayerBlankClose(CTMulImageEditMode mode) {
        if (mode == null) {
            return;
        }
        Map<String, Object> localBase = new HashMap<>();
        localBase.put("editType", mode.getLogCode());
        ImageEditorLogApiProvider.logTrace("c_platform_img_editView_clickConfirm", localBase);
    }

    /**
     * Same payload as the blank-close log, sent under the close event key.
     */
    public static void logFloatingLayerClose(CTMulImageEditMode mode) {
        if (mode == null) {
            return;
        }
        Map<String, Object> localBase = new HashMap<>();
        localBase.put("editType", mode.getLogCode());
        ImageEditorLogApiProvider.logTrace("c_platform_img_editView_close", localBase);
    }

    public static void logFloatingLayerConfirm(CTMulImageEditMode mode) {
        if (mode == null) {
            return;
        }
        Map<String, Object> localBase = new HashMap<>();
        localBase.put("editType", mode.getLogCode());
        ImageEditorLogApiProvider.logTrace("c_platform_img_editView_confirm", localBase);
    }

    public static void nextClickLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_next", localBase);
    }

    /**
     * Sends one event per switch tap, done when switched on and clear when switched off, with type
     * fixed to pic and the function type passed through.
     */
    public static void onFunctionFloatSwitchClick(boolean isSwitchOn, String functionType) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("type", "pic");
        ext.put("functionType", functionType);
        ImageEditorLogApiProvider.logTrace(isSwitchOn ? "pic_editor_function_done" : "pic_editor_function_clear", ext);
    }

    /**
     * Sends one show event per tab for the five modes handled here (TAG to location, CLIP to trim,
     * FILTER, STICKER, TEMPLATE); other modes send nothing, a mode listed twice is logged twice,
     * and a null list logs nothing.
     */
    public static void showActionModesLog(Map<String, Object> localBase,List<CTMulImageEditTabLayout.Model> modeList) {
        if(modeList != null){
            for(CTMulImageEditTabLayout.Model model : modeList) {
                if(model.mode==CTMulImageEditMode.TAG)
                    locationShowLog(localBase);
                if(model.mode==CTMulImageEditMode.CLIP)
                    trimShowLog(localBase);
                if(model.mode==CTMulImageEditMode.FILTER)
                    filterShowLog(localBase);
                if(model.mode==CTMulImageEditMode.STICKER)
                    stickerShowLog(localBase);
                if (model.mode == CTMulImageEditMode.TEMPLATE) {
                    tempTabShowLog(localBase);
                }
            }
        }
    }

    public static void stickerClickLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_sticker", localBase);
    }

    /**
     * Copies the base map before adding cn_name, so the caller's map is left unchanged; a null
     * base gives a payload holding only cn_name. The event key comes from the caller.
     */
    public static void stickerItemActionLog(String event, Map<String, Object> localBase, String cn_name) {
        Map<String, Object> localBase1 = new HashMap<>();
        if (localBase != null) {
            localBase1.putAll(localBase);
        }
        localBase1.put("cn_name",cn_name);
        ImageEditorLogApiProvider.logTrace(event, localBase1);
    }

    /**
     * Unlike the other sticker logs, this one sends nothing when the base map is null.
     */
    public static void stickerItemClickLog(Map<String, Object> localBase) {
        if (localBase != null) {
            ImageEditorLogApiProvider.logTrace("c_platform_img_edit_sticker_apply", localBase);
        }
    }

    public static void stickerShowLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("o_platform_img_edit_sticker",localBase);
    }

    public static void tempClickClearLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_picTemplate_delete", localBase);
    }

    /**
     * Copies the base map and adds templateId and templateName to the copy only, leaving the
     * caller's map untouched.
     */
    public static void tempItemSelectedLog(Map<String, Object> localBase, String templateId, String templateName) {
        Map<String, Object> localbase = new HashMap<>();
        localbase.putAll(localBase);
        localbase.put("templateId",templateId);
        localbase.put("templateName",templateName);
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_picTemplate_apply",localbase);
    }

    public static void tempTabClickLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_picTemplate", localBase);
    }

    public static void tempTabShowLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("o_platform_img_edit_picTemplate", localBase);
    }

    public static void trimClickLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_trim",localBase);
    }

    public static void trimShowLog(Map<String, Object> localBase) {
        ImageEditorLogApiProvider.logTrace("o_platform_img_edit_trim",localBase);
    }

    /**
     * trim_size is written into the caller's map, so it stays on that map after this event.
     */
    public static void trimSizeClickLog(Map<String, Object> localBase, String trim_size) {
        localBase.put("trim_size", trim_size);
        ImageEditorLogApiProvider.logTrace("c_platform_img_edit_trim_size",localBase);
    }
}
