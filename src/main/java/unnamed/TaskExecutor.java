package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs delayed work on one background thread.
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    private Handler handler;

    public static TaskExecutor getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two first calls at the same time start only one HandlerThread. The
     * thread is never quit, so all later work runs on it in post order.
     */
    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("task-executor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // A null runnable is dropped silently.
        if (runnable != null) {
            handler().postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Runs the work on the background thread, after the work posted before it.
     */
    public void execute(Runnable runnable) {
        post(runnable);
    }

    public void post(Runnable runnable) {
        if (runnable != null) {
            handler().post(runnable);
        }
    }
}
