/*
 * Does one tick of the overlay loop: it works out traffic since lastLoopTraffic, posts the text
 * update to the UI thread, and reschedules itself while the loop flag is set.
 */
package ctrip.android.service.mobileconfig

import android.widget.TextView
import ctrip.foundation.util.threadUtils.ThreadUtils

class TrafficUpdater(val view: TextView?) : Runnable {
    override fun run() {
        val allTraffic = TrafficMonitorUtil.getTotalTraffic()
        val loopTraffic = allTraffic - TrafficMonitorUtil.lastLoopTraffic
        ThreadUtils.runOnUiThread(
            TrafficTextUpdater(view, loopTraffic)
        )
        if (TrafficMonitorUtil.hasStartLoop) {
            // Runs again after 3000 ms.
            ThreadUtils.runOnTimerThread(TrafficMonitorUtil.runTask, 3000)
        }
    }
}
