/*
 * Exposes experiment lookups to React Native JavaScript as synchronous calls that return one map
 * per experiment code. Both bridge methods convert the incoming ReadableMap with
 * ReactNativeJson.convertToPOJO and pass each parameter object to getABItem, which queries the
 * ABTestManager singleton and copies its fields into a WritableNativeMap. The batch method keys
 * each item by its experiment code. Null input or a failed conversion makes either method return
 * null to JavaScript.
 */
package ctrip.android.reactnative.packages;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.ProguardKeep;

import java.util.List;
import java.util.Map;

import unnamed.ABTestManager;


@SuppressWarnings("unused")
public class CRNABTestModule extends ReactContextBaseJavaModule {

    public static final String NAME = "ABTestingModule";

    public CRNABTestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * ExpCode is always written, so a code the manager knows nothing about still yields a one-key
     * map; every other key depends on getTestInfo returning non-null.
     */
    private WritableNativeMap getABItem(ABTestParams params) {
        ABTestManager.ABTestInfo abInfo = ABTestManager.getInstance().getTestInfo(params.expCode, params.statisticsMeta);
        WritableNativeMap item = new WritableNativeMap();
        item.putString("ExpCode", params.expCode);
        if (abInfo != null) {
            item.putString("BeginTime", abInfo.beginTime);
            item.putString("EndTime", abInfo.endTime);
            item.putString("ExpVersion", abInfo.expVersion);
            item.putString("ExpDefaultVersion", abInfo.expDefaultVersion);
            item.putBoolean("State", abInfo.state);
            // A failed attrs conversion only drops the Attrs key, and ExpResult is still written
            // after it.
            try {
                item.putMap("Attrs", ReactNativeJson.convertJsonToMap(abInfo.attrs));
            } catch (Exception ignore) {
            }

            item.putString("ExpResult", abInfo.expResult);
        }
        return item;
    }

    /**
     * Blocks the JavaScript thread until the map is built, so JavaScript gets the value as a
     * return result instead of through a callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getABTestingInfo(ReadableMap params) {
        if (params != null) {
            ABTestParams param = ReactNativeJson.convertToPOJO(params, ABTestParams.class);
            if (param != null) {
                return getABItem(param);
            }
        }
        return null;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getMultiABTestingInfo(ReadableMap params) {
        if (params != null) {
            MultiABTestParams multiParams = ReactNativeJson.convertToPOJO(params, MultiABTestParams.class);
            // Like the single lookup, a failed conversion here is checked for null before
            // expData is read.
            if (multiParams != null && multiParams.expData != null && !multiParams.expData.isEmpty()) {
                WritableMap result = new WritableNativeMap();
                // Entries with the same expCode overwrite each other, so the last duplicate wins;
                // two entries for "A" give one "A" key.
                for (ABTestParams param : multiParams.expData) {
                    WritableNativeMap abTest = getABItem(param);
                    result.putMap(param.expCode, abTest);
                }
                return result;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ProguardKeep
    public static class MultiABTestParams {
        public List<ABTestParams> expData;
    }

    @ProguardKeep
    public static class ABTestParams {
        public String expCode;

        public Map<String, Object> statisticsMeta;
    }
}
