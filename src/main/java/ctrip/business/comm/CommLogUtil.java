package ctrip.business.comm;

import java.util.Map;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;

/**
 * The SOTP layer's log: debug lines while debug logging is on, monitors and traces to the
 * tracker.
 */
public class CommLogUtil {

    private static final String TAG = "CommLog";

    /** Whether the communication log is written (debug logging on). */
    public static boolean isLogOpen() {
        return LogUtil.xlgEnabled();
    }

    public static boolean isProductEnv() {
        return Env.isProductEnv();
    }

    public static void d(String tag, String msg) {
        // Written whenever LogUtil.d allows. e and writeCommLog additionally require isLogOpen.
        LogUtil.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isLogOpen()) {
            LogUtil.e(tag, msg);
        }
    }

    public static void logMonitor(String key, Number value, Map<String, ?> tags) {
        UBTLogPrivateUtil.logMonitor(key, value, tags);
    }

    public static void logTrace(String key, Map<String, ?> info) {
        UBTLogUtil.logDevTrace(key, info);
    }

    /** Writes the task's own log text, when the log is on. */
    public static void writeCommLog(Task task) {
        if (task == null || !isLogOpen()) {
            return;
        }
        // Format: business code, a space, then the task's log text.
        LogUtil.d(TAG, task.getBusinessCode() + " " + task.getLog());
    }
}
