/*
 * Logs disk cache events and forwards write successes, write failures and read failures to
 * callbacks registered per cache key URI string. Callers register with addCacheKeyCallbacks and
 * remove with removeCacheKeyCallback. The map is concurrent and each list is copy-on-write, so a
 * notification can iterate while other threads register or remove. Any exception thrown inside
 * notification, including one from a callback, is caught and logged.
 */
package ctrip.business.imageloader.listener;

import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;

import ctrip.foundation.util.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CtripCacheEventListenerWrapper implements CacheEventListener {

    /**
     * A key must equal CacheKey.getUriString() of the event for its callbacks to be reached.
     */
    private Map<String, List<DiskCacheCallback>> cacheKeyCallbacks = new ConcurrentHashMap<>();

    /**
     * onCacheFail receives read exceptions as well as write exceptions.
     */
    public interface DiskCacheCallback {
        void onCacheSuccess(CacheEvent cacheEvent);

        void onCacheFail(CacheEvent cacheEvent, Exception exception);
    }

    /**
     * Returns silently when the event has no key or nothing is registered for it. Callbacks run in
     * registration order. One that throws skips the rest, because the catch sits outside the loop.
     */
    private void notifyOnCacheSuccess(CacheEvent cacheEvent) {
        try {
            if (cacheEvent.getCacheKey() == null) {
                return;
            }
            String key = cacheEvent.getCacheKey().getUriString();
            if (!cacheKeyCallbacks.containsKey(key)) {
                return;
            }
            List<DiskCacheCallback> callbackList = cacheKeyCallbacks.get(key);
            if (callbackList == null || callbackList.isEmpty()) {
                return;
            }
            for (DiskCacheCallback cb : callbackList) {
                cb.onCacheSuccess(cacheEvent);
            }
        } catch (Exception e) {
            LogUtil.eWithUBT(e.toString(), e);
        }
    }

    /**
     * Same lookup as the success path, but it passes the exception to onCacheFail.
     */
    private void notifyOnFailSuccess(CacheEvent cacheEvent, Exception exception) {
        try {
            if (cacheEvent.getCacheKey() == null) {
                return;
            }
            String key = cacheEvent.getCacheKey().getUriString();
            if (!cacheKeyCallbacks.containsKey(key)) {
                return;
            }
            List<DiskCacheCallback> callbackList = cacheKeyCallbacks.get(key);
            if (callbackList == null || callbackList.isEmpty()) {
                return;
            }
            for (DiskCacheCallback cb : callbackList) {
                cb.onCacheFail(cacheEvent, exception);
            }
        } catch (Exception e) {
            LogUtil.eWithUBT(e.toString(), e);
        }
    }

    /**
     * Creates a new list when the key is absent or mapped to null. Duplicates are not filtered, so
     * a callback added twice is invoked twice.
     */
    public void addCacheKeyCallbacks(String cacheKey, DiskCacheCallback callback) {
        if (!cacheKeyCallbacks.containsKey(cacheKey) || cacheKeyCallbacks.get(cacheKey) == null) {
            List<DiskCacheCallback> callbacks = new CopyOnWriteArrayList<>();
            callbacks.add(callback);
            cacheKeyCallbacks.put(cacheKey, callbacks);
        } else {
            cacheKeyCallbacks.get(cacheKey)
                    .add(callback);
        }
    }

    /**
     * Removes one occurrence and drops the key once its list is empty. Unknown keys are ignored.
     */
    public void removeCacheKeyCallback(String cacheKey, DiskCacheCallback callback) {
        if (cacheKeyCallbacks.containsKey(cacheKey)) {
            List<DiskCacheCallback> callbackList = cacheKeyCallbacks.get(cacheKey);
            if (callbackList != null) {
                callbackList.remove(callback);
                if (callbackList.isEmpty()) {
                    cacheKeyCallbacks.remove(cacheKey);
                }
            }
        }
    }

    @Override
    public void onHit(CacheEvent cacheEvent) {
        LogUtil.e("CtripImageLoader-onHit", cacheEvent.getCacheKey().getUriString());
    }

    @Override
    public void onMiss(CacheEvent cacheEvent) {
        LogUtil.e("CtripImageLoader-onMiss", cacheEvent.getCacheKey().getUriString());
    }

    @Override
    public void onReadException(CacheEvent cacheEvent) {
        LogUtil.e("CtripImageLoader-onReadException", cacheEvent.getCacheKey().getUriString());
        // A missing exception is replaced with an IllegalStateException, so onCacheFail always
        // receives a non-null exception.
        notifyOnFailSuccess(cacheEvent,
                cacheEvent.getException() == null ? new IllegalStateException("onReadException") : cacheEvent.getException());
    }

    @Override
    public void onWriteAttempt(CacheEvent cacheEvent) {
        LogUtil.e("CtripImageLoader-onWriteAttempt", cacheEvent.getCacheKey().getUriString());
    }

    /**
     * Evictions reach no registered callback.
     */
    @Override
    public void onEviction(CacheEvent cacheEvent) {

    }

    @Override
    public void onWriteSuccess(CacheEvent cacheEvent) {
        // Callbacks are notified before the event is logged.
        notifyOnCacheSuccess(cacheEvent);
        LogUtil.e("CtripImageLoader-onWriteSuccess", cacheEvent.getCacheKey().getUriString());
    }

    @Override
    public void onWriteException(CacheEvent cacheEvent) {
        LogUtil.e("CtripImageLoader-onWriteException", cacheEvent.getCacheKey().getUriString());
        notifyOnFailSuccess(cacheEvent,
                cacheEvent.getException() == null ? new IllegalStateException("onWriteException") : cacheEvent.getException());
    }

    /**
     * Clearing the cache leaves registered callbacks in place and notifies none of them.
     */
    @Override
    public void onCleared() {
    }
}
