/*
 * Reads feature switches and tuning values from two named JSON configs fetched through
 * MapEnvironment: AdapterMapConfig and AMapSwitchConfig. Each getter falls back to a fixed default
 * when the config is missing or the key is absent, and it fetches the config again on every call.
 * Readers of AMapSwitchConfig ignore any exception and return their default. Among the
 * AdapterMapConfig readers, only the biztype list reader catches exceptions, and only while
 * parsing.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeatureLayerUtils {
    /**
     * Like the other boolean getters here, this returns the key's value when present and otherwise
     * the value the local variable starts with, here false.
     */
    public static boolean isBaiduMarkerForceDisplayClosed() {
        boolean closed = false;
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            closed = config.optBoolean("closeBaiduMarkerForceDisplay", false);
        }
        return closed;
    }

    public static boolean isGoogleFeatureLayersClosed() {
        boolean closed = false;
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            closed = config.optBoolean("closeGoogleFeatureLayers", false);
        }
        return closed;
    }

    /**
     * Unlike the close switches, this defaults to true, so direction support stays on unless the
     * config sets the key to false.
     */
    public static boolean isLocationDirectionSupported() {
        boolean supportLocationDirection = true;
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            supportLocationDirection = config.optBoolean("defaultSupportLocationDirection", true);
        }
        return supportLocationDirection;
    }

    public static boolean isAMapDisabled() {
        boolean disableAMap = false;
        // Any exception while fetching or reading the config is ignored and the method returns
        // false.
        try {
            JSONObject config = MapEnvironment.getConfig("AMapSwitchConfig");
            if (config != null) {
                disableAMap = config.optBoolean("adapterMap_disableAMap", false);
            }
        } catch (Exception e) {
        }
        return disableAMap;
    }

    public static boolean isAMapDisabledForArm64() {
        // The default is true, so a missing config, a missing key or an exception all make this
        // return true.
        boolean disableAMapForArm64 = true;
        try {
            JSONObject config = MapEnvironment.getConfig("AMapSwitchConfig");
            if (config != null) {
                disableAMapForArm64 = config.optBoolean("disableAMapIfArm64NotSupport", true);
            }
        } catch (Exception e) {
        }
        return disableAMapForArm64;
    }

    public static JSONObject getAdapterMapConfig() {
        return MapEnvironment.getConfig("AdapterMapConfig");
    }

    /**
     * The value is a JSON array stored as a string and parsed by fastjson into strings; a missing
     * config, an empty value or a parse failure yields a new empty list.
     */
    public static List<String> getMainThreadBitmapBiztypes() {
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            try {
                String stringBiztypes = config.optString("generateBitmapOnMainThreadBiztypes");
                if (!TextUtils.isEmpty(stringBiztypes)) {
                    return JSON.parseArray(stringBiztypes, String.class);
                }
            } catch (Exception e) {
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns -1 when the config or the key is missing, leaving the meaning of -1 to the caller.
     */
    public static int getBitmapMaxThreadCount() {
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            // optInt also gives -1 when the stored value cannot be read as a number.
            return config.optInt("generate_bitmap_max_thread_count", -1);
        }
        return -1;
    }

    public static boolean isGmsMapEnabled() {
        boolean enabled = true;
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            enabled = config.optBoolean("gmsMapEnable", true);
        }
        return enabled;
    }

    public static boolean isGMSToGoogleJS() {
        boolean enabled = false;
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            enabled = config.optBoolean("isGMSToGoogleJS", false);
        }
        return enabled;
    }

    public static boolean isBitmapOnMainThread() {
        boolean bitmapOnMainThread = false;
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            bitmapOnMainThread = config.optBoolean("generateBitmapOnMainThread", false);
        }
        return bitmapOnMainThread;
    }

    public static boolean isGoogleMapEnabled() {
        boolean enabled = true;
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            enabled = config.optBoolean("googleMapEnable", true);
        }
        return enabled;
    }

    public static boolean isKinmenMatsuJudged() {
        boolean enabled = true;
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            enabled = config.optBoolean("isJudgeKinmenMatsu", true);
        }
        return enabled;
    }

    public static boolean isBaiduSDKConverterUsed() {
        boolean enabled = false;
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            enabled = config.optBoolean("useBaiduSDKConverter", false);
        }
        return enabled;
    }

    public static boolean isTextureMapViewUsed() {
        boolean enabled = true;
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            enabled = config.optBoolean("useTextureMapView", true);
        }
        return enabled;
    }

    public static boolean isCleanupOnDestroy() {
        boolean enabled = true;
        JSONObject config = getAdapterMapConfig();
        if (config != null) {
            enabled = config.optBoolean("needCleanWhenDestroy", true);
        }
        return enabled;
    }

    public static boolean isAmapUseModeOpened() {
        boolean openAmapUseMode = false;
        try {
            JSONObject config = MapEnvironment.getConfig("AMapSwitchConfig");
            if (config != null) {
                openAmapUseMode = config.optBoolean("openAmapUseMode", false);
            }
        } catch (Exception e) {
        }
        return openAmapUseMode;
    }

    public static boolean isUserLocationChinaChecked() {
        boolean checkUserLocationChina = true;
        try {
            // Defaults to true and, like the other AMapSwitchConfig readers, returns that default
            // on any exception.
            JSONObject config = MapEnvironment.getConfig("AMapSwitchConfig");
            if (config != null) {
                checkUserLocationChina = config.optBoolean("openCheckUserLocationChina", true);
            }
        } catch (Exception e) {
        }
        return checkUserLocationChina;
    }

    public static boolean isMapboxBiztypeToAMap(String biztype) {
        List<String> amapBiztypeList;
        try {
            JSONObject config = MapEnvironment.getConfig("AMapSwitchConfig");
            if (config != null) {
                JSONArray configArray = config.optJSONArray("adapterMap_mapboxToAMapBiztypes");
                // The array is converted through its JSON text; a missing array or a null parsed
                // list falls through to false.
                if (!(configArray == null || (amapBiztypeList = JSON.parseArray(configArray.toString(), String.class)) == null)) {
                    // AllBiztypesTAG matches every biztype, including a null or empty one.
                    if (amapBiztypeList.contains("AllBiztypesTAG")) {
                        return true;
                    }
                    // A null or empty biztype matches only through EmptyBiztypeTAG; any other
                    // biztype must appear in the list, e.g. list ["a"] gives true for "a" and
                    // false for "b" or "".
                    if (TextUtils.isEmpty(biztype) && amapBiztypeList.contains("EmptyBiztypeTAG")) {
                        return true;
                    }
                    if (!TextUtils.isEmpty(biztype)) {
                        return amapBiztypeList.contains(biztype);
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
