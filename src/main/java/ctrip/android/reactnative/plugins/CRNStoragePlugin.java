/*
 * Exposes CTStorage to JavaScript. Each handler first converts the bridge param into
 * CRNStorageModule.SaveParams, and its domain, key, value, expires, isSecret and memoryOnly fields
 * drive the storage call. The two reads are asynchronous and reply from inside CTStorage's result
 * callbacks. remove and save send nothing back to JavaScript; save logs a metric when it throws.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.packages.CRNStorageModule;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;
import unnamed.CRNBridgeMethod;

public class CRNStoragePlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "Storage";
    }

    @CRNBridgeMethod(value = "getAllKeyValues")
    public void getAllKeys(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
        // Only the domain field is used here to list entries.
        final CRNStorageModule.SaveParams params = ReactNativeJson.convertToPOJO(param,CRNStorageModule.SaveParams.class);
        CTStorage.getInstance().getAllKeysAsync(params.domain, new CTStorage.ResultAllKeysCallback(){
            @Override
            public void onResult(Map<String, Map<String, String>> result) {
                // The nested map from CTStorage is copied into nested bridge maps of the same
                // shape, so {"d":{"a":"1"}} reaches JavaScript as {"d":{"a":"1"}}. A null result
                // gives an empty success map.
                WritableNativeMap resultData = new WritableNativeMap();
                if( result != null){
                    for( Map.Entry<String, Map<String, String>> entry : result.entrySet()){
                        Map<String, String> innerValue = entry.getValue();
                        // Outer entries whose inner map is null are skipped, not sent as empty
                        // maps.
                        if( innerValue != null){
                            WritableNativeMap subMap = new WritableNativeMap();
                            for( Map.Entry<String,String> subEntry : innerValue.entrySet()){
                                subMap.putString(subEntry.getKey(), subEntry.getValue());
                            }

                            resultData.putMap(entry.getKey(),subMap);
                        }
                    }
                }

                CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildSuccessMap("getAllKeyValues"),resultData);
            }
        } );
    }

    @CRNBridgeMethod(value = "load")
    public void load(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
        final CRNStorageModule.SaveParams params = ReactNativeJson.convertToPOJO(param,CRNStorageModule.SaveParams.class);
        // Reads one value by key and domain, passing null as the third argument and honouring
        // isSecret.
        CTStorage.getInstance().getAsync(params.key, params.domain, null, params.isSecret, new CTStorage.ResultCallback(){
            @Override
            public void onResult(String result) {
                // A missing value (null) is sent as an empty string, so JavaScript cannot tell a
                // missing key from a stored empty string.
                CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildSuccessMap("load"), result == null? "": result);
            }
        });
    }

    @CRNBridgeMethod(value = "remove")
    public void remove(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
        final CRNStorageModule.SaveParams params = ReactNativeJson.convertToPOJO(param,CRNStorageModule.SaveParams.class);
        // Removal is synchronous and sends no callback.
        CTStorage.getInstance().remove(params.domain,params.key);
    }

    @CRNBridgeMethod(value = "save")
    public void save(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
        try{
            final CRNStorageModule.SaveParams params = ReactNativeJson.convertToPOJO(param,CRNStorageModule.SaveParams.class);
            // All six SaveParams fields are passed to CTStorage.set; success sends no callback.
            CTStorage.getInstance().set(params.domain, params.key, params.value,params.expires, params.isSecret, params.memoryOnly);
        }
        catch (Exception e){
            // On failure, a metric is logged with the exception message and, where available, the
            // key and value.
            Map<String,Object> data = new HashMap<>();
            data.put("message", e.getMessage());
            // The type checks guard getString, which would throw on a non-string entry inside this
            // handler.
            if (param.hasKey("key") && param.getType("key") == ReadableType.String){
                data.put("key", param.getString("key"));
            }

            if (param.hasKey("value") && param.getType("value") == ReadableType.String){
                data.put("value", param.getString("value"));
            }
            UBTLogUtil.logMetric("o_storage_result_exception", 1, data);
        }
    }
}
