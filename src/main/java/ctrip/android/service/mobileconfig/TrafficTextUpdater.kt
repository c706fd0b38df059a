/*
 * Shows a traffic value on an optional text view.
 */
package ctrip.android.service.mobileconfig

import android.widget.TextView

class TrafficTextUpdater(val view: TextView?, val trafficDelta: Long) : Runnable {
    override fun run() {
        // A value of 2048 displays "2.0M".
        view?.text = "${(trafficDelta * 1.0 / 1024.0)}M"
        view?.invalidate()
    }
}
