package unnamed;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import org.json.JSONObject;

/**
 * Environment lookups of the map code; for now the mobile config of a category as JSON.
 */
public class DebugUtil2 {

    /**
     * The config of the category as JSON, or null when the category has none (yet).
     */
    public static JSONObject getConfig(String category) {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory(category);
        return model == null ? null : model.configJSON();
    }
}
