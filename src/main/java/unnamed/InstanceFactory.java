/*
 * Supplies instances of T, and createInstance may throw IllegalAccessException or
 * InstantiationException.
 */
package unnamed;

public interface InstanceFactory<T> {
    T createInstance() throws IllegalAccessException, InstantiationException;
}
