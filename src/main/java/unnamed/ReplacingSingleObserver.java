/*
 * Observer that forwards success, error and completion unchanged to a downstream observer, while
 * storing each upstream Disposable in an AtomicReference supplied by its creator.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ReplacingSingleObserver<T> implements DownstreamObserver<T> {
    public final DownstreamObserver<? super T> downstream;
    public final AtomicReference<Disposable> upstreamDisposable;

    public ReplacingSingleObserver(AtomicReference<Disposable> atomicReference, DownstreamObserver<? super T> observer) {
        this.upstreamDisposable = atomicReference;
        this.downstream = observer;
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public void onSubscribe(Disposable providerLink) {
        // DisposableHelper.replace sets the new Disposable without disposing the previous one, and
        // if the reference is already disposed it disposes the new one instead. Downstream is
        // never given onSubscribe here.
        DisposableHelper.replace(this.upstreamDisposable, providerLink);
    }

    @Override
    public void onSuccess(T t) {
        this.downstream.onSuccess(t);
    }
}
