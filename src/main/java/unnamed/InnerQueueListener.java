/*
 * Receives each inner subscriber's items, error and completion, tagged with that subscriber, plus
 * drain requests.
 */
package unnamed;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

public interface InnerQueueListener<T> {

    void innerNext(InnerQueuedSubscriber<T> inner, T item);

    void innerError(InnerQueuedSubscriber<T> inner, Throwable error);

    void innerComplete(InnerQueuedSubscriber<T> inner);

    void drain();
}
