package unnamed;

/**
 * Completion, error and subscription callbacks. onSubscribe receives the ProviderLink.
 */
public interface ObserverCallback {
    void onComplete();

    void onError(Throwable e);

    void onSubscribe(ProviderLink provider);
}
