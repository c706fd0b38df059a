/*
 * Declares stream callbacks for the subscription, each item, completion and errors.
 */
package unnamed;

public interface Observer3<T> {
    void onComplete();

    void onError(Throwable e);

    void onNext(T t);

    void onSubscribe(Subscription s);
}
