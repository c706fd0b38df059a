/*
 * Receives the back-press, page-finish and cancel events that CTBackEventMonitor forwards.
 */
package ctrip.business.performance

import android.app.Activity

interface CTBackEventHandler {

    fun onBackPressed(activity: Activity, pageType: String, extraInfo: Map<String, String>?)

    fun onPageFinish(activity: Activity, from: String)

    fun cancel()
}
