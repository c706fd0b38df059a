/*
 * Receives page-view results and, when the CTCtripTrafficMonitorConfig config has startMonitor set
 * to true, asks TrafficMonitorUtil for traffic between the previous page and the current page.
 */
package ctrip.android.service.mobileconfig

import com.ctrip.ubt.mobile.UBTBusinessManager

object PageViewListener : UBTBusinessManager.IUBTExtraKeyDataListener {
    override fun onResult(currentPage: String?, extraKeyData: Map<String, String>?) {
        try {
            var prePage = ""
            if (extraKeyData != null && extraKeyData.isNotEmpty()) {
                // A map without this key gives prePage the text "null"; a null or empty map leaves
                // it empty.
                prePage = extraKeyData["__ubt_pre_pageID"].toString()
            }
            val model =
                CtripMobileConfigManager.getMobileConfigModelByCategory("CTCtripTrafficMonitorConfig")
            if (model != null) {
                val config = model.configJSON()
                if (config != null) {
                    if (config.optBoolean("startMonitor", false)) {
                        // A null currentPage throws here, and the exception is caught below and
                        // its stack trace printed.
                        TrafficMonitorUtil.getPageBytesByTraffic(prePage, currentPage!!)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
