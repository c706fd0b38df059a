/*
 * Caches Glide load paths by the triple of data, resource and transcode class, storing EMPTY
 * instead of null so that a known absence differs from a miss. Lookups take a key from obtainKey,
 * read the map under its lock, then hand the key back to keyRef for the next lookup to reuse.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
    /**
     * One decode path with no decoders and a unit transcoder, serving as the marker that
     * isEmptyPath compares against.
     */
    public static final LoadPath<?, ?, ?> EMPTY = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new com.bumptech.glide.load.resource.transcode.UnitTranscoder(), null)), null);
    public final TypeInfoMap<com.bumptech.glide.util.MultiClassKey, LoadPath<?, ?, ?>> loadPathCache = new TypeInfoMap();
    public final AtomicReference<com.bumptech.glide.util.MultiClassKey> keyRef = new AtomicReference();

    @Nullable
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> getLoadPath(Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        LoadPath result;
        com.bumptech.glide.util.MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        synchronized (loadPathCache) {
            // null means the triple was never stored; EMPTY means it was stored with no path.
            result = loadPathCache.get(key);
        }
        keyRef.set(key);
        return result;
    }

    public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> path) {
        return EMPTY.equals(path);
    }

    public void putLoadPath(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, @Nullable LoadPath<?, ?, ?> loadPath) {
        synchronized (loadPathCache) {
            // A fresh key is built because the map keeps it, and a pooled key would be changed by
            // the next lookup.
            this.loadPathCache.put(new com.bumptech.glide.util.MultiClassKey(dataClass, resourceClass, transcodeClass), loadPath == null ? EMPTY : loadPath);
        }
    }

    // Reuses the last released key to avoid allocating one per lookup
    public final com.bumptech.glide.util.MultiClassKey obtainKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // getAndSet(null) hands the pooled key to one caller only; concurrent callers find null
        // and allocate their own.
        com.bumptech.glide.util.MultiClassKey key = this.keyRef.getAndSet(null);
        if (key == null) {
            key = new com.bumptech.glide.util.MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }
}
