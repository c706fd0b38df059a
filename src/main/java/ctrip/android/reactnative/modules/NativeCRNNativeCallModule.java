/*
 * Bridges JS calls of the form (module name, method name, parameter map) to
 * CallbackHelper.callNativeMethod, passing along the current activity. callNative and
 * callNativeWithCallback return nothing useful to JS. callNativeSync times the call, logs a dev
 * trace with the cost and, when it can be found, the identity of the React instance, then converts
 * a map result into a WritableMap. Every entry point catches Throwable, so a failing native
 * handler never reaches the bridge; the caller sees an empty map or, for the callback variant, an
 * error trace.
 */
package ctrip.android.reactnative.modules;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.fbreact.specs.NativeCRNNativeCallSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

/**
 * Registered under NAME, which getName also returns, so JS looks this module up as
 * "CRNNativeCall".
 */
@ReactModule(name = NativeCRNNativeCallModule.NAME)
public class NativeCRNNativeCallModule extends NativeCRNNativeCallSpec {

    public static final String NAME = "CRNNativeCall";
    public NativeCRNNativeCallModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public WritableMap callNative(String moduleName, String methodName, ReadableMap param) {
        // The result of callNativeMethod is dropped here; JS always receives an empty map, whether
        // the call succeeded or threw.
        try {
            CallbackHelper.getInstance().callNativeMethod(getCurrentActivity(), moduleName, methodName, param, null, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new WritableNativeMap();
    }

    @Override
    public WritableMap callNativeSync(String moduleName, String methodName, ReadableMap param) {
        // Only callNativeMethod runs between beginTime and endTime, so "cost" measures just that
        // call; for example, a begin of 1000 and an end of 1012 log a cost of 12.
        long beginTime = System.currentTimeMillis();
        try {
            Object result = CallbackHelper.getInstance().callNativeMethod(getCurrentActivity(), moduleName, methodName, param, null, true);
            long endTime = System.currentTimeMillis();
            Activity activity = getCurrentActivity();
            ReactHostImpl reactInstance = null;
            // Only these two activity types expose a React host; any other activity leaves
            // reactInstance null, which forces the application-context lookup below.
            if (activity instanceof CRNBaseActivity) {
                reactInstance = ((CRNBaseActivity) activity).getReactInstance();
            } else if (activity instanceof CRNBaseActivityV2) {
                reactInstance = ((CRNBaseActivityV2) activity).getReactInstance();
            }
            ReactContext context = getReactApplicationContext();
            CRNInstanceInfo instance = null;
            // The registry entry for the activity's host is preferred. The context is used only
            // when it has an active instance. If neither applies, instance stays null and the
            // trace omits instanceID, productName and crnurl.
            if (reactInstance != null && CRNInstanceInfoRegistry.get(reactInstance) != null) {
                instance = CRNInstanceInfoRegistry.get(reactInstance);
            } else if (context != null && context.hasActiveReactInstance()) {
                instance = CRNInstanceInfoRegistry.get(((ReactApplicationContext) context));
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("moduleName", moduleName);
            map.put("functionName", methodName);
            map.put("cost", endTime - beginTime);
            if (instance != null) {
                map.put("instanceID", instance.instanceID);
                map.put("productName", instance.inUseProductName);
                map.put("crnurl", instance.businessURL);
            }
            // The trace is logged before the result type is checked, so non-map results are traced
            // too.
            UBTLogUtil.logDevTrace("o_crn_call_native_sync_trace", map);
            // Only a HashMap result is converted, through fastjson's toJSON into a JSONObject.
            // Null or any other type falls through to the empty map below.
            if (result instanceof HashMap) {
                return ReactJsonConverter.toWritableMap((JSONObject) JSON.toJSON(result));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new WritableNativeMap();
    }

    @Override
    public void callNativeWithCallback(String moduleName, String methodName, ReadableMap param, Callback callback) {
        try {
            // The JS callback is handed to callNativeMethod; if that call throws, this method does
            // not invoke the callback itself and only logs the failure.
            CallbackHelper.getInstance().callNativeMethod(getCurrentActivity(), moduleName, methodName, param, callback, false);
        } catch (Throwable e) {
            e.printStackTrace();
            // The trace records the entry point, the exception message (which may be null), the
            // module and the function name.
            Map map = new HashMap<String, String>();
            map.put("source", "callNativeWithCallback");
            map.put("error", e.getMessage());
            map.put("moduleName", moduleName);
            map.put("functionName", methodName);
            UBTLogUtil.logDevTrace("o_crn_callNativeWithCallback_error", map);
        }
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
