/*
 * Connects the shared event center to JavaScript. addEventListener registers a handler under the
 * application context for a given name. Each native message is turned into a map tagged with
 * eventName and sequenceId and emitted to JS as the device event crn_inner_event, and JS tells
 * listeners apart by those tags. removeEventListener unregisters by context and name. sendEvent
 * converts a JS payload to JSON and posts it into the center, logging a dev trace for
 * doPayOperation.
 */
package ctrip.android.reactnative.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeCRNEventSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ReactJsonConverter;

@ReactModule(name = NativeCRNEventModule.NAME)
public class NativeCRNEventModule extends NativeCRNEventSpec {
    public static final String NAME = "CRNEvent";
    /**
     * The single JS event name used for every forwarded native message.
     */
    private static final String EVENT_NAME = "crn_inner_event";

    public NativeCRNEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void addEventListener(final String eventName, final String sequenceId, final Callback callback) {
        // The JS callback is never invoked. It only has to be non-null for messages to be emitted.
        CtripEventCenter.getInstance().register(getReactApplicationContext(), eventName, new CtripEventCenter.OnInvokeResponseCallback() {
            @Override
            public void invokeResponseCallback(String s, JSONObject dataJsonObj) {
                WritableNativeMap responseData;
                // A null payload still produces an event that carries only the two tags.
                if (dataJsonObj == null){
                    responseData = new WritableNativeMap();
                }else {
                    responseData = ReactJsonConverter.jsonToWritableMap(dataJsonObj);
                }
                if (responseData != null && callback != null){
                    responseData.putString("eventName",eventName);
                    responseData.putString("sequenceId",sequenceId);
                    ReactContext reactContext = getReactApplicationContext();
                    if (reactContext != null) {
                        // Emission is skipped if the React context is gone by the time the message
                        // arrives.
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, responseData);
                    }
                }
            }
        });
    }

    @Override
    public void removeEventListener(String eventName) {
        CtripEventCenter.getInstance().unregister(getReactApplicationContext(), eventName);
    }

    @Override
    public void sendEvent(String eventName, ReadableMap userInfo) {
        JSONObject messageObj = ReactJsonConverter.toJSONObject(userInfo);
        // The message is posted before the empty-name check, so that check only guards the trace
        // below.
        CtripEventCenter.getInstance().sendMessage(eventName, messageObj);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if ("doPayOperation".equals(eventName)) {
            Map<String, String> map = null;
            // The payload is added to the trace only when it has content. Otherwise the trace is
            // logged with a null map.
            if (messageObj != null && messageObj.length() > 0) {
                map = new HashMap<>();
                map.put("abnormal_even_value", messageObj.toString());
            }
            UBTLogUtil.logDevTrace("app_crn_abnormal_even", map);
        }
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
