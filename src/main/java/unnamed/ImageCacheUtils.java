/*
 * Builds, on first request, one process-wide Volley image cache backed by an LruCache keyed by
 * URL. Its budget and its entry sizes are both counted in bytes, and later calls return the same
 * object and ignore their context.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The memory cache of decoded images behind the Volley image loader: one per process, sized to an
 * eighth of the app's memory class and measured in bytes.
 */
public final class ImageCacheUtils {
    private static ImageLoader.ImageCache imageCache;

    private ImageCacheUtils() {
    }

    public static synchronized ImageLoader.ImageCache getImageCache(Context context) {
        if (imageCache == null) {
            // 32 MB is used when there is no context or no ActivityManager.
            int memoryClassMb = 32;
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    memoryClassMb = am.getMemoryClass();
                }
            }
            // An eighth of the memory class in bytes: a 256 MB class gives 256*1024*1024/8 =
            // 33554432 bytes.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(memoryClassMb * 1024 * 1024 / 8) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            imageCache = new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    // LruCache.put throws on a null key or value, so such pairs are dropped.
                    if (url != null && bitmap != null) {
                        cache.put(url, bitmap);
                    }
                }
            };
        }
        return imageCache;
    }
}
