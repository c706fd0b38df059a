/*
 * Exposes experiment lookups to JavaScript as a React Native module, with callback and synchronous
 * forms for one experiment or for a batch. Every lookup goes through getABTestDetails, which asks
 * the ABTestManager singleton for a result and flattens it into a WritableMap. The batch path
 * first converts each array element to ABTestParams, then nests each single-experiment map under
 * its code. doManualABTestExpr does not read any result; it forwards a manual override to the same
 * manager.
 */
package ctrip.android.reactnative.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeABTestSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.foundation.ProguardKeep;

import java.util.Map;

import unnamed.ABTestManager;
import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativeABTestModule.NAME)
public class NativeABTestModule extends NativeABTestSpec{
    public static final String NAME = "ABTest";
    public NativeABTestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Always returns a map that holds ExpCode, even for a null or empty code. The other keys
     * appear only when the code is non-empty and the manager returns a model.
     */
    private WritableMap getABTestDetails(String experimentCode,Map<String,Object> extParam) {
        WritableMap retMap = new WritableNativeMap();
        retMap.putString("ExpCode", experimentCode);
        if (!TextUtils.isEmpty(experimentCode)){
            // Logging is on by default. It is turned off only when extParam holds
            // disableLogABTestResult and String.valueOf of that value equals "1", so both the
            // string "1" and the Integer 1 match.
            boolean needCollectData = !(extParam != null && "1".equals(String.valueOf(extParam.get("disableLogABTestResult"))));//不为空且包含disableLogABTestResult:1时，不收集数据
            ABTestManager.ABTestResultModel resultModel = ABTestManager.getInstance().getABTestResult(experimentCode, extParam, needCollectData);
            if (resultModel != null){
                retMap.putString("BeginTime",resultModel.beginTime);
                retMap.putString("EndTime",resultModel.endTime);
                retMap.putString("ExpVersion",resultModel.expVersion);
                retMap.putString("ExpDefaultVersion",resultModel.expDefaultVersion);
                retMap.putBoolean("State",resultModel.state);
                try {
                    // If converting attrs throws, the exception is ignored and Attrs is left out.
                    // ExpResult and the keys already written still reach JS.
                    retMap.putMap("Attrs",ReactJsonConverter.toWritableMap(resultModel.attrs));
                }catch (Exception e){

                }
                retMap.putString("ExpResult",resultModel.expResult);
            }
        }
        return retMap;
    }

    /**
     * Builds one map keyed by experiment code. Elements that fail conversion or lack an expCode
     * are skipped. A code repeated in the array keeps only the map from its last occurrence,
     * because putMap on the same key replaces the earlier value.
     */
    private WritableMap getMultiABTestDetail(ReadableArray readableArray) {
        WritableMap retMap = new WritableNativeMap();
        if (readableArray != null && readableArray.size() > 0){
            for (int i = 0; i < readableArray.size(); i++) {
                // Each element becomes an ABTestParams, and its attrs are passed to the manager as
                // extParam.
                ABTestParams abTestParams = ReactJsonConverter.toObject(readableArray.getMap(i), ABTestParams.class);
                if (abTestParams != null && !TextUtils.isEmpty(abTestParams.expCode)){
                    String expCode = abTestParams.expCode;
                    retMap.putMap(expCode,getABTestDetails(expCode, abTestParams.attrs));
                }
            }
        }

        return retMap;
    }

    @Override
    public void doManualABTestExpr(String experimentCode, String isTestB, Callback callback) {
        // When the code is empty nothing is done and the callback is never invoked.
        if (!TextUtils.isEmpty(experimentCode)) {
            ABTestManager.getInstance().doManualABTest(experimentCode, isTestB ,null);
            CallbackHelper.invokeCallback(callback,CallbackHelper.createSuccessMap(),null);
        }
    }

    @Override
    public void getABTestingInfo(String experimentCode, ReadableMap attrs, Callback callback) {
        // Copies the JS attrs into a java.util.Map so the manager and the disable-logging check
        // can read them. Null attrs stay null.
        Map<String, Object> attrStr = null;
        if (attrs!=null ){
            attrStr =  attrs.toHashMap();
        }
        // The callback receives two arguments: a success map first, then the details map.
        CallbackHelper.invokeCallback(callback,CallbackHelper.createSuccessMap(),getABTestDetails(experimentCode,attrStr));
    }

    @Override
    public WritableMap getABTestingInfoSync(String experimentCode, ReadableMap attrs) {
        Map<String, Object> attrStr = null;
        if (attrs!=null ){
            attrStr =  attrs.toHashMap();
        }
        // Returns the same map as getABTestingInfo, but straight to a synchronous JS call.
        return getABTestDetails(experimentCode,attrStr);
    }

    @Override
    public void getMultiABTestingInfo(ReadableArray params, Callback callback) {
        // The callback receives a success map followed by the batch map. An empty or null array
        // gives an empty map.
        CallbackHelper.invokeCallback(callback,CallbackHelper.createSuccessMap(),getMultiABTestDetail(params));
    }

    @Override
    public WritableMap getMultiABTestingInfoSync(ReadableArray params) {
        return getMultiABTestDetail(params);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @ProguardKeep
    public static class ABTestParams {
        public String expCode;
        /**
         * Extra parameters for this experiment, forwarded unchanged to getABTestDetails.
         */
        public Map<String, Object> attrs;
    }
}
