package ctrip.foundation.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON reading and writing through fastjson.
 */
public class JsonUtils {

    public static <T> T parse(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        // Unlike the map helpers, parse errors here are not caught; they reach the caller.
        return JSON.parseObject(json, clazz);
    }

    public static String toJson(Object object) {
        if (object == null) {
            return "";
        }
        return JSON.toJSONString(object);
    }

    /** A flat JSON object as a map of strings; an empty map when the text is not such an object. */
    public static Map<String, String> toSimpleMap(String json) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            // Text that is valid JSON but not an object, such as an array, throws here and gives
            // an empty map.
            JSONObject object = JSON.parseObject(json);
            if (object != null) {
                for (Map.Entry<String, Object> entry : object.entrySet()) {
                    // Non-string values become their string form, nested objects and arrays
                    // included. JSON nulls stay as null values in the map.
                    result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            }
        } catch (Exception e) {
            LogUtil.e("JsonUtils", "toSimpleMap", e);
        }
        return result;
    }

    /** A JSON object as a map of its values; an empty map when the text is not such an object. */
    public static Map<String, Object> toSimpleObjectMap(String json) {
        Map<String, Object> result = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            if (object != null) {
                result.putAll(object);
            }
        } catch (Exception e) {
            LogUtil.e("JsonUtils", "toSimpleObjectMap", e);
        }
        return result;
    }
}
