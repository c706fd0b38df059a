/*
 * Converts values among React Native bridge maps and arrays, org.json, fastjson, Java maps and
 * collections, and model objects. Each public converter checks the source's runtime type and picks
 * a branch. Toward the bridge, jsonObjectToWritable, jsonArrayToWritable, mapToWritable and
 * collectionToWritable walk a container and hand each element to putValue or pushValue, which call
 * back into those walkers for nested containers. Toward org.json, toJsonValue recurses in the same
 * way. A value of no known type goes through fastjson's JSON.toJSON, and a map or collection it
 * returns is converted again. The five convert methods catch any exception, print it and return
 * null; nothing is shared between calls.
 */
package ctrip.crn.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Converts between the bridge's ReadableMap/WritableMap, org.json and fastjson objects, java maps
 * and plain model objects. Conversions that fail give null.
 */
public class ReactNativeJson {

    /**
     * A JSON object (org.json or fastjson), a map, a ReadableMap, a JSON string or a model object
     * into a WritableNativeMap; null when the source is null or will not convert.
     */
    public static WritableNativeMap convertJsonToMap(Object source) {
        // A null source returns null before the try block, so nothing is printed.
        if (source == null) {
            return null;
        }
        try {
            // Branch order matters: fastjson's JSONObject implements Map and is taken by the Map
            // branch, while org.json's JSONObject is not a Map and needs its own branch.
            if (source instanceof JSONObject) {
                return jsonObjectToWritable((JSONObject) source);
            }
            if (source instanceof Map) {
                return mapToWritable((Map<?, ?>) source);
            }
            if (source instanceof ReadableMap) {
                // merge puts the readable map's entries into a fresh native map, which becomes the
                // result.
                WritableNativeMap map = new WritableNativeMap();
                map.merge((ReadableMap) source);
                return map;
            }
            if (source instanceof String) {
                // The string must be JSON object text; array text such as "[1]" or invalid text
                // throws JSONException, which is caught below and gives null.
                return jsonObjectToWritable(new JSONObject((String) source));
            }
            // Last resort for model objects: fastjson turns a bean into a JSONObject, which is a
            // Map. A result that is not a Map falls through to null.
            Object json = JSON.toJSON(source);
            if (json instanceof Map) {
                return mapToWritable((Map<?, ?>) json);
            }
        } catch (Exception e) {
            // A failure anywhere, including deep in a nested value, discards the whole result
            // rather than returning a partly filled map.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A JSON array (org.json or fastjson), a collection, a ReadableArray or a JSON string into a
     * WritableNativeArray; null when the source is null or will not convert.
     */
    public static WritableNativeArray convertJsonToArray(Object source) {
        if (source == null) {
            return null;
        }
        try {
            // org.json's JSONArray is not a Collection, unlike fastjson's JSONArray, which the
            // next branch takes.
            if (source instanceof JSONArray) {
                return jsonArrayToWritable((JSONArray) source);
            }
            if (source instanceof Collection) {
                return collectionToWritable((Collection<?>) source);
            }
            if (source instanceof ReadableArray) {
                // The bridge array is first turned into a Java list, then pushed element by
                // element.
                return collectionToWritable(((ReadableArray) source).toArrayList());
            }
            if (source instanceof String) {
                // The string must be JSON array text; object text such as "{}" throws and gives
                // null.
                return jsonArrayToWritable(new JSONArray((String) source));
            }
            Object json = JSON.toJSON(source);
            if (json instanceof Collection) {
                return collectionToWritable((Collection<?>) json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A ReadableMap, a map or a model object into an org.json JSONObject; null on failure.
     */
    public static JSONObject convertMapToJson(Object source) {
        if (source == null) {
            return null;
        }
        try {
            // toJsonValue does the work, and only a JSONObject result is kept. A String source
            // comes back unchanged from toJsonValue, so convertMapToJson("{}") returns null, and a
            // list gives a JSONArray, which also returns null.
            Object value = toJsonValue(source);
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A ReadableArray or a collection into an org.json JSONArray; null on failure.
     */
    public static JSONArray convertArrayToJson(Object source) {
        if (source == null) {
            return null;
        }
        try {
            // Only a JSONArray result is kept, so a ReadableMap or a map source gives null.
            Object value = toJsonValue(source);
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills a model of the given class from a ReadableMap (or a map, a JSON object or a JSON
     * string), matching fields by name; null when the source is null or will not parse.
     */
    public static <T> T convertToPOJO(Object source, Class<T> clazz) {
        if (source == null || clazz == null) {
            return null;
        }
        try {
            String json;
            if (source instanceof String) {
                json = (String) source;
            } else if (source instanceof ReadableMap || source instanceof ReadableArray
                    || source instanceof JSONObject || source instanceof JSONArray) {
                // Bridge and org.json values are rebuilt in org.json form, whose toString is JSON
                // text. toJsonValue never returns null, so the text is never null.
                json = String.valueOf(toJsonValue(source));
            } else {
                // Maps and models are serialised by fastjson, and the text is then parsed back
                // into clazz.
                json = JSON.toJSONString(source);
            }
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cast is unchecked. Values are whatever ReadableMap.toHashMap produces (numbers as
     * Double, nested HashMap and ArrayList), so a V that does not fit fails only where a value is
     * read.
     */
    public static <V> HashMap<String, V> toHashMap(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        HashMap<String, V> map = (HashMap<String, V>) readableMap.toHashMap();
        return map;
    }

    /**
     * Null gives null rather than an empty list.
     */
    public static ArrayList<Object> toArrayList(ReadableArray readableArray) {
        if (readableArray == null) {
            return null;
        }
        return readableArray.toArrayList();
    }

    /**
     * The string entries of a map into a Bundle; other values are put as their string form.
     */
    public static Bundle toBundle(Map<?, ?> map) {
        // A null map gives an empty Bundle, never null.
        Bundle bundle = new Bundle();
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            // Keys go through String.valueOf, so a null key is stored as "null". Example: {1:
            // true} is stored as key "1" with value "true".
            bundle.putString(String.valueOf(entry.getKey()), value == null ? null : String.valueOf(value));
        }
        return bundle;
    }

    /** A value of a ReadableMap/ReadableArray, a map, a collection or a model into org.json form. */
    protected static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            // Null becomes JSONObject.NULL because org.json's put with a plain null removes the
            // key instead of storing a null.
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean) {
            // Values already in org.json or primitive form pass through unchanged.
            return value;
        }
        if (value instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) value;
            JSONObject object = new JSONObject();
            ReadableMapKeySetIterator iterator = map.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType type = map.getType(key);
                // Each ReadableType is read with its matching getter.
                switch (type) {
                    case Null:
                        object.put(key, JSONObject.NULL);
                        break;
                    case Boolean:
                        object.put(key, map.getBoolean(key));
                        break;
                    case Number:
                        // Every bridge number is read as a double, so an int 3 from JS is stored
                        // as the Double 3.0.
                        object.put(key, map.getDouble(key));
                        break;
                    case String:
                        object.put(key, map.getString(key));
                        break;
                    case Map:
                        // Nested maps and arrays recurse, giving a nested JSONObject or JSONArray.
                        object.put(key, toJsonValue(map.getMap(key)));
                        break;
                    case Array:
                        object.put(key, toJsonValue(map.getArray(key)));
                        break;
                }
            }
            return object;
        }
        if (value instanceof ReadableArray) {
            ReadableArray array = (ReadableArray) value;
            JSONArray result = new JSONArray();
            for (int i = 0; i < array.size(); i++) {
                // Same per-type reading as the map branch, by index, with numbers again read as
                // doubles.
                switch (array.getType(i)) {
                    case Null:
                        result.put(JSONObject.NULL);
                        break;
                    case Boolean:
                        result.put(array.getBoolean(i));
                        break;
                    case Number:
                        result.put(array.getDouble(i));
                        break;
                    case String:
                        result.put(array.getString(i));
                        break;
                    case Map:
                        result.put(toJsonValue(array.getMap(i)));
                        break;
                    case Array:
                        result.put(toJsonValue(array.getArray(i)));
                        break;
                }
            }
            return result;
        }
        // This branch also catches fastjson's JSONObject. Keys are stringified and values
        // converted recursively.
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
            }
            return object;
        }
        // This branch also catches fastjson's JSONArray.
        if (value instanceof Collection) {
            JSONArray result = new JSONArray();
            for (Object item : (Collection<?>) value) {
                result.put(toJsonValue(item));
            }
            return result;
        }
        // Java arrays, including primitive ones, are read reflectively. Example: new int[]{1, 2}
        // becomes [1,2].
        if (value.getClass().isArray()) {
            JSONArray result = new JSONArray();
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                result.put(toJsonValue(java.lang.reflect.Array.get(value, i)));
            }
            return result;
        }
        if (value instanceof Character || value instanceof Enum) {
            // Characters and enums are stored as their string form, which for an enum is its
            // toString.
            return String.valueOf(value);
        }
        // Model objects go through fastjson. A map or collection result re-enters the branches
        // above; a scalar result is returned as is, and a null result becomes JSONObject.NULL.
        Object json = JSON.toJSON(value);
        if (json instanceof Map || json instanceof Collection) {
            return toJsonValue(json);
        }
        return json == null ? JSONObject.NULL : json;
    }

    /**
     * JSONObject.NULL values reach putValue and become explicit nulls.
     */
    static WritableNativeMap jsonObjectToWritable(JSONObject object) throws JSONException {
        WritableNativeMap map = new WritableNativeMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            putValue(map, key, object.get(key));
        }
        return map;
    }

    static WritableNativeArray jsonArrayToWritable(JSONArray array) throws JSONException {
        WritableNativeArray result = new WritableNativeArray();
        for (int i = 0; i < array.length(); i++) {
            pushValue(result, array.get(i));
        }
        return result;
    }

    /**
     * Keys are stringified, so a map keyed by numbers gives string keys.
     */
    static WritableNativeMap mapToWritable(Map<?, ?> source) throws JSONException {
        WritableNativeMap map = new WritableNativeMap();
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            putValue(map, String.valueOf(entry.getKey()), entry.getValue());
        }
        return map;
    }

    static WritableNativeArray collectionToWritable(Collection<?> source) throws JSONException {
        WritableNativeArray result = new WritableNativeArray();
        for (Object item : source) {
            pushValue(result, item);
        }
        return result;
    }

    /**
     * Check order sets the number rules. Integer, Short and Byte become ints; every other Number
     * (Long, Float, Double, BigDecimal) becomes a double. Example: Long 5 is put as 5.0, and a
     * Long above 2^53 loses precision.
     */
    private static void putValue(WritableNativeMap map, String key, Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            map.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof String || value instanceof Character || value instanceof Enum) {
            map.putString(key, String.valueOf(value));
        } else if (value instanceof JSONObject) {
            // org.json containers are converted recursively through the walkers above.
            map.putMap(key, jsonObjectToWritable((JSONObject) value));
        } else if (value instanceof JSONArray) {
            map.putArray(key, jsonArrayToWritable((JSONArray) value));
        } else if (value instanceof Map) {
            map.putMap(key, mapToWritable((Map<?, ?>) value));
        } else if (value instanceof Collection) {
            map.putArray(key, collectionToWritable((Collection<?>) value));
        } else if (value instanceof ReadableMap) {
            WritableNativeMap child = new WritableNativeMap();
            // A ReadableMap value is copied into a new native map through merge, as in
            // convertJsonToMap.
            child.merge((ReadableMap) value);
            map.putMap(key, child);
        } else if (value instanceof ReadableArray) {
            map.putArray(key, collectionToWritable(((ReadableArray) value).toArrayList()));
        } else {
            // Fallback for model objects: a map or collection from fastjson is converted by
            // recursion. For any other result, the original value's string form is stored, not
            // fastjson's scalar.
            Object json = JSON.toJSON(value);
            if (json instanceof Map || json instanceof Collection) {
                putValue(map, key, json);
            } else {
                map.putString(key, String.valueOf(value));
            }
        }
    }

    /**
     * Mirrors putValue for array elements, with the same check order and the same int and double
     * rules.
     */
    private static void pushValue(WritableNativeArray array, Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            array.pushNull();
        } else if (value instanceof Boolean) {
            array.pushBoolean((Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            array.pushInt(((Number) value).intValue());
        } else if (value instanceof Number) {
            array.pushDouble(((Number) value).doubleValue());
        } else if (value instanceof String || value instanceof Character || value instanceof Enum) {
            array.pushString(String.valueOf(value));
        } else if (value instanceof JSONObject) {
            array.pushMap(jsonObjectToWritable((JSONObject) value));
        } else if (value instanceof JSONArray) {
            array.pushArray(jsonArrayToWritable((JSONArray) value));
        } else if (value instanceof Map) {
            array.pushMap(mapToWritable((Map<?, ?>) value));
        } else if (value instanceof Collection) {
            array.pushArray(collectionToWritable((Collection<?>) value));
        } else if (value instanceof ReadableMap) {
            WritableNativeMap child = new WritableNativeMap();
            child.merge((ReadableMap) value);
            array.pushMap(child);
        } else if (value instanceof ReadableArray) {
            array.pushArray(collectionToWritable(((ReadableArray) value).toArrayList()));
        } else {
            // Same fallback as putValue: fastjson containers recurse, anything else is pushed as
            // the original value's string form.
            Object json = JSON.toJSON(value);
            if (json instanceof Map || json instanceof Collection) {
                pushValue(array, json);
            } else {
                array.pushString(String.valueOf(value));
            }
        }
    }
}
