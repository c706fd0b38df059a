/*
 * A single-method test reporting whether an item matches, usable as a lambda.
 */
package unnamed;

public interface ItemPredicate<T> {
    boolean test(T item);
}
