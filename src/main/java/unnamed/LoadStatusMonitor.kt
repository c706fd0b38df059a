/*
 * Process-wide record of dynamic load statuses. onStatus replaces the latest status and increments
 * a per-status counter, and getCount reads that counter.
 */
package unnamed

import ctrip.android.dynamic.status.DynamicLoadStatus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the statuses the dynamic .so loads report, and keeps the latest one.
 */
object LoadStatusMonitor {

    private val counts = ConcurrentHashMap<DynamicLoadStatus, AtomicInteger>()

    /**
     * lastStatus is STATUS_IDLE until the first report. It is volatile, so a read on another
     * thread sees the latest write.
     */
    @Volatile
    var lastStatus: DynamicLoadStatus = DynamicLoadStatus.STATUS_IDLE
        private set

    @JvmStatic
    fun onStatus(status: DynamicLoadStatus) {
        lastStatus = status
        counts.getOrPut(status) { AtomicInteger() }.incrementAndGet()
    }

    @JvmStatic
    fun getCount(status: DynamicLoadStatus): Int {
        // A status that was never reported has no map entry and reads as 0.
        return counts[status]?.get() ?: 0
    }
}
