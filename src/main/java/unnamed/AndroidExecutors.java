/*
 * Supplies two kinds of executor: a main-thread executor that posts work to the main looper, and
 * new background thread pools sized from the processor count. The pool sizes are computed once
 * when the class loads. The main executor is shared through the single eager instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AndroidExecutors {
    /**
     * availableProcessors is read once at class load, so a later change in available cores does
     * not resize new pools.
     */
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Example: with 4 cores, the core size is 5 and the maximum is 9.
     */
    public static final int corePoolSize = cpuCount + 1;
    public static final int maxPoolSize = cpuCount * 2 + 1;

    public static final AndroidExecutors instance = new AndroidExecutors();

    public final Executor mainExecutor = new MainThreadExecutor();

    public static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            // A new Handler is created per call. The command always runs later on the main looper,
            // even when called from the main thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

    @SuppressLint("NewApi")
    public static void setAllowCoreThreadTimeOut(ThreadPoolExecutor executor, boolean allowCoreThreadTimeOut) {
        executor.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
    }

    /**
     * Each call builds a new pool, and nothing here shuts it down; that is left to the caller that
     * receives it.
     */
    public static ExecutorService createBackgroundExecutor() {
        // With an unbounded queue, tasks beyond the core threads wait in the queue. Core threads
        // stop after being idle for 1 second.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // Letting core threads time out lets an idle pool shrink to zero threads instead of
        // keeping corePoolSize threads alive.
        setAllowCoreThreadTimeOut(executor, true);
        return executor;
    }

    public static Executor getMainExecutor() {
        return instance.mainExecutor;
    }


}
