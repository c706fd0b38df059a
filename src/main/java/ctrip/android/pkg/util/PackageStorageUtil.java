/*
 * Keeps package bookkeeping in the package_pkg_sp domain of CTKVStorage, tied to the app's inner
 * version code, and deletes package folders from disk. savePackages stores the package map
 * together with the current version on a background thread. loadPackages and deleteCacheIfNeed
 * clear the whole domain when the stored version differs, so loadPackages never returns a map
 * saved under another version. The access cache and the response flag are further keys in the same
 * domain, and the flag's key carries the version itself.
 */
package ctrip.android.pkg.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import ctrip.android.pkg.PackageModel;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PackageStorageUtil {

    /**
     * Deletes depth-first, children before their directory, because File.delete cannot remove a
     * non-empty directory; failed deletes are ignored.
     */
    private static void deleteBuFolderInner(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    deleteBuFolderInner(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Fully deletes one top-level child at a time, logs its path, then sleeps sleepTime ms before
     * the next, and deletes the folder itself last. The calling thread is blocked for about
     * children × sleepTime: 10 children at 200 ms take roughly 2 s. An interrupt only prints its
     * stack, and the loop carries on.
     */
    public static void deleteOlderPackageIntermittently(File file, final long sleepTime) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    deleteBuFolderInner(child);
                    Map<String, Object> params = new HashMap<>();
                    params.put("folder", child.getAbsolutePath());
                    UBTLogUtil.logMetric("o_sharwork_v2_clean_folder", 0, params);
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        file.delete();
    }

    /**
     * Returns null either when the stored version differs, clearing the domain first, or when no
     * packages string is stored.
     */
    public static HashMap<String, PackageModel> loadPackages() {
        String version = CTKVStorage.getInstance().getString("package_pkg_sp", "cacheVersion", "");
        if (!StringUtil.equalsIgnoreCase(AppInfoConfig.getAppInnerVersionCode(), version)) {
            LogUtil.e("version is not right, delete");
            CTKVStorage.getInstance().removeAllKeysByDomain("package_pkg_sp");
            return null;
        }
        String packagesString = CTKVStorage.getInstance().getString("package_pkg_sp", "cachedPackages", "");
        if (TextUtils.isEmpty(packagesString))
            return null;
        return JSON.parseObject(packagesString, new TypeReference<HashMap<String, PackageModel>>() {
        });
    }

    public static void savePackages(final Map<String, PackageModel> packages) {
        if (packages == null)
            return;
        // The write runs later on a background thread, so a loadPackages call made right after may
        // still see the previous data, and the map is serialized as it stands when the task runs.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CTKVStorage.getInstance().setString("package_pkg_sp", "cachedPackages", JsonUtils.toJson(packages));
                    CTKVStorage.getInstance().setString("package_pkg_sp", "cacheVersion", AppInfoConfig.getAppInnerVersionCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Never returns null: a missing or empty entry yields a new empty map.
     */
    public static Map getPackageAccessCache() {
        String json = CTKVStorage.getInstance().getString("package_pkg_sp", "packageAccessCache", "");
        if (StringUtil.isNotEmpty(json)) {
            return JSON.parseObject(json, new TypeReference<Map<String, Long>>() {
            });
        }
        return new HashMap<String, Long>();
    }

    public static void updatePackageAccessCache(Map cache) {
        CTKVStorage.getInstance().setString("package_pkg_sp", "packageAccessCache", JSON.toJSONString(cache));
    }

    /**
     * True only when the stored flag is "1". The key includes the version code, so after an app
     * update this returns false until updateCachedResponse is called.
     */
    public static boolean hasCachedResponseFromDisk() {
        String result = CTKVStorage.getInstance().getString("package_pkg_sp", cachedResponseKey(), "");
        if (StringUtil.isEmpty(result)) {
            return false;
        } else {
            return "1".equalsIgnoreCase(result);
        }
    }

    /**
     * An empty stored version means nothing is saved, so nothing is cleared. Otherwise, as in
     * loadPackages, a version mismatch wipes the whole domain.
     */
    public static void deleteCacheIfNeed() {
        String cacheVersion = CTKVStorage.getInstance().getString("package_pkg_sp",
                "cacheVersion", "");
        if (StringUtil.isEmpty(cacheVersion)) {
            return;
        }

        if (!StringUtil.equalsIgnoreCase(AppInfoConfig.getAppInnerVersionCode(),
                cacheVersion)) {
            LogUtil.e("version is not right, delete");
            CTKVStorage.getInstance().removeAllKeysByDomain("package_pkg_sp");
        }
    }

    public static void updateCachedResponse() {
        CTKVStorage.getInstance().setString("package_pkg_sp", cachedResponseKey(), "1");
    }

    /**
     * Builds the per-version key: version code 850 gives 850-getPackagesResponse.
     */
    private static String cachedResponseKey() {
        return String.format("%s-getPackagesResponse", AppInfoConfig.getAppInnerVersionCode());
    }
}
