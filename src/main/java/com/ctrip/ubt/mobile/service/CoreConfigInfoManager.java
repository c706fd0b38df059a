/*
 * Holds one process-wide pvid, cached in memory and mirrored to the UBT settings under
 * Constant.UBT_PVID. Reads go to the settings only until a value is cached.
 */
package com.ctrip.ubt.mobile.service;

import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.common.DispatcherContext;

/** Keeps the last page view id across launches, so numbering continues. */
public class CoreConfigInfoManager {
    private static final CoreConfigInfoManager INSTANCE = new CoreConfigInfoManager();
    private volatile Integer pvid;

    public static CoreConfigInfoManager getInstance() {
        return INSTANCE;
    }

    /** The saved pvid, or defaultValue if none is saved. */
    public int getPVID(int defaultValue) {
        Integer cached = pvid;
        if (cached != null) return cached;
        long saved = ConfigService.getSettingsLongValue(DispatcherContext.getInstance().getContext(), Constant.UBT_PVID, defaultValue);
        // Caches only when a context exists. Without one the read returns defaultValue, and
        // caching that would hide the saved value once a context appears.
        if (DispatcherContext.getInstance().getContext() != null) {
            pvid = (int) saved;
        }
        return (int) saved;
    }

    public void updatePVID(String value) {
        try {
            // Text that isn't an integer leaves both the cache and the saved setting unchanged.
            pvid = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return;
        }
        ConfigService.updateSettings(DispatcherContext.getInstance().getContext(), Constant.UBT_PVID, value);
    }
}
