package ctrip.foundation.util.threadUtils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread: callers write UiHandler.post(runnable) from any thread.
 */
public class UiHandler {

    /**
     * Bound to the main looper when the class loads, so posted tasks run on the main thread
     * whichever thread calls post.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private UiHandler() {
    }

    public static boolean post(Runnable runnable) {
        // Returns Handler.post's result, which is false when the looper is quitting.
        return sHandler.post(runnable);
    }
}
