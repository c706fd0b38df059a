/*
 * Remembers which modules have ever used pure HBC and persists the set in CTKVStorage. Both public
 * methods first load the stored set into memory, once per process. Lookups then read only the
 * in-memory set, and recording writes the whole set back only when the module is new.
 */
package ctrip.android.pkg.util;

import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.StringUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 记录使用过 HBC-Pure 的模块
 */
public class PackageHBCHistory {
    private static final String KEY_PURE_HBC_MODULES = "pure_hbc_modules";
    private static final String DOMAIN = "PackageHBCHistory";

    /**
     * A copy-on-write set lets lookups run without locking while records are added.
     */
    private static final Set<String> sHistorySet = new CopyOnWriteArraySet<>();
    private static volatile boolean sInitFlag = false;


    /**
     * 是否曾经常使用了 HBC-Pure ?
     *
     * @param moduleName
     * @return
     */
    public static boolean hadUsedPureHBC(String moduleName) {
        if(StringUtil.isEmpty(moduleName)) {
            return false;
        }
        initIfNeeded();
        return sHistorySet.contains(moduleName);
    }

    /**
     * Double-checked locking: the volatile flag skips the lock after the first load, and the
     * second check inside stops two threads from both loading.
     */
    private static void initIfNeeded() {
        if(sInitFlag) {
            return;
        }
        synchronized (PackageHBCHistory.class) {
            if(sInitFlag) {
                return;
            }
            Set<String> savedSet = CTKVStorage.getInstance().getStringSet(DOMAIN,KEY_PURE_HBC_MODULES,null);
            if(savedSet != null && !savedSet.isEmpty()) {
                sHistorySet.addAll(savedSet);
            }
            sInitFlag = true;
        }
    }

    /**
     * 记录曾经使用过 HBC-Pure
     * @param moduleName
     */
    public static void recordPureHBCUsage(String moduleName) {
        if(StringUtil.isEmpty(moduleName)) {
            return;
        }
        initIfNeeded();

        // add returns false for a module already present, so repeated records cause no storage
        // write.
        if(sHistorySet.add(moduleName)) {
            CTKVStorage.getInstance().setStringSet(DOMAIN,KEY_PURE_HBC_MODULES,sHistorySet);
        }
    }
}
