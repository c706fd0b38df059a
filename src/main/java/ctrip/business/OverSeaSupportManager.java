package ctrip.business;

import unnamed.ServerIpConfigManager;

/**
 * Tells whether the app runs in overseas mode, where hosts are swapped for their overseas
 * counterparts. The mode follows the server IP config: oversea flag 2 is the overseas location
 * type (NetworkConfigManager logs the oversea IP list for that type).
 */
public class OverSeaSupportManager {

    private static final int OVERSEA_LOCATION_TYPE = 2;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class Holder {
        private static final OverSeaSupportManager INSTANCE = new OverSeaSupportManager();
    }

    private OverSeaSupportManager() {
    }

    public static OverSeaSupportManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isUsingOverSeaUrl() {
        // Read on every call, not cached, so the answer follows the current flag.
        return ServerIpConfigManager.getOverseaFlag() == OVERSEA_LOCATION_TYPE;
    }
}
