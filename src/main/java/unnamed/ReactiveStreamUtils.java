/*
 * Helpers that emit items from a queue to an Observer3, measured against an AtomicLong counter.
 * The counter's sign bit marks that completion has been posted, and its other bits count
 * outstanding requests. drain, postCompleted and drainLoop share that counter through
 * compare-and-set, and drainLoop returns true once it has completed or seen cancellation.
 */
package unnamed;

import io.reactivex.internal.queue.SpscArrayQueue;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

/*
* Collection of utility methods for reactive stream handling.
*/
public final class ReactiveStreamUtils {

    public static <T> ObjectQueue<T> createQueue(int capacityHint) {
        // A negative hint selects LinkedArrayQueue sized by the hint's magnitude, so -16 gives 16.
        // A zero or positive hint selects SpscArrayQueue.
        if (capacityHint < 0) {
            return new LinkedArrayQueue<T>(-capacityHint);
        }
        return new SpscArrayQueue<T>(capacityHint);
    }

    public static boolean isCancelled(StopCondition cancel) {
        try {
            return cancel.getAsBoolean();
        } catch (Throwable ex) {
            // Fatal errors are rethrown, and any other failure of the stop condition counts as
            // cancelled.
            FatalErrors.rethrowIfFatal(ex);
            return true;
        }
    }

    public static <T> void drain(Observer3<? super T> a, Queue<T> queue,
                                 AtomicLong requested, StopCondition cancel) {
        // An empty queue completes at once without touching the counter.
        if (queue.isEmpty()) {
            a.onComplete();
            return;
        }
        if (drainLoop(requested.get(), a, queue, requested, cancel)) {
            return;
        }
        for (; ; ) {
            long r = requested.get();
            // the high bit marks that completion has already been posted
            if ((r & Long.MIN_VALUE) != 0L) {
                return;
            }
            // Setting the sign bit by compare-and-set marks completion once, and a lost race
            // rereads the counter and retries. A nonzero count before marking means items are
            // still owed, so drainLoop emits them.
            long r1 = r | Long.MIN_VALUE;
            if (requested.compareAndSet(r, r1)) {
                if (r != 0L) {
                    drainLoop(r1, a, queue, requested, cancel);
                    return;
                }
                return;
            }
        }
    }


    public static <T> boolean drainLoop(long r, Observer3<? super T> a, Queue<T> queue,
                                        AtomicLong requested, StopCondition cancel) {
        // e starts with only the sign bit of r, so e equals r when no requests are outstanding.
        // With r = MIN_VALUE|3, the inner loop emits up to three items.
        long e = r & Long.MIN_VALUE;
        for (; ; ) {

            while (e != r) {
                if (isCancelled(cancel)) {
                    return true;
                }

                T v = queue.poll();

                if (v == null) {
                    a.onComplete();
                    return true;
                }

                a.onNext(v);

                e++;
            }

            if (isCancelled(cancel)) {
                return true;
            }

            if (queue.isEmpty()) {
                a.onComplete();
                return true;
            }

            r = requested.get();
            if (r == e) {
                // Subtracting the emitted count settles it against the counter. MIN_VALUE|3 after
                // three items becomes MIN_VALUE|0 and returns false, while a count raised in the
                // meantime keeps the loop going.
                r = requested
                        .addAndGet(-(e & Long.MAX_VALUE));

                if ((r & Long.MAX_VALUE) == 0L) {
                    return false;
                }
                e = r & Long.MIN_VALUE;
            }
        }
    }


    public static <T> boolean postCompleted(long n, Observer3<? super T> a, Queue<T> queue,
                                            AtomicLong state, StopCondition cancel) {

        for (; ; ) {
            long r = state.get();
            long u = RequestMath.addCapped(r & Long.MAX_VALUE, n) | (r & Long.MIN_VALUE);

            if (state.compareAndSet(r, u)) {
                // A drain starts here only when the counter was exactly MIN_VALUE, meaning
                // completion was marked with nothing outstanding; n becomes the new count.
                if (r == Long.MIN_VALUE) {
                    drainLoop(n | Long.MIN_VALUE, a, queue, state, cancel);
                    return true;
                }
                return false;
            }
        }
    }

    public static void requestBounded(Subscription s, int n) {
        if(n < 0) {
            s.request(Long.MAX_VALUE);
        } else {
            s.request(n);
        }
    }
}
