package com.ctrip.ubt.mobile.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

/** JSON helpers for UBT. */
public class JsonUtil {
    private static final String TAG = "JsonUtil";

    /**
     * The element at index of array as a string, or "" if there is none. array may be a JSONArray,
     * a List, or the JSON text of an array.
     */
    public static String getValueFromJSONArray(Object array, int index) {
        try {
            List<?> list;
            // Lists are used directly, without a JSON round trip.
            if (array instanceof List) {
                list = (List<?>) array;
            } else if (array instanceof String) {
                list = JSON.parseArray((String) array);
            } else if (array != null) {
                // Other objects are written to JSON and parsed back as an array. A failure here
                // ends in the catch and gives "".
                list = JSON.parseArray(JSON.toJSONString(array));
            } else {
                return "";
            }
            // An out-of-range index or a null element gives "", not "null". Example: ["a",null] at
            // index 1 gives "".
            if (list == null || index < 0 || index >= list.size() || list.get(index) == null) {
                return "";
            }
            // Non-string elements come back as their toString text.
            return String.valueOf(list.get(index));
        } catch (Throwable e) {
            LogCatUtil.e(TAG, e.getMessage(), e);
            return "";
        }
    }

    /** object as fastjson text, or "" if it cannot be written. */
    public static String toFastJsonString(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Throwable e) {
            LogCatUtil.e(TAG, e.getMessage(), e);
            return "";
        }
    }
}
