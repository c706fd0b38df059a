package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.foundation.util.UBTLogUtil;

/**
 * The adapter map's logging: trace events of loading and running a map, and its metrics (load
 * time, tile rendering, map type and style settings). Each entry carries the caller's properties
 * plus the event's own fields. The trace and metric names are not known from this tree (only
 * o_map_did_tile_rendered is): the others are assumed.
 */
public class MapLogger {
    public static final String TAG = "CAdapterMap";

    public static Map<String, Object> tags(Map<String, Object> props) {
        // Copies props, so the fields added below never change the caller's map; null gives an
        // empty map.
        Map<String, Object> tags = new HashMap<>();
        if (props != null) {
            tags.putAll(props);
        }
        return tags;
    }

    public static void logEvent(String event, String message, CAdapterMapType mapType, Map<String, Object> props) {
        Map<String, Object> tags = tags(props);
        // The event's fields are put after the caller's, so they replace props with the same keys.
        tags.put("event", event);
        tags.put("message", message);
        if (mapType != null) {
            tags.put("mapType", mapType.getName());
        }
        // Logcat gets only the event and message; props go only to the trace.
        Log.d(TAG, event + ": " + message);
        UBTLogUtil.logDevTrace("o_adapter_map_trace", tags);
    }

    public static void logEvent(String event, String message, CAdapterMapType mapType) {
        logEvent(event, message, mapType, null);
    }

    public static void logError(String event, String message, CAdapterMapType mapType, Map<String, Object> props) {
        Map<String, Object> tags = tags(props);
        tags.put("event", event);
        // Errors carry the message under errorMsg, and use their own trace name.
        tags.put("errorMsg", message);
        if (mapType != null) {
            tags.put("mapType", mapType.getName());
        }
        Log.e(TAG, event + ": " + message);
        UBTLogUtil.logDevTrace("o_adapter_map_error", tags);
    }

    /**
     * The parameters a map container was made with, before any map is chosen.
     */
    public static void recordInitParams(CAdapterMapType mapType, Map<String, Object> params) {
        Map<String, Object> tags = tags(params);
        if (mapType != null) {
            tags.put("mapType", mapType.getName());
        }
        UBTLogUtil.logDevTrace("o_adapter_map_init_params", tags);
    }

    /**
     * Which map type was asked for, at creation (isInit) or later.
     */
    public static void logMapType(boolean isInit, TextTriple type, CAdapterMapType mapType, Map<String, Object> props) {
        Map<String, Object> tags = tags(props);
        // isInit tells a choice made at creation from a later switch.
        tags.put("isInit", isInit);
        if (type != null) {
            // primaryText and secondaryText are sent as mapTypeId and googleMapTypeId.
            tags.put("mapTypeId", type.primaryText);
            tags.put("googleMapTypeId", type.secondaryText);
        }
        if (mapType != null) {
            tags.put("mapType", mapType.getName());
        }
        UBTLogUtil.logDevTrace("o_adapter_map_type_id", tags);
    }

    public static void logStatusChange(MapStatusInfo statusInfo, Map<String, Object> props) {
        Map<String, Object> tags = tags(props);
        if (statusInfo != null) {
            tags.put("zoom", statusInfo.getAlpha());
            if (statusInfo.getTarget() != null) {
                tags.put("center", statusInfo.getTarget().toString());
            }
        }
        UBTLogUtil.logDevTrace("o_adapter_map_status_change", tags);
    }

    /**
     * Seconds from creating this map to its first rendered tiles, and from the first map tried
     * (when this one replaced another).
     */
    public static void logLoadTime(float loadTime, float createTime, Map<String, Object> props) {
        Map<String, Object> tags = tags(props);
        tags.put("loadTime", loadTime);
        tags.put("createTime", createTime);
        // loadTime is both the metric value and a tag; createTime is only a tag.
        UBTLogUtil.logMetric("o_adapter_map_load_time", loadTime, tags);
    }

    public static void logTileRendered(Map<String, Object> props) {
        // Each call counts 1, so the metric adds up rendered maps.
        UBTLogUtil.logMetric("o_map_did_tile_rendered", 1, tags(props));
    }

    public static void logMapId(String mapId, String errorMsg, int retryCount, Map<String, Object> props) {
        Map<String, Object> tags = tags(props);
        tags.put("mapId", mapId);
        tags.put("errorMsg", errorMsg);
        tags.put("retryCount", retryCount);
        UBTLogUtil.logDevTrace("o_adapter_map_google_map_id", tags);
    }

    public static void logMapConfig(Map<String, Object> props) {
        UBTLogUtil.logDevTrace("o_adapter_map_google_config", tags(props));
    }

    public static void logLayers(Map<String, Object> props) {
        UBTLogUtil.logDevTrace("o_adapter_map_add_feature_layers", tags(props));
    }

    public static void logLayersSuccess(Map<String, Object> props) {
        UBTLogUtil.logDevTrace("o_adapter_map_add_feature_layers_success", tags(props));
    }

    public static void logAdvancedMarker(boolean enabled, String errorMsg, String mapId, Map<String, Object> props) {
        Map<String, Object> tags = tags(props);
        tags.put("advancedMarkerEnable", enabled);
        tags.put("errorMsg", errorMsg);
        tags.put("mapId", mapId);
        UBTLogUtil.logDevTrace("o_adapter_map_advanced_marker", tags);
    }

    /**
     * Why the Gaode map was or was not taken as the fallback ("hit" when it was).
     */
    public static void logAMapResult(String reason) {
        // Only the reason is sent: no caller props and no map type.
        Map<String, Object> tags = new HashMap<>();
        tags.put("reason", reason);
        UBTLogUtil.logDevTrace("o_adapter_map_amap_fallback", tags);
    }
}
