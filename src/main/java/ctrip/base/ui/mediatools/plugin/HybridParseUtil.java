/*
 * Shared JSON helpers that convert between Java objects, fastjson text and org.json objects. They
 * return null instead of throwing when conversion fails.
 */
package ctrip.base.ui.mediatools.plugin;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridParseUtil {
    public static JSONObject convertObjectToJson(Object object) {
        try {
            return new JSONObject(JSON.toJSONString(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parse errors are printed and turned into null, so callers must check the result.
     */
    public static <T> T parseObjectFromJson(String object, Class<T> tClass) {
        try {
            return JSON.parseObject(object, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject convertJSONObject(String object){
        try {
            return new JSONObject(object);
        } catch (JSONException e) {
            return null;
        }
    }
}
