/*
 * Keeps values in a size-bounded LRU cache and, in a concurrent side map, each key's put time and
 * lifetime in milliseconds. Reads check the lifetime and drop stale keys, and the LRU removal
 * callback deletes the matching time record, so both maps lose a key together. A put into a nearly
 * full cache first purges up to ten expired keys.
 */
package ctrip.foundation.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.LabelIconPair;
import androidx.collection.LruCache;

public class TimedCache<K, V> 
{
  /**
   * A lifetime of -1 marks an entry that never expires; put rejects lifetimes below it.
   */
  private final static int ExpiryNever = -1;
  private int maxSize;
  private long mExpiryTimeInMillis;

  private LruCache<K, V> mLruCache;
  private Map<K, LabelIconPair<Long, Long>> mTimeMap;
  // 缓存将满时一次最多清理的过期条目数
  private int cleanCountWhenFull = 10;

  public TimedCache(int maxSize, long expiryTimeInMillis) {
    super();
    this.maxSize = maxSize;
    this.mExpiryTimeInMillis = expiryTimeInMillis;
    this.mLruCache = new LruCache<K, V>(maxSize) {
      @Override
      public void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // LruCache calls this on eviction, replacement and explicit removal, which keeps the time
        // map in step with the cache.
        mTimeMap.remove(key);
      }
    };
    this.mTimeMap = new ConcurrentHashMap<K, LabelIconPair<Long, Long>>();
    this.mExpiryTimeInMillis = expiryTimeInMillis;
  }


  public synchronized void clear() {
    this.mLruCache.evictAll();
    this.mTimeMap.clear();
  }

  public synchronized V get(K key) {
    return getIfNotExpired(key);
  }

  public synchronized LabelIconPair<Long, Long> getCacheTime(K key) {
    return mTimeMap.get(key);
  }

  public synchronized void put(K key, V value) {
    put(key, value, mExpiryTimeInMillis);
  }

  public synchronized void remove(K key) {
    if (key == null)
      return;
    this.mLruCache.remove(key);
    this.mTimeMap.remove(key);
  }

  public synchronized void put(K key, V value, long expiryTime) {
    if (key == null || value == null || expiryTime < ExpiryNever)
      return;

    // With maxSize 100, the purge starts once 99 entries are held.
    if (this.mLruCache.size() >= this.maxSize-1) {
      cleanExpired(this.cleanCountWhenFull);
    }
    
    // This must come before the time-map put: replacing an existing key fires entryRemoved, which
    // would delete a time record written earlier.
    this.mLruCache.put(key, value);
    this.mTimeMap.put(key, new LabelIconPair<Long, Long>(
        System.currentTimeMillis(), expiryTime));
  }

  private boolean isValidKey(K key) {
    Long expiryTime = 0L;
    LabelIconPair<Long, Long> item = mTimeMap.get(key);
    if (item == null)
      return false;
    expiryTime = item.second;
    if (expiryTime != ExpiryNever
        && System.currentTimeMillis() - item.first >= expiryTime)
      return false;
    return true;
  }

  private synchronized int cleanExpired(int max) {
    int count = 0;
    // ConcurrentHashMap's key view allows removal during iteration, so calling remove() here does
    // not throw.
    for (K key : this.mTimeMap.keySet()) {
      if (!isValidKey(key)) {
        remove(key);
        ++count;
      }
      if (count >= max) {
        break;
      }
    }
    return count;
  }

  private synchronized V getIfNotExpired(K key) {
    if (this.isValidKey(key))
      return this.mLruCache.get(key);
    else
      this.remove(key);
    return null;
  }
}
