/*
 * Links React Native pages to the app-wide CtripEventCenter. addEventListener registers the
 * activity for a named event; each time that event is sent, it forwards the payload, tagged with
 * eventName and sequenceId, to JavaScript as a crn_inner_event device event. removeEventListener
 * drops the registration for that activity and name, and sendEvent publishes a named event with a
 * JSON payload. Each method reads its parameters by converting the bridge map to JSON and returns
 * silently if that gives null.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.crn.utils.ReactNativeJson;

import org.json.JSONException;
import org.json.JSONObject;
import unnamed.CRNBridgeMethod;
import unnamed.CRNHostLookup;

public class CRNEventPlugin implements CRNPlugin {
    /**
     * JavaScript receives every listener's payloads under this one device event name and tells
     * them apart by eventName and sequenceId.
     */
    public static final String EVENT_NAME = "crn_inner_event";

    @Override
    public String getPluginName() {
        return "Event";
    }

    /**
     * 增加Event监听
     */
    @CRNBridgeMethod("addEventListener")
    public void addEventListener(final Activity activity, String s, ReadableMap map, final Callback callback) {
        JSONObject params = ReactNativeJson.convertMapToJson(map);
        if (params == null) {
            return;
        }

        String eventName = null;
        String sequenceId = null;
        // A missing key or a non-string value is printed and leaves that field null; registration
        // still goes ahead with whatever was read.
        try {
            eventName = (String) params.get("eventName");
            sequenceId = (String) params.get("sequenceId");
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
        }
        final String tempName = eventName;
        final String tempID = sequenceId;
        // Registration is keyed on the activity and the event name, the same pair that
        // removeEventListener later passes to unregister.
        CtripEventCenter.getInstance().register(activity, eventName, new CtripEventCenter.OnInvokeResponseCallback() {
            @Override
            public void invokeResponseCallback(String sentEventName, JSONObject paramResult) {

                // A null payload becomes an empty map; if the conversion returns null or there is
                // no callback, the event is dropped.
                WritableNativeMap paramWNM = (paramResult == null ? new WritableNativeMap() : ReactNativeJson.convertJsonToMap(paramResult));
                if (paramWNM == null || callback == null) {
                    return;
                }
                // The stored name and id are written last, so they overwrite any payload keys with
                // the same names.
                paramWNM.putString("eventName", tempName);
                paramWNM.putString("sequenceId", tempID);

                // Sent as a bridge event rather than a one-shot callback, so it can fire many
                // times.
                // (the forked RN's Callback.invokeEvent; stock RN emits it through the page's React context)
                ReactHostImpl host = CRNHostLookup.getReactHost(activity);
                // Nothing is emitted when the activity has no React host or the host has no
                // current context.
                if (host != null && host.getCurrentReactContext() != null) {
                    host.getCurrentReactContext().emitDeviceEvent(CRNEventPlugin.EVENT_NAME, paramWNM);
                }
            }
        });
    }

    /**
     * 取消event监听
     */
    @CRNBridgeMethod("removeEventListener")
    public void removeEventListener(Activity activity, String s, ReadableMap map, Callback callback) {
        JSONObject params = ReactNativeJson.convertMapToJson(map);
        if (params == null) {
            return;
        }
        String eventName = null;
        try {
            eventName = (String) params.get("eventName");
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
        }
        // Only the activity and the name are passed here; sequenceId is not read by this method.
        CtripEventCenter.getInstance().unregister(activity, eventName);
    }

    /**
     * 发送Event消息
     */
    @CRNBridgeMethod("sendEvent")
    public void sendEvent(Activity activity, String s, ReadableMap map, Callback callback) {
        JSONObject params = ReactNativeJson.convertMapToJson(map);
        if (params == null) {
            return;
        }
        String eventName = null;
        try {
            eventName = (String) params.get("eventName");
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
        }

        JSONObject eventInfo = null;
        try {
            // eventInfo is used only if it is a JSONObject; otherwise the cast fails, the error is
            // printed, and the event is sent with a null payload, which the listener callback
            // above turns into an empty map.
            eventInfo = (JSONObject) params.get("eventInfo");
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
        }

        CtripEventCenter.getInstance().sendMessage(eventName, eventInfo);
    }
}
