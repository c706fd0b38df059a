/*
 * Subscriber that also offers tryOnNext, taking a payload and returning a boolean.
 */
package unnamed;

public interface TryConsumer<T> extends Subscriber<T> {

  boolean tryOnNext(T payload);
}
