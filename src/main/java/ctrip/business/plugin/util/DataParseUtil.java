/*
 * Converts between JSON text and objects with fastjson. Both methods catch every failure, print
 * the stack trace and return null instead of throwing, so callers must check for null.
 */
package ctrip.business.plugin.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

class DataParseUtil {

    /**
     * 将bean对象转换为JSONObject
     */
    public static JSONObject getJSONObjectFromObj(Object obj) {
        try {
            return new JSONObject(JSON.toJSONString(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将String类型的json转换成bean
     */
    public static <T> T parseObjectFromJsonString(String dataInfo, Class<T> c) {
        try {
            // A null or empty string skips parsing entirely and falls through to the null return.
            if (!TextUtils.isEmpty(dataInfo)) {
                return JSON.parseObject(dataInfo, c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
