package com.ctrip.ubt.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * UBT's background threads: one pool for ordinary work and one for high-priority work (saving and
 * sending), whose threads run at the given thread priority.
 */
public class UBTThreadPool {
    private static final String TAG = "UBTThreadPool";
    private static volatile Handler mainHandler;

    private static final ExecutorService normalPool = new ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedFactory("ubt-normal"));
    private static final ExecutorService highPriorityPool = new ThreadPoolExecutor(3, 3, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedFactory("ubt-high"));

    static {
        ((ThreadPoolExecutor) normalPool).allowCoreThreadTimeOut(true);
        ((ThreadPoolExecutor) highPriorityPool).allowCoreThreadTimeOut(true);
    }

    private static class NamedFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }

    public static void execute(Runnable task) {
        if (task == null) return;
        normalPool.execute(wrap(task, Thread.NORM_PRIORITY));
    }

    /** Runs task on the high-priority pool at the given thread priority (1-10). */
    public static void executeHighPriority(Runnable task, int priority) {
        if (task == null) return;
        highPriorityPool.execute(wrap(task, Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority))));
    }

    private static Runnable wrap(final Runnable task, final int priority) {
        return new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(priority);
                try {
                    task.run();
                } catch (Throwable e) {
                    LogCatUtil.e(TAG, e.getMessage(), e);
                }
            }
        };
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (UBTThreadPool.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        getMainHandler().postDelayed(task, delayMillis);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
