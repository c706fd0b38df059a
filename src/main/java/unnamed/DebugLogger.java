package unnamed;

import ctrip.foundation.util.LogUtil;

/**
 * Debug timing and state lines of the A/B test store; written through LogUtil, so only when its
 * debug log is on.
 */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into "null" instead of throwing.
        LogUtil.d(tag, String.valueOf(message));
    }
}
