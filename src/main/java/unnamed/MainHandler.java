package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts work to the main thread, or runs it on a shared background pool.
 */
public class MainHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cached pool: threads are made as needed and reused, with no bound on how many run at once.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Always queues the runnable, even when called on the main thread.
     */
    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Runs at once when called on the main thread, otherwise queues it there.
     */
    public static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs before this returns, so it is not deferred.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMain(runnable);
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        // Always queued, even when the delay is 0 or the caller is on the main thread.
        handler.postDelayed(runnable, delayMillis);
    }

    public static void runInBackground(Runnable runnable) {
        // Same pool as executeAsync.
        executor.execute(runnable);
    }

    public static void executeAsync(Runnable runnable) {
        executor.execute(runnable);
    }
}
