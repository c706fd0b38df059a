/*
 * Routes runnables to four places: the main thread through a lazily made Handler, a CPU-sized
 * background pool, a four-thread IO pool, and one lazily started timer HandlerThread. Delayed
 * background work waits on the timer thread and then moves to the background pool. The two
 * Handlers are created on first use with double-checked locking on the class; the pools exist from
 * class load. Null runnables are ignored everywhere.
 */
package ctrip.foundation.util.threadUtils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the main thread, on a shared background pool, on an IO pool or on a timer thread.
 */
public class ThreadUtils {

    private static volatile Handler sMainHandler;
    private static volatile Handler sTimerHandler;
    /**
     * At least two threads even on a one-core device; eight cores give eight threads.
     */
    private static final ExecutorService sBackgroundExecutor = newPool("ctrip-bg", Math.max(2, Runtime.getRuntime().availableProcessors()));
    private static final ExecutorService sIOExecutor = newPool("ctrip-io", 4);

    private static ExecutorService newPool(final String name, int size) {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past size and extra tasks wait in order.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Threads are named prefix-1, prefix-2 and so on, and are daemons so they do not
                // keep the process alive.
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Lets even core threads end after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            // The fields are volatile, so a thread that sees the non-null Handler outside the lock
            // also sees it fully built.
            synchronized (ThreadUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    private static Handler getTimerHandler() {
        if (sTimerHandler == null) {
            synchronized (ThreadUtils.class) {
                if (sTimerHandler == null) {
                    // One thread, started before its Looper is read, serves every timer post, so a
                    // long timer task delays the ones after it.
                    HandlerThread thread = new HandlerThread("ctrip-timer");
                    thread.start();
                    sTimerHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sTimerHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task at once when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the task runs synchronously before this returns; from any other
        // thread it is queued.
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        // Always queued, even from the main thread; a delay of 0 still runs after the current
        // message.
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            getMainHandler().post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            getMainHandler().postDelayed(runnable, delayMillis);
        }
    }

    public static void removeCallback(Runnable runnable) {
        if (runnable != null) {
            getMainHandler().removeCallbacks(runnable);
        }
    }

    public static void runOnBackgroundThread(Runnable runnable) {
        if (runnable != null) {
            sBackgroundExecutor.execute(runnable);
        }
    }

    public static void runOnBackgroundThread(final Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        // The pool receives a new wrapper Runnable, so removeTimerCallback with the original task
        // does not cancel this delayed start.
        getTimerHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sBackgroundExecutor.execute(runnable);
            }
        }, delayMillis);
    }

    public static void runOnIOThread(Runnable runnable) {
        if (runnable != null) {
            sIOExecutor.execute(runnable);
        }
    }

    public static void runOnTimerThread(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            getTimerHandler().postDelayed(runnable, delayMillis);
        }
    }

    public static void removeTimerCallback(Runnable runnable) {
        if (runnable != null) {
            getTimerHandler().removeCallbacks(runnable);
        }
    }

    public static String getStackTraceString(StackTraceElement[] elements) {
        if (elements == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : elements) {
            // Each element goes on its own line as a tab, "at " and the element, the layout of a
            // printed stack trace.
            builder.append("\tat ").append(element).append('\n');
        }
        return builder.toString();
    }
}
