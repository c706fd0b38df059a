/*
 * Abstract subscriber that keeps its upstream subscription in an atomic reference, asks for
 * unbounded items once subscribed, and cancels that subscription on dispose or cancel.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AutoDisposeSubscriber<T> implements Subscriber<T>,Disposable {
    public final AtomicReference<Subscription> subscription=new AtomicReference<>();
    public final void cancel(){
        dispose();
    }
    public void onStart(){
        // Long.MAX_VALUE requests without limit; this relies on onSubscribe having stored the
        // subscription before calling here.
        subscription.get().request(Long.MAX_VALUE);
    }

    @Override
    public final void dispose() {
        SubscriptionHelper.cancel(subscription);
    }

    @Override
    public final boolean isDisposed() {
        // Disposed means the reference holds the CANCELLED marker, which SubscriptionHelper.cancel
        // swaps in.
        return subscription.get()== SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionUtils.setOnce(subscription,s,getClass())){
            onStart();
        }
    }
}
