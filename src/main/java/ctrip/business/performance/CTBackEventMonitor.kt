/*
 * Forwards back-press, page-finish and cancel events to the handler given to init, and every call
 * does nothing until init has run.
 */
package ctrip.business.performance

import android.app.Activity

object CTBackEventMonitor {

    const val PAGE_TYPE_NATIVE = "native"
    const val PAGE_TYPE_CRN = "crn"

    /**
     * Stays null until init, and a later init replaces the earlier handler.
     */
    private var handler: CTBackEventHandler? = null

    fun init(handler: CTBackEventHandler) {
        this.handler = handler
    }

    fun isEnable() = handler != null

    /**
     * @param pageType crn: native:
     */
    @JvmOverloads
    fun onBackPressed(activity: Activity, pageType: String, extraInfo: Map<String, String>? = null) {
        // Java callers may leave out extraInfo because JvmOverloads makes it default to null.
        handler?.onBackPressed(activity, pageType, extraInfo)
    }

    fun onPageFinish(activity: Activity, from: String) {
        handler?.onPageFinish(activity, from)
    }

    fun cancel() {
        handler?.cancel()
    }
}
