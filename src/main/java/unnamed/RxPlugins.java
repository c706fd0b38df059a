package unnamed;

import java.util.concurrent.Callable;

/**
 * The hooks MainSchedulers goes through to build and hand out the main-thread scheduler.
 */
public final class RxPlugins {

    private RxPlugins() {
    }

    /**
     * Builds the main-thread scheduler from {@code supplier}; neither may be null.
     */
    public static Scheduler initMainThreadScheduler(Callable<Scheduler> supplier) {
        if (supplier == null) {
            throw new NullPointerException("scheduler == null");
        }
        try {
            Scheduler scheduler = supplier.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the scheduler as given; the only rule it adds is that it is not null.
     */
    public static Scheduler onMainThreadScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return scheduler;
    }
}
