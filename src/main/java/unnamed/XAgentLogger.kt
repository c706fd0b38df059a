/*
 * Sends one developer trace for each step of the XAgent bridge through UBTLogUtil.logDevTrace.
 * Each public function is a static entry for Java callers. It fixes the step name and passes its
 * arguments as named details to trace, which turns them into a string map. Nothing is kept between
 * calls, so they can be called in any order.
 */
package unnamed

import ctrip.foundation.util.UBTLogUtil

/**
 * Dev traces of the XAgent bridge ("o_xagent_*"), one per step, with the step's details.
 */
object XAgentLogger {

    /**
     * Builds the event name and its payload. For example, logSetActivity(true) sends
     * "o_xagent_set_activity" with {"activityIsNull": "true"}, and a step with no details sends an
     * empty map.
     */
    private fun trace(step: String, vararg details: Pair<String, Any?>) {
        val map = HashMap<String, Any>()
        for ((key, value) in details) {
            // A null value is sent as an empty string rather than dropped, so every named key is
            // present; a repeated key keeps its last value.
            map[key] = value?.toString() ?: ""
        }
        UBTLogUtil.logDevTrace("o_xagent_$step", map)
    }

    @JvmStatic fun logSetProviderPlugin() = trace("set_provider_plugin")
    @JvmStatic fun logClearProviderPlugin() = trace("clear_provider_plugin")
    @JvmStatic fun logClearProviders() = trace("clear_providers")
    @JvmStatic fun logSetActivity(activityIsNull: Boolean) = trace("set_activity", "activityIsNull" to activityIsNull)
    @JvmStatic fun logResolveAIData() = trace("resolve_ai_data")
    @JvmStatic fun logResolveAIDataError(error: String?) = trace("resolve_ai_data_error", "error" to error)
    @JvmStatic fun logAIDataResolved(requestId: String?, aiData: Any?) =
        trace("ai_data_resolved", "requestId" to requestId, "aiData" to aiData)
    @JvmStatic fun logDefaultAIData(defaultData: Any?) = trace("default_ai_data", "data" to defaultData)
    @JvmStatic fun logGetAIDataForPage() = trace("get_ai_data_for_page")
    @JvmStatic fun logAIDataForPage(data: Any?) = trace("ai_data_for_page", "data" to data)
    @JvmStatic fun logGetAIDataError(error: String?) = trace("get_ai_data_error", "error" to error)
    @JvmStatic fun logDispatchToolCalls() = trace("dispatch_tool_calls")
    @JvmStatic fun logDispatchOneToolCall(requestId: String?, index: Int, toolCall: Any?) =
        trace("dispatch_one_tool_call", "requestId" to requestId, "index" to index, "toolCall" to toolCall)
    @JvmStatic fun logToolResult(index: Int, payload: Any?) = trace("tool_result", "index" to index, "payload" to payload)
    @JvmStatic fun logDispatchToolCallsResult(success: Boolean) = trace("dispatch_tool_calls_result", "success" to success)
    @JvmStatic fun logResolveToolResult() = trace("resolve_tool_result")
    @JvmStatic fun logResolveToolResultError(error: String?) = trace("resolve_tool_result_error", "error" to error)
    @JvmStatic fun logRunToolCallsError(error: String?) = trace("run_tool_calls_error", "error" to error)
}
