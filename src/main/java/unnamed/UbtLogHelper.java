/*
 * Wraps the two UBTLogUtil trace calls so that each event map gets NavigateVer set to "v3" before
 * it is logged.
 */
package unnamed;

import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

public class UbtLogHelper {

    public static void logDevTrace(String eventId, Map<String, Object> value) {
        UBTLogUtil.logDevTrace(eventId, addNavigateVersion(value));
    }

    public static void logTrace(String eventId, Map<String, Object> value) {
        UBTLogUtil.logTrace(eventId, addNavigateVersion(value));
    }


    /**
     * Adds the NavigateVer entry to the map, creating the map when it is null.
     */
    public static Map<String, Object> addNavigateVersion(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }

        Map<String, Object> versionParams = new HashMap<>();
        versionParams.put("NavigateVer", "v3");
        // The caller's own map is changed rather than copied, and a NavigateVer already in it is
        // overwritten.
        map.putAll(versionParams);
        return map;
    }
}
