package unnamed;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards all events to a downstream observer and stores the upstream Disposable
 * in a shared reference.
 * @param <T> the value type
 */
public final class DisposableForwardingObserver<T>
        implements
        SubscriberCallbacks<T> {

    public final SubscriberCallbacks<? super T> downstream;
    public final AtomicReference<Disposable> upstream;

    /**
     * Creates an instance forwarding to the given observer.
     * @param downstream the delegate observer to forward events to
     * @param upstream the Disposable reference to hold on the upstream's Disposable
     */
    public DisposableForwardingObserver(SubscriberCallbacks<? super T> downstream, AtomicReference<Disposable> upstream) {
        this.downstream = downstream;
        this.upstream = upstream;
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onNext(T value) {
        downstream.onNext(value);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only the shared reference gets the link; downstream never receives onSubscribe here.
        // replace does not dispose the previous link, but disposes d if the reference was already
        // disposed.
        DisposableHelper.replace(upstream, d);
    }
}
