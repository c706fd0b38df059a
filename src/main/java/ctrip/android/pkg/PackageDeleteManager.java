/*
 * Keeps a process-wide concurrent set of product names and merges it lazily with a JSON string
 * array held in key-value storage. initMap loads the stored names at most once and adds them to
 * whatever the set already holds, so names added through addDeteleItem before the first load are
 * kept. hasDelete and updateLocalInfo both load first. updateLocalInfo then overwrites the stored
 * value with the whole current set.
 */
package ctrip.android.pkg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.StringUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the products whose work folders the cache cleaning deleted, so that a later download
 * of one of them is marked (PackageModel.hasDeletePkg). The set is kept in memory and stored with
 * updateLocalInfo.
 */
public class PackageDeleteManager {
    private static final String DOMAIN = "PackageCacheManager";
    private static final String KEY_DELETED = "DELETED_PACKAGES";

    /**
     * A concurrent key set, so adds from one thread can run while updateLocalInfo copies the set
     * on another.
     */
    private static final Set<String> deletedProducts = ConcurrentHashMap.newKeySet();
    private static volatile boolean loaded = false;

    /**
     * Loads the stored set of deleted products (once).
     */
    public static synchronized void initMap() {
        if (loaded) {
            return;
        }
        // Set before the read, so a failed read or parse is not retried on later calls. After such
        // a failure the set holds only the names added in this process.
        loaded = true;
        try {
            String stored = CTKVStorage.getInstance().getString(DOMAIN, KEY_DELETED, "");
            if (StringUtil.isNotEmpty(stored)) {
                // Expects a JSON array of strings such as ["a","b"]. The parsed names are added to
                // the in-memory set and never replace it.
                Set<String> names = JSON.parseObject(stored, new TypeReference<HashSet<String>>() {
                });
                if (names != null) {
                    deletedProducts.addAll(names);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addDeteleItem(String productName) {
        // Null or empty names are ignored. The add changes memory only, so updateLocalInfo must
        // run before the name is stored.
        if (StringUtil.isNotEmpty(productName)) {
            deletedProducts.add(productName);
        }
    }

    public static boolean hasDelete(String productName) {
        // A null or empty name reports false without triggering a load.
        if (StringUtil.emptyOrNull(productName)) {
            return false;
        }
        initMap();
        return deletedProducts.contains(productName);
    }

    /**
     * Stores the in-memory set.
     */
    public static void updateLocalInfo() {
        initMap();
        // A HashSet copy is serialized, so the stored JSON is a snapshot of the set. This class
        // never removes a name from the set, so the stored list only grows.
        CTKVStorage.getInstance().setString(DOMAIN, KEY_DELETED, JSON.toJSONString(new HashSet<>(deletedProducts)));
    }
}
