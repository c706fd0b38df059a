package unnamed;

import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * Counts how often the user moved a map and where it last stood, and reports both when the map
 * is destroyed. The metric name is not known from this tree: it is assumed.
 */
public class MapStatsReporter {
    public int statusChangeCount;
    public AdapterLatLng lastCenter;

    /**
     * Only counts and remembers here; nothing is sent until reportDestroy.
     */
    public void reportStatusChange(AdapterLatLng center, Map<String, Object> props) {
        statusChangeCount++;
        lastCenter = center;
    }

    public void reportDestroy(Map<String, Object> props) {
        Map<String, Object> tags = MapLogger.tags(props);
        tags.put("statusChangeCount", statusChangeCount);
        if (lastCenter != null) {
            tags.put("lastCenter", lastCenter.toString());
        }
        // The count is the metric's value. lastCenter is left out when the status never changed.
        UBTLogUtil.logMetric("o_adapter_map_status_stats", statusChangeCount, tags);
    }
}
