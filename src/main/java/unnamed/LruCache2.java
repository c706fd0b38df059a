package unnamed;

import androidx.collection.LruCache;

/** A least-recently-used cache holding at most maxSize entries (by default each entry counts 1). */
public class LruCache2<K, V> extends LruCache<K, V> {
    /**
     * maxSize must be positive; the androidx cache rejects 0 or less.
     */
    public LruCache2(int maxSize) {
        super(maxSize);
    }
}
