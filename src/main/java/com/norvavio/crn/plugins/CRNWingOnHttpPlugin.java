/*
 * Sends HTTP requests for bridge callers through RequestServer, filling in device, app and user
 * values the caller cannot know. fetch reads method, url, head and params from the bridge map. It
 * builds one JSON body whose head is either the caller's head with placeholders resolved or the
 * app's default head, copies the params entries beside it, and hands body and callback to
 * requestCRN. The two formatData overloads, one for maps and one for JSON objects, apply the same
 * token table. Failures while building the request are answered through the callback with an error
 * object.
 */
package com.norvavio.crn.plugins;

import android.app.Activity;
import android.os.Build;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.business.request.RequestServer;
import com.norvavio.m.WingonApplication;

import ctrip.android.reactnative.plugins.CRNPlugin;
import unnamed.CRNBridgeMethod;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ServerConfig;
import unnamed.AppDeviceInfoUtil;
import unnamed.LogUtil;
import unnamed.ConfigPreferences;

public class CRNWingOnHttpPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "CTWingOnHttpClient";
    }

    /**
     * Replaces, in place, each string value that equals a whole token; partial matches such as
     * "id-${memberId}" and non-string values are left alone, and the same map is returned. Only
     * existing keys are overwritten, which is not a structural change, so updating while iterating
     * keySet is allowed.
     */
    private HashMap<String, Object> formatData(HashMap<String, Object> params) {
        for (String key : params.keySet()) {
            if (params.get(key) instanceof String) {
                String paramValue = (String)params.get(key);
                switch (paramValue) {
                    case "${memberId}":
                        // memberId becomes the empty string when the stored id is 0, otherwise its
                        // decimal text, e.g. 4821 gives "4821".
                        String memberId = "";
                        if(ConfigPreferences.getInt("crmMemberId") != 0)
                            memberId += ConfigPreferences.getInt("crmMemberId");
                        params.put(key, memberId);
                        break;
                    // Both tokens resolve to the same device id.
                    case "${androidDeviceToken}":
                    case "${deviceId}":
                        params.put(key, AppDeviceInfoUtil.getDeviceId(WingonApplication.getInstance().getApplicationContext()));
                        break;
                    case "${clientId}":
                        params.put(key, ConfigPreferences.getString("clientIdKey"));
                        break;
                    case "${authToken}":
                        params.put(key, ConfigPreferences.getString("crmUserToken"));
                        break;
                    case "${webappVersion}":
                        params.put(key, ConfigPreferences.getString("kWebappVersionKey"));
                        break;
                    case "${appVersion}":
                        params.put(key, ServerConfig.getAppVersion(WingonApplication.getInstance().getApplicationContext()));
                        break;
                    case "${systemType}":
                        params.put(key, "android");
                        break;
                    case "${systemVersion}":
                        params.put(key, android.os.Build.VERSION.RELEASE);
                        break;
                    case "${deviceModel}":
                        params.put(key, Build.MODEL);
                        break;
                }
            }
        }
        return params;
    }

    /**
     * Applies the same token table as the map overload to one JSON level only; nested objects are
     * not visited, which is why fetch calls it separately on data and on the first entry of datas.
     * A JSON error stops the pass and is logged, and the partly updated object is still returned.
     */
    private JSONObject formatData(JSONObject jsonObject) {
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (jsonObject.get(key) != null && jsonObject.get(key) instanceof String) {
                    switch (jsonObject.getString(key)) {
                        case "${memberId}":
                            String memberId = "";
                            if(ConfigPreferences.getInt("crmMemberId") != 0)
                                memberId += ConfigPreferences.getInt("crmMemberId");
                            jsonObject.put(key, memberId);
                            break;
                        case "${androidDeviceToken}":
                        case "${deviceId}":
                            jsonObject.put(key, AppDeviceInfoUtil.getDeviceId(WingonApplication.getInstance().getApplicationContext()));
                            break;
                        case "${clientId}":
                            jsonObject.put(key, ConfigPreferences.getString("clientIdKey"));
                            break;
                        case "${authToken}":
                            jsonObject.put(key, ConfigPreferences.getString("crmUserToken"));
                            break;
                        case "${webappVersion}":
                            jsonObject.put(key, ConfigPreferences.getString("kWebappVersionKey"));
                            break;
                        case "${appVersion}":
                            jsonObject.put(key, ServerConfig.getAppVersion(WingonApplication.getInstance().getApplicationContext()));
                            break;
                        case "${systemType}":
                            jsonObject.put(key, "android");
                            break;
                        case "${systemVersion}":
                            jsonObject.put(key, android.os.Build.VERSION.RELEASE);
                            break;
                        case "${deviceModel}":
                            jsonObject.put(key, Build.MODEL);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
        }
        return jsonObject;
    }

    @CRNBridgeMethod("fetch")
    public void fetch(Activity activity, String moduleId, ReadableMap map, Callback callback) {
        try {
            HashMap<String, Object> interfaceMap = map.toHashMap();
            // A missing method defaults to POST and a missing url to an empty string; a value of
            // another type throws ClassCastException, which ends in the error reply below.
            String method = interfaceMap.containsKey("method") ? (String)interfaceMap.get("method") : "POST";
            String requestType = interfaceMap.containsKey("url") ? (String)interfaceMap.get("url") : "";
            // A null head means the caller sent none, and the app's default head is used instead.
            HashMap<String, Object> headParams = interfaceMap.containsKey("head") ? formatData((HashMap<String, Object>)interfaceMap.get("head")) : null;
            JSONObject params;
            if(interfaceMap.containsKey("params")) {
                HashMap<String, Object> paramsMap = (HashMap<String, Object>)interfaceMap.get("params");
                params = new JSONObject(paramsMap);
            } else {
                params = null;
            }
            JSONObject paramsResult;
            if (headParams == null) {
                paramsResult = WingonApplication.buildRequestHead();
            } else {
                // The caller's resolved fields are nested under a single head key of the body.
                JSONObject head = new JSONObject();
                head.put("head", new JSONObject(headParams));
                paramsResult = head;
            }
            // Each params entry is copied to the top level of the body after the head, so a params
            // key named head would replace it.
            if(params != null) {
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = params.get(key);
                    // Only the data entry gets placeholder resolution, and only when it is a JSON
                    // object; for {"data": {"datas": [{...}, {...}]}} the data object and the
                    // first datas element are resolved, while later elements keep their tokens.
                    if("data".equals(key) && value instanceof JSONObject) {
                        JSONObject jsonObject = formatData((JSONObject)value);
                        value = jsonObject;
                        if(jsonObject.has("datas")) {
                            // A datas value that is not an array of objects, or is an empty array,
                            // is only logged, so the request still goes out.
                            try {
                                JSONObject data = (JSONObject)(((JSONArray) jsonObject.get("datas")).get(0));
                                formatData(data);
                            } catch(Exception e) {
                                LogUtil.logException("Exception", e);
                            }
                        }
                    }
                    paramsResult.put(key, value);
                }
            }
            // The callback is handed to requestCRN together with the body; this method invokes it
            // itself only on the failure path below.
            RequestServer.requestCRN(33, requestType, paramsResult, method, callback);
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errorCode", "-1");
                jsonObject.put("description", "Parameter parsing error");
            } catch (Exception ex) {
                LogUtil.logException("Exception", ex);
            }
            // The error goes as the second callback argument, with null first, as a JSON string
            // such as {"errorCode":"-1","description":"Parameter parsing error"}.
            callback.invoke(null, jsonObject.toString());
        }
    }
}
