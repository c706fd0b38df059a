package unnamed;

/**
 * 发出流的监听
 *
 * @param <T> 发射的类型
 */
public interface InnerSubscriber<T> {
    void innerNext(T item);

    void innerError(Throwable t);

    void innerComplete();
}
