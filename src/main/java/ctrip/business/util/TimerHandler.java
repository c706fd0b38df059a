package ctrip.business.util;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Shared single-threaded scheduler; the holder class delays building the instance until it is
 * first used.
 */
public class TimerHandler {
    public static class InstanceHolder {
        public static final TimerHandler instance = new TimerHandler();

        private InstanceHolder() {}
    }

    public static TimerHandler getInstance() {
        return TimerHandler.InstanceHolder.instance;
    }

    ScheduledThreadPoolExecutor timeExecutor;

    public void post(Runnable  r) {
        timeExecutor.submit(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        timeExecutor.schedule(r, delayMillis, TimeUnit.MILLISECONDS);
    }

    public void removeCallbacks(Runnable r) {
        timeExecutor.remove(r);
    }

    /**
     * Core size 0 with a maximum of 1: tasks run one at a time on a single worker, which exits
     * after 60 idle seconds.
     */
    private TimerHandler() {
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
