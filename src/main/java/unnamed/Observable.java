/*
 * Lets a ResultObserver of T or any supertype subscribe to this source.
 */
package unnamed;

public interface Observable<T> {

    void subscribe(ResultObserver<? super T> observer);
}
