package ctrip.business.crn.newmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;

import java.util.List;

import unnamed.ReactJsonConverter;

/**
 * React Native 的 ReadableMap 等格式与 Java 对象和 Json 字符串之间的相互转换
 */
class MapConvertUtil {

    public MapConvertUtil() {
    }

    /**
     * 解析JSON字符串为Java对象数组
     * @param text JSON字符串
     * @param cls Java对象的Class
     */
    public static <T> List<T> parseArrayFromJsonString(String text, Class<T> cls) {
        // Parse errors are swallowed and return null, so a failure looks the same as a null
        // result.
        try {
            return JSON.parseArray(text, cls);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解析JSON字符串为Java对象
     * @param text JSON字符串
     * @param cls Java对象的Class
     */
    public static <T> T parseObjectFromJsonString(String text, Class<T> cls) {
        try {
            // Only the exact text "{}" short-circuits to null; "{ }" with a space still goes to
            // the parser.
            if("{}".equals(text)) return null;
            return JSON.parseObject(text, cls);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解析JSON字符串为Java对象
     * @param text JSON字符串
     * @param reference 类型引用实例
     */
    public static <T> T parseObjectFromJsonString(String text, TypeReference<T> reference) {
        try {
            if("{}".equals(text)) return null;
            return JSON.parseObject(text, reference);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 将 Java 对象转换为 ReadableMap
     * @param object Java 对象
     * @return 转换后的 ReadableMap, 失败时为 null
     */
    public static ReadableMap convertReadableMapFromObject(Object object) {
        try {
            // Converts object to JSON string, then to JSONObject, then to a map. Any exception
            // along the way, including one from a null object, yields null.
            return ReactJsonConverter.convertJsonToMap(convertObjectToJsonObject(object));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 将 JSON 字符串转换为 WritableArray
     * @param json 数组 JSON 字符串
     * @return 转换后的 WritableArray, 失败时为 null
     */
    public static WritableArray convertWritableArrayFromJsonSting(String json) {
        try {
            // A null input returns null without logging. Parse or conversion errors print a stack
            // trace and also return null.
            if (json != null) {
                JSONArray jsonArray = JSON.parseArray(json);
                return ReactJsonConverter.convertJsonToArray(jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将 JSON 字符串转换为 ReadableMap
     * @param json 对象 JSON 字符串
     * @return 转换后的 ReadableMap, 失败时为 null
     */
    public static ReadableMap convertReadableMapFromJsonSting(String json) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            return ReactJsonConverter.convertJsonToMap(jsonObject);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 将 ReadableArray 转换为 JSON 字符串
     * @param readableMap 对象 ReadableArray
     * @return 转换后的 JSON 字符串, 失败时为 null
     */
    public static String convertReadableArrayToJsonString(ReadableArray readableMap) {
        try {
            // The result is whatever toString yields. A null argument throws inside the try and
            // returns null.
            return readableMap.toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 将 ReadableMap 转换为 JSON 字符串
     * @param readableMap 对象 ReadableMap
     * @return 转换后 JSON 字符串, 失败时为 null
     */
    public static String convertReadableMapToJsonString(ReadableMap readableMap) {
        try {
            return readableMap.toString();
        } catch (Exception e) {
        }
        return null;
    }

    /***
     * 将 Java 对象转换为JSON字符串
     * @param  obj model
     * @return 序列化后的JSONString
     */
    public static String convertObjectToJsonString(Object obj) {
        try {
            if (obj != null) {
                return JSON.toJSONString(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 将 Java 对象转换为JSON对象
     * @param  obj model
     * @return 序列化后的JSONObject
     */
    public static JSONObject convertObjectToJsonObject(Object obj) {
        try {
            if (obj != null) {
                // Serializes and then re-parses, so the result reflects fastjson's serialized
                // fields rather than the object itself.
                return JSON.parseObject(JSON.toJSONString(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
