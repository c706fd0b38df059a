/*
 * Measures how a back press turns into a page finish and reports it as a metric. start installs a
 * CTBackEventHandlerImpl into CTBackEventMonitor. That handler keeps at most one pending BackEvent
 * from onBackPressed; onPageFinish stamps its finish time, clears it and reports it on the UI
 * thread, while cancel drops it unreported. The report is sent only if the finishing activity is
 * the same one that received the back press.
 */
package ctrip.business.performance;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.business.performance.config.CTMonitorBackEventConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CTMonitorBackEventModule implements CTMonitorModule {
    private final CTMonitorBackEventConfig mConfig;

    public CTMonitorBackEventModule(CTMonitorBackEventConfig config) {
        this.mConfig = config;
    }

    @Override
    public void start() {
        CTBackEventMonitor.INSTANCE.init(new CTBackEventHandlerImpl());
    }

    @Override
    public void stop() {

    }

    public static class CTBackEventHandlerImpl implements CTBackEventHandler {
        /**
         * The single pending back press. A newer onBackPressed replaces one that has not finished
         * yet.
         */
        private BackEvent mBackEvent;

        @Override
        public void cancel() {
            mBackEvent = null;
        }

        @Override
        public void onBackPressed(@NonNull Activity activity, @NonNull String pageType, @Nullable Map<String, String> ext) {
            // Copies the caller's map so the added pageId and activity keys never change it; a
            // null map starts out empty.
            Map<String, String> checkExt = ext == null ? new HashMap<>() : new HashMap<>(ext);
            checkExt.put("pageId", CTMonitorContext.getPageId());
            checkExt.put("activity", activity.getClass().getName());
            mBackEvent = new BackEvent(activity, pageType, checkExt);
        }

        @Override
        public void onPageFinish(@NonNull final Activity activity, @NonNull final String from) {
            // Captured into a local so the posted runnable keeps the event after the field is
            // cleared below.
            final BackEvent backEvent = mBackEvent;
            if (backEvent == null) {
                LogUtil.d(CTMonitorConstants.BACK_EVENT_TAG, "onPageFinish: backEvent is null");
                return;
            }

            // The finish time is taken here, before the hop to the UI thread, while duration is
            // taken later, at report time. Example: a back press at 1000 ms, finish at 1150 and
            // report run at 1170 give finishDuration 150 and duration 170.
            backEvent.recordFinishTime();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportBackEvent(backEvent, activity, from);
                }
            });
            mBackEvent = null;
        }

        private void reportBackEvent(@NonNull BackEvent backEvent, @NonNull Activity activity, @NonNull String from) {
            // The activity is held weakly, so a collected activity reads as null and the report is
            // skipped like any other mismatch.
            if (backEvent.getActivity() != activity) {
                LogUtil.d(CTMonitorConstants.BACK_EVENT_TAG, "onPageFinish: backActivity is not equal");
                return;
            }

            long now = System.currentTimeMillis();
            Map<String, String> ext = new HashMap<>();
            if (backEvent.getExt() != null) {
                ext.putAll(backEvent.getExt());
            }
            ext.put("from", from);
            ext.put("duration", String.valueOf(now - backEvent.getTime()));
            ext.put("finishDuration", String.valueOf(backEvent.getFinishDuration()));
            ext.put("pageType", backEvent.getPageType());
            UBTLogUtil.logMetric("o_back_page_check", 1f, ext);
            LogUtil.obj(CTMonitorConstants.BACK_EVENT_TAG, "onPageFinish: report", ext);
        }
    }

    public static class BackEvent {
        private final WeakReference<Activity> activityRef;
        private final Map<String, String> ext;
        private final String pageType;
        /**
         * Start time of the back press, fixed when the event is created; both durations are
         * measured from it.
         */
        private final long time = System.currentTimeMillis();
        private long finishDuration;

        public BackEvent(Activity activity, String pageType, Map<String, String> ext) {
            this.activityRef = new WeakReference<>(activity);
            this.pageType = pageType;
            this.ext = ext;
        }

        @Nullable
        public Activity getActivity() {
            return activityRef.get();
        }

        public Map<String, String> getExt() {
            return ext;
        }

        public long getFinishDuration() {
            return finishDuration;
        }

        public String getPageType() {
            return pageType;
        }

        public long getTime() {
            return time;
        }

        public void recordFinishTime() {
            finishDuration = System.currentTimeMillis() - time;
        }
    }
}
