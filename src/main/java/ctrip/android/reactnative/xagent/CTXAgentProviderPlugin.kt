/*
 * Lets a CRN page register itself as the tool provider and push answers back. setProviderPlugin
 * defers registration by 1000 ms through DelayedCallbackTask, and clearProviderPlugin drops the
 * provider and the activity. resolveAIData and resolveToolResult look up, by requestId, the
 * pending entries XAgentCollectProvider stored when it sent its events, and finish the waiting
 * consumer callbacks. Tool calls run one at a time: each resolved result triggers dispatch of the
 * next index until every result slot is filled.
 */
package ctrip.android.reactnative.xagent

import android.app.Activity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import ctrip.foundation.util.threadUtils.ThreadUtils
import unnamed.CRNBridgeMethod
import unnamed.CRNNativePlugin
import unnamed.CallbackHelper
import unnamed.XAgentLogger

/**
 * Provider Plugin: allows CRN business to register as the Tool Provider.
 */
class CTXAgentProviderPlugin : CRNNativePlugin {

    companion object {
        const val NAME = "XAgentProvider"
    }

    override fun getPluginName(): String = "XAgentProvider"

    /**
     * 供 CRN 层调用，用于注册当前 Activity 为 Tool Provider，
     * 以便 Consumer 侧通过 getAIDataForPage / dispatchToolCalls 调用到本端。
     */
    @CRNBridgeMethod("setProviderPlugin")
    fun setProviderPlugin(
        activity: Activity,
        function: String,
        params: ReadableMap,
        callback: Callback?
    ) {
        XAgentLogger.logSetProviderPlugin()
        // The callback is answered by the task after the delay, not here, so the caller learns of
        // success only about one second later.
        ThreadUtils.postDelayed(DelayedCallbackTask(callback, function), 1000L)
    }

    /**
     * 供 CRN 层调用，用于注销当前 Activity 为 Tool Provider
     */
    @CRNBridgeMethod("clearProviderPlugin")
    fun clearProviderPlugin(
        activity: Activity,
        function: String,
        params: ReadableMap,
        callback: Callback?
    ) {
        XAgentLogger.logClearProviderPlugin()
        // After this, dispatchToolCalls ends with the "not registered" error, and getAIDataForPage
        // returns the default appData.
        ProviderRegistry.clearProviders()
    }

    /**
     * 供 CRN 层调用，用于将 CRN 页面返回的 AI 采集数据透传给 Consumer（SDK）。
     * params: requestId（必传）, aiData（可选）
     */
    @CRNBridgeMethod("resolveAIData")
    fun resolveAIData(
        activity: Activity,
        function: String,
        params: ReadableMap,
        callback: Callback?
    ) {
        XAgentLogger.logResolveAIData()
        val requestId = params.getString("requestId")
        if (requestId == null) {
            XAgentLogger.logResolveAIDataError("requestId cant be Null!")
            CallbackHelper.invokeCallback(
                callback,
                CallbackHelper.createFullResultMap(-1, function, "requestId cant be Null!")
            )
            return
        }

        // aiData is optional. When it is absent, the waiting completion gets a null map, which
        // getAIDataForPage turns into empty pageInfo, appData and tools.
        val aiDataMap = params.getMap("aiData")?.toHashMap()
        // Removing the entry means a second resolve with the same requestId invokes nothing but
        // still reports success.
        val completion = XAgentCollectProvider.instance.removeCompletion(requestId)
        completion?.invoke(aiDataMap, null)
        XAgentLogger.logAIDataResolved(requestId, aiDataMap)
        CallbackHelper.invokeCallback(
            callback,
            CallbackHelper.createSuccessMapWithFunction(function)
        )
    }

    /**
     * 供 CRN 层调用，用于将 CRN 页面返回的 Tool 执行结果透传给 Consumer（SDK）。
     * params: requestId, index, result
     */
    @CRNBridgeMethod("resolveToolResult")
    fun resolveToolResult(
        activity: Activity,
        function: String,
        params: ReadableMap,
        callback: Callback?
    ) {
        XAgentLogger.logResolveToolResult()
        val requestId = params.getString("requestId")
        if (requestId == null) {
            XAgentLogger.logResolveToolResultError("requestId cant be Null!")
            CallbackHelper.invokeCallback(
                callback,
                CallbackHelper.createFullResultMap(-1, function, "requestId cant be Null!")
            )
            return
        }
        val index = params.getInt("index")
        // A missing result becomes an empty map, which still counts as a filled slot.
        val toolResult = params.getMap("result")?.toHashMap() ?: emptyMap<String, Any>()

        // Store result at the received index, then decide which to dispatch.
        val pendingCall = XAgentCollectProvider.instance.getPendingCall(requestId)
        var isComplete = false
        val completion: ((Exception?) -> Unit)? = if (pendingCall == null) null else {
            // An out-of-range index fills no slot, yet onToolResult below is still called with it.
            if (index >= 0 && index < pendingCall.results.size) {
                pendingCall.results[index] = toolResult
            }
            // Completion needs every slot to be non-null. With three calls, results [r0, r1, null]
            // are not complete; filling slot 2 completes them. The context is removed first, so a
            // late duplicate gets "Unknown requestId!".
            isComplete = pendingCall.results.all { it != null }
            if (isComplete) {
                pendingCall.completion.also {
                    XAgentCollectProvider.instance.removePendingCall(requestId)
                }
            } else {
                null
            }
        }

        // An unknown requestId, or one that has already finished, gets code -1 and nothing is
        // dispatched.
        if (pendingCall == null) {
            XAgentLogger.logResolveToolResultError("Unknown requestId!")
            CallbackHelper.invokeCallback(
                callback,
                CallbackHelper.createFullResultMap(-1, function, "Unknown requestId!")
            )
            return
        }
        // The result event is sent before completion, so the last XAGENT_TOOL_RESULT event
        // precedes the final dispatchToolCalls callback.
        pendingCall.onToolResult(index, toolResult)
        if (isComplete) {
            completion?.invoke(null)
        } else {
            val nextIndex = index + 1
            val total = pendingCall.toolCalls.size
            // With three calls, index 1 dispatches index 2. If index 2 resolves while an earlier
            // slot is still empty, nextIndex 3 is out of range, so nothing more is sent and the
            // request keeps waiting.
            if (nextIndex in 0 until total) {
                XAgentCollectProvider.instance.dispatchOneToolCall(nextIndex, requestId)
            }
        }
        CallbackHelper.invokeCallback(
            callback,
            CallbackHelper.createSuccessMapWithFunction(function)
        )
    }
}
