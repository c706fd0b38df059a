package ctrip.business.cache;

import ctrip.business.BusinessResponseEntity;
import ctrip.business.comm.Task;

/**
 * One cached SOTP response, with the task that fetched it. cachedTime (the entry's age in ms)
 * and cacheKey are filled in when it is read back.
 */
public class CacheData {

    public BusinessResponseEntity responseEntity;
    public Task task;
    public long cachedTime;
    public String cacheKey;

    /**
     * cachedTime and cacheKey start at 0 and null.
     */
    public CacheData(BusinessResponseEntity responseEntity, Task task) {
        this.responseEntity = responseEntity;
        this.task = task;
    }
}
