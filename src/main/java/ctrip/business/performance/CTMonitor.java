/*
 * Starts the performance monitoring modules once, from a CTMonitorConfig. init stores the config
 * in CTMonitorContext, builds a module for each non-null sub-config under its CTMonitorConstants
 * key, always adds the common module, and then starts every module it built. Listener methods
 * forward to CTMonitorContext, and getModule looks modules up by the same keys after init.
 */
package ctrip.business.performance;

import androidx.annotation.Nullable;

import ctrip.business.performance.config.CTMonitorConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CTMonitor {

    /**
     * Makes sure that only the first init call, across threads, stores a config and builds
     * modules.
     */
    private static AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * Filled only by init and never cleared, so modules stay registered for the life of the
     * process.
     */
    private static final Map<String, CTMonitorModule> modules = new HashMap<>();

    public static void addEventListener(CTMonitorEventListener listener) {
        CTMonitorContext.addEventListener(listener);
    }

    public static void init(CTMonitorConfig monitorConfig) {
        // compareAndSet flips the flag and proceeds on the first call only. Later calls return at
        // once, even when given a different config.
        if (isInit.compareAndSet(false, true)) {
            CTMonitorContext.sMonitorConfig = monitorConfig;
        } else {
            return;
        }

        // blockDetect、trace、anr
        if (monitorConfig.getBlockConfig() != null) {
            modules.put(CTMonitorConstants.MODULE_BLOCK, new CTMonitorBlockModule(monitorConfig.getBlockConfig()));
        }

        // hitch
        if (monitorConfig.getHitchConfig() != null) {
            CTMonitorModule hitchModule = new CTMonitorHitchModule(monitorConfig.getHitchConfig());
            modules.put(CTMonitorConstants.MODULE_HITCH, hitchModule);
        }

        // memory
        if (monitorConfig.getMemoryConfig() != null) {
            modules.put(CTMonitorConstants.MODULE_MEMORY, new CTMonitorMemoryModule(monitorConfig.getMemoryConfig()));
        }

        // memory v2
        if (monitorConfig.getMemoryConfigV2() != null) {
            CTMonitorModule memoryModuleV2 = new CTMonitorMemoryModuleV2(monitorConfig.getMemoryConfigV2());
            modules.put(CTMonitorConstants.MODULE_MEMORY_V2, memoryModuleV2);
        }

        // memory v3
        if (monitorConfig.getMemoryV3Config() != null) {
            CTMonitorModule memoryModuleV3 = new CTMonitorMemoryModuleV3(monitorConfig.getMemoryV3Config());
            modules.put(CTMonitorConstants.MODULE_MEMORY_V3, memoryModuleV3);
        }

        // quick click
        if (monitorConfig.getQuickClickConfig() != null) {
            modules.put(CTMonitorConstants.MODULE_QUICK_CLICK, new CTMonitorQuickClickModule(monitorConfig.getQuickClickConfig()));
        }

        // click block
        if (monitorConfig.getClickBlockConfig() != null) {
            modules.put(CTMonitorConstants.MODULE_CLICK_BLOCK, new CTMonitorClickBlockModule(monitorConfig.getClickBlockConfig()));
        }

        // openUrl
        if (monitorConfig.getOpenUrlConfig() != null) {
            modules.put(CTMonitorConstants.MODULE_OPEN_URL, new CTMonitorOpenUrlModule(monitorConfig.getOpenUrlConfig()));
        }

        // backEvent
        if (monitorConfig.getBackEventConfig() != null) {
            modules.put(CTMonitorConstants.MODULE_BACK_EVENT, new CTMonitorBackEventModule(monitorConfig.getBackEventConfig()));
        }

        // common
        modules.put(CTMonitorConstants.MODULE_COMMON, new CTMonitorCommonModule(monitorConfig.getCommonConfig()));

        // Start order follows HashMap iteration, not the order of the puts above, so no module can
        // rely on another having started first.
        for (CTMonitorModule value : modules.values()) {
            value.start();
        }
    }

    public static void removeEventListener(CTMonitorEventListener listener) {
        CTMonitorContext.removeEventListener(listener);
    }

    /**
     * Returns null before init and for any module whose sub-config was null.
     */
    @Nullable
    public static CTMonitorModule getModule(String tag) {
        return modules.get(tag);
    }

    public static void setUbtEnv() {
        CTMonitorCommonModule.Companion.setUbtEnv();
    }
}
