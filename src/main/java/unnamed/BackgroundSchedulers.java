/*
 * Supplies one shared scheduler that hands each Runnable to a cached thread pool. The holder class
 * creates the pool lazily, on first use.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The background {@link Scheduler}: runs work on a pool of background threads (the counterpart of
 * MainSchedulers).
 */
public final class BackgroundSchedulers {

    private BackgroundSchedulers() {
    }

    public static Scheduler getBackgroundScheduler() {
        return BackgroundHolder.BACKGROUND_SCHEDULER;
    }

    public static final class BackgroundHolder {
        private static final AtomicInteger COUNT = new AtomicInteger();

        /**
         * Idle threads are reused and new ones are made without limit. Each thread is a daemon, so
         * it never keeps the JVM alive, and each gets a numbered name.
         */
        private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "background-scheduler-" + COUNT.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });

        public static final Scheduler BACKGROUND_SCHEDULER = new Scheduler() {
            @Override
            public void schedule(Runnable run) {
                EXECUTOR.execute(run);
            }
        };
    }
}
