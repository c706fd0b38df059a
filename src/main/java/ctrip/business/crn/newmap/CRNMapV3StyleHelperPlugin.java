/*
 * Exposes map style setup to JavaScript under the plugin name "MapViewV3Style" by writing values
 * through static setters on the Baidu map view. Each registration method checks its required keys
 * and reports "Missing argument!" with the caller's identifier through the callback. For null
 * arguments it does nothing, and on success it invokes no callback. The remaining methods log a
 * trace event or start a prefetch for a named product.
 */
package ctrip.business.crn.newmap;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.foundation.util.UBTLogUtil;

import unnamed.CallbackHelper;
import unnamed.CRNBridgeMethod;
import unnamed.CRNNativePlugin;
import unnamed.MapLogUtil;
import unnamed.ProductPrefetcher;

public class CRNMapV3StyleHelperPlugin implements CRNNativePlugin {
    private static final String MODULE_NAME = "MapViewV3Style";

    @NonNull
    @Override
    public String getPluginName() {
        return MODULE_NAME;
    }

    @CRNBridgeMethod("registerMapStyleFrom")
    public void registerMapStyleFrom(Activity activity, String identifier, ReadableMap arguments,
                                     Callback callback) {
        if (arguments != null) {
            // All three keys must be present. With mapType 0 both the file name and the channel
            // name are set; any other type changes nothing.
            if (arguments.hasKey("channelName") && arguments.hasKey("fileName") && arguments.hasKey("mapType")) {
                String channelName = arguments.getString("channelName");
                String fileName = arguments.getString("fileName");
                int mapType = arguments.getInt("mapType");
                if (mapType == 0 ) { // 百度主站地图
                    CBaiduMapView.setCustomStyleFileName(fileName);
                    CBaiduMapView.setCustomStyleChannelName(channelName);
                }
            } else {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap(identifier, "Missing argument!"));
            }
        }


    }

    @CRNBridgeMethod("registerMapID")
    public void registerMapID(Activity activity, String identifier, ReadableMap arguments,
                                             Callback callback) {
        if (arguments != null) {
            // The style id is applied without any mapType check.
            if (arguments.hasKey("styleID")) {
                String styleID = arguments.getString("styleID");
                CBaiduMapView.setMapCustomStyleId(styleID);
            } else {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap(identifier, "Missing argument!"));
            }
        }


    }

    @CRNBridgeMethod("registerMapStyleForProxyView")
    public void registerMapStyleForProxyView(Activity activity, String identifier, ReadableMap arguments,
                                             Callback callback) {
        // Logs the call before validating, then acts like registerMapStyleFrom but sets only the
        // file name and needs no channel name.
        MapLogUtil.logComponentApiCall(true,CRNMapV3StyleHelperPlugin.class, "registerMapStyleForProxyView");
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

    @CRNBridgeMethod(value = "useTextureMapView")
    public void useTextureMapView(Activity activity, String identifier, ReadableMap arguments,
                                  Callback callback) {
        // Only logs a development trace; the arguments and callback are not used.
        UBTLogUtil.logDevTrace("o_map_debug_usetexturemapview", null);
    }

    @CRNBridgeMethod(value = "checkMapStyle")
    public void checkMapStyle(Activity activity, String identifier, ReadableMap arguments,
                                  Callback callback) {
        if (arguments != null) {
            // A null or empty productName skips the prefetch, and no callback is sent either way.
            String productName = arguments.getString("productName");
            if (!TextUtils.isEmpty(productName)) {
                ProductPrefetcher.prefetch(productName);
            }
        }

    }
}
