/*
 * Exposes a React Native bridge plugin named "VideoPlayerFloating" whose one bridge method,
 * channel, hands the JS parameter map as a string to CTVideoPlayerFloatingPluginUtil on the UI
 * thread. Whenever the util reports a result, it goes back to JS through the callback.
 */
package ctrip.business.plugin.crn

import android.app.Activity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import ctrip.business.plugin.util.CTVideoPlayerFloatingPluginUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import org.json.JSONObject
import unnamed.CRNBridgeMethod
import unnamed.CRNNativePlugin
import unnamed.CallbackHelper
import unnamed.ReactJsonConverter

class CRNVideoPlayerFloatingPlugin : CRNNativePlugin {

    override fun getPluginName(): String {
        return "VideoPlayerFloating"
    }

    @CRNBridgeMethod("channel")
    public fun channel(
        activity: Activity?,
        function: String?,
        param: ReadableMap,
        callback: Callback?
    ) {
        ThreadUtils.runOnUiThread {
            // The map is passed in string form, and the util parses it as JSON.
            CTVideoPlayerFloatingPluginUtil.channel(activity, param.toString(), object :
                CTVideoPlayerFloatingPluginUtil.OnVideoPlayerFloatingPluginCallback {
                override fun onResult(resultJson: JSONObject?) {
                    // Only commands that call onResult reach this point. The success map is tagged
                    // with the bridge function name, and the result JSON is converted into a React
                    // map.
                    CallbackHelper.invokeCallback(
                        callback,
                        CallbackHelper.createSuccessMapWithFunction(function),
                        ReactJsonConverter.toMap(resultJson)
                    )
                }
            })
        }
    }

}
