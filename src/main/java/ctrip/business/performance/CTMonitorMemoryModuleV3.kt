/*
 * Samples this process's Java heap, native heap and PSS on a daemon thread at a configured
 * interval, skipping samples while the current page ID is "sdk_enter_background", and keeps them
 * in a bounded list. A page-view listener keeps the current page up to date. Component callbacks
 * count low-memory warnings and log a metric for each low-memory or trim event, but call the
 * configured memory callback only for events enabled in the "KoomReport" mobile config. A
 * page-summary request copies and clears the samples and warning count, then returns start, end,
 * max, min and average figures as a JSON string.
 */
package ctrip.business.performance

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Debug
import android.util.Log
import com.ctrip.ubt.mobile.UBTBusinessManager
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import ctrip.business.performance.config.CTMonitorMemoryV3Config
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.CTLogUtil
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogPrivateUtil
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class CTMonitorMemoryModuleV3(val memoryV3Config: CTMonitorMemoryV3Config) : CTMonitorModule,
    CTMonitorPageSummary {

    private val TAG = "CTMonitorMemoryModuleV3"

    companion object {
        /**
         * Read once when the class is first used, shared by all instances, and reported under
         * "total".
         */
        val totalMemorySize: Long = DeviceUtil.getTotalMemorySize()
    }

    /**
     * One sample in bytes; toString prints each value in whole MB, so 52428800 bytes shows as 50.
     */
    data class MemoryInfo(
        val javaMemory: Long,
        val nativeMemory: Long,
        val totalMemory: Long
    ) {
        override fun toString(): String {
            return "(${javaMemory / 1024 / 1024},${nativeMemory / 1024 / 1024},${totalMemory / 1024 / 1024})"
        }
    }

    /**
     * Filled by the sampler thread and copied and cleared by reportMemoryData on the caller's
     * thread; copy-on-write lets toList take a snapshot while samples are still being added.
     */
    private val memoryDataList = CopyOnWriteArrayList<MemoryInfo>()
    /**
     * Raised only by onLowMemory, not by trim events, and set back to zero at each report.
     */
    private var systemWarningCount = 0
    private var scheduledExecutor: ScheduledExecutorService? = null
    private var scheduledFuture: ScheduledFuture<*>? = null
    private var componentCallbacks: ComponentCallbacks2? = null
    /**
     * Starts from the latest page ID so the background check works before the first page-view
     * event arrives.
     */
    private var currentPage: String? = UBTLogPrivateUtil.getUBTLatestPageID()

    private var pageViewChangeListener: UBTBusinessManager.IUBTExtraKeyDataListener =
        object : UBTBusinessManager.IUBTExtraKeyDataListener {
            override fun onResult(
                pageId: String?,
                extras: MutableMap<String, String>?
            ) {
                // The sampler reads this value to pause collection while the page is
                // "sdk_enter_background".
                currentPage = pageId
            }
        }

    /**
     * Total goes under the bare prefix and the heaps under "dev_" keys, so prefix "max" writes
     * max, dev_maxJava and dev_maxNative; a null sample writes nothing.
     */
    private fun JSONObject.addMemoryInfo(prefix: String, memoryInfo: MemoryInfo?) {
        if (null == memoryInfo) return
        put(prefix, memoryInfo.totalMemory)
        put("dev_${prefix}Java", memoryInfo.javaMemory)
        put("dev_${prefix}Native", memoryInfo.nativeMemory)
    }

    override fun start() {

        scheduledExecutor = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "CTMMMV3-Thread").apply {
                // A daemon thread does not keep the JVM alive.
                isDaemon = true
            }
        }

        // Fixed delay: the first sample runs at once, and each later one starts detectIntervalMs
        // after the previous one ends.
        scheduledFuture = scheduledExecutor?.scheduleWithFixedDelay(
            {
                if (currentPage != "sdk_enter_background") {
                    collectMemoryData()
                }
            }, 0, memoryV3Config.detectIntervalMs, TimeUnit.MILLISECONDS
        )

        UBTBusinessManager.getInstance().addPageViewChangeListener(pageViewChangeListener)

        // Both triggers are off unless the config enables them.
        var reportOnLowMemory = false
        val reportOnTrimMemory: MutableSet<Int> = mutableSetOf()
        val mobileConfig =
            CtripMobileConfigManager.getMobileConfigModelByCategory("KoomReport")?.configJSON()
        mobileConfig?.let {
            reportOnLowMemory = it.optBoolean("lowMemory", false)
            val jsonArrayTrimMemoryLevel = it.optJSONArray("trimMemoryLevel")
            jsonArrayTrimMemoryLevel?.let {
                for (index in 0 until jsonArrayTrimMemoryLevel.length()) {
                    // An entry that is not a number is read as 0 by optInt.
                    reportOnTrimMemory.add(jsonArrayTrimMemoryLevel.optInt(index))
                }
            }
        }
        CTLogUtil.logInfo(TAG, "init with reportOnLowMemory=$reportOnLowMemory reportOnTrimMemory=$reportOnTrimMemory")

        FoundationContextHolder.context
            .registerComponentCallbacks(object : ComponentCallbacks2 {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    // nothing to do
                }

                override fun onLowMemory() {
                    // Counted on the callback thread before the background hand-off, so the next
                    // report sees it even if the task has not run yet.
                    systemWarningCount++
                    ThreadUtils.runOnBackgroundThread {
                        val props = mapOf("status" to "onLowMemory")
                        UBTLogUtil.logMetric("o_low_memory", 1, props)
                        if (reportOnLowMemory) {
                            CTLogUtil.logInfo(TAG, "detectMemoryIssue onLowMemory")
                            memoryV3Config.memoryCallback?.detectMemoryIssue()
                        }
                    }
                }

                override fun onTrimMemory(level: Int) {
                    // The metric is logged for every level, but detectMemoryIssue runs only for
                    // levels listed in the config.
                    ThreadUtils.runOnBackgroundThread {
                        val props = mapOf("status" to "level_$level")
                        UBTLogUtil.logMetric("o_low_memory", 1, props)
                        if (reportOnTrimMemory.contains(level)) {
                            CTLogUtil.logInfo(TAG, "detectMemoryIssue onTrimMemory $level")
                            memoryV3Config.memoryCallback?.detectMemoryIssue()
                        }
                    }
                }
            }.also { componentCallbacks = it })

        CTLogUtil.logInfo(TAG,"CTMonitorMemoryModuleV3 started")
    }

    override fun stop() {
        // Interrupts the sampler; a later start builds a new executor and future.
        scheduledExecutor?.shutdownNow()
        UBTBusinessManager.getInstance().removePageViewChangeListener(pageViewChangeListener)
        componentCallbacks?.let { FoundationContextHolder.context.unregisterComponentCallbacks(it) }
    }

    private fun collectMemoryData() {
        try {
            val memoryInfo = getCurrentMemoryInfo()

            // keep the list bounded by dropping the oldest half
            if (memoryDataList.size > 1000) {
                // With more than 1000 samples the oldest 500 are removed, so 1001 becomes 501 and
                // the new sample makes 502.
                memoryDataList.subList(0, 500).clear()
                CTLogUtil.logInfo(TAG, "Memory list reduce size: ${memoryDataList.size}")
            }

            memoryDataList.add(memoryInfo)
            LogUtil.d(TAG, "Memory collected: $memoryInfo")

        } catch (e: Exception) {
            LogUtil.e(TAG, "Error collecting memory data", e)
        }
    }

    private fun getCurrentMemoryInfo(): MemoryInfo {
        val java = DeviceUtil.getUsedJavaHeapMem()
        val native = DeviceUtil.getUsedNativeHeapMem()
        // PSS is reported in KB
        val total = Debug.getPss() * 1024
        return MemoryInfo(java, native, total)
    }

    private fun reportMemoryData(): String? {
        return try {

            val localList = memoryDataList.toList()

            val savedWarningCount = systemWarningCount
            // Copy first, then reset, so each report covers only the samples taken since the
            // previous report.
            reset()

            // The warning count has already been cleared when an empty window returns null.
            if (localList.isEmpty()) {
                CTLogUtil.logWarning(TAG, "Memory data list is empty, skip reporting")
                return null
            }

            val json = JSONObject()
            json.put("systemWarningCount", savedWarningCount)

            val startInfo = localList.firstOrNull()
            val endInfo = localList.lastOrNull()
            // Max and min are chosen by PSS total, so their Java and native values come from those
            // same samples, not from each heap's own extremes.
            val maxInfo = localList.maxByOrNull { it.totalMemory }
            val minInfo = localList.minByOrNull { it.totalMemory }

            val avg = if (localList.isNotEmpty()) {
                localList.map { it.totalMemory }.average().toLong()
            } else {
                0L
            }

            json.addMemoryInfo("start", startInfo)
            json.addMemoryInfo("end", endInfo)
            json.addMemoryInfo("max", maxInfo)
            json.addMemoryInfo("min", minInfo)

            json.put("avg", avg)
            json.put("count", localList.size)
            json.put("total", totalMemorySize)
            // Spread between the highest and lowest PSS, so a 300 MB peak and a 200 MB low give
            // 100 MB, in bytes.
            json.put("cost", (maxInfo?.totalMemory ?: 0) - (minInfo?.totalMemory ?: 0))
            if (savedWarningCount > 0) {
                // The sample list is written to the log only when a low-memory warning occurred,
                // and only its first 500 entries.
                CTLogUtil.logInfo(TAG, "memoryList: ${localList.take(500).toString()}")
            }
            return json.toString()

        } catch (e: Exception) {
            CTLogUtil.logError(TAG, "Error reporting memory data: ${Log.getStackTraceString(e)}")
            null
        }
    }

    private fun reset() {
        memoryDataList.clear()
        systemWarningCount = 0
    }

    /**
     * Each call uses up the current window, because reportMemoryData clears the samples.
     */
    override fun getPageSummaryData(): String? {
        return reportMemoryData()
    }

}
