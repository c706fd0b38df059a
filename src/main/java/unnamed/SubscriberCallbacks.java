package unnamed;

/**
 * 回调的接口
 */
public interface SubscriberCallbacks<T> {
     void onSubscribe( ProviderLink link);
     void onError(Throwable e);
    void onNext(T t);
    void onComplete();
}
