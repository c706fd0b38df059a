/*
 * Contract for a store that saves objects and fetches or removes them by hash code.
 */
package unnamed;

public interface ObjectStore {
    <T> void put(T obj);
    <T> T get(int hashCode, Class<T> clazz);
    <T> T getOrNull(int hashCode, Class<T> clazz);

    void remove(int hashCode);
    void clear();
}
