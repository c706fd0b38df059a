/*
 * Static helpers that mask the middle of a string and read two flags, one from
 * NetworkConfigManager and one from FoundationLibConfig's base-info provider.
 */
package unnamed;

import ctrip.android.network.NetworkConfigManager;
import ctrip.foundation.FoundationLibConfig;

public class MapRuntimeUtil {
    public static String maskMiddle(String content) {
        if (content == null) {
            return "";
        } else {
            int len = content.length();
            if (len < 8) {
                return "";
            } else {
                // A quarter of the length is kept at each end, so a 10-character string keeps 2
                // characters, then "***", then 2; null or under 8 characters gives an empty
                // string.
                int clip = content.length() / 4;
                return content.substring(0, clip) + "***" + content.substring(len - clip, len);
            }
        }
    }

    public static boolean isNetworkManagerEnabled() {
        return NetworkConfigManager.getInstance().isOverseaNetwork();
    }

    public static boolean isPrivacyRestricted() {
        // A null provider yields false instead of throwing.
        return FoundationLibConfig.getBaseInfoProvider() != null
                && FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode();
    }

}
