package unnamed;

import org.json.JSONObject;

/**
 * Settings of the Google web map page, from the "AdapterMapConfig" mobile config: the host the
 * page loads the Maps JavaScript API from, its version, the default API key and map id, and
 * whether advanced markers and the default UI are used.
 * The config key names and defaults are not known from this tree: the ones here are assumed.
 */
public class MapSettings {
    public static final String DEFAULT_HOST = "maps.googleapis.com";

    /**
     * An empty or absent value gives the default, just as a missing config does.
     */
    public static String getString(String key, String defaultValue) {
        JSONObject config = FeatureLayerUtils.getAdapterMapConfig();
        if (config != null) {
            String value = config.optString(key, defaultValue);
            return value == null || value.length() == 0 ? defaultValue : value;
        }
        return defaultValue;
    }

    /**
     * Without the config, the default is returned. optBoolean also reads the strings "true" and
     * "false".
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        JSONObject config = FeatureLayerUtils.getAdapterMapConfig();
        return config != null ? config.optBoolean(key, defaultValue) : defaultValue;
    }

    public static String getHost() {
        return getString("googleMapHost", DEFAULT_HOST);
    }

    /**
     * Empty: the page's own default version.
     */
    public static String getVersion() {
        return getString("googleMapVersion", "");
    }

    public static String getDefaultMapKey() {
        return getString("googleMapKey", "");
    }

    public static String getDefaultMapId() {
        return getString("googleMapId", "");
    }

    public static boolean isAdvancedMarkerUsable() {
        // Advanced markers stay off unless the config turns them on.
        return getBoolean("advancedMarkerUsable", false);
    }

    public static boolean isDisableDefaultUi() {
        // The default UI stays hidden unless the config sets this to false.
        return getBoolean("disableDefaultUI", true);
    }
}
