/*
 * Gives each MaybeSource a final subscribe entry point. It checks the observer, lets Plugins
 * replace it, then hands it to subscribeActual. A Throwable other than a NullPointerException goes
 * to Exceptions.throwIfFatal first; if that returns, it is rethrown as a NullPointerException with
 * the original as its cause.
 */
package unnamed;

public abstract class AbstractMaybe<T> implements MaybeSource<T> {
    @Override
    public final void subscribe(DownstreamObserver<? super T> downstream) {
        Checks.requireNonNull(downstream, "observer is null");
        // The hook's return value replaces the observer, which is why the null check is repeated
        // after it.
        downstream = Plugins.onSubscribe(this, downstream);
        Checks.requireNonNull(downstream, "The RxJavaPlugins.onSubscribe hook returned a null MaybeObserver. Please check the handler provided to RxJavaPlugins.setOnMaybeSubscribe for invalid null returns. Further reading: https://github.com/ReactiveX/RxJava/wiki/Plugins");
        try {
            subscribeActual(downstream);
            return;
        } catch (NullPointerException e) {
            // A NullPointerException is rethrown as it is, not wrapped again.
            throw e;
        } catch (Throwable e2) {
            Exceptions.throwIfFatal(e2);

            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e2);
            throw npe;
        }
    }

    public abstract void subscribeActual(DownstreamObserver<? super T> downstream);
}
