/*
 * Static helpers that record map-navigation events as tag maps and send them through UbtLogHelper,
 * either as dev traces or as regular traces. Each helper builds a fresh map, writes an empty
 * string for a null behaviorType, and logs once; only the exposure helper defers its work to a
 * background thread. Locations are serialized to JSON strings by locationToJsonString, and the
 * selected recommended map is found by scanning a list for its last selected entry.
 */
package unnamed;

import android.app.Activity;

import ctrip.android.map.navigation.CTMapNavigationCallPlatform;
import ctrip.android.map.navigation.type.CTMapNavigationBehaviorType;
import ctrip.android.map.navigation.type.NavigationMapType;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapNavigationTracker {

    public static String locationToJsonString(NavigationPoint location) {
        // A null location yields "". If a put fails, the fields written so far are still returned
        // as JSON.
        if (location == null) {
            return "";
        }

        JSONObject json = new JSONObject();
        try {
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("coordinateType", location.getCoordinateType());
        } catch (Exception e) {
            // ignore
        }

        return json.toString();
    }

    /**
     * Records the context's class name, or the text "context is null", together with whether the
     * caller is on the main thread.
     */
    public static void logNavigateLocation(Activity context, CTMapNavigationBehaviorType behaviorType,
                                     String fromFunction, String paramsStr,
                                     CTMapNavigationCallPlatform callPlatform) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("context_msg", context == null ? "context is null" : context.getClass().getName());
        tags.put("behaviorType", behaviorType != null ? behaviorType.toString() : "");
        tags.put("fromFunction", fromFunction);
        tags.put("paramsStr", paramsStr);
        tags.put("callPlatform", callPlatform != null ? callPlatform.getName() : "");
        tags.put("isMainThread", ThreadUtils.isMainThread());

        UbtLogHelper.logDevTrace("o_map_navigate_location", tags);
    }

    /**
     * Sends the same tags as logNavigateLocation under a different event name.
     */
    public static void logNavigateLocationParams(Activity context, CTMapNavigationBehaviorType behaviorType,
                                           String fromFunction, String paramsStr,
                                           CTMapNavigationCallPlatform callPlatform) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("context_msg", context == null ? "context is null" : context.getClass().getName());
        tags.put("behaviorType", behaviorType != null ? behaviorType.toString() : "");
        tags.put("fromFunction", fromFunction);
        tags.put("paramsStr", paramsStr);
        tags.put("callPlatform", callPlatform != null ? callPlatform.getName() : "");
        tags.put("isMainThread", ThreadUtils.isMainThread());

        UbtLogHelper.logDevTrace("o_map_navigate_location_params", tags);
    }

    public static void logRecommendExposure(CTMapNavigationBehaviorType behaviorType,
                                      Object startEndInfo,
                                      final MapListResult mapList) {
        // Returns without logging if the list, its items, or startEndInfo is null.
        if (mapList == null || mapList.items == null) {
            return;
        }

        if (startEndInfo == null) {
            return;
        }

        // The tags are built later on a background thread, so the mapList fields read inside run()
        // reflect their state at that time, not at the time of the call.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> tags = new HashMap<>();
                tags.put("behaviorType", behaviorType != null ? behaviorType.toString() : "");

                // startEndInfo of any other type logs only behaviorType and the map fields.
                if (startEndInfo instanceof RouteInfo) {
                    RouteInfo data = (RouteInfo) startEndInfo;
                    // The start point is only logged when it is not hidden
                    if (!data.isHideSelfApp()) {
                        tags.put("from", locationToJsonString(data.getSourcePoint()));
                        tags.put("fromRegionType", NavigationUtils.getRegionType(data.getSourcePoint()));
                    }
                    tags.put("to", locationToJsonString(data.getDestPoint()));
                    tags.put("toRegionType", NavigationUtils.getRegionType(data.getDestPoint()));
                } else if (startEndInfo instanceof AsrPayload) {
                    AsrPayload data = (AsrPayload) startEndInfo;
                    tags.put("to", locationToJsonString(data.getConfig()));
                    tags.put("toRegionType", NavigationUtils.getRegionType(data.getConfig()));
                }

                NavigationMapType recommendMap = null;
                // Keeps the last selected item that has a map type. With A and B both selected, B
                // is reported.
                for (MapItem map : mapList.items) {
                    if (map.mapType != null) {
                        if (map.selected) {
                            recommendMap = map.mapType;
                        }
                    }
                }

                // showRecommend is added only as true; when nothing is selected the key is absent
                // rather than false.
                if (recommendMap != null) {
                    tags.put("recommendMap", recommendMap.getEnName());
                    tags.put("showRecommend", true);
                }

                tags.put("showDisclaimers", mapList.defaultSelected);
                tags.put("openNavigateRecommendFlag", NavigationConfig.isOpenNavigateRecommend());

                UbtLogHelper.logTrace("map_navigation_exposure_01", tags);
            }
        });
    }

    public static void logMapClick(CTMapNavigationBehaviorType behaviorType,
                             MapItem clickMap, List<MapItem> sortedList) {
        // Nothing is logged for a null clicked item, a clicked item without a map type, or a null
        // list.
        if (clickMap == null || clickMap.mapType == null) {
            return;
        }

        if (sortedList == null) {
            return;
        }

        Map<String, Object> tags = new HashMap<>();
        tags.put("behaviorType", behaviorType != null ? behaviorType.toString() : "");

        // mapTag and mapType both carry the same key.
        tags.put("mapTag", clickMap.mapType.getKey());
        tags.put("mapType", clickMap.mapType.getKey());
        tags.put("mapName", clickMap.mapType.getEnName());

        JSONArray mapArray = new JSONArray();
        NavigationMapType recommendMap = null;
        // Items without a map type are skipped. For [X selected, item with null type, Y], mapList
        // holds the names of X then Y, and recommendMap is X.
        for (MapItem item : sortedList) {
            if (item.mapType == null) {
                continue;
            }

            if (item.selected) {
                recommendMap = item.mapType;
            }

            mapArray.put(item.mapType.getEnName());
        }

        if (recommendMap != null) {
            tags.put("recommendMap", recommendMap.getEnName());
        }

        tags.put("mapList", mapArray.toString());

        UbtLogHelper.logTrace("c_thirdmap_map_click", tags);
    }

    public static void logPoiCancelClick(CTMapNavigationBehaviorType behaviorType) {
        Map<String, Object> tags = new HashMap<>();
        // logFrom is fixed to "poicancel" for this event.
        tags.put("logFrom", "poicancel");
        tags.put("behaviorType", behaviorType != null ? behaviorType.toString() : "");

        UbtLogHelper.logTrace("c_thirdmap_cancel_click", tags);
    }

    public static void logInstalledMaps(CTMapNavigationBehaviorType behaviorType) {
        try {
            Map<String, Object> tags = new HashMap<>();
            tags.put("behaviorType", behaviorType != null ? behaviorType.toString() : "");

            // Adds one "<enName>Installed" flag per enum constant. Any exception drops the whole
            // event silently.
            for (NavigationMapType mapType : NavigationMapType.values()) {
                tags.put(mapType.getEnName() + "Installed", AppInstallChecker.isAppInstalled(mapType.getPackageName()));
            }

            UbtLogHelper.logDevTrace("o_map_navigate_location_empty_option", tags);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void logNavigateError(CTMapNavigationBehaviorType behaviorType, String fromFunction,
                                  NavigationMapType mapType, String errorMsg,
                                  Map<String, Object> tags) {

        Map<String, Object> tagsInfo = new HashMap<>();
        tagsInfo.put("behaviorType", behaviorType != null ? behaviorType.toString() : "");
        tagsInfo.put("fromFunction", fromFunction);
        tagsInfo.put("mapType", mapType != null ? mapType.getKey() : "");
        tagsInfo.put("errorMsg", errorMsg);
        tagsInfo.put("isMainThread", ThreadUtils.isMainThread());
        // The caller's tags are merged last, so a caller key such as errorMsg replaces the default
        // of the same name.
        if (tags != null) {
            tagsInfo.putAll(tags);
        }

        UbtLogHelper.logDevTrace("o_map_navigate_location_error", tagsInfo);
    }

    public static void logOpenUriError(CTMapNavigationBehaviorType behaviorType, NavigationMapType mapType,
                                 String openUri, String errorMsg) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("behaviorType", behaviorType != null ? behaviorType.toString() : "");
        tags.put("mapName", mapType != null ? mapType.getEnName() : "");
        // openUri and errorMsg are stored as given, including null.
        tags.put("openUri", openUri);
        tags.put("errorMsg", errorMsg);

        UbtLogHelper.logDevTrace("o_map_navigate_open_uri", tags);
    }
}
