/*
 * Receives a subscription's handle, then its items and an error or completion.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * 回调的接口
 */
public interface SubscriberCallbacks<T> {
     void onSubscribe( Disposable link);
     void onError(Throwable e);
    void onNext(T t);
    void onComplete();
}
