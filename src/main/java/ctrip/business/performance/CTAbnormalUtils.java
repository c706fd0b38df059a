package ctrip.business.performance;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports abnormal events (page load failures, white screens, crashes) as the o_abnormal_collect
 * metric: the value is the event's measure, the tags its details plus its type.
 */
public class CTAbnormalUtils {
    public static final String METRIC_NAME = "o_abnormal_collect";

    public static void collect(String type, double value, Map<String, ?> tags) {
        // Reporting never throws to the caller, because any failure is dropped.
        try {
            Map<String, Object> data = new HashMap<>();
            if (tags != null) {
                data.putAll(tags);
            }
            // This is put after the caller's tags, so an abnormalType key in tags is replaced by
            // type.
            data.put("abnormalType", type);
            UBTMobileAgent.getInstance().sendMetric(METRIC_NAME, value, data);
        } catch (Throwable ignored) {
        }
    }
}
