package unnamed;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * The CRN runtime switches handed to FontRegistry (through CRNRuntimeConfig): read on each call
 * from the "CRNConfig" mobile config; off (ratio 0) while that config is missing.
 */
public class CRNRuntimeSwitches {

    private static JSONObject config() {
        // Looked up on every call and never cached, so a config change applies at once.
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNConfig");
        return model == null ? null : model.configJSON();
    }

    public static boolean isSwitchOn() {
        JSONObject config = config();
        return config != null && config.optBoolean("runtimeSwitch", false);
    }

    /** The sampling ratio, 0 to 1. */
    public static double getRatio() {
        JSONObject config = config();
        // optDouble also gives 0 when runtimeRatio is absent or not a number.
        return config == null ? 0 : config.optDouble("runtimeRatio", 0);
    }

    public static boolean isExtraSwitchOn() {
        JSONObject config = config();
        return config != null && config.optBoolean("runtimeExtraSwitch", false);
    }
}
