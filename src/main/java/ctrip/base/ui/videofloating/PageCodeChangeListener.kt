/*
 * On each page-view change, sends the new page id to the event center, then dismisses the floating
 * player with reason "blackList" when remote config lists that page.
 */
package ctrip.base.ui.videofloating

import com.ctrip.ubt.mobile.UBTBusinessManager

import org.json.JSONException

object PageCodeChangeListener : UBTBusinessManager.IUBTExtraKeyDataListener {
    @Throws(JSONException::class)
    override fun onResult(s: String?, map: Map<String, String>) {
        CTVideoPlayerFloatingEventCenter.sendOnPageCodeChangeEvent(s)
        if (CTVideoPlayerFloatingMCDConfig.needDismiss(s)) {
            CTVideoPlayerFloatingManager.dismissWithReason("blackList")
        }
    }
}
