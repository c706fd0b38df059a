/*
 * When run, registers PageViewListener as a page-view listener with LogUtil.
 */
package ctrip.android.service.mobileconfig

import ctrip.foundation.util.LogUtil

internal object ListenerRegistrar : Runnable {
    override fun run() {
        LogUtil.addUBTPageViewListener(PageViewListener)
    }
}
