/*
 * Marks the view model as scrolling when run within 500 ms of its last recorded touch move.
 */
package ctrip.business.performance.hitch

internal class ScrollListenerRunnable(private val viewModel: CTMonitorHitchViewModel) : Runnable {

    override fun run() {
        val currTs = System.currentTimeMillis()
        val diff = currTs - viewModel.touchMoveTs
        // E.g. move at 1000, now 1300: diff 300 sets isScroll; a negative diff does not, and
        // nothing here resets it.
        if (diff in 0L..499L) {
            viewModel.isScroll = true
        }

    }
}
