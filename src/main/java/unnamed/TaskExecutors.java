package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background executors: the shared pool of the localization module (batch string lookups: one
 * thread per processor, idle threads end after 30 seconds), and the font loader's single-thread
 * executors with their run-then-call-back and wait-with-timeout helpers.
 */
public final class TaskExecutors {

    private static volatile ExecutorService executor;

    private TaskExecutors() {
    }

    public static Executor getExecutor() {
        // Double-checked locking. The field is volatile, so a thread that sees it non-null also
        // sees a fully built pool.
        if (executor == null) {
            synchronized (TaskExecutors.class) {
                if (executor == null) {
                    // At least two threads, even on a single-core device. Core and max are equal,
                    // so the pool never grows past this and extra work waits in the unbounded
                    // queue.
                    int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
                    final AtomicInteger count = new AtomicInteger();
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            // Numbered from 1 within this pool: l10n-task-1, l10n-task-2, and so
                            // on.
                            Thread thread = new Thread(r, "l10n-task-" + count.incrementAndGet());
                            // Daemon threads do not keep the process's VM alive on their own.
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                    // Core equals max here, so the 30 second keep-alive ends idle threads only
                    // with this set.
                    pool.allowCoreThreadTimeOut(true);
                    executor = pool;
                }
            }
        }
        return executor;
    }

    /**
     * A one-thread executor whose thread is named threadName and runs at the given
     * android.os.Process priority; the thread ends after keepAliveMillis idle.
     */
    public static ThreadPoolExecutor createDefaultExecutor(final String threadName, final int priority, int keepAliveMillis) {
        // Core 0 and max 1 with an unbounded queue: at most one thread exists, and tasks run one
        // at a time in submit order.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, keepAliveMillis, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                return new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the new thread because setThreadPriority changes the thread
                        // that calls it.
                        Process.setThreadPriority(priority);
                        r.run();
                    }
                }, threadName);
            }
        });
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * Runs callable on executor and hands its result to consumer on the calling thread's looper
     * (the main looper when the calling thread has none).
     */
    public static <T> void execute(Executor executor, final Callable<T> callable, final Consumer<T> consumer) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler calleeHandler = new Handler(looper);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = callable.call();
                } catch (Exception e) {
                    // Any exception becomes a null result, so consumer cannot tell a failure from
                    // a callable that returned null.
                    result = null;
                }
                final T value = result;
                calleeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        consumer.accept(value);
                    }
                });
            }
        });
    }

    /**
     * Runs callable on executor and waits up to timeoutMillis for its result. A timeout is
     * reported as an InterruptedException; a failure of the callable as a RuntimeException.
     */
    public static <T> T submit(ExecutorService executor, Callable<T> callable, int timeoutMillis) throws InterruptedException {
        Future<T> future = executor.submit(callable);
        try {
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            // The future is not cancelled, so the callable keeps running on the executor after the
            // timeout.
            throw new InterruptedException("timeout");
        }
    }
}
