package unnamed;

import com.facebook.react.bridge.WritableNativeArray;

import org.json.JSONObject;

import ctrip.crn.utils.ReactNativeJson;

/**
 * Bridge conversions of {@link ReactNativeJson} under the names the page module calls them by.
 */
public class JSONConverter extends ReactNativeJson {

    /** A ReadableMap (or map) as an org.json object; null when it will not convert. */
    public static JSONObject readableMapToJson(Object readableMap) {
        // Each method only forwards to the ReactNativeJson method of the other name, so its
        // handling of bad input is that method's.
        return convertMapToJson(readableMap);
    }

    /** A JSON array (fastjson or org.json) or a collection as a WritableNativeArray. */
    public static WritableNativeArray jsonArrayToWritableArray(Object jsonArray) {
        return convertJsonToArray(jsonArray);
    }

    /** Fills a model of the class from a ReadableMap by field name; null when it will not parse. */
    public static <T> T readableMapToObject(Object readableMap, Class<T> clazz) {
        return convertToPOJO(readableMap, clazz);
    }
}
