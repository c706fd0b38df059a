package ctrip.business;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * Usage statistics the network layer reports: for now the first client id a device receives.
 */
public class CTUsageStatistics {

    private static final CTUsageStatistics INSTANCE = new CTUsageStatistics();

    public static CTUsageStatistics getInstance() {
        return INSTANCE;
    }

    /** Reports that a new client id was issued, with how long it took (seconds). */
    public void sendNewCid(double costTime, Map<String, String> extra) {
        Map<String, Object> data = new HashMap<>();
        if (extra != null) {
            data.putAll(extra);
        }
        // Put after the extra entries, so an extra "costTime" is overwritten by the measured
        // value.
        data.put("costTime", costTime);
        // The cost is sent both as the metric value and as a tag in data.
        UBTLogUtil.logMetric("o_usage_new_clientid", costTime, data);
    }
}
