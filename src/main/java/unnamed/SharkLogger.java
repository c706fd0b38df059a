package unnamed;

import android.util.Log;

/**
 * Debug log of Shark's locale and currency handling.
 */
public final class SharkLogger {
    private SharkLogger() {
    }

    public static void log(String tag, String message) {
        // This always logs at debug level under the caller's tag, with no check here.
        Log.d(tag, message);
    }
}
