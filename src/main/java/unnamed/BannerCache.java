package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.norvavio.m.BannerInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banners last shown on a screen and their pictures, so a screen can show its banners at once
 * while it asks the banner service again. Pictures go to the process's image memory cache (the one
 * behind the Volley image loader); banner lists are kept in memory and written under their key to
 * the app's cache folder, so they outlive the process.
 */
public final class BannerCache {

    private static final String DIR = "banner_cache";

    private static BannerCache instance;

    private final ImageLoader.ImageCache imageCache;
    private final File dir;
    private final Map<String, List<BannerInfo>> banners = new HashMap<>();

    /**
     * The pictures share the process image cache, so others using that loader see the same
     * bitmaps.
     */
    private BannerCache(Context context) {
        imageCache = ImageCacheUtils.getImageCache(context);
        dir = new File(context.getCacheDir(), DIR);
    }

    public static synchronized BannerCache getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new BannerCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The cached picture of this URL, or null. */
    public Bitmap getBitmap(String url) {
        return url == null ? null : imageCache.getBitmap(url);
    }

    /**
     * The url and bitmap go to the image cache unchecked.
     */
    public void putBitmap(String url, Bitmap bitmap) {
        imageCache.putBitmap(url, bitmap);
    }

    /** The banner list last saved under this key, or null when none was saved (or it can't be read). */
    @SuppressWarnings("unchecked")
    public synchronized List<BannerInfo> getBanners(String key) {
        // Memory first; a copy is returned, so callers cannot change the kept list.
        List<BannerInfo> list = banners.get(key);
        if (list != null) {
            return new ArrayList<>(list);
        }
        // The key is the file name in the cache folder.
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            list = (List<BannerInfo>) in.readObject();
            // A list read from disk is kept in memory for later calls.
            banners.put(key, list);
            return new ArrayList<>(list);
        } catch (Exception e) {
            LogUtil.error("BannerCache", e);
            return null;
        }
    }

    /** Keeps this banner list under the key, in memory and on disk. */
    public synchronized void saveBanners(List<BannerInfo> list, String key) {
        // Null is ignored, so it cannot erase a kept list; an empty list is kept.
        if (list == null) {
            return;
        }
        ArrayList<BannerInfo> copy = new ArrayList<>(list);
        // The memory copy is kept even when the disk write below fails.
        banners.put(key, copy);
        // Without a folder nothing is written; the list lives only until the process ends.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(copy);
        } catch (Exception e) {
            // A failed write is only logged; the caller is not told.
            LogUtil.error("BannerCache", e);
        }
    }
}
