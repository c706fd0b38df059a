/*
 * Connects two CRN bridge calls to ProviderRegistry. dispatchToolCalls turns the toolCalls array
 * into plain maps and hands them to ProviderRegistry.runToolCalls. It broadcasts each indexed
 * result as an XAGENT_TOOL_RESULT event, then answers the bridge callback once when completion
 * fires. getAIDataForPage asks ProviderRegistry.fetchAIData for data and appends the caller's
 * builtInTools to the provider's tools. With no provider registered, tool dispatch fails, but data
 * fetching falls back to an appData-only map.
 */
package ctrip.android.reactnative.xagent

import android.app.Activity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import org.json.JSONObject
import unnamed.CRNBridgeMethod
import unnamed.CRNNativePlugin
import unnamed.CallbackHelper
import unnamed.XAgentLogger

/**
 * CRN 端 Consumer Plugin：将工具调用交给 Tool Provider 执行，并回传执行结果；同时提供页面 AI 数据。
 */
class CTXAgentConsumerPlugin : CRNNativePlugin {

    companion object {
        const val NAME = "XAgentConsumer"

        /**
         * Event name under which every single tool result is broadcast through CtripEventCenter,
         * separate from the one final callback.
         */
        private const val EVENT_TOOL_RESULT = "XAGENT_TOOL_RESULT"
    }

    override fun getPluginName(): String = "XAgentConsumer"

    /**
     * 从 CRN 层接收 toolCalls，交给 Provider 执行；每个结果通过事件发出，全部完成后通过 CallbackHelper 回调。
     */
    @CRNBridgeMethod("dispatchToolCalls")
    fun dispatchToolCalls(
        activity: Activity,
        function: String,
        params: ReadableMap?,
        callback: Callback?
    ) {
        XAgentLogger.logDispatchToolCalls()
        val toolCallsRaw = params?.getArray("toolCalls")
        // Missing params or a missing toolCalls key gives an empty list. XAgentCollectProvider
        // completes an empty list at once with no error, so the callback reports success, provided
        // a provider is registered.
        val toolCalls = if (toolCallsRaw != null) {
            toMapList(toolCallsRaw)
        } else {
            emptyList()
        }

        ProviderRegistry.runToolCalls(
            toolCalls = toolCalls,
            onToolResult = { index, payload ->
                try {
                    // For index 2 the event body is {"index": 2, "result": payload}, with one
                    // message per finished tool call.
                    val jsonObject = JSONObject()
                    jsonObject.put("index", index)
                    jsonObject.put("result", payload)
                    //----- Logger ------
                    XAgentLogger.logToolResult(index, payload)
                    CtripEventCenter.getInstance().sendMessage(EVENT_TOOL_RESULT, jsonObject)
                } catch (e: Exception) {
                    // Catching here keeps the exception out of resolveToolResult, which calls
                    // onToolResult before it dispatches the next call or completes.
                    e.printStackTrace()
                }
            },
            completion = { error ->
                if (error != null) {
                    XAgentLogger.logDispatchToolCallsResult(false)
                    // A failure reports code -1 with the exception message, falling back to
                    // "unknown error" when the message is null.
                    CallbackHelper.invokeCallback(
                        callback,
                        CallbackHelper.createFullResultMap(
                            -1,
                            function,
                            error.message ?: "unknown error"
                        )
                    )
                } else {
                    XAgentLogger.logDispatchToolCallsResult(true)
                    CallbackHelper.invokeCallback(
                        callback,
                        CallbackHelper.createSuccessMapWithFunction(function)
                    )
                }
            }
        )
    }

