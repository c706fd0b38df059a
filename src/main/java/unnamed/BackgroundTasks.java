/*
 * Both handlers are created lazily, under the object's lock, on first schedule. The background
 * HandlerThread is started once and never quit, so all background tasks run one at a time in
 * posting order.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * Runs delayed work on one shared background thread, or on the main thread when asked. The
 * priority is the Linux thread priority the task runs at (Process.THREAD_PRIORITY_*, 10 being
 * THREAD_PRIORITY_BACKGROUND).
 */
public final class BackgroundTasks {

    public static final BackgroundTasks instance = new BackgroundTasks();

    private Handler backgroundHandler;
    private Handler mainHandler;

    private BackgroundTasks() {
    }

    private synchronized Handler background() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("BackgroundTasks");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    private synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void schedule(final Runnable task, final int threadPriority, long delayMs, boolean onMainThread) {
        if (task == null) {
            return;
        }
        if (onMainThread) {
            // Negative delays are clamped to zero. Main-thread tasks run at the main thread's own
            // priority and ignore threadPriority.
            main().postDelayed(task, Math.max(0, delayMs));
            return;
        }
        background().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Changes the shared thread's priority only for this task and restores the
                // previous value in finally. This keeps one task's priority from leaking into the
                // next, even when the task throws.
                int previous = Process.getThreadPriority(Process.myTid());
                try {
                    Process.setThreadPriority(threadPriority);
                    task.run();
                } finally {
                    Process.setThreadPriority(previous);
                }
            }
        }, Math.max(0, delayMs));
    }
}
