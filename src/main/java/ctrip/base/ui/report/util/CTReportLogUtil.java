package ctrip.base.ui.report.util;

import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Traces of the report dialog: shown, closed, and an option chosen. Each adds its own keys to a
 * copy of the caller's base map.
 */
public class CTReportLogUtil {

    public static void callLog(Map baseMap) {
        UBTLogUtil.logTrace("c_bbz_report_call", copy(baseMap));
    }

    /**
     * type: 1 the back button, 2 a touch outside, 3 the back key.
     */
    public static void backLog(Map baseMap, int type) {
        Map<String, Object> map = copy(baseMap);
        map.put("type", type);
        UBTLogUtil.logTrace("c_bbz_report_back", map);
    }

    public static void clickItemLog(Map baseMap, String reportType) {
        Map<String, Object> map = copy(baseMap);
        map.put("reportType", reportType);
        UBTLogUtil.logTrace("c_bbz_report_click", map);
    }

    private static Map<String, Object> copy(Map baseMap) {
        Map<String, Object> map = new HashMap<>();
        if (baseMap != null) {
            map.putAll(baseMap);
        }
        return map;
    }
}
