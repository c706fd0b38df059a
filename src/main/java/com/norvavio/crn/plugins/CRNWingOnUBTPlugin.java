/*
 * Forwards tracking calls from bridge callers to two sinks: the application's analytics instance
 * for events and screen names, and UBTUtil for events and page views. Each method reads string
 * fields from the bridge map, and any cast or send failure is only logged. None of the four
 * invokes the callback.
 */
package com.norvavio.crn.plugins;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.WingonApplication;

import ctrip.android.reactnative.plugins.CRNPlugin;
import unnamed.CRNBridgeMethod;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.LogUtil;

public class CRNWingOnUBTPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "CTWingOnAnalysisForRN";
    }

    @CRNBridgeMethod("sendEventToGA")
    public void sendEventToGA(Activity activity, String moduleId, ReadableMap map, Callback callback) {
        Bundle eventValues;
        HashMap<String, Object> params = map.toHashMap();
        try {
            String screenName = "";
            String actionName = "";
            String label = "";

            // A missing key yields null and a non-string value throws ClassCastException, caught
            // below; the same holds for the other methods here.
            label = (String)params.get("label");
            screenName = (String)params.get("pageCode");
            actionName = (String)params.get("eventName");

            eventValues = new Bundle();
            eventValues.putString("label", label);
            eventValues.putString("pageCode", screenName);
            eventValues.putString("eventName", actionName);
            // The event is logged under eventName, with label, pageCode and eventName also carried
            // as bundle parameters.
            WingonApplication.firebaseAnalytics.logEvent(actionName, eventValues);
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
        }
    }

    @CRNBridgeMethod("sendScreenTrackToGA")
    public void sendScreenTrackToGA(Activity activity, String moduleId, ReadableMap map, Callback callback) {
        HashMap<String, Object> params = map.toHashMap();
        try {
            String screenName = "";
            screenName = (String)params.get("pageCode");
            // The screen is set for the calling activity, with no screen class given.
            WingonApplication.firebaseAnalytics.setCurrentScreen(activity, screenName, null);
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
        }
    }

    @CRNBridgeMethod("sendEventToUBT")
    public void sendEventToUBT(Activity activity, String moduleId, ReadableMap map, Callback callback) {
        HashMap<String, Object> params = map.toHashMap();
        try {
            JSONObject eventValues;
            String eventName = "";
            String eventPageCode = "";
            String pageCode = "";

            eventName = (String)params.get("eventName");
            // The map's systemCode goes into the local pageCode and is passed last, while the
            // map's pageCode is passed second as eventPageCode.
            pageCode = (String)params.get("systemCode");
            eventPageCode = (String)params.get("pageCode");

            // A string eventParams is parsed as JSON, so malformed text throws and no event is
            // sent. A map is serialized with fastjson and parsed back, and anything else,
            // including a missing key, becomes an empty object.
            if(params.get("eventParams") instanceof String) {
                eventValues = new JSONObject((String)params.get("eventParams"));
            } else if(params.get("eventParams") instanceof HashMap){
                eventValues = new JSONObject(JSON.toJSONString(params.get("eventParams")));
            }
            else
                eventValues = new JSONObject();

            UBTUtil.pushUBTEventData(eventName, eventPageCode, eventValues, pageCode);
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
        }
    }

    @CRNBridgeMethod("sendScreenTrackToUBT")
    public void sendScreenTrackToUBT(Activity activity, String moduleId, ReadableMap map, Callback callback) {
        HashMap<String, Object> params = map.toHashMap();
        try {
            String pageCode = "";
            String pageTitle = "";
            String systemCode = "";

            pageCode = (String)params.get("pageCode");
            pageTitle = (String)params.get("pageTitle");
            systemCode = (String)params.get("systemCode");
            // Arguments go as pageCode, pageTitle and systemCode, each null when absent.
            UBTUtil.pushUBTPageData(pageCode, pageTitle, systemCode);
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
        }
    }
}
