package ctrip.android.pkg.util;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.android.pkg.PackageCacheManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps track of the hybrid products that web views show: how many views use each product (a
 * use also refreshes the product's access time for the cache cleaning), and the package
 * downloader's preferences.
 */
public class PackageCacheUtil {
    private static final String PACKAGE_DOWNLOADER_SP = "PackageDownloader";

    /**
     * Maps a product name to the number of views showing it. A product missing from the map counts
     * 0, and no entry is left at 0 or below.
     */
    private static final Map<String, Integer> productUsedCount = new ConcurrentHashMap<>();

    /**
     * Counts one more view showing the product of the url, and records the access.
     */
    public static void increaseProductUsedCount(String url) {
        String productName = PackageUtil.getHybridModuleNameByURL(url);
        if (StringUtil.emptyOrNull(productName)) {
            return;
        }
        // The lock makes the read and the put one step, so two views opening at once are both
        // counted. Without it, both could read 1 and write 2.
        synchronized (productUsedCount) {
            Integer count = productUsedCount.get(productName);
            productUsedCount.put(productName, count == null ? 1 : count + 1);
        }
        // Runs outside the lock, on every counted use and not only the first, so each use
        // refreshes the access time.
        PackageCacheManager.updateCacheByModuleName(productName);
    }

    /**
     * Counts one view less showing the product of the url.
     */
    public static void decreaseProductUsedCount(String url) {
        String productName = PackageUtil.getHybridModuleNameByURL(url);
        if (StringUtil.emptyOrNull(productName)) {
            return;
        }
        synchronized (productUsedCount) {
            Integer count = productUsedCount.get(productName);
            // A missing count or the last one removes the key, so an extra decrease never leaves 0
            // or a negative count.
            if (count == null || count <= 1) {
                productUsedCount.remove(productName);
            } else {
                productUsedCount.put(productName, count - 1);
            }
        }
    }

    /**
     * The number of views now showing the product.
     */
    public static int getProductUsedCount(String productName) {
        if (StringUtil.emptyOrNull(productName)) {
            return 0;
        }
        // Read without the lock, since the concurrent map returns a single consistent value.
        Integer count = productUsedCount.get(productName);
        return count == null ? 0 : count;
    }

    /**
     * True while a view shows the product of the url.
     */
    public static boolean isProductInUse(String url) {
        // A url with no product name counts 0, so it is never in use.
        return getProductUsedCount(PackageUtil.getHybridModuleNameByURL(url)) > 0;
    }

    public static SharedPreferences getPackageDownloaderSP() {
        return FoundationContextHolder.context.getSharedPreferences(PACKAGE_DOWNLOADER_SP, Context.MODE_PRIVATE);
    }
}
