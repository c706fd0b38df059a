package unnamed

/**
 * Supplies the XAgent with the current page's AI data and runs its tool calls one by one.
 */
interface CollectProvider {
    /**
     * Both callback arguments are nullable, so callers must check each one.
     */
    fun collectAIData(completion: (Map<String, Any>?, Exception?) -> Unit)

    fun startToolCalls(
        toolCalls: List<Map<String, Any>>,
        onToolResult: (Int, Map<String, Any>) -> Unit,
        completion: (Exception?) -> Unit
    )
}
