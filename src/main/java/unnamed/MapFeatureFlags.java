/*
 * Gives static switches for map behaviour, two of them read from remote mobile config categories
 * and the rest fixed. getUseCountry matches the device locale's country against a regionParams
 * JSON array and returns the paired usecountry. isTextureMapViewEnabled reads one boolean from
 * another category and defaults to true. Parse failures are caught, printed, and turned into the
 * same result as missing config.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapFeatureFlags {
    public static String getUseCountry() {
        CtripMobileConfigManager.CtripMobileConfigModel categoryModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ibuMapRegionParam");
        if (categoryModel == null || TextUtils.isEmpty(categoryModel.configContent)) {
            return null;
        }
        try {
            // Compared ignoring case, so a locale country "us" matches a "US" entry.
            String systemLocal = Locale.getDefault().getCountry();
            JSONObject object = new JSONObject(categoryModel.configContent);
            // getJSONArray throws if the key is missing, and the catch below then returns null.
            JSONArray regionParams2 = object.getJSONArray("regionParams");
            if (regionParams2.length() > 0) {
                for (int i = 0; i < regionParams2.length(); i++) {
                    JSONObject region = regionParams2.getJSONObject(i);
                    // optString returns an empty string for a missing key, so an entry without
                    // usecountry yields that rather than null.
                    String country = region.optString("country");
                    String useCountry = region.optString("usecountry");
                    // The first matching entry wins, and later duplicates for the same country are
                    // never read.
                    if (systemLocal.equalsIgnoreCase(country)) {
                        return useCountry;
                    }
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSdkVersion() {
        // TextUtils.isEmpty(null) is true, so this returns "3.33".
        return TextUtils.isEmpty(null) ? "3.33" : null;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isLegacyMode() {
        return false;
    }

    public static boolean isTextureMapViewEnabled() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel categoryModel = CtripMobileConfigManager.getMobileConfigModelByCategory("MapV3Service");
            if (categoryModel == null || TextUtils.isEmpty(categoryModel.configContent)) {
                return true;
            }
            // optBoolean falls back to true when the key is absent or not a boolean.
            return new JSONObject(categoryModel.configContent).optBoolean("isCRNUseTextureMapView", true);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static String getFallbackValue() {
        return null;
    }

    public static String getDefaultLocale() {
        return "zh_CN";
    }

    public static ArrayList<String> getSupportedRegions() {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }
}
