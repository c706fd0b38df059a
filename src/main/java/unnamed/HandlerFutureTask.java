/*
 * Wraps a FutureTask built from either a Runnable with a fixed result or a Callable, and forwards
 * running, cancelling, state checks and both get variants to it. The Handler is only stored in a
 * public final field. Running the task completes the inner future, which wakes any thread blocked
 * in get.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * ScheduledFuture implementation that delegates to a {@link FutureTask} and keeps a {@link Handler}.
 *
 * @param <V> the result type returned by this Future's get method
 */
public class HandlerFutureTask<V> implements RunnableFuture<V>, ScheduledFuture<V> {

    public final Handler handler;
    public final FutureTask<V> futureTask;

    @SuppressWarnings("WeakerAccess")
    public HandlerFutureTask(Handler handler, Runnable runnable, V result) {
        this.handler = handler;
        this.futureTask = new FutureTask<V>(runnable, result);
    }

    @SuppressWarnings("WeakerAccess")
    public HandlerFutureTask(Handler handler, Callable<V> callable) {
        this.handler = handler;
        this.futureTask = new FutureTask<V>(callable);
    }

    /**
     * Ordering by delay is not supported; every call throws, so instances cannot be sorted in a
     * delay-ordered queue.
     */
    @Override
    public int compareTo(Delayed delayed) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return futureTask.cancel(mayInterruptIfRunning);
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return futureTask.get();
    }

    /**
     * Throws on every call; no delay is tracked.
     */
    @Override
    public long getDelay(TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isCancelled() {
        return futureTask.isCancelled();
    }

    @Override
    public boolean isDone() {
        return futureTask.isDone();
    }

    @Override
    public void run() {
        // Runs the wrapped work on the calling thread; FutureTask ignores repeat calls once it has
        // completed or been cancelled.
        futureTask.run();
    }

    @Override
    public V get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {

        return futureTask.get(timeout, unit);
    }
}
