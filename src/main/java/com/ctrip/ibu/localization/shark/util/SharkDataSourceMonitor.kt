/*
 * Counts which data source served each value lookup, with a separate RateMonitor for each thread
 * name, then reports each source's share of lookups. A thread first calls initWithThreadName,
 * fetches its monitor with getRateMonitor and calls add on each lookup. flush turns the counts
 * into fractions, sends one report per monitor through SharkTrace.traceGetValueDataSource, and
 * then removes every monitor.
 */
package com.ctrip.ibu.localization.shark.util

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object SharkDataSourceMonitor {

    /**
     * Keyed by thread name, so each thread's lookups are counted on their own.
     */
    private val map = ConcurrentHashMap<String, RateMonitor>()

    /**
     * Creates a monitor only when the name has none, so repeated calls keep the counts already
     * gathered.
     */
    fun initWithThreadName(threadName: String) {
        val rateMonitor = map[threadName]
        if (rateMonitor == null) {
            map[threadName] = RateMonitor()
        }
    }

    fun getRateMonitor(threadName: String): RateMonitor? {
        return map[threadName]
    }

    fun flush() {
        if (map.size > 0) {
            SharkCoreThread.UsageDataSetThreadExecutor.apply {
                try {
                    for (monitor in map.values) {
                        val size = monitor.size.toFloat()
                        if (size == 0f) return

                        // Each count is divided by the float total; for counts [0, 3, 1, 0, 0, 0]
                        // with size 4 this gives "0.0 || 0.75 || 0.25 || 0.0 || 0.0 || 0.0".
                        val rateStr: String = StringBuilder().run {
                            append(monitor.countArray[0] / size)
                            append(" || ")
                            append(monitor.countArray[1] / size)
                            append(" || ")
                            append(monitor.countArray[2] / size)
                            append(" || ")
                            append(monitor.countArray[3] / size)
                            append(" || ")
                            append(monitor.countArray[4] / size)
                            append(" || ")
                            append(monitor.countArray[5] / size)
                        }.toString()
                        // This local map shadows the monitor map and carries the rate string, the
                        // total, and keys dataSource0 to dataSource5 holding the same fractions.
                        val map = HashMap<String, Any>().apply {
                            this["rate"] = rateStr
                            this["size"] = size
                            for (i in 0 until monitor.countArray.size) {
                                this["dataSource" + i] = (monitor.countArray[i] / size)
                            }
                        }
                        SharkTrace.traceGetValueDataSource(map)
                    }
                    // Here map is the monitor map again, so every thread must call
                    // initWithThreadName again before it is counted in the next period.
                    map.clear()
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Keeps six counters, one per data source, plus size, the total number of add calls, so the
     * counters always sum to size.
     */
    class RateMonitor() {
        val countArray = Array(6) { 0 }
        var size = 0

        /**
         * "MockProvider" and any name not listed share slot 0.
         */
        private fun getDataSourceIndex(key: String): Int {

            return when (key) {
                "IncrementDbDataSource" -> 2
                "BaseDbDataSource" -> 3
                "DownloadDbDataSource" -> 4
                "XmlDataSource" -> 5
                "MemoryCacheDataSource" -> 1
                "MockProvider" -> 0
                else -> 0
            }
        }

        /**
         * Increments the slot chosen by getDataSourceIndex and the total together.
         */
        fun add(dataSource: String, name: String) {
            countArray[getDataSourceIndex(dataSource)] += 1
            size++
        }
    }
}
