/*
 * Detects repeated opens of the same URL and failed opens, and logs each as an abnormal-behavior
 * metric. onOpenUrlEvent posts every event to the monitor handler, where white-listed URLs are
 * skipped and opens are grouped into runs of one URL, each within getInterval() of the one before.
 * A run that reaches getCount() opens is reported and reset. Any logged problem sets a flag that
 * getPageSummaryData returns once and clears, and events are ignored before start() and after
 * stop().
 */
package ctrip.business.performance;

import ctrip.business.performance.config.CTMonitorOpenUrlConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CTMonitorOpenUrlModule implements CTMonitorModule, CTMonitorPageSummary {

    public static class OpenUrlEvent {
        public long time;
        public String url;
        public boolean ret;

        private OpenUrlEvent() {}
    }

    private final CTMonitorOpenUrlConfig mConfig;
    /**
     * Null before the first open, after a reported run and after a failed open, so the next open
     * starts a new run.
     */
    private volatile OpenUrlEvent mLastEvent = null;
    /**
     * Current run, changed only inside runnables posted to the monitor handler.
     */
    private final List<OpenUrlEvent> mEvents = new ArrayList<>();
    private boolean enable = false;
    private boolean hasOpenUrlError = false;

    public CTMonitorOpenUrlModule(CTMonitorOpenUrlConfig config) {
        mConfig = config;
    }

    private Map<String, String> getLogMap() {
        Map<String, String> tags = new HashMap<>();
        tags.put("type", "open_url");
        return tags;
    }

    /**
     * Measures the gap from the previous open only, so a run can last longer than getInterval() as
     * long as every single gap is shorter.
     */
    private boolean isSameUrlQuickOpen(OpenUrlEvent lastEvent, OpenUrlEvent currEvent) {
        return StringUtil.equals(lastEvent.url, currEvent.url) && currEvent.time - lastEvent.time < mConfig.getInterval();
    }

    private void logData(Map<String, String> tags) {
        hasOpenUrlError = true;
        tags.put("pageId", CTMonitorContext.getPageId());
        LogUtil.obj("CTMonitor", "open-url", tags);
        UBTLogUtil.logMetric("o_abnormal_behavior", 1.0, tags);
    }

    /**
     * Reports the run once its size reaches getCount() and returns true so the caller can reset
     * it; each detail entry carries only the open time.
     */
    private boolean reportData(String url) {
        int openCount = mEvents.size();
        int threshold = mConfig.getCount();
        // 大于等于阈值
        if (openCount >= threshold) {
            Map<String, String> tags = getLogMap();
            tags.put("errorType", "open_repeat");
            tags.put("openCount", String.valueOf(openCount));
            tags.put("openThreshold", String.valueOf(threshold));
            tags.put("intervalThreshold", String.valueOf(mConfig.getInterval()));

            JSONArray jsonArray = new JSONArray();
            for (OpenUrlEvent event : mEvents) {
                JSONObject eventObj = new JSONObject();
                try {
                    eventObj.put("time", event.time);
                    jsonArray.put(eventObj);
                } catch (JSONException ignored) { }
            }
            tags.put("details", jsonArray.toString());
            tags.put("url", url);
            logData(tags);
            return true;
        }
        return false;
    }

    @Override
    public String getPageSummaryData() {
        if (!hasOpenUrlError) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hasError", hasOpenUrlError ? "1" : "0");
        } catch (JSONException ignored) { }
        hasOpenUrlError = false;
        return jsonObject.toString();
    }

    public void onOpenUrlEvent(long time, String url, boolean ret) {
        if (!enable) {
            return;
        }
        CTMonitorContext.getMonitorHandler().post(() -> {
            // white list
            if (StringUtil.isNotEmpty(url) && mConfig.getWhiteList().contains(url)) {
                LogUtil.fmt("CTMonitor", "open-url: white list url=%s", url);
                return;
            }

            // open failed
            if (!ret) {
                // A failed open is logged at once and discards the current run.
                Map<String, String> tags = getLogMap();
                tags.put("url", url);
                tags.put("errorType", "open_failed");
                logData(tags);
                mEvents.clear();
                mLastEvent = null;
                return;
            }

            OpenUrlEvent event = new OpenUrlEvent();
            event.time = time;
            event.url = url;
            OpenUrlEvent lastEvent = mLastEvent;
            mLastEvent = event;
            if (lastEvent == null) {
                mEvents.add(event);
                return;
            }
            // quick open
            if (isSameUrlQuickOpen(lastEvent, event)) {
                mEvents.add(event);
                // 上报
                if (reportData(url)) {
                    mEvents.clear();
                    mLastEvent = null;
                }
            } else {
                // 上报旧的
                reportData(url);

                // 重新置为1个
                mEvents.clear();
                // The ended run was passed to reportData and logged only if it already held
                // getCount() opens; this open then starts the next run.
                mEvents.add(event);
            }
        });
    }

    @Override
    public void start() {
        enable = true;
    }

    @Override
    public void stop() {
        enable = false;
    }
}
