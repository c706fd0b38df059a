/*
 * Answers A/B experiment lookups from React Native. Each request is converted into a parameter
 * object, and each experiment code is looked up through the ABTestManager singleton inside
 * getABItem. The result is passed to the callback beside a success or failure map built by
 * CRNPluginManager. The single lookup and the batch lookup both use getABItem, so every experiment
 * comes back with the same field layout.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.crn.utils.ReactNativeJson;

import java.util.List;
import java.util.Map;

import unnamed.ABTestManager;
import unnamed.CRNBridgeMethod;

public class CRNABTestPlugin implements CRNPlugin {

    @Override
    public String getPluginName() {
        return "ABTesting";
    }

    public static class ABTestParams {
        public String expCode;
        public Map<String, Object> statisticsMeta;
    }

    public static class MultiABTestParams {
        public List<ABTestParams> expData;
    }

    @CRNBridgeMethod("getABTestingInfo")
    public void getABTestingInfo(Activity activity, String s, ReadableMap map, Callback callback) {
        // convertToPOJO maps the bridge map onto the public fields expCode and statisticsMeta; a
        // null result sends the failure map with the reason "no model".
        ABTestParams model = ReactNativeJson.convertToPOJO(map, ABTestParams.class);
        if (model != null) {
            WritableNativeMap nativeMap = getABItem(model);
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap("getABTestingInfo"), nativeMap);
        } else {
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap("getABTestingInfo", "no model"));
        }
    }

    @CRNBridgeMethod("getMultiABTestingInfo")
    public void getMultiABTestingInfo(Activity activity, String s, ReadableMap map, Callback callback) {
        MultiABTestParams model = ReactNativeJson.convertToPOJO(map, MultiABTestParams.class);
        // Failure covers a null map, an unconvertible map, and a missing or empty expData list;
        // unlike the single lookup, both result maps here use the bridge-supplied method name s
        // rather than a fixed string.
        if (map != null && model != null && model.expData != null && !model.expData.isEmpty()) {
            WritableNativeMap nativeMap = new WritableNativeMap();
            for (ABTestParams data : model.expData) {
                WritableNativeMap testItem = getABItem(data);
                // Results are keyed by expCode, so two entries with the same code leave only the
                // later one in the map.
                nativeMap.putMap(data.expCode, testItem);
            }
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(s), nativeMap);
        } else {
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap(s, "no model"));
        }
    }

    private WritableNativeMap getABItem(ABTestParams model) {
        ABTestManager.ABTestInfo info = ABTestManager.getInstance().getABTestInfo(model.expCode, model.statisticsMeta);
        WritableNativeMap nativeMap = new WritableNativeMap();
        // ExpCode is written first so the caller still gets the requested code when the manager
        // returns no info; when info exists, the next line overwrites it with info.expCode.
        nativeMap.putString("ExpCode", model.expCode);
        if (info != null) {
            nativeMap.putString("ExpCode", info.expCode);
            nativeMap.putString("BeginTime", info.beginTime);
            nativeMap.putString("EndTime", info.endTime);
            nativeMap.putString("ExpVersion", info.expVersion);
            nativeMap.putString("ExpDefaultVersion", info.expDefaultVersion);
            nativeMap.putBoolean("State", info.state);
            // If the Attrs conversion throws, the exception is ignored and the map is still
            // returned, with ExpResult set but with no Attrs entry.
            try {
                nativeMap.putMap("Attrs", ReactNativeJson.convertJsonToMap(info.attrs));
            } catch (Exception e) {
            }
            nativeMap.putString("ExpResult", info.expResult);
        }
        return nativeMap;
    }
}
