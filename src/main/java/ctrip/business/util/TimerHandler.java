/*
 * Runs tasks in the background on one lazily created scheduler whose pool is capped at one thread.
 * post runs a task as soon as possible. postDelayed schedules a task and records its future under
 * the same Runnable, so removeCallbacks can cancel it. The map of pending futures is the only
 * state these three calls share.
 */
package ctrip.business.util;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TimerHandler {
    /**
     * The JVM initializes this nested holder on the first getInstance call, so the executor is
     * built once, only when first needed.
     */
    public static class InstanceHolder {
        public static final TimerHandler instance = new TimerHandler();

        private InstanceHolder() {}
    }

    public static TimerHandler getInstance() {
        return TimerHandler.InstanceHolder.instance;
    }

    ScheduledThreadPoolExecutor timeExecutor;

    /** The executor queues a wrapper task, so removeCallbacks cancels the future kept here. */
    private final Map<Runnable, ScheduledFuture<?>> delayedTasks = new ConcurrentHashMap<>();

    /**
     * Not recorded in delayedTasks, so removeCallbacks cannot cancel a task posted here.
     */
    public void post(Runnable  r) {
        timeExecutor.submit(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        // Finished futures are pruned before each new schedule, so the map only grows with tasks
        // that are still pending; entries that finish later stay until the next postDelayed.
        for (Iterator<ScheduledFuture<?>> it = delayedTasks.values().iterator(); it.hasNext(); ) {
            if (it.next().isDone()) it.remove();
        }
        // Posting the same Runnable again replaces its map entry, and the earlier future can then
        // no longer be reached by removeCallbacks.
        delayedTasks.put(r, timeExecutor.schedule(r, delayMillis, TimeUnit.MILLISECONDS));
    }

    public void removeCallbacks(Runnable r) {
        ScheduledFuture<?> future = delayedTasks.remove(r);
        if (future != null) {
            // Passing false cancels only a run that has not started; a task already running is not
            // interrupted. A Runnable that is not in the map is a no-op.
            future.cancel(false);
        }
    }

    private TimerHandler() {
        // A core size of 0 keeps no idle thread; with the 60-second keep-alive set below, the
        // single worker ends after a minute without work.
        timeExecutor = new ScheduledThreadPoolExecutor(0, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "TimerHandler:" + TimerHandler.this);
            }
        });
        timeExecutor.setMaximumPoolSize(1);
        timeExecutor.setKeepAliveTime(60, TimeUnit.SECONDS);
    }
}
