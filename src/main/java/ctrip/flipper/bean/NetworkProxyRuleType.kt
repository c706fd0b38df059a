/*
 * Maps proxy rule type strings such as "mapRemote" to enum values. generateNetworkProxyRuleType is
 * the public entry point and passes the string to findByType.
 */
package ctrip.flipper.bean

enum class NetworkProxyRuleType(type: String) {
    TYPE_MAP_LOCAL("mapLocal"),
    TYPE_MAP_REMOTE("mapRemote"),
    TYPE_BREAK("break"),
    TYPE_NO_PROXY("NoProxy");

    private val type: String

    init {
        this.type = type
    }

    fun getType(): String {
        return type
    }

    companion object {

        @JvmStatic
        fun generateNetworkProxyRuleType(type: String?): NetworkProxyRuleType {
            return findByType(type)
        }

        /**
         * 判断 type，忽略大小写；无匹配时返回 TYPE_NO_PROXY
         */
        private fun findByType(type: String?): NetworkProxyRuleType {
            if (type.isNullOrEmpty()) {
                return TYPE_NO_PROXY
            }
            // Scans the four values in declaration order, e.g. "BREAK" matches TYPE_BREAK and
            // "noproxy" matches TYPE_NO_PROXY.
            for (networkProxyRuleType in values()) {
                if (networkProxyRuleType.getType().equals(type, true)) {
                    return networkProxyRuleType
                }
            }
            return TYPE_NO_PROXY
        }
    }
}
