package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

import ctrip.android.map.adapter.type.CAdapterMapType;

/**
 * A language and region fixed for one kind of map in the "AdapterMapConfig" mobile config (key
 * "<map type name>Locale", e.g. {"language":"en","region":"US"}); it overrides what the map
 * instance asks for. The key name and its fields are not known from this tree: they are assumed.
 */
public class LocaleMapper {

    public static class LocaleInfo {
        public final String language;
        public final String region;

        public LocaleInfo(String language, String region) {
            this.language = language;
            this.region = region;
        }
    }

    /**
     * Null when nothing is fixed for the type.
     */
    public static LocaleInfo find(CAdapterMapType mapType) {
        if (mapType == null) {
            return null;
        }
        JSONObject config = FeatureLayerUtils.getAdapterMapConfig();
        // The key is the map type's name plus "Locale". A missing config or key means nothing is
        // fixed.
        JSONObject locale = config != null ? config.optJSONObject(mapType.getName() + "Locale") : null;
        if (locale == null) {
            return null;
        }
        // optString gives "" for a missing field, so a config without a language fixes nothing.
        String language = locale.optString("language");
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        // The region is "" when absent; only the language is required.
        return new LocaleInfo(language, locale.optString("region"));
    }
}
