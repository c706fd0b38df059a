package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Receives the outcome of a source that gives exactly one value or an error; onSubscribe comes
 * first with the handle to cancel it.
 */
public interface ResultObserver<T> {

    /**
     * Comes before onSuccess or onError.
     */
    void onSubscribe(Disposable d);

    /**
     * The single value; onError is then not called.
     */
    void onSuccess(T value);

    void onError(Throwable e);
}
