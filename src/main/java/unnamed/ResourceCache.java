/*
 * Keeps one process-wide map of cached styles by key, with each access synchronized on the
 * instance. A null or empty key reads as absent and removes nothing.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ResourceCache {

    public Map<String, CachedStyle> resources = new HashMap<>();

    /**
     * Returns null both for an empty key and for a key that was never stored.
     */
    public final synchronized CachedStyle get(String key) {
        if (TextUtils.isEmpty(key)) return null;
        return resources.get(key);
    }

    public final synchronized void remove(String key) {
        if (TextUtils.isEmpty(key)) return;
        resources.remove(key);
    }

    /**
     * The instance is created when Holder is first used, which is when getInstance is first
     * called.
     */
    public static final class Holder {
        public static final ResourceCache INSTANCE = new ResourceCache();

        public static ResourceCache get() {
            return INSTANCE;
        }
    }

    public ResourceCache() {
    }

    public static synchronized ResourceCache getInstance() {
        return Holder.get();
    }
}
