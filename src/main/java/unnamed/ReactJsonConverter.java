/*
 * Gives one class many entry points into the conversions it inherits from ReactNativeJson. Every
 * method here only forwards to convertJsonToMap, convertJsonToArray, convertMapToJson,
 * convertArrayToJson, convertToPOJO or toHashMap, except toJson, which serialises on its own. The
 * aliases differ only in name, so a conversion is changed in the inherited method, not here. Being
 * static, the inherited methods can also be called through this class and through its subclass
 * ReadableMapConverter.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import ctrip.crn.utils.ReactNativeJson;

/**
 * The bridge conversions of {@link ReactNativeJson} under the names the modules call them by.
 * JSON objects here are org.json ones; every conversion gives null when it fails.
 */
public class ReactJsonConverter extends ReactNativeJson {

    // ---- JSON object, map or model -> WritableNativeMap

    public static WritableNativeMap toWritableMap(Object source) {
        // The nine WritableNativeMap aliases from here down to convert(Object) all return
        // convertJsonToMap(source) unchanged.
        return convertJsonToMap(source);
    }

    public static WritableNativeMap toWritableNativeMap(Object source) {
        return convertJsonToMap(source);
    }

    public static WritableNativeMap jsonToWritableMap(Object source) {
        return convertJsonToMap(source);
    }

    public static WritableNativeMap convertJsonToWritableMap(Object source) {
        return convertJsonToMap(source);
    }

    public static WritableNativeMap fastJsonToWritableMap(Object source) {
        return convertJsonToMap(source);
    }

    public static WritableNativeMap jsonObjectToMap(Object source) {
        return convertJsonToMap(source);
    }

    public static WritableNativeMap toCallbackMap(Object source) {
        return convertJsonToMap(source);
    }

    public static WritableNativeMap convertToWritableMap(Object source) {
        return convertJsonToMap(source);
    }

    public static WritableNativeMap convert(Object source) {
        return convertJsonToMap(source);
    }

    /** A ReadableMap into a java map; anything else (a JSON object, a model) into a WritableNativeMap. */
    public static <V> HashMap<String, V> toMap(ReadableMap readableMap) {
        // The overload is chosen at compile time: only an argument whose static type is
        // ReadableMap reaches toHashMap, while a ReadableMap held in an Object variable goes to
        // convertJsonToMap instead.
        return toHashMap(readableMap);
    }

    public static WritableNativeMap toMap(Object source) {
        return convertJsonToMap(source);
    }

    // ---- JSON array or collection -> WritableNativeArray

    public static WritableNativeArray toWritableArray(Object source) {
        // Both array aliases forward to convertJsonToArray.
        return convertJsonToArray(source);
    }

    public static WritableNativeArray jsonArrayToList(Object source) {
        return convertJsonToArray(source);
    }

    // ---- ReadableMap, map or model -> org.json

    public static JSONObject toJSONObject(Object source) {
        // The four object aliases go to convertMapToJson; toJsonArray goes to convertArrayToJson.
        return convertMapToJson(source);
    }

    public static JSONObject toJsonObject(Object source) {
        return convertMapToJson(source);
    }

    public static JSONObject convertToJson(Object source) {
        return convertMapToJson(source);
    }

    public static JSONObject convertToJsonObject(Object source) {
        return convertMapToJson(source);
    }

    public static JSONArray toJsonArray(Object source) {
        return convertArrayToJson(source);
    }

    /** A model, map or ReadableMap as a JSON string; null when it will not convert. */
    public static String toJson(Object source) {
        if (source == null) {
            return null;
        }
        try {
            // Bridge maps and arrays are first turned into JSON values by toJsonValue and then
            // stringified; everything else goes through fastjson's toJSONString.
            if (source instanceof ReadableMap || source instanceof ReadableArray) {
                return String.valueOf(toJsonValue(source));
            }
            return com.alibaba.fastjson.JSON.toJSONString(source);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers see only a null string.
            e.printStackTrace();
            return null;
        }
    }

    // ---- ReadableMap, map or JSON -> model

    public static <T> T toBean(Object source, Class<T> clazz) {
        // All ten model aliases forward to convertToPOJO; convert(Object, Class) is told apart
        // from convert(Object) by its argument count.
        return convertToPOJO(source, clazz);
    }

    public static <T> T toObject(Object source, Class<T> clazz) {
        return convertToPOJO(source, clazz);
    }

    public static <T> T convert(Object source, Class<T> clazz) {
        return convertToPOJO(source, clazz);
    }

    public static <T> T convertToBean(Object source, Class<T> clazz) {
        return convertToPOJO(source, clazz);
    }

    public static <T> T convertToModel(Object source, Class<T> clazz) {
        return convertToPOJO(source, clazz);
    }

    public static <T> T convertToObject(Object source, Class<T> clazz) {
        return convertToPOJO(source, clazz);
    }

    public static <T> T convertReadableMap(Object source, Class<T> clazz) {
        return convertToPOJO(source, clazz);
    }

    /**
     * Does no coordinate-specific work; it is the generic convertToPOJO.
     */
    public static <T> T convertToSimpleCoordinate(Object source, Class<T> clazz) {
        return convertToPOJO(source, clazz);
    }

    public static <T> T fromReadableMap(Object source, Class<T> clazz) {
        return convertToPOJO(source, clazz);
    }

    public static <T> T mapToBean(Object source, Class<T> clazz) {
        return convertToPOJO(source, clazz);
    }
}
