/*
 * Lets JavaScript register a business type for CRNMapView through the plugin name
 * "MapViewV3Biztype". registerBiztype forwards the "biztype" string when the key is present and
 * otherwise sends a "Missing argument!" error with the identifier. Null arguments do nothing, and
 * success invokes no callback.
 */
package ctrip.business.crn.newmap;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import unnamed.CallbackHelper;
import unnamed.CRNBridgeMethod;
import unnamed.CRNNativePlugin;

public class CRNMapViewV3BizTypePlugin implements CRNNativePlugin {
    private static final String MODULE_NAME = "MapViewV3Biztype";

    @Override
    public String getPluginName() {
        return MODULE_NAME;
    }

    @CRNBridgeMethod("registerBiztype")
    public void registerBizType(Activity ctx, String identifier, ReadableMap arguments, Callback callback) {
        if (arguments != null) {
            if (arguments.hasKey("biztype")) {
                String biztype = arguments.getString("biztype");
                CRNMapView.registerBizType(biztype);
            }else {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap(identifier, "Missing argument!"));
            }
        }
    }

    @CRNBridgeMethod("registerGoogleKey")
    public void registerGoogleKey(Activity ctx, String identifier, ReadableMap arguments, Callback callback) {
    }
}
