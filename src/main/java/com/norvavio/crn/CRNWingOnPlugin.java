/*
 * Base class for the bridge plugins here. It holds the request codes subclasses use for activity
 * results, and the shared reply path. Every reply goes through reply, which converts an org.json
 * object into a React Native map and hands {"param": map} to CallbackHelper. executeActionInvoke
 * instead routes a call through an H5Plugin, whose own callback sends the answer.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.norvavio.h5.plugin.H5Plugin;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CallbackHelper;
import unnamed.CRNNativePlugin;

public class CRNWingOnPlugin implements CRNNativePlugin {
    /**
     * Distinct request codes let a result listener tell which activity result is its own; the
     * photos plugin uses CRN_ACTIVITY_PHOTOS_RESULT_CODE.
     */
    protected static final int CRN_ACTIVITY_SETTINGS_RESULT_CODE = 100888;
    protected static final int CRN_ACTIVITY_OCR_RESULT_CODE = 100889;
    protected static final int CRN_ACTIVITY_PHOTOS_RESULT_CODE = 100890;
    protected static final int CRN_ACTIVITY_GOOGLE_LOGIN_RESULT_CODE = 100891;
    protected static final int CRN_ACTIVITY_FACEBOOK_LOGIN_RESULT_CODE = 100892;
    protected static final int CRN_ACTIVITY_SHARE_RESULT_CODE = 100893;

    public interface JsonCallback {
        void onJsonReady(String inputJson);
    }

    /**
     * Converts the bridge data to a JSON string for jsonCallback after pointing the plugin's
     * callback at success, so whatever the plugin reports reaches this request's bridge callback.
     * A null activity, or any exception (including one thrown by onJsonReady), is answered with an
     * empty param instead.
     */
    public static void executeActionInvoke(Activity activity, String requestId, ReadableMap data, Callback callback, H5Plugin plugin, JsonCallback jsonCallback) {
        if (activity == null) {
            reply(requestId, callback, null);
            return;
        }
        try {
            JSONObject jsonObject = data == null ? new JSONObject(new HashMap<>()) : new JSONObject(data.toHashMap());
            plugin.setCallback(new H5Plugin.Callback2() {
                @Override
                public void onCallback(JSONObject data2) {
                    success(requestId, callback, data2);
                }
            });
            jsonCallback.onJsonReady(jsonObject.toString());
        } catch (Exception e) {
            plugin.clearCallback();
            reply(requestId, callback, null);
        }
    }

    public static void successWithNoParam(String requestId, Callback callback) {
        success(requestId, callback, null);
    }

    public static void success(String requestId, Callback callback, JSONObject data) {
        reply(requestId, callback, data);
    }

    /**
     * The reply always has a param key. Null data gives an empty map, so the caller sees
     * {"param":{}}; success and successWithNoParam produce the same shape.
     */
    public static void reply(String requestId, Callback callback, JSONObject data) {
        WritableMap result = Arguments.createMap();
        result.putMap("param", data == null ? Arguments.createMap() : toWritableMap(data));
        CallbackHelper.invokeCallback(callback, result);
    }

    private static WritableMap toWritableMap(JSONObject data) {
        WritableMap map = Arguments.createMap();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(map, key, data.opt(key));
        }
        return map;
    }

    private static void put(WritableMap map, String key, Object value) {
        // JSON values map to bridge types one-to-one, with two exceptions. Every Number is stored
        // as a double, so an int 3 becomes 3.0, and any other object, such as a String, is stored
        // as its String.valueOf text. Both null and JSONObject.NULL become null, and nested
        // objects and arrays are converted recursively.
        if (value == null || value == JSONObject.NULL) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof JSONObject) {
            map.putMap(key, toWritableMap((JSONObject) value));
        } else if (value instanceof JSONArray) {
            map.putArray(key, toWritableArray((JSONArray) value));
        } else {
            map.putString(key, String.valueOf(value));
        }
    }

    private static WritableArray toWritableArray(JSONArray data) {
        WritableArray array = Arguments.createArray();
        for (int index = 0; index < data.length(); index++) {
            push(array, data.opt(index));
        }
        return array;
    }

    private static void push(WritableArray array, Object value) {
        // Same conversion rules as put, applied to the array elements in index order.
        if (value == null || value == JSONObject.NULL) {
            array.pushNull();
        } else if (value instanceof Boolean) {
            array.pushBoolean((Boolean) value);
        } else if (value instanceof Number) {
            array.pushDouble(((Number) value).doubleValue());
        } else if (value instanceof JSONObject) {
            array.pushMap(toWritableMap((JSONObject) value));
        } else if (value instanceof JSONArray) {
            array.pushArray(toWritableArray((JSONArray) value));
        } else {
            array.pushString(String.valueOf(value));
        }
    }

    @Override
    public String getPluginName() {
        return "WingOnPlugin";
    }
}
