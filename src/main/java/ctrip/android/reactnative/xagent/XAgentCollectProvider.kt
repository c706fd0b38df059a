package ctrip.android.reactnative.xagent

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableNativeMap
import ctrip.android.reactnative.manager.CRNManager
import ctrip.business.xagent.XAgentDataManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import unnamed.CRNHostLookup
import unnamed.CollectProvider
import unnamed.XAgentLogger

/**
 * Default CollectProvider implementation using Hybrid (CRN bridge).
 * Sends "XAGENT_COLLECT_AIDATA" to CRN with requestId, waits for resolveAIData response,
 * then calls provider callback with (aiData, null).
 */
class XAgentCollectProvider private constructor() : CollectProvider {

    companion object {

        /**
         * lazy uses synchronized initialization by default, so all threads share one instance.
         */
        val instanceLazy: Lazy<XAgentCollectProvider> = lazy { XAgentCollectProvider() }

        val instance: XAgentCollectProvider
            get() = instanceLazy.value
    }

    /**
     * Both maps are keyed by a random UUID per request. Entries are removed by resolveAIData or
     * resolveToolResult, or when a tool call finds no React host, so a request CRN never answers
     * stays here.
     */
    private val pendingCompletions = ConcurrentHashMap<String, (Map<String, Any>?, Exception?) -> Unit>()
    private val pendingCalls = ConcurrentHashMap<String, ToolCallsContext>()

    override fun collectAIData(completion: (Map<String, Any>?, Exception?) -> Unit) {
        try {
            val activity = ProviderRegistry.getActivity()
            // The activity and host checks fail before any requestId is stored, so these errors
            // leave no pending entry.
            if (activity == null) {
                completion(
                    null,
                    IllegalStateException(
                        "[XAgentProvider] CRN bridge not initialized. Make sure XAgentProvider.setup() is Call and xTaro bundle is loaded."
                    )
                )
                return
            }
            val host = CRNHostLookup.getReactHost(activity)
            if (host == null) {
                completion(null, IllegalStateException("[XAgentProvider] Get reactHost Failed"))
                return
            }
            val requestId = UUID.randomUUID().toString()
            // The completion is stored before the event is sent, so a fast resolveAIData can find
            // it.
            pendingCompletions[requestId] = completion

            val args = WritableNativeMap().apply {
                putString("requestId", requestId)
                val dataProvider = XAgentDataManager.dataProvider
                val globalInfo = dataProvider?.combineHotelGlobalInfo()
                // When the data provider gives no value, hotelGlobalInfo is left out rather than
                // sent as null.
                if (globalInfo != null) {
                    putString("hotelGlobalInfo", globalInfo)
                }
            }
            CRNManager.sendEvent(
                host,
                "XAGENT_COLLECT_AIDATA",
                args
            )
        } catch (e: Exception) {
            // Any exception is reported as an IllegalStateException carrying its message, with
            // "UnKnow Error" when the message is null.
            completion(null, IllegalStateException(e.message ?: "UnKnow Error"))
        }
    }

    /**
     * Run tool calls one-by-one: for each toolCalls[index], notify CRN via
     * "XAGENT_DISPATCH_ONE_TOOL_CALL" with requestId and index.
     * CRN then calls resolveToolResult(requestId, index, result).
     */
    override fun startToolCalls(
        toolCalls: List<Map<String, Any>>,
        onToolResult: (Int, Map<String, Any>) -> Unit,
        completion: (Exception?) -> Unit
    ) {
        // An empty list completes at once with success. No requestId is created and no event is
        // sent.
        if (toolCalls.isEmpty()) {
            completion(null)
            return
        }
        val requestId = UUID.randomUUID().toString()
        // There is one null slot per call, and a slot counts as done once it holds a non-null map.
        val results = MutableList<Map<String, Any>?>(toolCalls.size) { null }
        pendingCalls[requestId] = ToolCallsContext(
            onToolResult = onToolResult,
            completion = completion,
            toolCalls = toolCalls.toList(),
            results = results,
        )
        // Only the first call is sent here. resolveToolResult sends each following call.
        dispatchOneToolCall(0, requestId)
    }

    /**
     * Sends toolCalls[index] of the given request to CRN; ends the request with an error when the
     * activity or the React host is missing, and does nothing when the request is missing or the
     * index is out of range.
     */
    fun dispatchOneToolCall(index: Int, requestId: String) {
        try {
            // A missing activity or host removes the context and reports an error. The later early
            // returns send nothing and leave the context pending.
            val activity = ProviderRegistry.getActivity()
            val host = activity?.let { CRNHostLookup.getReactHost(it) }
            if (host == null) {
                pendingCalls.remove(requestId)?.completion?.invoke(
                    IllegalStateException("[XAgentProvider] Get reactHost Failed")
                )
                return
            }
            val ctx = pendingCalls[requestId] ?: return
            val toolCalls = ctx.toolCalls
            if (index < 0 || index >= toolCalls.size) return
            val toolCall = toolCalls[index]
            val args = WritableNativeMap().apply {
                putString("requestId", requestId)
                putMap("toolCall", Arguments.makeNativeMap(toolCall))
                putInt("index", index)
                putInt("totalCount", toolCalls.size)
            }
            XAgentLogger.logDispatchOneToolCall(requestId, index, toolCall)
            CRNManager.sendEvent(host, "XAGENT_DISPATCH_ONE_TOOL_CALL", args)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeCompletion(requestId: String?): ((Map<String, Any>?, Exception?) -> Unit)? {
        if (requestId == null) return null
        return pendingCompletions.remove(requestId)
    }

    fun getPendingCall(requestId: String?): ToolCallsContext? {
        if (requestId == null) return null
        return pendingCalls[requestId]
    }

    fun removePendingCall(requestId: String?) {
        if (requestId == null) return
        pendingCalls.remove(requestId)
    }

    data class ToolCallsContext(
        val onToolResult: (Int, Map<String, Any>) -> Unit,
        val completion: (Exception?) -> Unit,
        val toolCalls: List<Map<String, Any>>,
        val results: MutableList<Map<String, Any>?>,
    )
}
