package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The map markers' picture cache: decoded icon and background bitmaps by file name, so each is
 * decoded once while it stays in memory. Holds up to an eighth of the heap, counted in bytes.
 */
public class BitmapCache {

    public static final BitmapCache INSTANCE = new BitmapCache();

    private final LruCache<String, Bitmap> cache;

    protected BitmapCache() {
        // Sizes are in KB: a 256 MB heap gives 262144 / 8 = 32768 KB, and the limit never drops
        // below 1024 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(Math.max(maxKb, 1024)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // At least 1, so even a tiny bitmap counts against the limit.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    /** The cached bitmap, or null when there is none or it was recycled. */
    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = cache.get(key);
        // A recycled bitmap cannot be drawn, so it is dropped and reported as a miss.
        if (bitmap != null && bitmap.isRecycled()) {
            cache.remove(key);
            return null;
        }
        return bitmap;
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && !bitmap.isRecycled()) {
            cache.put(key, bitmap);
        }
    }
}
