package unnamed;

import com.facebook.react.bridge.WritableNativeMap;

import ctrip.crn.utils.ReactNativeJson;

/**
 * Parses a JSON object text into a bridge map.
 */
public final class JsonMapParser {

    /**
     * Static helper only; it is never instantiated.
     */
    private JsonMapParser() {
    }

    /** The parsed map, or null when the text is empty or not a JSON object. */
    public static WritableNativeMap parse(String json) {
        return ReactNativeJson.convertJsonToMap(json);
    }
}
