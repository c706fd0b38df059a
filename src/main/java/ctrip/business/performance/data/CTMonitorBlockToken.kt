package ctrip.business.performance.data

/**
 * The token of the block being reported, so that a frozen frame can be tied to it. "" when there
 * is none.
 */
object CTMonitorBlockToken {
    /**
     * Volatile, so a token set on one thread is seen by readers on others.
     */
    @Volatile
    private var activeToken: String = ""

    @JvmStatic
    fun getActiveToken(): String = activeToken

    @JvmStatic
    fun setActiveToken(token: String?) {
        // Null is stored as "", so getActiveToken never returns null.
        activeToken = token ?: ""
    }

    @JvmStatic
    fun clear() {
        activeToken = ""
    }
}
