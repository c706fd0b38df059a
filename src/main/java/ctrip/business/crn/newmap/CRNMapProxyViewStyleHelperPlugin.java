/*
 * Registers a bridge plugin named "MapProxyViewStyle" whose one method sets the custom style file
 * name for the Baidu map view after logging the call. Only mapType 0 applies the file name; other
 * types are accepted and ignored. If either key is missing, the callback gets an error map built
 * from the identifier. Null arguments do nothing, and a successful call never invokes the
 * callback.
 */
package ctrip.business.crn.newmap;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.map.baidu.CBaiduMapView;

import unnamed.CallbackHelper;
import unnamed.CRNBridgeMethod;
import unnamed.CRNNativePlugin;
import unnamed.MapLogUtil;

public class CRNMapProxyViewStyleHelperPlugin implements CRNNativePlugin {
    private static final String MODULE_NAME = "MapProxyViewStyle";

    @NonNull
    @Override
    public String getPluginName() {
        return MODULE_NAME;
    }

    @CRNBridgeMethod("registerMapStyleForProxyView")
    public void registerMapStyleForProxyView(Activity activity, String identifier, ReadableMap arguments,
                                             Callback callback) {
        MapLogUtil.logComponentApiCall(true,CRNMapProxyViewStyleHelperPlugin.class, "registerMapStyleForProxyView");
        if (arguments != null) {
            if (arguments.hasKey("fileName") && arguments.hasKey("mapType")) {
                String fileName = arguments.getString("fileName");
                int mapType = arguments.getInt("mapType");
                if (mapType == 0 ) { // 百度主站地图
                    CBaiduMapView.setCustomStyleFileName(fileName);
                }
            } else {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap(identifier, "Missing argument!"));
            }
        }
    }
}
