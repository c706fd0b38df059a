package unnamed;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Passes results to the downstream observer. Once onSubscribe arrives,
 * the received disposable replaces the one held in the shared AtomicReference.
 */
public final class ResultForwarder<R> implements ResultObserver<R> {
    public final AtomicReference<Disposable> disposableRef;

    public final DownstreamObserver<? super R> downstream;

    public ResultForwarder(AtomicReference<Disposable> disposableRef,
                           DownstreamObserver<? super R> downstream) {
        this.disposableRef = disposableRef;
        this.downstream = downstream;
    }

    @Override
    public void onError(Throwable e) {
        // Errors and results go straight downstream; disposableRef is not touched.
        downstream.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // replace does not dispose the previous value. If the reference is already disposed, d is
        // disposed instead.
        DisposableHelper.replace(disposableRef, d);
    }

    @Override
    public void onSuccess(R value) {
        downstream.onSuccess(value);
    }
}
