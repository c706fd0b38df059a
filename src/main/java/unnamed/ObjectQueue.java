/*
 * A minimal queue contract: offer adds, poll removes, plus isEmpty and clear.
 */
package unnamed;

public interface ObjectQueue<T> {

    boolean isEmpty();

    void clear();

    boolean offer(T item);

    T poll();
}
