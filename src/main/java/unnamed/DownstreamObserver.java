package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Receives the outcome of a source that gives at most one value: a value, an error, or
 * completion without a value; onSubscribe comes first with the handle to cancel it.
 */
public interface DownstreamObserver<T> {

    void onSubscribe(Disposable d);

    void onSuccess(T value);

    void onError(Throwable e);

    void onComplete();
}
