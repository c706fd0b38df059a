/*
 * Background task that turns the start time saved by LifecycleCallbacks into a load-duration
 * metric for one activity. It reads the shared timings map, computes elapsed seconds, and logs
 * "o_native_load_success" with the activity's class name and PerformanceUtil's transaction ID.
 */
package unnamed;

import android.app.Activity;

import ctrip.foundation.util.PerformanceUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;

public class LoadTimeReport implements Runnable {

    public final LifecycleCallbacks callbacks;
    public final Activity activity;

    public LoadTimeReport(LifecycleCallbacks callbacks, Activity activity) {
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (this.callbacks.timings != null && this.callbacks.timings.containsKey("startTime")) {
                long startTime = ((Long) this.callbacks.timings.get("startTime")).longValue();
                long endTime = System.currentTimeMillis();
                // Milliseconds to seconds: a start 1500 ms earlier gives 1.5, and a zero or
                // negative gap logs nothing.
                double costTime = (double) (endTime - startTime) / 1000.0D;
                if (costTime > 0.0D) {
                    HashMap map = new HashMap();
                    map.put("className", this.activity == null ? "" : this.activity.getClass().getName());
                    map.put("thransactionID", PerformanceUtil.thransactionID);
                    UBTLogUtil.logMetric("o_native_load_success", Double.valueOf(costTime), map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
