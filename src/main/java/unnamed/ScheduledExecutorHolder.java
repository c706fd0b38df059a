/*
 * Lazily caches CameraX's main-thread executor in a volatile static field, using double-checked
 * locking.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledExecutorHolder {
    public static volatile ScheduledExecutorService instance;

    public static ScheduledExecutorService getInstance() {
        // Lock-free fast path once the value has been published.
        if (instance != null) {
            return instance;
        }
        synchronized (ScheduledExecutorHolder.class) {
            // The second check inside the lock ensures concurrent first callers store the executor
            // only once.
            if (instance == null) {
                instance = androidx.camera.core.impl.utils.executor.CameraXExecutors.mainThreadExecutor();
            }
        }
        return instance;
    }
}
