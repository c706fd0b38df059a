/*
 * Pools reusable Poolable objects in a queue of at most 20: obtain takes an idle one or falls back
 * to the subclass's create, and recycle puts one back unless the queue is full.
 */
package unnamed;

import java.util.Queue;

public abstract class KeyPool<T extends Poolable> {
  private static final int DEFAULT_SIZE = 20;
  public final Queue<T> pool = com.bumptech.glide.util.Util.createQueue(DEFAULT_SIZE);

  /**
   * When the pool is empty, a new object comes from create().
   */
  public T obtain() {
    T obj = pool.poll();
    return obj == null ? create() : obj;
  }

  public void recycle(T object) {
    // Holds at most 20 idle objects; any object recycled beyond that is dropped.
    if (pool.size() >= DEFAULT_SIZE) {
      return;
    }
    pool.offer(object);
  }

  public abstract T create();
}
