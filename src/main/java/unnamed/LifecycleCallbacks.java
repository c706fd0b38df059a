/*
 * Activity lifecycle listener that forwards create, resume, pause and destroy to a
 * PageWatchManager keyed by the activity's class name, and times how long each activity takes to
 * load. Creation stores "startTime" in the timings map; resume hands that map to a LoadTimeReport
 * on a background thread; pause and destroy remove the entry, so a resume after a pause reports
 * nothing. Activities opting out through PopBackListener skip only the manager calls.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final PageWatchManager manager;
    public Map<String, Object> timings;

    public LifecycleCallbacks(PageWatchManager manager) {
        this.manager = manager;
        this.timings = new HashMap();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Stored before the skip check, so opted-out activities are timed too; one shared key
        // means each create overwrites the previous start time.
        this.timings.put("startTime", System.currentTimeMillis());
        if (!this.shouldSkip(activity)) {
            this.manager.startWatch(activity, activity, activity.getClass().getName(), false, true);
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!this.shouldSkip(activity)) {
            this.manager.onActivityResumed(activity, activity, activity.getClass().getName());
        }

        // Runs for skipped activities too; the report reads startTime later, off the main thread.
        ThreadUtils.runOnBackgroundThread(new LoadTimeReport(this, activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.clearStartTime();
        if (!this.shouldSkip(activity)) {
            this.manager.onPageLeave(activity, activity, activity.getClass().getName());
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.clearStartTime();
        if (!this.shouldSkip(activity)) {
            this.manager.onActivityDestroyed(activity, activity, activity.getClass().getName());
        }

    }

    public final void clearStartTime() {
        try {
            if (this.timings != null && this.timings.containsKey("startTime")) {
                this.timings.remove("startTime");
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * An activity is skipped only when it implements PopBackListener and asks to be skipped.
     */
    public final boolean shouldSkip(Activity activity) {
        return activity instanceof PopBackListener && ((PopBackListener) activity).needToSkipUIWatch();
    }
}
