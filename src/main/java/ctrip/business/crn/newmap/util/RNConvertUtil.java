/*
 * Converts org.json data into React Native bridge WritableMap and WritableArray objects, recursing
 * into nested objects and arrays, and renames event names. Both converters test values in the same
 * order: nested object, nested array, Boolean, Integer, Double, String, JSONObject.NULL, any other
 * Number, then anything else. The String overloads parse first and let JSONException propagate for
 * malformed input.
 */
package ctrip.business.crn.newmap.util;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RNConvertUtil {

    /**
     * Example: "topPress" becomes "onPress", while "onPress" or "stop" come back unchanged. A null
     * name throws NullPointerException.
     */
    public static String convertEventName(String name) {
        if (name.startsWith("top")) {
            // only the leading "top" prefix becomes "on"
            name = "on" + name.substring("top".length());
        }
        return name;
    }

    public static WritableArray convertJsonToArray(JSONArray jsonArray) throws JSONException {
        WritableArray array = new WritableNativeArray();

        // Element order is kept, and each nested array becomes a nested WritableArray.
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONObject) {
                array.pushMap(convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Double) {
                array.pushDouble((Double) value);
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else if (value == JSONObject.NULL) {
                array.pushNull();
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else {
                // Anything else is pushed as its string form.
                array.pushString(value.toString());
            }
        }
        return array;
    }

    /**
     * Throws JSONException when the string does not parse as a JSON object.
     */
    public static WritableMap convertJsonToMap(String json) throws JSONException {
        return convertJsonToMap(new JSONObject(json));
    }

    /**
     * Throws JSONException when the string does not parse as a JSON array.
     */
    public static WritableArray convertJsonToArray(String jsonArrayString) throws JSONException {
        return convertJsonToArray(new JSONArray(jsonArrayString));
    }

    public static WritableMap convertJsonToMap(JSONObject jsonObject) throws JSONException {
        WritableMap map = new WritableNativeMap();

        // Keys are visited in the JSONObject's own iteration order. A JSONObject holds each key
        // once, so no key is written twice.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                map.putMap(key, convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                map.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value == JSONObject.NULL) {
                map.putNull(key);
            } else if (value instanceof Number) {
                // Same fallback as in the array converter: a Long, for example, is stored as a
                // double.
                map.putDouble(key, ((Number) value).doubleValue());
            } else {
                // Other values become strings.
                map.putString(key, value.toString());
            }
        }

        return map;
    }

}
