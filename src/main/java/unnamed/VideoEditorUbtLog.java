package unnamed;

import ctrip.foundation.util.UBTLogUtil;

import java.util.Map;

/**
 * The video editor's log calls: c sends a trace event, a a developer trace event, b a metric.
 */
public class VideoEditorUbtLog {

    public static void c(String key, Map<String, ?> data) {
        UBTLogUtil.logTrace(key, data);
    }

    public static void a(String key, Map<String, ?> data) {
        UBTLogUtil.logDevTrace(key, data);
    }

    public static void b(String key, float value, Map<String, ?> data) {
        UBTLogUtil.logMetric(key, value, data);
    }
}
