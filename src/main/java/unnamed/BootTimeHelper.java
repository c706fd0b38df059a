package unnamed;

import ctrip.business.performance.CTMonitorContext;

/**
 * App boot times for the page-watch reports: when the app started booting and when the watch was
 * set up (boot done), and whether a page was entered from outside the app.
 */
public class BootTimeHelper {

    private static long bootSuccessTime = -1;

    /** Called once from PageWatchManager.init at app start; records the time boot finished. */
    public static synchronized void init() {
        // Only the first call records a time, so a repeated init keeps the original boot-done
        // moment.
        if (bootSuccessTime <= 0) {
            bootSuccessTime = System.currentTimeMillis();
        }
    }

    /** The timestamp (ms) at which the app began booting, -1 when unknown. */
    public static long getBootTime() {
        return CTMonitorContext.appBootTime;
    }

    /** The timestamp (ms) at which boot finished, -1 before init. */
    public static synchronized long getBootSuccessTime() {
        // Synchronized with init, so readers on other threads see the recorded time.
        return bootSuccessTime;
    }

    /** "1" when the page was opened from outside the app (a push), else "0". */
    public static String getExternalEnter(WatchEntry entry) {
        return entry != null && entry.isLaunchedFromPush() ? "1" : "0";
    }
}
