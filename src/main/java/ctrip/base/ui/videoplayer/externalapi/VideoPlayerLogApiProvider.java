/*
 * Each static method forwards its arguments unchanged to the UBTLogUtil method of the same name
 * and returns what that method returns. None of them checks, copies or alters the keys or maps
 * first.
 */
package ctrip.base.ui.videoplayer.externalapi;

import ctrip.foundation.util.UBTLogUtil;

import java.util.Map;

/**
 * Thin pass-throughs to UBTLogUtil that keep the video player's logging behind one class.
 */
public class VideoPlayerLogApiProvider {
    public static void logTrace(String key, Map<String, ?> data) {
        UBTLogUtil.logTrace(key, data);
    }

    /**
     * option is a separate string map passed alongside data, which logTrace does not take.
     */
    public static void logTraceWithOption(String key, Map<String, ?> data, Map<String, String> option) {
        UBTLogUtil.logTraceWithOption(key, data, option);
    }

    public static void logMetric(String key, Number value, Map<String, ?> data) {
        UBTLogUtil.logMetric(key, value, data);
    }

    public static void logDevTrace(String key, Map<String, ?> data) {
        UBTLogUtil.logDevTrace(key, data);
    }

    public static void logAction(String key, Map<String, Object> data) {
        UBTLogUtil.logAction(key, data);
    }

    /**
     * Takes two parallel arrays of keys and values and hands them to UBTLogUtil unchanged.
     */
    public static Map<String, String> getCustomerAggregateMap(String[] key, String[] data) {
        return UBTLogUtil.getCustomerAggregateMap(key, data);
    }
}
