package ctrip.business.cache;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.comm.Task;

/**
 * How SOTP responses are cached: stored after a successful response, read back by cache key.
 */
public interface CachePolicy {

    /** Stores the response when the request's cache config asks for it; true when stored. */
    boolean cacheResponse(Task task, BusinessRequestEntity request, BusinessResponseEntity response);

    /** The cached entry for the request's cache key, or null. */
    CacheData getCache(String originKey);

    /**
     * Removes the entry stored under the request's cache key. CacheHandler calls it after a
     * one-time read.
     */
    void removeCache(String originKey);
}
