/*
 * Static helpers that turn map events into analytics records through UBTLogUtil, each building a
 * fresh tag map per call. Methods that take caller properties copy them first and then add their
 * fixed tags, so a fixed tag replaces any caller property with the same key. Most methods send a
 * metric with an event name and a value. logForceMapTypeScan sends a dev trace instead.
 * latLngToString formats a coordinate as one string.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapLatLngBounds;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MapLogUtil {
    /*@UBT Description:日志埋点:地图统计-地图显示-执行中
     *@param category 地图供应商
     *@param bizType 业务模块
     */
    public static void logMapShow(boolean isSuccess, String errorMsg, String bizType, String category, float time, Map<String, Object> properties) {
        Map<String, Object> tags = new HashMap<>();
        if (properties != null) {
            tags.putAll(properties);
        }
        tags.put("bizType", bizType);
        tags.put("mapprovider", category);
        tags.put("errorMsg", errorMsg);
        // Time is tagged only for a successful show with a positive value; isSuccess picks between
        // the show and no-show event names, and each is counted as 1.
        if (isSuccess && time > 0) {
            tags.put("time", time);
        }
        UBTLogUtil.logMetric(isSuccess ? "o_map_show" : "o_map_noshow", 1, tags);
    }

    /*@UBT Description:日志埋点:地图统计-地图切换-执行中
     *@param category 地图供应商
     *@param bizType 业务模块
     */
    public static void logMapSwitchFail(String errorMsg, String bizType, String category, Map<String, Object> properties) {
        Map<String, Object> tags = new HashMap<>();
        if (properties != null) {
            tags.putAll(properties);
        }
        tags.put("bizType", bizType);
        tags.put("mapprovider", category);
        tags.put("errorMsg", errorMsg);
        UBTLogUtil.logMetric("o_map_fail_switch", 1, tags);
    }

    /*@UBT Description:日志埋点:地图统计-路线搜索耗时
     */
    public static void logRouteSearch(float time, Map<String, Object> properties) {
        Map<String, Object> tags = new HashMap<>();
        if (properties != null) {
            tags.putAll(properties);
        }
        tags.put("time", time);
        // The duration is sent both as the metric value and as a tag.
        UBTLogUtil.logMetric("o_map_route_search", time, tags);
    }

    /*@UBT Description:日志埋点:地图统计-自定义图层开始加载
     */
    public static void logCustomLayerLoad(String customMapStyleId, String customMapStylePath, int retryCount, Map<String, Object> properties) {
        // Nothing is logged unless the id or the path is non-empty; TextUtils.isEmpty treats null
        // as empty.
        if (TextUtils.isEmpty(customMapStyleId) && TextUtils.isEmpty(customMapStylePath)) {
            return;
        }
        Map<String, Object> tags = new HashMap<>();
        if (properties != null) {
            tags.putAll(properties);
        }
        tags.put("customMapStyleID", customMapStyleId);
        tags.put("retryCount", retryCount);
        if (!TextUtils.isEmpty(customMapStylePath)) {
            tags.put("customMapStylePath", customMapStylePath);
            // Checks the file system on the calling thread to record whether a style file exists
            // at the given path.
            tags.put("customMapStyleFileExists", new File(customMapStylePath).exists());
        }
        UBTLogUtil.logMetric("o_map_customlayer_load_start", 0, tags);
    }

    /**
     * 地图组件类方法调用
     */
    public static void logComponentApiCall(boolean invokeFromCrn, Class pCls, String parentBizModule) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("componentType", "Map");
        tags.put("invokFromPlatform", invokeFromCrn ? "crn" : "native");
        // A null class is logged as an empty name.
        tags.put("className", pCls == null ? "" : pCls.getName());
        tags.put("function", parentBizModule);
        UBTLogUtil.logMetric("o_component_check_api_call", 0, tags);
    }

    /**
     * 百度sdk异常
     */
    public static void logCatchBaiduSdkCrash(Throwable e, String isMapValid, String isMapLoaded) {
        Map<String, Object> tags = new HashMap<>();
        // Exception text and stack trace are added only for a non-null throwable, while the map
        // flags and the main-thread check are recorded in every case.
        if (e != null) {
            tags.put("ExceptionMsg", e.toString());
            tags.put("ExceptionStackTrace", ThreadUtils.getStackTraceString(e.getStackTrace()));
        }
        tags.put("isMapValid", isMapValid);
        tags.put("isMapLoaded", isMapLoaded);
        tags.put("isMainThread", ThreadUtils.isMainThread());
        UBTLogUtil.logMetric("o_platform_catch_baidu_sdk_crash", 0f, tags);
    }

    public static void logForceMapTypeScan(String type) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("mapType", type);
        // Sent as a dev trace with no numeric value, unlike the metric helpers.
        UBTLogUtil.logDevTrace("o_map_force_map_type_scan_fetch", tags);
    }

    /**
     * 地图Marker参数
     */
    public static void logMarkerType(CtripMapMarkerModel markerModel) {
        // Requires mType; the other fields go through String.valueOf, so any null field is logged
        // as the text "null".
        if (markerModel == null || markerModel.mType == null) {
            return;
        }
        Map<String, Object> tags = new HashMap<>();
        tags.put("markerType", String.valueOf(markerModel.mType));
        tags.put("cardType", String.valueOf(markerModel.mCardType));
        tags.put("makerColorType", String.valueOf(markerModel.mMakerColorType));
        tags.put("iconStyle", String.valueOf(markerModel.mIconStyle));
        tags.put("iconType", String.valueOf(markerModel.mIconType));
        tags.put("clusterType", String.valueOf(markerModel.mClusterType));
        UBTLogUtil.logMetric("o_map_marker_type", 0f, tags);
    }

    public static void logMapState(MapViewState mapStatus) {
        Map<String, Object> tags = new HashMap<>();
        if (mapStatus != null) {
            tags.put("zoom", mapStatus.getZoom());
            tags.put("center", latLngToString(mapStatus.getCenter()));
            CtripMapLatLngBounds bound = mapStatus.getBounds();
            if (bound != null) {
                tags.put("bounds", "Southwest:" + latLngToString(bound.getSouthwest()) + ",Northeast:" + latLngToString(bound.getNortheast()));
            }
        }
    }

    public static String latLngToString(CtripMapLatLng latLng) {
        // Returns null for a null point. Otherwise it joins longitude, latitude and coordinate
        // type into comma-separated Key=value pairs.
        if (latLng == null) {
            return null;
        }
        return "Longitude=" + latLng.getLongitude() + ",Latitude=" + latLng.getLatitude() + ",CoordinateType=" + latLng.getCoordinateType();
    }
}
