/*
 * Registry of Glide engine jobs keyed by Key, split into two maps by a cache-only flag, so one key
 * can hold one job of each kind. put2 and removeIfCurrent choose the map from the job's own p()
 * flag.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.g;

import java.util.HashMap;
import java.util.Map;

public final class Jobs {
public final Map<Key, g<?>> jobs = new HashMap();
public final Map<Key, g<?>> onlyCacheJobs = new HashMap();

public g<?> get2(Key key, boolean onlyRetrieveFromCache) {
    return (g) getJobMap(onlyRetrieveFromCache).get(key);
}

public final Map<Key, g<?>> getJobMap(boolean onlyRetrieveFromCache) {
    return onlyRetrieveFromCache ? this.onlyCacheJobs : this.jobs;
}

public void put2(Key key, g<?> job) {
    getJobMap(job.p()).put(key, job);
}

public void removeIfCurrent(Key key, g<?> expected) {
    Map<Key, g<?>> jobMap = getJobMap(expected.p());
    // Removes the entry only when the stored job equals the given one, so a different job under
    // the same key stays in place.
    if (expected.equals(jobMap.get(key))) {
        jobMap.remove(key);
    }
}
}
