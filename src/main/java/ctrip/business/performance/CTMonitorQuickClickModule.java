/*
 * Detects rapid repeated clicks on one view, matched by token, and logs them as an
 * abnormal-behavior metric, optionally with a screenshot. onClickEvent posts each click to the
 * monitor handler, which skips EditText xpaths and groups clicks into runs where each click
 * follows the previous one on the same token within getClickInterval(). A run that reaches
 * getClickCount() clicks is reported and reset. A report sets a flag that getPageSummaryData
 * returns once and clears, and clicks are ignored before start() and after stop().
 */
package ctrip.business.performance;

import ctrip.android.service.upload.CTUploadFileCaptureHelper;
import ctrip.android.service.upload.CTUploadFileImageModel;
import ctrip.business.performance.config.CTMonitorQuickClickConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CTMonitorQuickClickModule
        implements CTMonitorModule, CTMonitorPageSummary {

    public static class ClickEvent {
        public Map<String,String> extra;
        public long time;
        public String token;
        public String xpath;

        private ClickEvent() {}
    }

    private final CTMonitorQuickClickConfig mConfig;
    /**
     * Null before the first click and after a reported run, so the next click starts a new run
     * without any report check.
     */
    private ClickEvent mLastClickEvent = null;
    private final List<ClickEvent> mClickEvents = new ArrayList<>();
    private boolean enable = false;
    private boolean hasError = false;

    public CTMonitorQuickClickModule(CTMonitorQuickClickConfig config) {
        mConfig = config;
    }

    /**
     * Measures the gap from the previous click only, so a long run of short gaps still counts as
     * quick.
     */
    private boolean isSameViewQuickClick(ClickEvent lastEvent, ClickEvent currEvent) {
        return StringUtil.equals(lastEvent.token, currEvent.token) && currEvent.time - lastEvent.time < mConfig.getClickInterval();
    }

    /**
     * Reports once the run holds getClickCount() clicks and returns true so the caller can reset
     * it; the details list every click with its time, token and extra entries.
     */
    private boolean reportData() {
        int clickCount = mClickEvents.size();
        int threshold = mConfig.getClickCount();
        // 大于等于阈值
        if (clickCount >= threshold) {
            Map<String, String> tags = new HashMap<>();
            tags.put("clickCount", String.valueOf(clickCount));
            tags.put("clickThreshold", String.valueOf(threshold));
            tags.put("intervalThreshold", String.valueOf(mConfig.getClickInterval()));

            JSONArray jsonArray = new JSONArray();
            for (ClickEvent event : mClickEvents) {
                JSONObject eventObj = new JSONObject();
                try {
                    eventObj.put("time", event.time);
                    eventObj.put("token", event.token);
                    if (event.extra != null) {
                        // Extra entries are written after time and token, so an extra key named
                        // "time" or "token" replaces that value.
                        Set<Map.Entry<String, String>> entrys = event.extra.entrySet();
                        Iterator<Map.Entry<String, String>> iter = entrys.iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, String> entry = iter.next();
                            eventObj.put(entry.getKey(), entry.getValue());
                        }
                    }
                    jsonArray.put(eventObj);
                } catch (JSONException ignored) { }
            }

            // The xpath tag comes from the run's first click; callers always add a click before
            // calling, so the run is not empty here.
            tags.put("xpath", mClickEvents.get(0).xpath);
            tags.put("details", jsonArray.toString());

            tags.put("type", "quick_click");

            tags.put("pageId", CTMonitorContext.getPageId());

            // The random name is made first so the uploaded screenshot of the current activity and
            // the screenShot tag share it.
            if (mConfig.isEnableScreenShot()) {
                String randomName = CTUploadFileCaptureHelper.randomFileName("quick-click");
                CTUploadFileImageModel fileModel = new CTUploadFileImageModel();
                fileModel.filename = randomName;
                fileModel.channel  = "bbz_baseframework";
                CTUploadFileCaptureHelper.captureAndUploadSafely(FoundationContextHolder.getCurrentActivity(), fileModel, null);
                tags.put("screenShot", randomName);
            }

            UBTLogUtil.logMetric("o_abnormal_behavior", 1.0, tags);

            hasError = true;

            return true;
        }
        return false;
    }

    @Override
    public void start() {
        enable = true;
    }

    @Override
    public void stop() {
        enable = false;
    }

    /**
     * Gives {"hasError":"1"} once after any report, then null until the next one.
     */
    @Override
    public String getPageSummaryData() {
        if (!hasError) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hasError", hasError ? "1" : "0");
        } catch (JSONException ignored) { }
        hasError = false;
        return jsonObject.toString();
    }

    public void onClickEvent(long time, String token, String xpath, Map<String, String> extra) {
        if (!enable) {
            return;
        }
        CTMonitorContext.getMonitorHandler().post(() -> {
            // 过滤EditText
            if (xpath != null && xpath.contains("EditText")) {
                LogUtil.i("CTMonitor", "filter xpath: " + xpath);
                return;
            }

            ClickEvent event = new ClickEvent();
            event.time = time;
            event.token = token;
            event.xpath = xpath;
            event.extra = extra;
            ClickEvent lastEvent = mLastClickEvent;
            mLastClickEvent = event;
            // 第一次，保存不上报
            if (lastEvent == null) {
                mClickEvents.add(event);
                return;
            }
            // quick click
            if (isSameViewQuickClick(lastEvent, event)) {
                mClickEvents.add(event);
                // 上报
                if (reportData()) {
                    mClickEvents.clear();
                    mLastClickEvent = null;
                }
            } else {
                // 上报或废弃
                reportData();
                // 重新开始
                mClickEvents.clear();
                // The ended run was passed to reportData and logged only if it already held
                // getClickCount() clicks; otherwise it was dropped, and this click starts the next
                // run.
                mClickEvents.add(event);
            }
        });
    }
}
