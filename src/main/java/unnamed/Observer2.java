/*
 * Declares callbacks for each item, an error, and completion.
 */
package unnamed;

public interface Observer2<T> {
    void onNext(T t);

    void onError(Throwable error);

    void onComplete();
}
