/*
 * Keeps one shared manager that records outgoing HTTP requests. When developer tools are on, it
 * also looks up proxy rules and replays recorded responses from the DevToolsConfig that
 * FeatureGate returns. Recording and rule lookup are synchronized on the instance; replay is not
 * and only reads the config. With FeatureGate off, lookup returns null and replay returns false.
 */
package unnamed

import android.util.Base64
import ctrip.android.http.SOAHTTPUtil
import ctrip.android.httpv2.CTHTTPClient
import ctrip.android.httpv2.CTHTTPRequest
import ctrip.flipper.bean.NetworkProxyRuleType
import ctrip.foundation.ProguardKeep
import ctrip.foundation.util.CTLogUtil
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException

@ProguardKeep
class NetworkProxyManager {

    /**
     * Holder is initialized on first access, so the one instance is created lazily under JVM
     * class-init locking.
     */
    object Holder {
        val instance = NetworkProxyManager()
    }

    companion object {
        @JvmStatic
        fun getInstance(): NetworkProxyManager {
            return Holder.instance
        }
    }

    /**
     * Copy-on-write, so readers can iterate a snapshot while addRequest appends.
     */
    @JvmField
    val requests: CopyOnWriteArrayList<RequestRecord> = CopyOnWriteArrayList()

    @Synchronized
    fun <T, M> addRequest(str: String?, str2: String?, str3: String?, cTHTTPRequest: CTHTTPRequest<T>?, httpResponseCallback: HttpResponseCallback<M>?, requestDetail: CTHTTPClient.RequestDetail?) {
        // Requests with a null or empty first or third string are dropped; the second string may
        // be null or empty.
        if (str != null && str.length != 0 && str3 != null && str3.length != 0) {
            this.requests.add(RequestRecord(str, str2, str3, cTHTTPRequest, httpResponseCallback, requestDetail))
        }
    }

    @Synchronized
    fun findProxyRule(str: String?): ProxyRule? {
        var matchedGroup: ProxyGroup? = null
        if (str == null || str.length == 0) {
            return null
        }
        val devToolsConfig = FeatureGate.getDevToolsConfig() ?: return null
        val proxyGroups = devToolsConfig.proxyGroups
        if (proxyGroups == null || proxyGroups.isEmpty()) {
            return null
        }
        for (group in proxyGroups) {
            if (str.contains(group.url)) {
                matchedGroup = group
                break
            }
        }
        val proxyGroup = matchedGroup
        if (proxyGroup != null) {
            val rules = proxyGroup.rules ?: return null
            // Returns the first rule in that group whose type is not no-proxy; a group with only
            // no-proxy rules yields null.
            for (proxyRule in rules) {
                if (NetworkProxyRuleType.TYPE_NO_PROXY != NetworkProxyRuleType.generateNetworkProxyRuleType(proxyRule.type)) {
                    return proxyRule
                }
            }
        }
        return null
    }

    // Answers the request with a recorded response instead of sending it
    @Throws(JSONException::class)
    fun <V> replayCachedResponse(requestDetail: CTHTTPClient.RequestDetail, callback: HttpResponseCallback<V>, req: CTHTTPRequest<Any>): Boolean {
        val cfg = FeatureGate.getDevToolsConfig() ?: return false
        val codePair = SOAHTTPUtil.parseSOACode(requestDetail.url)
        // The parsed pair is joined as first/second, and that string is the replay lookup key.
        val code = if (codePair != null) codePair.first.toString() + "/" + codePair.second else null
        CTLogUtil.logInfo("DevToolLogger", "replay\u5f00\u59cb\u62e6\u622a\uff1aproxyHTTP\uff1a" + code)
        if (code == null) {
            return false
        }
        val ruleData = cfg.findReplayData(code) ?: return false
        val headerArray = ruleData.optJSONArray("headers")
        val headerMap: MutableMap<String, String> = LinkedHashMap()
        if (headerArray != null) {
            // Each item must be a JSON object, or getJSONObject throws JSONException. A repeated
            // key keeps its first position but takes the last value.
            for (i in 0 until headerArray.length()) {
                val item = headerArray.getJSONObject(i)
                val key = item.optString("key")
                val value = item.optString("value")
                headerMap.put(key, value)
            }
        }
        val statusCode = ruleData.optInt("statusCode")
        val body = ruleData.optString("body")
        // Malformed base64 throws IllegalArgumentException.
        val bodyBytes = Base64.decode(body, Base64.NO_WRAP)
        // The decoded bytes go through the client's own deserialization and then notifyResponse,
        // carrying the stored headers and status code.
        val response = CTHTTPClient.getInstance().deserializeResponse(requestDetail, headerMap, true, statusCode, null, bodyBytes)
        val httpClient = CTHTTPClient.getInstance()
        httpClient.notifyResponse(requestDetail, callback, req, response)
        return true
    }

}
