/*
 * Sends tracking events for the system album picker through CTMediaToolsLogApiProvider.logTrace.
 * Each method copies the caller's parameters into a new HashMap, adds any event-specific fields,
 * and logs under the key named in its doc comment. A null parameter map is treated as empty, and
 * the caller's map is never modified.
 */
package ctrip.business.pic.album.systemphotopicker;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统相册Picker日志管理类
 */
public class PhotoPickerLogUtil {
    /**
     * o_album_choose_formatno
     */
    public static void logSystemAlbumFormatnoShow(final Map<String, Object> customParams,
                                                  final boolean isVideo,
                                                  final String notSupportMimeType) {
        // Copying keeps the caller's map unchanged, since the fields added below would otherwise
        // be written into it.
        Map<String, Object> filterParams = new HashMap<>();
        if (customParams != null) {
            filterParams.putAll(customParams);
        }
        // These puts run after the copy, so they overwrite any caller keys named fileType or
        // notSupportMimeType; a null MIME type is stored as a null value.
        filterParams.put("fileType", isVideo ? "video" : "image");
        filterParams.put("notSupportMimeType", notSupportMimeType);
        CTMediaToolsLogApiProvider.logTrace("o_album_choose_formatno", filterParams);
    }

    /**
     * c_album_choose_formatno_reselect
     */
    public static void logSystemAlbumFormatnoReselect(final Map<String, Object> customParams) {
        Map<String, Object> filterParams = new HashMap<>();
        if (customParams != null) {
            filterParams.putAll(customParams);
        }
        // This event carries only the caller's parameters, with no added fields.
        CTMediaToolsLogApiProvider.logTrace("c_album_choose_formatno_reselect", filterParams);
    }

    /**
     * c_album_choose_formatno_back
     */
    public static void logSystemAlbumFormatnoBack(final Map<String, Object> customParams) {
        Map<String, Object> filterParams = new HashMap<>();
        if (customParams != null) {
            filterParams.putAll(customParams);
        }
        // This event carries only the caller's parameters, with no added fields.
        CTMediaToolsLogApiProvider.logTrace("c_album_choose_formatno_back", filterParams);
    }

    /**
     * o_album_choose_startfloat
     */
    public static void logSystemAlbumStartfloat(final Map<String, Object> customParams) {
        Map<String, Object> filterParams = new HashMap<>();
        if (customParams != null) {
            filterParams.putAll(customParams);
        }
        // This event carries only the caller's parameters, with no added fields.
        CTMediaToolsLogApiProvider.logTrace("o_album_choose_startfloat", filterParams);
    }

    /**
     * c_album_choose_startfloat_close
     */
    public static void logSystemAlbumStartfloatClose(final Map<String, Object> customParams) {
        Map<String, Object> filterParams = new HashMap<>();
        if (customParams != null) {
            filterParams.putAll(customParams);
        }
        // This event carries only the caller's parameters, with no added fields.
        CTMediaToolsLogApiProvider.logTrace("c_album_choose_startfloat_close", filterParams);
    }

    /**
     * c_album_choose_startfloat_item
     */
    public static void logSystemAlbumStartfloatSelectItemClose(final String itemId,
                                                               final String itemName,
                                                               final Map<String, Object> customParams) {
        Map<String, Object> filterParams = new HashMap<>();
        if (customParams != null) {
            filterParams.putAll(customParams);
        }
        // The item id and name are added after the copy, so they replace same-named custom keys.
        // This method logs the item event c_album_choose_startfloat_item, not a close event.
        filterParams.put("itemid", itemId);
        filterParams.put("itemname", itemName);
        CTMediaToolsLogApiProvider.logTrace("c_album_choose_startfloat_item", filterParams);
    }
}
