/*
 * Contract for a pool that hands out and takes back T instances.
 */
package unnamed;

public interface ObjectPool<T> {

    T acquire();

    boolean release(T oInstance);

    void releaseAll(T[] arrayOfInstances, int size);
}
