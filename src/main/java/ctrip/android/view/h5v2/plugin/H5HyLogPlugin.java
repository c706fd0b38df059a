/*
 * Logging plugin for page script. logMetric and logTrace each parse a command, post work to a
 * main-looper handler, pass the name, value and options to UBTLogUtil, and then reply with a fixed
 * success envelope. Options are flattened to a string map by hashMapFromJSONObject, which is
 * reached through the static convertJsonToMap.
 */
package ctrip.android.view.h5v2.plugin;

import android.os.Handler;
import android.os.Looper;

import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class H5HyLogPlugin extends H5Plugin {
    public String TAG = "HyLog_a";
    /**
     * Posts in this class use this handler, which hides the same-named field reached through
     * H5Plugin.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Turns each value into its toString text, so nested objects become JSON text. For example,
     * {"a":1,"b":{"c":2}} becomes a="1" and b="{\"c\":2}". A null object gives null, and a
     * JSONException stops the loop and keeps the entries read so far.
     */
    private HashMap<String, String> hashMapFromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Iterator<String> keys = jsonObject.keys();
        if (keys != null) {
            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.get(key).toString();
                    hashMap.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return hashMap;
    }

    @android.webkit.JavascriptInterface
    public void logMetric(String commond) {
        final H5URLCommand command = new H5URLCommand(commond);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject params = command.getArgumentsDict();
                // Without arguments nothing is logged and the page gets no reply.
                if (params == null) {
                    return;
                }
                String name = params.optString("name");
                // optDouble returns NaN when "number" is missing or not numeric, and that NaN is
                // what gets logged.
                Double number = params.optDouble("number");
                JSONObject options = params.optJSONObject("options");

                // Missing options pass a null map to the metric call.
                UBTLogUtil.logMetric(name, number, convertJsonToMap(H5HyLogPlugin.this, options));

                //响应到H5
                JSONObject resultResponse = new JSONObject();
                try {
                    // The reply always reports success once logging was reached, whatever the
                    // logger did.
                    resultResponse.put("ret", true);
                    resultResponse.put("data", "");
                    resultResponse.put("errmsg", "");
                    resultResponse.put("errcode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callBackToH5(command.getCallbackTagName(), resultResponse);
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void logTrace(String commond) {
        final H5URLCommand command = new H5URLCommand(commond);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject params = command.getArgumentsDict();
                if (params == null) return;
                String name = params.optString("name");
                JSONObject jsonObject = params.optJSONObject("options");

                // Missing options pass a null map to the trace call.
                UBTLogUtil.logTrace(name, convertJsonToMap(H5HyLogPlugin.this, jsonObject));
                //响应到H5
                JSONObject resultResponse = new JSONObject();
                try {
                    resultResponse.put("ret", true);
                    resultResponse.put("data", "");
                    resultResponse.put("errmsg", "");
                    resultResponse.put("errcode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callBackToH5(command.getCallbackTagName(), resultResponse);
            }
        });
    }

    /**
     * Static bridge to the private converter, used by the posted runnables with the plugin
     * instance.
     */
    public static HashMap<String, String> convertJsonToMap(H5HyLogPlugin plugin, JSONObject jsonObject) {
        return plugin.hashMapFromJSONObject(jsonObject);
    }
}