    /**
     * 问 Provider 要页面+应用数据，合并后通过 Callback 返回。
     */
    @CRNBridgeMethod("getAIDataForPage")
    fun getAIDataForPage(
        activity: Activity,
        function: String,
        params: ReadableMap,
        callback: Callback?
    ) {
        XAgentLogger.logGetAIDataForPage()
        ProviderRegistry.fetchAIData { response, error ->
            if (error != null) {
                XAgentLogger.logGetAIDataError(error.message ?: "unknown error")
                CallbackHelper.invokeCallback(
                    callback,
                    CallbackHelper.createFullResultMap(
                        -1,
                        function,
                        error.message ?: "unknown error"
                    )
                )
                return@fetchAIData
            }
            // builtInTools is read only on the success path. When the array is null, tools stays
            // exactly as the provider returned it.
            val builtInToolsRaw = params.getArray("builtInTools")
            var builtInTools = if (builtInToolsRaw != null) {
                toMapList(builtInToolsRaw)
            } else {
                null
            }
            // A null response or a missing key becomes an empty map. The fallback from fetchAIData
            // carries only appData, so pageInfo ends up empty.
            val pageInfo = response?.get("pageInfo") ?: emptyMap<String, Any>()
            val appData = response?.get("appData") ?: emptyMap<String, Any>()
            // A tools value that is absent or not a List counts as empty. Provider tools come
            // first: provider [A, B] plus builtInTools [C] gives [A, B, C].
            val tools = ((response?.get("tools") as? List<*>) ?: emptyList<Any?>()).toMutableList()
            builtInTools?.let { tools.addAll(it) }
            val mergeData = mapOf(
                "pageInfo" to pageInfo,
                "appData" to appData,
                "tools" to tools
            )
            XAgentLogger.logAIDataForPage(mergeData)
            // The merged map travels as a separate callback argument after the success map.
            CallbackHelper.invokeCallback(
                callback,
                CallbackHelper.createSuccessMapWithFunction(function),
                Arguments.makeNativeMap(mergeData)
            )
        }
    }

    /**
     * Null entries are skipped, so the list can be shorter than the array and indices shift. For
     * example, [m0, null, m2] becomes [m0, m2], and m2's results then carry index 1.
     */
    private fun toMapList(array: ReadableArray): List<Map<String, Any>> {
        val list = mutableListOf<Map<String, Any>>()
        for (i in 0 until array.size()) {
            array.getMap(i)?.toHashMap()?.let { list.add(it) }
        }
        return list
    }

    private fun toWritableArray(list: List<*>): com.facebook.react.bridge.WritableNativeArray {
        return com.facebook.react.bridge.WritableNativeArray().also { arr ->
            list.forEach { v ->
                when (v) {
                    null -> arr.pushNull()
                    is Boolean -> arr.pushBoolean(v)
                    is Int -> arr.pushInt(v)
                    is Double -> arr.pushDouble(v)
                    is String -> arr.pushString(v)
                    is Map<*, *> -> arr.pushMap(toWritableMap(v as Map<String, Any?>))
                    else -> arr.pushString(v.toString())
                }
            }
        }
    }

    /**
     * Long and Float values become doubles, so 5L is stored as 5.0. Nested lists go through
     * toWritableArray, which has no Long or List branch, so 5L inside a list becomes the string
     * "5".
     */
    private fun toWritableMap(map: Map<String, Any?>): com.facebook.react.bridge.WritableNativeMap {
        return com.facebook.react.bridge.WritableNativeMap().also { w ->
            map.forEach { (k, v) ->
                when (v) {
                    null -> w.putNull(k)
                    is Boolean -> w.putBoolean(k, v)
                    is Int -> w.putInt(k, v)
                    is Long -> w.putDouble(k, v.toDouble())
                    is Double -> w.putDouble(k, v)
                    is Float -> w.putDouble(k, v.toDouble())
                    is String -> w.putString(k, v)
                    is Map<*, *> -> w.putMap(k, toWritableMap(v as Map<String, Any?>))
                    is List<*> -> w.putArray(k, toWritableArray(v))
                    else -> w.putString(k, v.toString())
                }
            }
        }
    }
}
