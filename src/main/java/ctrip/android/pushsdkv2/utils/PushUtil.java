package ctrip.android.pushsdkv2.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ctrip.android.pushsdkv2.CtripPushMessage;
import ctrip.android.pushsdkv2.PushClient;

/**
 * Reads the push message that a channel push put into the intent that opened the app.
 */
public class PushUtil {

    /**
     * The message in the intent's PushClient.PUSH_PARAM_KEY extra (a JSON object), or null when
     * the intent carries none or it is not JSON.
     */
    public static CtripPushMessage getPushMessage(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        String payload = extras.getString(PushClient.PUSH_PARAM_KEY);
        // An absent or empty extra returns null without parsing.
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(payload);
            Map<String, String> data = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt gives JSONObject.NULL for a JSON null. Both kinds of null become a Java null
                // rather than the text "null".
                Object value = json.opt(key);
                // Numbers and booleans become their string form, e.g. 3 becomes "3", and nested
                // objects and arrays become their JSON text.
                data.put(key, value == null || value == JSONObject.NULL ? null : String.valueOf(value));
            }
            return new CtripPushMessage(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
