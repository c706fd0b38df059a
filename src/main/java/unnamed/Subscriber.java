package unnamed;

/**
 * Receives a stream of values: onSubscribe first with the subscription to request or cancel
 * through, then any number of onNext, then onError or onComplete.
 */
public interface Subscriber<T> {

    void onSubscribe(Subscription s);

    void onNext(T t);

    /**
     * onError and onComplete end the stream, and at most one of them is called.
     */
    void onError(Throwable t);

    void onComplete();
}
