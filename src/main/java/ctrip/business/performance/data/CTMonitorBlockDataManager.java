package ctrip.business.performance.data;

import android.util.Log;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ctrip.business.performance.CTMonitorConstants;
import ctrip.business.performance.CTMonitorUtils;

/**
 * Reports the block and ANR issues Matrix finds, as the o_apm_block and o_apm_anr metrics (value:
 * the cost in ms). An ANR seen in this run is first kept in CTMonitorStorage, so that it is
 * reported on the next launch if the app dies before the report is made.
 */
public class CTMonitorBlockDataManager {
    private static final String METRIC_BLOCK = "o_apm_block";
    private static final String METRIC_ANR = "o_apm_anr";

    private final boolean reportBlock;
    private final boolean reportAnr;

    public CTMonitorBlockDataManager(boolean reportBlock, boolean reportAnr) {
        this.reportBlock = reportBlock;
        this.reportAnr = reportAnr;
    }

    /**
     * Reports one issue's JSON content, seen at time. fromThisRun is false for an ANR kept from
     * an earlier run, which is then not kept again.
     */
    public void reportContent(String content, long time, boolean fromThisRun) {
        // Null or empty content is neither reported nor cached.
        if (content == null || content.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            String detail = json.optString("detail", "");
            // The match ignores case, so a detail such as "Anr_x" counts as an ANR. Anything else
            // is a block.
            boolean isAnr = detail.toUpperCase().contains("ANR");
            if (isAnr && !reportAnr) return;
            if (!isAnr && !reportBlock) return;
            // The content is stored before sending, so the ANR survives if the process dies during
            // the report. An ANR replayed from storage is not stored again.
            if (isAnr && fromThisRun) {
                CTMonitorStorage.putString(CTMonitorConstants.SYSTEM_ANR_CACHE_KEY, content);
            }
            Map<String, Object> tags = CTMonitorUtils.getCommonUbtInfo();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every JSON field becomes a string tag, and nested objects become their JSON
                // text.
                tags.put(key, String.valueOf(json.opt(key)));
            }
            // These are set after the JSON fields, so they replace same-named keys from the
            // content.
            tags.put(CTMonitorConstants.ISSUE_TIME, time);
            tags.put("type", isAnr ? CTMonitorConstants.TYPE_ANR_CUSTOM : CTMonitorConstants.TYPE_BLOCK);
            // A missing or non-numeric cost is reported as 0.
            double cost = json.optDouble(CTMonitorConstants.ISSUE_COST, 0);
            UBTMobileAgent.getInstance().sendMetric(isAnr ? METRIC_ANR : METRIC_BLOCK, cost, tags);
            // Cleared only after sendMetric returns. If sendMetric throws, the stored copy stays
            // for the next launch.
            if (isAnr && fromThisRun) {
                CTMonitorStorage.clear(CTMonitorConstants.SYSTEM_ANR_CACHE_KEY);
            }
        } catch (Throwable e) {
            Log.e(CTMonitorConstants.TAG, "reportContent failed", e);
        }
    }
}
