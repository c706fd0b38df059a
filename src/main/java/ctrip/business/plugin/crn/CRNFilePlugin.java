/*
 * Exposes a React Native bridge plugin named "File". Its uploadFiles method turns the parameter
 * map into a string, hands it to the file-upload utility, and returns the utility's JSON result to
 * JavaScript as a success map.
 */
package ctrip.business.plugin.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.business.plugin.util.CTFileUploadPluginUtil;

import org.json.JSONObject;

import unnamed.CRNBridgeMethod;
import unnamed.CRNNativePlugin;
import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

public class CRNFilePlugin implements CRNNativePlugin {
    @Override
    public String getPluginName() {
        return "File";
    }

    @CRNBridgeMethod("uploadFiles")
    public void uploadFiles(Activity activity,final String function, ReadableMap param ,final Callback callback ) {
        CTFileUploadPluginUtil.uploadFiles(param.toString(), new CTFileUploadPluginUtil.OnFileUploadPluginListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                // The function name captured from the bridge call goes into the success map, and
                // the result JSON is converted to a bridge map.
                CallbackHelper.invokeCallback(callback,CallbackHelper.createSuccessMapWithFunction(function), ReactJsonConverter.jsonObjectToMap(jsonObject));

            }
        });

    }
}
