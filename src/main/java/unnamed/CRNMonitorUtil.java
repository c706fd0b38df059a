package unnamed;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.utils.CRNLogUtil;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.UBTLogUtil;

/**
 * CRN monitoring for a React host (ReactHost or ReactInstanceManager): metrics carry the host's
 * instance tags (CRNLogUtil.logCRNMetrics); urls are logged without query; error messages are
 * classed retryable by CRNGlobalConfig's error rules.
 */
public class CRNMonitorUtil {

    public static void logMetrics(Object host, TraceTag pageInfo, String metricName, Number value, Map<String, ?> tags) {
        // Null tags are logged as an empty map; the caller's own map is never passed on, so it is
        // not changed here.
        HashMap<String, Object> map = new HashMap<>();
        if (tags != null) {
            map.putAll(tags);
        }
        CRNLogUtil.logCRNMetrics(host, pageInfo, metricName, value, map);
    }

    /**
     * logHostMetric, logHostEvent and logPageEvent are the same call to logMetrics.
     */
    public static void logHostMetric(Object host, TraceTag pageInfo, String metricName, Number value, Map<String, ?> tags) {
        logMetrics(host, pageInfo, metricName, value, tags);
    }

    public static void logHostEvent(Object host, TraceTag pageInfo, String metricName, Number value, Map<String, ?> tags) {
        logMetrics(host, pageInfo, metricName, value, tags);
    }

    public static void logPageEvent(Object host, TraceTag pageInfo, String metricName, Number value, Map<String, ?> tags) {
        logMetrics(host, pageInfo, metricName, value, tags);
    }

    /** The url as logged: without query or fragment. */
    public static String sanitizeUrl(String url) {
        return CtripURLUtil.wrapLogString(url);
    }

    public static String getLogUrl(String url) {
        return sanitizeUrl(url);
    }

    /** True when the message matches an error rule marked retryable. */
    public static boolean isHermesErrorRetryable(String message) {
        LabelIconPair<Boolean, Boolean> rule = CRNGlobalConfig.matchErrorRule(message);
        // Boolean.TRUE.equals also treats a rule whose first is null as not retryable.
        return rule != null && Boolean.TRUE.equals(rule.first);
    }

    /**
     * JS errors go through the same rules as Hermes errors.
     */
    public static boolean isJsErrorRetryable(String message) {
        return isHermesErrorRetryable(message);
    }

    /** One retry of a page after an error: product, error message and retry type. */
    public static void logRetryEvent(String productName, String message, String retryType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("productName", productName);
        map.put("errorMessage", message);
        map.put("retryType", retryType);
        // A dev trace, not a metric, so it carries no host instance tags.
        UBTLogUtil.logDevTrace("o_crn_error_retry", map);
    }

    /** One retry of a page whose render timed out. */
    public static void logTimeoutRetry(Object host) {
        // No page info and no tags; each retry counts as 1.
        logMetrics(host, null, "o_crn_timeout_retry", 1, null);
    }
}
