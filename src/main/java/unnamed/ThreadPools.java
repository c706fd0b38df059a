/*
 * Holds one eagerly created set of executors reached through static getters: a background pool
 * chosen by runtime, a single-thread scheduler, and a NestedExecutor. NestedExecutor runs a task
 * inline on the caller's thread until that thread's nesting passes 15, then hands it to the
 * background pool.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 线程池的经理
 */
public final class ThreadPools {

    public static final ThreadPools instance = new ThreadPools();

    public final ExecutorService executorService;

    public final ScheduledExecutorService scheduledExecutor;

    public final Executor nestedExecutor;

    public ThreadPools() {
        // A plain cached pool outside the Android runtime, and
        // AndroidExecutors.createBackgroundExecutor() on Android.
        executorService = !isAndroidRuntime()?Executors.newCachedThreadPool():AndroidExecutors.createBackgroundExecutor();
        // One thread, so scheduled tasks run one after another.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        nestedExecutor = new NestedExecutor();
    }

    /**
     * 获取后台线程池
     */
    public static ExecutorService getExecutorService() {
        return instance.executorService;
    }

    public static Executor getNestedExecutor() {
        return instance.nestedExecutor;
    }

    // 判断当前是否为Android运行环境
    public static boolean isAndroidRuntime() {
        // A missing property counts as non-Android; the lower-cased name is checked with Locale.US
        // so the match does not depend on the device locale.
        String runtimeName = System.getProperty("java.runtime.name");
        if (runtimeName == null) {
            return false;
        }
        runtimeName = runtimeName.toLowerCase(Locale.US);
        return runtimeName.contains("android");
    }

    public static class NestedExecutor implements Executor {

        private static final int MAX_RECURSION_DEPTH = 15;

        // 当前线程的递归深度
        public ThreadLocal<Integer> depth = new ThreadLocal<>();

        /**
         * Removing the entry at 0 leaves no value on pooled threads once the outermost call
         * finishes.
         */
        public final int decrementDepth() {
            Integer getDepth = depth.get();
            if (getDepth == null) {
                getDepth = 0;
            }
            --getDepth;
            if (getDepth == 0) {
                depth.remove();
            } else {
                depth.set(getDepth);
            }
            return getDepth;
        }

        public final int incrementDepth() {
            Integer getDepth = depth.get();
            if (getDepth == null) {
                getDepth = 0;
            }
            ++getDepth;
            depth.set(getDepth);
            return getDepth;
        }

        @Override
        public void execute(Runnable runnable) {
            // Example: a task that calls execute from inside run reaches depth 16 on its sixteenth
            // nesting, so that one is queued on the background pool and execute returns at once;
            // finally restores the depth even if run throws.
            int currentDepth = incrementDepth();
            try {
                if (currentDepth <= MAX_RECURSION_DEPTH) {
                    runnable.run();
                } else {
                    getExecutorService().execute(runnable);
                }
            } finally {
                decrementDepth();
            }
        }
    }

}
