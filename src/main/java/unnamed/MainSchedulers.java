/*
 * Provides the main-thread Scheduler, created once in the static initializer through RxPlugins and
 * passed through RxPlugins again on each getMainScheduler call.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class MainSchedulers {
    public static final Scheduler mainScheduler;

    /**
     * Get the main-thread {@link Scheduler}.
     *
     * @return Scheduler
     */
    public static Scheduler getMainScheduler() {
        return RxPlugins.onMainThreadScheduler(mainScheduler);
    }

    static {
        mainScheduler = RxPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
            @Override
            public Scheduler call() {
                // Reading this field first initializes the holder, which builds the scheduler over
                // a main-looper Handler.
                return MainThreadHolder.MAIN_THREAD_SCHEDULER;
            }
        });
    }

    public static final class MainThreadHolder {
        public static final Scheduler MAIN_THREAD_SCHEDULER = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
