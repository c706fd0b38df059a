/*
 * Posts floating-window notifications through CtripEventCenter, each as a named message with a
 * JSON payload. The page code event is skipped when pageCode is null, and the two click events
 * carry an empty object.
 */
package ctrip.base.ui.videofloating

import ctrip.android.basebusiness.eventbus.CtripEventCenter
import org.json.JSONObject

/**
 * 悬浮窗通知类
 */
object CTVideoPlayerFloatingEventCenter {

    /**
     * 发送UBT页面变更通知
     */
    fun sendOnPageCodeChangeEvent(pageCode: String?) {
        if (pageCode != null) {
            val json = JSONObject()
            json.put("pageCode", pageCode)
            // The code travels under the pageCode key.
            CtripEventCenter.getInstance().sendMessage("CTVideoPlayerFloatingUBTPageCodeDidChangeNotification", json)
        }
    }

    /**
     * 悬浮窗点击事件
     */
    fun sendOnVideoPlayerFloatingClickEvent() {
        val json = JSONObject()
        CtripEventCenter.getInstance().sendMessage("OnVideoPlayerFloatingClick", json)
    }

    /**
     * 悬浮窗关闭点击事件
     */
    fun sendOnVideoPlayerFloatingCloseClickEvent() {
        val json = JSONObject()
        CtripEventCenter.getInstance().sendMessage("OnVideoPlayerFloatingCloseClick", json)
    }
}
