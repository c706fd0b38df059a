/*
 * Thin static wrappers that forward analytics actions, metrics, traces and page views to
 * UBTLogUtil. logDevTrace, logMetric and logTrace first replace a null tag map with an empty one,
 * while logAction and logPageView pass their tags unchanged, null included.
 */
package ctrip.base.ui.mediatools.externalapi;

import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

public class CTMediaToolsLogApiProvider {

    /**
     * Returns the given map itself when it is non-null, otherwise a new empty HashMap on each
     * call.
     */
    public static Map<String, Object> orEmptyMap(Map<String, Object> tagsMap) {
        return tagsMap == null ? new HashMap<String, Object>() : tagsMap;
    }

    public static void logAction(String key, Map<String, Object> tags) {
        UBTLogUtil.logAction(key, tags);
    }

    public static void logDevTrace(String key, Map<String, Object> tags) {
        UBTLogUtil.logDevTrace(key, orEmptyMap(tags));
    }

    public static void logMetric(String key, Number value, Map<String, Object> tags) {
        UBTLogUtil.logMetric(key, value, orEmptyMap(tags));
    }

    public static void logPageView(String coverPagePath, Map<String, Object> coverTags) {
        UBTLogUtil.logPageView(coverPagePath, coverTags);
    }

    public static void logTrace(String key, Map<String, Object> tags) {
        UBTLogUtil.logTrace(key, orEmptyMap(tags));
    }
}
