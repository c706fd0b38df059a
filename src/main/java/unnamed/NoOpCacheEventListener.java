/*
 * Cache event listener whose callbacks all do nothing, shared through a lazily created singleton.
 */
package unnamed;

import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;

// no-op cache event listener
public class NoOpCacheEventListener implements CacheEventListener {
  public static NoOpCacheEventListener instance;


  /**
   * Because the method is synchronized, concurrent first calls all get the same instance, though
   * every call still takes the class lock.
   */
  public static synchronized NoOpCacheEventListener getInstance() {
    if (instance == null) {
      instance = new NoOpCacheEventListener();
    }
    return instance;
  }

  @Override
  public void onHit(CacheEvent cacheKey) {}


  @Override
  public void onMiss(CacheEvent cacheKey) {}


  @Override
  public void onWriteAttempt(CacheEvent cacheKey) {}


  @Override
  public void onWriteSuccess(CacheEvent cacheKey) {}


  @Override
  public void onWriteException(CacheEvent cacheKey) {}


  @Override
  public void onReadException(CacheEvent cacheKey) {}


  @Override
  public void onEviction(CacheEvent cacheKey) {}


  @Override
  public void onCleared() {}
}
