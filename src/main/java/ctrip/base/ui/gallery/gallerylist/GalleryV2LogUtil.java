/*
 * Builds and sends tracking events for the media list page. getLogBase makes the shared biztype
 * and pageid fields from the set info. Each event method puts its own fields into a new map and
 * then merges the base, so base keys win on a clash, before passing the map to
 * CTMediaToolsLogApiProvider.logTrace. logStartError instead records exception details as a dev
 * trace through UBTLogUtil.
 */
package ctrip.base.ui.gallery.gallerylist;

import android.text.TextUtils;

import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.view.slidetab.SlideTabItemModel;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryV2LogUtil {

    public static Map<String, Object> getLogBase(GalleryV2SetInfo info) {
        Map<String, Object> map = new HashMap<>();
        // With null info the map stays empty, and events using it are still sent, just without
        // biztype or pageid.
        if (info != null) {
            map.put("biztype", info.getBuChanel());
            map.put("pageid", getPageCode(info));
        }
        return map;
    }

    public static String getPageCode(GalleryV2SetInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getPageId())) {
            return info.getPageId();
        }
        // Fallback page code, used when info is null or its pageId is empty.
        return "platform_medialist";
    }

    public static void tabShowLog(Map<String, Object> logBase, String labelLevel, String labelName) {
        Map<String, Object> param = new HashMap<>();
        param.put("labelLevel", labelLevel);
        param.put("labelName", labelName);
        // Merged last, so a labelLevel or labelName key in logBase replaces the values set above.
        param.putAll(logBase);
        CTMediaToolsLogApiProvider.logTrace("o_platform_medialist_tab", param);
    }

    /**
     * Sends one show event per first-level tab, each at level "first"; a null list sends none.
     */
    public static void firstTabListShowLog(Map<String, Object> logBase, List<SlideTabItemModel> list) {
        if (list == null) {
            return;
        }
        for (SlideTabItemModel itemModel : list) {
            tabShowLog(logBase, "first", itemModel.firstTabName);
        }
    }

    /**
     * c_platform_medialist_tab  切换tab
     */
    public static void tabClickLog(Map<String, Object> logBase, String labelLevel, String labelName) {
        Map<String, Object> param = new HashMap<>();
        param.put("labelLevel", labelLevel);
        param.put("labelName", labelName);
        param.putAll(logBase);
        CTMediaToolsLogApiProvider.logTrace("c_platform_medialist_tab", param);
    }

    public static void itemClickLog(Map<String, Object> logBase, GalleryV2ImageItem galleryV2ImageItem) {
        if (galleryV2ImageItem == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        // The label is classB at level secondary when classB is set, otherwise classA at level
        // first. Example: classB "Lobby" logs labelName Lobby with labelLevel secondary.
        if (!TextUtils.isEmpty(galleryV2ImageItem.getClassB())) {
            param.put("labelName", galleryV2ImageItem.getClassB());
            param.put("labelLevel", "secondary");
        } else {
            param.put("labelName", galleryV2ImageItem.getClassA());
            param.put("labelLevel", "first");
        }
        // type stays null for any image type other than photo, video or VR, and is still sent as a
        // null value.
        String type = null;
        if (galleryV2ImageItem.getImageType() == GalleryV2ImageItem.GalleryImageType.TYPE_PHOTO) {
            type = "pic";
        }
        if (galleryV2ImageItem.getImageType() == GalleryV2ImageItem.GalleryImageType.TYPE_VIDEO) {
            type = "video";
        }
        if (galleryV2ImageItem.getImageType() == GalleryV2ImageItem.GalleryImageType.TYPE_VR) {
            type = "VR";
        }
        param.put("type", type);
        param.putAll(logBase);
        CTMediaToolsLogApiProvider.logTrace("c_platform_medialist_action", param);
    }

    public static void backClickLog(Map<String, Object> logBase) {
        // The caller's map is passed directly, with no added fields.
        CTMediaToolsLogApiProvider.logTrace("c_platform_medialist_back", logBase);
    }

    public static void callLog(Map<String, Object> logBase) {
        Map<String, Object> param = new HashMap<>();
        // Copies into a new map, so the caller's base is not handed to the logger and a null base
        // still sends the event.
        if (logBase != null) {
            param.putAll(logBase);
        }
        CTMediaToolsLogApiProvider.logTrace("o_platform_medialist_call", param);
    }

    public static void logStartError(Exception e, String from_function) {
        Map<String, Object> info = new HashMap<>();
        // With a null exception, only from_function is recorded.
        if (e != null) {
            info.put("e_Message", e.getMessage());
            info.put("e_Cause", e.getCause());
            info.put("e_Class", e.getClass());
            // The stack trace is flattened to a string, while the cause and the Class are stored
            // as objects.
            info.put("e_StackTrace", ThreadUtils.getStackTraceString(e.getStackTrace()));
        }
        info.put("from_function", from_function);
        UBTLogUtil.logDevTrace("o_album_task_error",info);
    }

}
