package com.ctrip.ubt.mobile.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the last value of each delta metric, so that the change since then can be sent. */
public class DeltaMetricModel {
    private static final Map<String, Double> lastValues = new ConcurrentHashMap<>();

    /**
     * Stores value as the metric's last value and returns the change from the value stored
     * before; the first value of a metric is its own change.
     */
    public static synchronized double initOrUpdateDeltaMetric(String metricName, double value) {
        // put hands back the previous value in the same step, so no second lookup is needed.
        Double last = lastValues.put(metricName, value);
        return last == null ? value : value - last;
    }
}
