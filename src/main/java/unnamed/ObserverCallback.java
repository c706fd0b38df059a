package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Completion, error and subscription callbacks. onSubscribe receives the Disposable.
 */
public interface ObserverCallback {
    void onComplete();

    void onError(Throwable e);

    void onSubscribe(Disposable provider);
}
