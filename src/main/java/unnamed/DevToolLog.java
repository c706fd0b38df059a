package unnamed;

import android.util.Log;

/**
 * The devtool's log (logcat tag "DevTool").
 */
public class DevToolLog {
    private static final String TAG = "DevTool";

    public static void log(String message) {
        // A null message is logged as "null", because logcat does not take a null text.
        Log.d(TAG, message == null ? "null" : message);
    }
}
