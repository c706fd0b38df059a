/*
 * Picks the first entry of a string list, using MapFeatureFlags.getSupportedRegions() when the
 * given list is null or empty.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;

public class CommonAccessUtils {
    public static String getFirstOrDefault(ArrayList<String> arrayList) {
        String app_language;
        if (arrayList == null || arrayList.size() == 0) {
            arrayList = MapFeatureFlags.getSupportedRegions();
        }
        if (arrayList != null && arrayList.size() > 0) {
            app_language = arrayList.get(0);
        } else {
            app_language = null;
        }
        // An empty first entry counts as missing too: ["", "x"] yields the resource string, not
        // "x".
        return TextUtils.isEmpty(app_language) ? FoundationContextHolder.getContext().getString(StringIds.common_g_access_string) : app_language;
    }
}
