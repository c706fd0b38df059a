/*
 * Turns the body of a CTHTTPRequest into a Map<String, Object>, choosing the route by the body's
 * type. JSON objects and maps are reparsed with fastjson, and any other object is read field by
 * field through reflection. Any failure comes out as an IllegalArgumentException, and a null
 * request or body gives null.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import ctrip.android.http.ParamsIgnore;
import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import kotlinx.serialization.json.JsonObject;

public class RequestBodyParser {

  public static Map<String, Object> parseBodyMap(CTHTTPRequest request) {
    if (request != null && request.getBodyData() != null) {
      try {
        try {
          // The class test is exact, so a subclass of either JSONObject skips this branch. A
          // fastjson JSONObject subclass still lands in the Map branch, because that class
          // implements Map.
          if (request.getBodyData().getClass() == JSONObject.class
              || request.getBodyData().getClass() == org.json.JSONObject.class) {
            return JSON.parseObject(
                request.getBodyData().toString(), new TypeReference<Map<String, Object>>() {});
          } else if (request.getBodyData() instanceof JsonObject) {
            return JSON.parseObject(
                ((JsonObject) request.getBodyData()).toString(),
                new TypeReference<Map<String, Object>>() {});
          } else if (request.getBodyData() instanceof Map) {
            return JSON.parseObject(
                JSON.toJSONString(request.getBodyData()),
                new TypeReference<Map<String, Object>>() {});
          } else {
            return collectFields(request.getBodyData());
          }
        } catch (SOAHTTPUtil.OrgJsonException e) {
          HashMap<String, String> param = new HashMap<>();
          param.put("message", e.getMessage());
          param.put("url", request.getUrl());
          LogUtil.e("o_http_orgjson_ser_error:" + request.getUrl());
          UBTLogPrivateUtil.logMonitor("o_http_orgjson_ser_error", 0.0F, param);
          // Rethrown after logging, so the outer catch still wraps it in the
          // IllegalArgumentException.
          throw e;
        }
      } catch (Exception e) {
        throw new IllegalArgumentException("SOAHead must be map:" + e.getMessage(), e);
      }
    }
    return null;
  }

  public static Map<String, Object> collectFields(Object object) {
    Map<String, Object> map = new HashMap<>();
    // Walks from the runtime class up to, but not including, Object, so subclass fields are put
    // first. A superclass field of the same name then overwrites them, except head, which keeps
    // the first value found.
    for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
      Field[] declaredFields = clazz.getDeclaredFields();
      if (declaredFields == null) continue;
      for (Field field : declaredFields) {
        if (field.isAnnotationPresent(ParamsIgnore.class)) continue;
        if (field.getName().contains("this$")) continue; // inner class
        field.setAccessible(true);
        try {
          if (map.containsKey("head") && "head".equals(field.getName())) continue;
          map.put(field.getName(), field.get(object));
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    }
    return map;
  }
}
