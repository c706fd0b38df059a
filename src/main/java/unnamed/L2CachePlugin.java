/*
 * Gives web pages a string key-value store through JavaScript bridge methods. Each entry lives in
 * ConfigPreferences under the page's key with CACHE_KEY_PREFIX in front. Every method parses the
 * bridge message, reads or changes storage, and sends a JSON result through dispatchResult to the
 * message's callback id. The status is 0 on success and -1 otherwise, and any non-empty sequenceId
 * is echoed back. After dispatchResult returns, key data is added to the same object, which is
 * then pushed as an analytics event. Any exception while building or sending the result is
 * swallowed.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

import org.json.JSONArray;
import org.json.JSONObject;

public class L2CachePlugin extends H5Plugin {

    private static final String CACHE_KEY_PREFIX = "__H5L2Cache__";

    public L2CachePlugin(H5Container h5Container) {
        super(h5Container);
    }

    @JavascriptInterface
    public void getItem(String msg) {
        BridgeMessage message = new BridgeMessage(msg);
        // optString returns an empty string for a missing key, so an absent key and an empty key
        // take the same -1 path.
        final String key = message.getParams().optString("key");
        String realKey = key;
        int status = -1;
        String value = "";
        // Status stays -1 with an empty value both when the key is empty and when nothing
        // non-empty is stored under it. The event then carries the unprefixed key in the first
        // case and the prefixed one otherwise.
        if (!DeeplinkUtils.isEmpty(key)) {
            realKey = CACHE_KEY_PREFIX + key;
            String signalKey = ConfigPreferences.getString(realKey);
            if (!DeeplinkUtils.isEmpty(signalKey)) {
                status = 0;
                value = signalKey;
            }
        }
        try {
            JSONObject result = new JSONObject();
            result.put("status", status);
            result.put("value", value);
            String sequenceId = message.getParams().optString("sequenceId");
            if (!DeeplinkUtils.isEmpty(sequenceId)) {
                result.put("sequenceId", sequenceId);
            }
            dispatchResult(message.getCallbackId(), result);
            result.put("key", realKey);
            UBTUtil.pushUBTEventDataV2("getItem", "L2CachePlugin", result);
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void getItems(String msg) {
        BridgeMessage message = new BridgeMessage(msg);
        final JSONArray keys = message.getParams().optJSONArray("keys");
        JSONObject values = new JSONObject();
        int status = -1;
        // Status becomes 0 as soon as the array is non-empty, even if no stored value is found.
        // Empty keys are left out of values, and keys with nothing stored map to an empty string.
        // For example, keys ["a", ""] with nothing stored give status 0 and values {"a": ""}.
        if (keys != null && keys.length() > 0) {
            status = 0;
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.optString(i);
                if (!DeeplinkUtils.isEmpty(key)) {
                    String value = ConfigPreferences.getString(CACHE_KEY_PREFIX + key);
                    try {
                        if (DeeplinkUtils.isEmpty(value)) {
                            value = "";
                        }
                        values.put(key, value);
                    } catch (Exception e) {

                    }
                }
            }
        }
        try {
            JSONObject result = new JSONObject();
            result.put("status", status);
            result.put("values", values);
            String sequenceId = message.getParams().optString("sequenceId");
            if (!DeeplinkUtils.isEmpty(sequenceId)) {
                result.put("sequenceId", sequenceId);
            }
            dispatchResult(message.getCallbackId(), result);
            result.put("keys", keys);
            UBTUtil.pushUBTEventDataV2("getItems", "L2CachePlugin", result);
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void removeItem(String msg) {
        BridgeMessage message = new BridgeMessage(msg);
        final String key = message.getParams().optString("key");
        String realKey = key;
        int status = -1;
        // Status is 0 for any non-empty key, whether or not an entry was stored under it.
        if (!DeeplinkUtils.isEmpty(key)) {
            status = 0;
            realKey = CACHE_KEY_PREFIX + key;
            ConfigPreferences.remove(realKey);
        }
        try {
            JSONObject result = new JSONObject();
            result.put("status", status);
            dispatchResult(message.getCallbackId(), result);
            result.put("key", realKey);
            UBTUtil.pushUBTEventDataV2("getItem", "L2CachePlugin", result);
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void setItem(String msg) {
        BridgeMessage message = new BridgeMessage(msg);
        final String key = message.getParams().optString("key");
        final String value = message.getParams().optString("value");
        String realKey = key;
        int status = -1;
        // An empty value is refused with status -1 and nothing is written. This matches getItem,
        // which treats an empty stored value as missing.
        if (!DeeplinkUtils.isEmpty(key) && !DeeplinkUtils.isEmpty(value)) {
            status = 0;
            realKey = CACHE_KEY_PREFIX + key;
            ConfigPreferences.putString(realKey, value);
        }
        try {
            JSONObject result = new JSONObject();
            result.put("status", status);
            dispatchResult(message.getCallbackId(), result);
            result.put("key", realKey);
            result.put("value", value);
            UBTUtil.pushUBTEventDataV2("setItem", "L2CachePlugin", result);
        } catch (Exception e) {

        }
    }

    /**
     * Second constructor, for pages hosted by an Activity rather than an H5Container.
     */
    public L2CachePlugin(Activity activity) {
        super(activity);
    }
}
