package com.norvavio.business.util;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * Reports how long a service call took, as a UBT metric: the metric name, the milliseconds since
 * startTime, and tags given as key, value pairs ("type", "Hotel.otherStaticInfo", "status", "1").
 */
public class MetricUtil {

    public static void pushMetricData(String name, long startTime, String... tags) {
        // startTime must come from System.currentTimeMillis too, or the duration means nothing.
        long duration = System.currentTimeMillis() - startTime;
        Map<String, String> info = new HashMap<>();
        if (tags != null) {
            // A trailing key without a value is dropped.
            for (int i = 0; i + 1 < tags.length; i += 2) {
                // A repeated key keeps its last value: ("a", "1", "a", "2") gives {a=2}.
                info.put(tags[i], tags[i + 1]);
            }
        }
        UBTLogUtil.logMetric(name, duration, info);
    }
}
