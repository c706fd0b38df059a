/*
 * Passes each log call straight to UBTLogUtil with the key, value and data unchanged, so all of
 * the editor's logging goes through this one class.
 */
package unnamed;

import ctrip.foundation.util.UBTLogUtil;

import java.util.Map;

/**
 * The video editor's log calls: logTrace sends a trace event, logDevTrace a developer trace event,
 * logMetric a metric.
 */
public class VideoEditorUbtLog {

    public static void logTrace(String key, Map<String, ?> data) {
        UBTLogUtil.logTrace(key, data);
    }

    public static void logDevTrace(String key, Map<String, ?> data) {
        UBTLogUtil.logDevTrace(key, data);
    }

    public static void logMetric(String key, float value, Map<String, ?> data) {
        UBTLogUtil.logMetric(key, value, data);
    }
}
