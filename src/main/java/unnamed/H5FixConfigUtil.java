/*
 * Reads switches from the H5FixConfig mobile-config category and returns false whenever the
 * category, its JSON or a required key is missing.
 */
package unnamed;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5FixConfigUtil {

    public static boolean shouldFixCleanCallback(String url) {
        boolean shouldFix = false;
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("H5FixConfig");
        // A null or empty url skips the config entirely and yields false.
        if (model != null && StringUtil.isNotEmpty(url)) {
            JSONObject json = model.configJSON();
            if (json != null && json.optBoolean("needFixCleanCallback")) {
                JSONArray list = json.optJSONArray("fixCleanCallbackWhiteList");
                if (list != null) {
                    for (int index = 0; index < list.length(); index++) {
                        String name = list.optString(index, null);
                        if (name != null) {
                            // Matching is by substring: a whitelist entry such as /order/ matches
                            // any url that contains it anywhere, and the first match ends the
                            // loop.
                            if (url.contains(name)) {
                                shouldFix = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return shouldFix;
    }

    public static boolean shouldFixLocationInvoke() {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("H5FixConfig");
        if (model != null) {
            JSONObject json = model.configJSON();
            if (json != null) {
                // An absent key yields optBoolean's default of false.
                return json.optBoolean("fixLocationInvoke");
            }
        }
        return false;
    }
}
