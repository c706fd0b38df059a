/*
 * Wraps one scheduled executor whose pool is capped at one worker thread. postDelayed schedules a
 * Runnable after a delay in milliseconds, and getInstance returns one shared instance.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 *
 * 对于Sse底层代码定时调度功能的封装，使用单线程的线程池
 *
 *
 */
public class SseTimerHandler {
    public ScheduledThreadPoolExecutor executor;
    public SseTimerHandler() {

        // Core size 0 keeps no thread while idle, and the 60-second keep-alive lets an idle worker
        // end.
        executor = new ScheduledThreadPoolExecutor(0, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "SSETimerHandler" + ":" + SseTimerHandler.this);
            }
        });
        executor.setMaximumPoolSize(1);
        executor.setKeepAliveTime(60L, TimeUnit.SECONDS);
    }

    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class.
     */
    public static class SingletonHolder{
        public static final SseTimerHandler INSTANCE = new SseTimerHandler();
    }
    public static SseTimerHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void postDelayed(Runnable runnable,long delayMillis) {
        executor.schedule(runnable , delayMillis, TimeUnit.MILLISECONDS);
    }

}
