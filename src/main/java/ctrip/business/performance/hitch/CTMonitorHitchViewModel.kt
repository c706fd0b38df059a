/*
 * Measures frame smoothness for one activity window and reports it page by page. init registers a
 * JankStats frame listener whose callbacks run on the monitor handler. Each frame adds to running
 * totals of draw time, overrun and scroll time, and to counts of janky, blocked, frozen and
 * consecutively dropped frames; block, frozen and drop3 events are logged as they happen. Setting
 * start to true resets the totals and hooks the scroll and page-view listeners; each page change
 * and each stop posts reportIssue, which packs the totals into a CTMonitorFrameInfo, hands it on
 * for delayed reporting and resets. Click and frozen-frame events are held per transaction id
 * until collectFluencyInfo consumes them into a JSON summary.
 */
package ctrip.business.performance.hitch

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import android.view.FrameMetrics
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.ctrip.ubt.mobile.UBTBusinessManager

import ctrip.android.service.upload.CTUploadFileImageModel
import ctrip.android.service.upload.CTUploadFileCaptureHelper
import ctrip.business.malfunctioncenter.CTMalfunctionCenter
import ctrip.business.performance.CTMonitor
import ctrip.business.performance.CTMonitorContext
import ctrip.business.performance.CTMonitorPageSummary
import ctrip.business.performance.CTMonitorUtils
import ctrip.business.performance.config.CTMonitorHitchConfig
import ctrip.business.performance.data.CTMonitorBlockEvent
import ctrip.business.performance.data.CTMonitorBlockToken
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.PerformanceUtil
import ctrip.foundation.util.UBTLogPrivateUtil
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

import kotlin.math.min

import org.json.JSONArray
import org.json.JSONObject

import unnamed.JankStats
import unnamed.FrameData
import unnamed.MetricsFrameData
import unnamed.FrameTimingData
import unnamed.BaseLifecycleViewModel

internal class CTMonitorHitchViewModel : BaseLifecycleViewModel() {

    /**
     * Created in init; the start setter switches its tracking on and off.
     */
    private lateinit var jankStats: JankStats
    private lateinit var window: Window
    /**
     * Allows at most one click-block screenshot per detection cycle: startDetect sets it, and the
     * first screenshot clears it.
     */
    private var canScreenShot = false
    /**
     * Set by setInTouchMode and cleared by reset.
     */
    @Volatile
    private var isTouch = false
    /**
     * 当列表滑动时，通过此值来统计jankStats帧的数据
     */
    @Volatile
    internal var isScroll = false

    /**
     * 上报时间
     */
    @Volatile
    private var lastReportTime = 0L

    /**
     * Stays false until a frame arrives in the current cycle; while false, reportIssue sends
     * drawHitchRate as -1 instead of 0.
     */
    private var hasDrawFrame = false

    /**
     * 列表是否有滑动
     */
    private var hasScrollFrame = false

    /**
     * Overrun of every janky frame, the first frame included; reportIssue computes hitch rates
     * only when this is positive.
     */
    private var hitchTimeNs = 0L
    /**
     * 全部帧耗时
     */
    private var drawTimeNs = 0L
    /**
     * 划动的帧耗时
     */
    private var scrollTimeNs = 0L
    /**
     * Overrun of janky frames seen while scrolling; the numerator of scrollHitchRate.
     */
    private var scrollHitchNs = 0L

    /**
     * 超过阈值的帧耗
     */
    private var scrollOverrunNs = 0L
    /**
     * Full durations of janky scroll frames above configBlockTimeNs, and below that, of those
     * above configFrozenTimeNs.
     */
    private var scrollBlockNs = 0L
    private var scrollFrozenNs = 0L

    /**
     * Counts every frame, including ignored ones whose duration is forced to 0.
     */
    private var frameCount = 0L
    private var scrollFrameCount = 0L
    /**
     * On Android 12 and later, counts frames whose overrun is 5 s or more; those frames add
     * nothing to the time totals.
     */
    private var dropFrameCount = 0L
    /**
     * Janky frames after the first frame.
     */
    private var jankFrameCount = 0L
    private var frozenFrameCount = 0L
    /**
     * Counted in the frame listener together with blockTotalTimeNs, only for non-first frames
     * marked as scrolling.
     */
    private var blockFrameCount = 0L

    /**
     * Default 150 ms in nanoseconds; init replaces it with the configured value, e.g. 150 ms
     * becomes 150,000,000 ns.
     */
    private var configBlockTimeNs = BLOCK_FRAME_NS
    /**
     * 滑动掉帧的配置，默认是三帧掉帧 ≈ 50ms
     */
    private var configDropTimeNs = DROP_FRAME_NS
    /**
     * The same frozen threshold kept in two units: nanoseconds for comparing durations and
     * milliseconds for the reports; the default 500,000,000 ns is 500 ms.
     */
    private var configFrozenTimeNs = FROZEN_FRAME_NS
    private var configFrozenTimeMs = FROZEN_FRAME_NS / 1000 / 1000

    //当前连续掉帧次数
    private var currentDropCount = 0L
    //最大的连续掉帧次数
    private var maxContinuousDropCount = 0L
    //连续掉3帧及以上的次数
    private var drop3Count = 0L

    /**
     * Info of the page being measured. It is null from start until the first page-view event and
     * cleared on stop; when the page changes, it is the map the old page is reported with.
     */
    private var currentPageInfo: Map<String, String>? = null
    /**
     * When true, click blocks and scroll jank also show a Toast on the top activity.
     */
    var hitchDebugMode = false

    /**
     * Event lists keyed by transaction id. A list exists only after startDetect or the first
     * page-view event creates one; events whose id has no list are dropped, and collectFluencyInfo
     * removes the list it reads.
     */
    private var clickEvents = ConcurrentHashMap<String, MutableList<CTMonitorBlockEvent>>()
    private var scrollEvents = ConcurrentHashMap<String, MutableList<CTMonitorBlockEvent>>()

    /**
     * JankStats callbacks (through the executor built in init), scroll runnables, reports and
     * restart callbacks are all posted here.
     */
    private val handler = CTMonitorContext.getMonitorHandler()

    /**
     * elapsedRealtime values in ms; checkFirstFrame reports their difference as "user" time.
     */
    private var activityCreate = 0L
    private var activityResume = 0L
    /**
     * Makes activityResume record only the first resume after each activityCreate.
     */
    private var firstCheckFinish = false

    var activityName = ""
    /**
     * Nominal frame interval used below Android 12, computed once in init.
     */
    private var systemFrameNanos = 0L
    /**
     * Set only after init passes the support check; until then the start setter does nothing.
     */
    var isInit = false
    @Volatile
    internal var touchMoveTs = -1L
    private lateinit var config: CTMonitorHitchConfig

    /**
     * Frames of the current run of consecutive drops during scrolling; logDrop3Frame reads it, and
     * the next non-scroll frame clears it.
     */
    private val dropFrameList = ArrayList<DropFrameData>()
    /**
     * 通过fps记录第一帧的调研数据
     */
    private var firstFrame = true
    /**
     * These two totals leave out the first frame and feed drawHitchRate.
     */
    private var noFirstDrawTimeNs = 0L
    private var noFirstHitchTimeNs = 0L
    /**
     * blockTotalTimeNs is cleared by reset; reportedBlockTotalTimeNs keeps its value from the last
     * reportIssue so that collectFluencyInfo can still read it.
     */
    private var blockTotalTimeNs = 0L
    private var reportedBlockTotalTimeNs = 0L
    /**
     * Number of detailed frozen reports in this cycle; only startDetect resets it, reset does not.
     */
    private var frozenTimes = 0L

    /**
     * 读取模块的page summary数据
     */
    internal fun reportPageSummaryData(moduleName: String, action: (String) -> Unit) {
        // action runs only when the module is a CTMonitorPageSummary with non-null data, so
        // callers may receive nothing.
        val module = CTMonitor.getModule(moduleName)
        if (module is CTMonitorPageSummary) {
            val pageSummaryData = module.pageSummaryData
            pageSummaryData?.run { action.invoke(this) }
        }
    }

    internal fun collectFluencyInfo(
        transactionId: String,
        data: CTMonitorFrameInfo,
        map: Map<String, String>
    ): String? {
        // Returns null when jank detection is off; otherwise combines data with the click and
        // scroll events stored for transactionId. The event lists are removed as they are read, so
        // a second call for the same id has no click or scroll sections.
        if (!config.isEnableJankDetect()) {
            return null
        }
        val fluencyData = JSONObject()
        //全局
        fluencyData.put("jankFrameBlockTime", reportedBlockTotalTimeNs.toDouble() / (1000 * 1000 * 1000))
        fluencyData.put("jankFrameCount", data.jankFrameCount)
        fluencyData.put("scrollFrameCount", data.scrollFrameCount)
        fluencyData.put("frozenFrameCount", data.frozenFrameCount)
        fluencyData.put("blockFrameCount", data.blockFrameCount)
        fluencyData.put("totalFrameCount", data.totalFrameCount)
        fluencyData.put("drawHitchRate", data.drawHitchRate)
        fluencyData.put("scrollHitchRate", data.scrollHitchRate)

        fluencyData.put("drawTimeMs", data.drawTimeMs)
        fluencyData.put("scrollTimeMs", data.scrollTimeMs)
        fluencyData.put("scrollOverrunMs", data.scrollOverrunMs)
        fluencyData.put("scrollBlockMs", data.scrollBlockMs)
        fluencyData.put("scrollFrozenMs", data.scrollFrozenMs)
        fluencyData.put("drop3Count", data.drop3Count)
        fluencyData.put("maxContinuousDropCount", data.maxContinuousDropCount)

        // scrollHitchRate is milliseconds of overrun per second of scrolling, capped at 1000; e.g.
        // 15 gives 60 − 0.9 = 59.1. A rate of -1 (no scroll frames) gives fps -1.
        val fps: Double = if (data.scrollHitchRate >= 0) {
            60.0 - (60.0 * min(
                data.scrollHitchRate,
                1000L
            ) / 1000)
        } else -1.0
        fluencyData.put("fps", fps)

        val jankFrameInfoJson = JSONObject()
        jankFrameInfoJson.put("totalFrameCount", data.totalFrameCount)
        // Milliseconds to seconds.
        jankFrameInfoJson.put("totalFrameTime", data.drawTimeMs.toDouble() / 1000)
        fluencyData.put("pageJankFrameInfo", jankFrameInfoJson)

        val click = clickEvents.remove(transactionId)
        if (click == null) {
            LogUtil.i("CTMonitorHitch", "click is null, thransactionID : $transactionId")
        }
        // A missing list leaves out all click keys; an empty list gives clickBlockCount 0,
        // clickBlockTime 0 and no details.
        click?.run {
            val clickBlockCount = this.size
            fluencyData.put("clickBlockCount", clickBlockCount)
            var clickBlockTime = 0L
            if (clickBlockCount > 0) {
                val clickBlocks = JSONArray()
                forEach {
                    clickBlockTime += it.blockTime
                    val item = JSONObject()
                    item.put("xPath", it.xPath)
                    item.put("bound", it.bound)
                    item.put("screenShot", it.screenShot)
                    item.put("startTs", it.startTime)
                    item.put("blockTs", it.blockTime)
                    clickBlocks.put(item)
                }
                fluencyData.put("clickBlocksDetails", clickBlocks)

                // Long division comes before the float division, e.g. a total of 700 over 3 events
                // gives 233, then 0.233.
                if (CTMalfunctionCenter.isEnable()) {
                    CTMalfunctionCenter.collect(
                        "o_page_summary_report",
                        clickBlockTime / clickBlockCount / 1000f,
                        "ClickJank",
                        map,
                        emptyMap()
                    )
                }
            }

            fluencyData.put("clickBlockTime", clickBlockTime)

            val pageClickInfoJson = JSONObject()
            pageClickInfoJson.put("clickBlockMillis", config.getClickBlockTime())
            fluencyData.put("pageClickInfo", pageClickInfoJson)
        }

        val scroll = scrollEvents.remove(transactionId)
        if (scroll == null) {
            LogUtil.i("CTMonitorHitch", "scroll is null, thransactionID : $transactionId")
        }
        // In this class, scroll events are the frozen frames added by reportFrozenFrame.
        scroll?.run {
            val scrollBlockCount = this.size
            fluencyData.put("scrollBlockCount", scrollBlockCount)
            var scrollBlockTime = 0L
            if (scrollBlockCount > 0) {
                val scrollBlocks = JSONArray()
                forEach {
                    scrollBlockTime += it.blockTime
                    val item = JSONObject()
                    item.put("startTs", it.startTime)
                    item.put("blockTs", it.blockTime)
                    scrollBlocks.put(item)
                }
                fluencyData.put("scrollBlocksDetails", scrollBlocks)
                // The average is computed the same way as for clicks.
                if (CTMalfunctionCenter.isEnable()) {
                    CTMalfunctionCenter.collect(
                        "o_page_summary_report",
                        scrollBlockTime / scrollBlockCount / 1000f,
                        "ScrollJank",
                        map,
                        emptyMap()
                    )
                }
            }
            fluencyData.put("scrollBlockTime", scrollBlockTime)
            val pageScrollInfoJson = JSONObject()
            pageScrollInfoJson.put("scrollBlockMillis", config.getScrollBlockTime())
            fluencyData.put("pageScrollInfo", pageScrollInfoJson)
        }
        return fluencyData.toString()
    }

    private fun convertEventToJson(events: MutableList<CTMonitorBlockEvent>): JSONArray? {
        val clickJsonArray = JSONArray()
        for (item in events) {
            val json = JSONObject()
            json.put("startTime", item.startTime)
            json.put("blockTime", item.blockTime)
            clickJsonArray.put(json)
        }
        return clickJsonArray
    }

    /**
     * Below Android 12 this returns the value set in init; from 12 on it reads the current refresh
     * rate, truncated to Int before dividing: 60 Hz gives 16,666,666 ns and 120 Hz gives 8,333,333
     * ns.
     */
    private fun getFrameIntervalNano(): Long {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            systemFrameNanos
        } else {
            (1000 * 1000L * 1000L).toLong() / window.windowManager.defaultDisplay.refreshRate.toInt()
        }
    }

    /**
     * 页面切换时上报上一页面的数据并重新开始统计
     */
    private val ubtPageViewListener = UBTBusinessManager.IUBTExtraKeyDataListener { s, map ->
        if (currentPageInfo == null) {
            // The first page view after start only creates empty event lists for the current
            // transaction id; nothing is reported.
            clickEvents[PerformanceUtil.thransactionID] = mutableListOf()
            scrollEvents[PerformanceUtil.thransactionID] = mutableListOf()
        }
        // On later page views, the previous page is reported with its stored info, and startDetect
        // runs on the handler after that report finishes.
        if (currentPageInfo != null) {
            currentPageInfo?.let {
                stopDetect(it) {
                    startDetect()
                }
            }
        }
        // The new page's info; targetPageRef is added only when the event map carries the identify
        // key.
        val pageInfo = getPageInfo().toMutableMap()
        map["__ubt_identify"]?.apply {
            pageInfo["targetPageRef"] = this
        }
        currentPageInfo = pageInfo
    }

    /**
     * Works out each frame's duration and overrun, records jank through calcHitchData, then
     * updates totals and the consecutive-drop state.
     */
    private val jankFrameListener: JankStats.FrameListener = JankStats.FrameListener {
            var frameDuration: Long
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//>= android 12
                val frameData = it as FrameTimingData
                var frameOverrunTimeNs = frameData.frameOverrunNanos
                // An overrun of 5 s or more is treated as abnormal: the frame is counted and given
                // duration 0.
                if (frameOverrunTimeNs >= 5000000000L) {
                    //大于等于5s可能有异常，忽略这种值。
                    dropFrameCount++
                    frameDuration = 0L
                } else if (frameOverrunTimeNs > 0L) {
                    frameDuration = frameData.frameDurationUiNanos
                    // When the overrun exceeds the UI duration, it is recomputed as duration minus
                    // the deadline metric and clamped at 0, e.g. 40 ms − 16.6 ms gives 23.4 ms.
                    if (frameOverrunTimeNs > frameDuration) {
                        val overrunNs = frameDuration - frameData.frameMetrics.getMetric(FrameMetrics.DEADLINE)
                        frameOverrunTimeNs = if (overrunNs < 0L) 0L else overrunNs
                    }
                    calcHitchData(frameData, frameOverrunTimeNs, frameDuration)
                } else {
                    // A frame with no overrun is counted as one nominal interval, not its measured
                    // time.
                    frameDuration = getFrameIntervalNano()
                }
            } else {
                frameDuration = getFrameIntervalNano()
                // Below Android 12, overrun is the UI duration minus the nominal interval, e.g. 30
                // ms − 16.67 ms gives 13.33 ms, so the frame is janky with duration 30 ms.
                val frameOverrunTimeNs = it.frameDurationUiNanos - frameDuration
                if (frameOverrunTimeNs > 0) {
                    frameDuration = it.frameDurationUiNanos
                    calcHitchData(it, frameOverrunTimeNs, frameDuration)
                }
            }

            // 用fps首页帧检查统计首页首次渲染数据
            if (firstFrame) {
                // calcHitchData has already run with firstFrame still true, so the first frame
                // adds only to hitchTimeNs and drawTimeNs. firstFrame is never set back, so this
                // applies only to the first frame after construction.
                firstFrame = false
                if (it is MetricsFrameData) {
                    checkFirstFrame(it.frameMetrics)
                }
            } else {
                noFirstDrawTimeNs += frameDuration
                //统计卡顿帧时间，发生在列表滑动中的卡顿
                if (frameDuration > configBlockTimeNs && isScroll) {
                    blockFrameCount++
                    //卡顿帧总时长
                    blockTotalTimeNs += frameDuration
                }
            }

            // Unlike noFirstDrawTimeNs, this includes the first frame.
            drawTimeNs += frameDuration
            // isScroll is used up per frame: it is cleared once the frame is counted, so the next
            // frame counts as scrolling only if the flag is set again. It must be cleared after
            // calcHitchData and the block check, which both read it.
            if (isScroll) {
                if (!hasScrollFrame) hasScrollFrame = true
                scrollTimeNs += frameDuration
                scrollFrameCount++
                isScroll = false
            } else {
                // A non-scroll frame ends the drop run. A run of 3 or more is logged while
                // currentDropCount and dropFrameList still hold it; e.g. a run of 4 raises
                // drop3Count by 1 and maxContinuousDropCount to at least 4.
                if (currentDropCount >= 3) drop3Count++.also {

                    //结束了连续掉帧，整理上报
                    logDrop3Frame()
                }
                dropFrameList.clear()
                if (currentDropCount > maxContinuousDropCount) maxContinuousDropCount =
                    currentDropCount
                currentDropCount = 0
            }

            frameCount++
            if (!hasDrawFrame) hasDrawFrame = true
        }

    /**
     * Called only for janky frames, with durations and overrun in nanoseconds.
     */
    private fun calcHitchData(rp: FrameData, frameOverrunTimeNs: Long, frameDuration: Long) {
        hitchTimeNs += frameOverrunTimeNs
        // The first frame adds to hitchTimeNs only.
        if (firstFrame) return
        noFirstHitchTimeNs += frameOverrunTimeNs
        jankFrameCount++

        if (isScroll) {
            // Converted to ms; stage timings exist only for MetricsFrameData, and other frames
            // keep the zero defaults.
            val item = if (rp is MetricsFrameData) DropFrameData(
                rp.frameStartNanos / 1000 / 1000,
                frameDuration / 1000 / 1000,
                rp.frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION) / 1000 / 1000,
                rp.frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION) / 1000 / 1000,
                rp.frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION) / 1000 / 1000,
                rp.frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION) / 1000 / 1000,
                rp.frameMetrics.getMetric(FrameMetrics.DRAW_DURATION) / 1000 / 1000,
                rp.frameMetrics.getMetric(FrameMetrics.SYNC_DURATION) / 1000 / 1000
            )
            else DropFrameData(rp.frameStartNanos / 1000 / 1000, frameDuration / 1000 / 1000)

            // A janky scroll frame at or below the drop threshold neither extends nor ends the
            // current run.
            if (frameDuration > configDropTimeNs) {
                currentDropCount++
                dropFrameList.add(item)
            }

            scrollHitchNs += frameOverrunTimeNs
            // Adds the full frame duration, not the overrun.
            scrollOverrunNs += frameDuration

            // With the defaults, a frame over 500 ms also exceeds 150 ms, so it is both logged as
            // a block and reported as frozen.
            if (frameDuration > configBlockTimeNs) {
                scrollBlockNs += frameDuration
                logBlockFrame(item)
            }
            if (frameDuration > configFrozenTimeNs) {
                scrollFrozenNs += frameDuration
                reportFrozenFrame(rp)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun checkFirstFrame(metrics: FrameMetrics) {
        val firstFrame = metrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME) == 1L
        if (firstFrame) {
            val total = metrics.getMetric(FrameMetrics.TOTAL_DURATION)
            if (total > 10_000_000_000L) {
                CTMonitorUtils.logError(
                    "first_frame",
                    mapOf("totalNs" to total)
                )
                return
            }

            val measure = metrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION)
            val draw = metrics.getMetric(FrameMetrics.DRAW_DURATION)

            val timeInfo = mutableMapOf<String, Any>()
            val user = activityResume - activityCreate
            val measureMs = measure / 1000 / 1000
            val drawMs = draw / 1000 / 1000
            val totalMs = total / 1000 / 1000 + user

            timeInfo["user"] = user
            timeInfo["measure"] = measureMs
            timeInfo["draw"] = drawMs
            timeInfo["total"] = totalMs
            timeInfo["className"] = activityName
            timeInfo["thransactionID"] = PerformanceUtil.thransactionID
            if (LogUtil.xlgEnabled()) {
                LogUtil.e("CTMonitorHitch", "first frame $timeInfo")
            }
        }
    }

    /**
     * Leaves currentDropCount, dropFrameList, frozenTimes, canScreenShot and
     * reportedBlockTotalTimeNs untouched.
     */
    private fun reset() {
        isTouch = false
        hasDrawFrame = false
        hasScrollFrame = false

        hitchTimeNs = 0
        noFirstHitchTimeNs = 0
        drawTimeNs = 0
        noFirstDrawTimeNs = 0
        scrollTimeNs = 0
        scrollHitchNs = 0
        scrollOverrunNs = 0
        scrollBlockNs = 0
        scrollFrozenNs = 0

        frameCount = 0
        scrollFrameCount = 0
        dropFrameCount = 0
        jankFrameCount = 0
        frozenFrameCount = 0
        blockTotalTimeNs = 0
        blockFrameCount = 0
        maxContinuousDropCount = 0
        drop3Count = 0
        touchMoveTs = -1L
    }

    /**
     * Runs on the caller's thread when start becomes true, and on the handler after a page-change
     * report; it replaces any event list already stored for the current transaction id.
     */
    private fun startDetect() {
        LogUtil.d("CTMonitorHitch", "startDetect")
        reset()
        canScreenShot = true
        frozenTimes = 0L
        lastReportTime = SystemClock.elapsedRealtime()
        clickEvents[PerformanceUtil.thransactionID] = mutableListOf()
        scrollEvents[PerformanceUtil.thransactionID] = mutableListOf()
    }

    /**
     * The callback runs on the handler after reportIssue, so a restart's reset comes after the
     * totals are read.
     */
    private fun stopDetect(
        extraMap: Map<String, String>? = null,
        callback: (() -> Unit)? = null
    ) {
        LogUtil.d("CTMonitorHitch", "stopDetect")
        handler.post {
            reportIssue(extraMap)
            callback?.invoke()
        }
    }

    /**
     * 上报Issue
     */
    private fun reportIssue(map: Map<String, String>? = null) {
        // Taken before reporting and stored as lastReportTime after reset.
        val scrollTimeInMillis = SystemClock.elapsedRealtime()
        val drawMs = this.drawTimeNs / 1000 / 1000
        val noFirstDrawMs = noFirstDrawTimeNs / 1000 / 1000
        val scrollMs = scrollTimeNs / 1000 / 1000

        var drawHitchRate = 0L
        var scrollHitchRate = 0L
        var scrollOverrunMs = 0L
        var scrollBlockMs = 0L
        var scrollFrozenMs = 0L
        // Rates are computed only when there was overrun; otherwise they stay 0, and -1 then
        // replaces them when no frames of that kind were seen.
        if (hitchTimeNs > 0) {
            scrollOverrunMs = scrollOverrunNs / 1000 / 1000
            scrollBlockMs = scrollBlockNs / 1000 / 1000
            scrollFrozenMs = scrollFrozenNs / 1000 / 1000
            val scrollMillis = Pair(
                getHitchMs(noFirstHitchTimeNs, noFirstDrawMs),
                getHitchMs(scrollHitchNs, scrollMs)
            )
            drawHitchRate = scrollMillis.component1()
            scrollHitchRate = scrollMillis.component2()
        }
        if (hasScrollFrame.not()) scrollHitchRate = -1
        if (hasDrawFrame.not()) drawHitchRate = -1

        val data = CTMonitorFrameInfo(
            jankFrameCount,
            blockFrameCount,
            frameCount,
            scrollFrameCount,
            frozenFrameCount,
            dropFrameCount,
            drawHitchRate,
            scrollHitchRate,
            noFirstDrawMs,
            scrollMs,
            scrollOverrunMs,
            scrollBlockMs,
            scrollFrozenMs,
            maxContinuousDropCount,
            drop3Count
        )
        // Snapshot taken before reset clears blockTotalTimeNs.
        reportedBlockTotalTimeNs = blockTotalTimeNs
        logHitchReportDelay(data, map ?: getPageInfo())
        reset()
        lastReportTime = scrollTimeInMillis
    }

    /**
     * Overrun ns ÷ (duration ms × 1000) gives ms of overrun per second, e.g. 30,000,000 ns over
     * 2000 ms gives 15; a duration of 0 gives 0.
     */
    private fun getHitchMs(hitchNs: Long, durationMs: Long) =
        if (durationMs != 0L) hitchNs / (durationMs * 1000) else 0L

    /**
     * pageId and pageCode hold the same id; meta info is merged last, so it overrides any matching
     * keys.
     */
    private fun getPageInfo(): Map<String, String> {
        val pageCode = CTMonitorContext.getPageId()
        val pageInfo = LinkedHashMap<String, String>()
        pageInfo["pageId"] = pageCode
        pageInfo["pageCode"] = pageCode
        pageInfo["thransactionID"] = PerformanceUtil.thransactionID
        val metaInfo = UBTLogPrivateUtil.getPageMetaInfo()
        return pageInfo + metaInfo
    }

    /**
     * Returns early on unsupported activities, leaving isInit false. Otherwise it loads the
     * thresholds from config and starts JankStats.
     */
    fun init(activity: Activity, config: CTMonitorHitchConfig) {
        if (!CTMonitorUtils.isSupport(activity)) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            systemFrameNanos =
                (1000 * 1000L * 1000L).toLong() / activity.windowManager.defaultDisplay.refreshRate.toInt()
        }
        this.config = config
        // Milliseconds to nanoseconds, e.g. 150 becomes 150,000,000.
        val frameTimeScale = config.getScrollBlockTime() * 1000 * 1000
        configBlockTimeNs = frameTimeScale.toLong()
        val dropFrameTimeScale = config.getScrollDropTime() * 1000 * 1000
        configDropTimeNs = dropFrameTimeScale.toLong()
        configFrozenTimeNs = config.getScrollFrozenTime() * 1000 * 1000L
        configFrozenTimeMs = config.getScrollFrozenTime()

        window = activity.window
        // Posting JankStats callbacks to the handler puts frame processing on the same handler as
        // reportIssue.
        val executor = object : Executor {
            override fun execute(command: Runnable) {
                handler.post(command)
            }
        }
        jankStats =
            JankStats.createAndTrack(window, executor, jankFrameListener)
        isInit = true
    }

    fun activityCreate() {
        firstCheckFinish = false
        activityCreate = SystemClock.elapsedRealtime()
    }

    fun activityResume() {
        // Later resumes keep the first value until activityCreate clears the flag.
        if (firstCheckFinish) return
        firstCheckFinish = true
        activityResume = SystemClock.elapsedRealtime()
    }

    fun onClickBlock(event: CTMonitorBlockEvent) {
        LogUtil.d("CTMonitorHitch", "onClickBlock")
        // Only the first click block in a cycle takes a screenshot, and only when config allows
        // it; the event keeps the file name.
        if (canScreenShot) {
            if (config.isOpenScreenShot()) {
                canScreenShot = false
                val fileName = CTUploadFileCaptureHelper.randomFileName("block")
                val imageModel = CTUploadFileImageModel()
                imageModel.filename = fileName
                imageModel.channel = "bbz_baseframework"
                CTUploadFileCaptureHelper.captureAndUploadSafely(
                    FoundationContextHolder.getCurrentActivity(),
                    imageModel,
                    null
                )
                event.screenShot = fileName
            }
        }
        // Dropped if no list exists for the event's transaction id.
        clickEvents[event.thransactionID]?.add(event)
        if (hitchDebugMode) {
            Toast.makeText(
                FoundationContextHolder.getTopActivity(),
                "当前页面出现点击卡顿，时长${event.blockTime}ms",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    @Volatile
    var start: Boolean = false
        set(value) {
            // Ignored before init or when the value is unchanged, so repeated sets do not register
            // listeners twice.
            if (!isInit || field == value) return
            jankStats.isTrackingEnabled = value
            if (value) {
                startDetect()
                window.decorView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
                UBTBusinessManager.getInstance().addPageViewChangeListener(
                    ubtPageViewListener
                )
            } else {
                stopDetect(getPageInfo())
                window.decorView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
                UBTBusinessManager.getInstance().removePageViewChangeListener(
                    ubtPageViewListener
                )
                // Cleared so that the next start's first page view creates event lists instead of
                // reporting.
                currentPageInfo = null
            }
            field = value
        }

    /**
     * Records the frame as a scroll event with its UI duration in ms, e.g. 620,000,000 ns gives
     * 620, then logs a metric; MetricsFrameData adds stage timings, the block token and the count
     * for this cycle.
     */
    private fun reportFrozenFrame(rp: FrameData) {
        frozenFrameCount++
        val frameDurationMs = rp.frameDurationUiNanos.div(1000).div(1000)
        val e = CTMonitorBlockEvent()
        e.blockTime = frameDurationMs
        e.startTime = System.currentTimeMillis()
        e.thransactionID = PerformanceUtil.thransactionID
        scrollEvents[e.thransactionID]?.add(e)
        if (rp is MetricsFrameData) {
            frozenTimes++
            val blockToken = CTMonitorBlockToken.getActiveToken()
            val frameMetricsDetail = mapOf<String, Any>(
                "blockToken" to blockToken,
                "total" to (rp.frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION) / 1000 / 1000),
                "draw" to (rp.frameMetrics.getMetric(FrameMetrics.DRAW_DURATION) / 1000 / 1000),
                "animation" to (rp.frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION) / 1000 / 1000),
                "measure" to (rp.frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION) / 1000 / 1000),
                "unknown" to (rp.frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION) / 1000 / 1000),
                "input" to (rp.frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION) / 1000 / 1000),
                "sync" to (rp.frameMetrics.getMetric(FrameMetrics.SYNC_DURATION) / 1000 / 1000),
                "ui" to frameDurationMs,
                "cpu" to (rp.frameDurationCpuNanos / 1000 / 1000),
                "first" to (rp.frameMetrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME)),
                "thransactionID" to PerformanceUtil.thransactionID,
                "times" to frozenTimes,
                "type" to "frozen",
                "timeThreshold" to configFrozenTimeMs,
                "costTime" to frameDurationMs
            )
            UBTLogUtil.logMetric(
                "o_frozen_frame_report",
                frameDurationMs,
                frameMetricsDetail
            )
            LogUtil.obj("CTMonitorHitch", "time: $frameDurationMs", frameMetricsDetail)
            // The token is cleared after reporting, so a later frozen frame does not repeat it.
            CTMonitorBlockToken.clear()
        } else {
            val frameMetricsDetail = mapOf<String, Any>(
                "thransactionID" to PerformanceUtil.thransactionID,
                "type" to "frozen",
                "timeThreshold" to configFrozenTimeMs,
                "costTime" to frameDurationMs
            )
            UBTLogUtil.logMetric(
                "o_frozen_frame_report",
                frameDurationMs,
                frameMetricsDetail
            )
            LogUtil.obj("CTMonitorHitch", "time: $frameDurationMs", frameMetricsDetail)
        }
    }

    /**
     * Timings of one janky scroll frame in ms; stage fields stay 0 when no frame metrics were
     * available.
     */
    data class DropFrameData(
        val startTimeMs: Long,
        val frameDurationMs: Long,
        val unknownMs: Long = 0,
        val layoutMs: Long = 0,
        val animMs: Long = 0,
        val inputMs: Long = 0,
        val drawMs: Long = 0,
        val syncMs: Long = 0
    )

    /**
     * Registered on the decor view only while start is true.
     */
    private val scrollListener = object : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            // Each scroll change posts a ScrollListenerRunnable to the monitor handler.
            handler.post(ScrollListenerRunnable(this@CTMonitorHitchViewModel))
        }
    }

    fun setInTouchMode(inTouchMode: Boolean, touchMoveTs: Long) {
        isTouch = inTouchMode
        // Only positive timestamps are stored; reset restores -1.
        if (touchMoveTs > 0) {
            this.touchMoveTs = touchMoveTs
        }
    }

    private fun logBlockFrame(frame: DropFrameData) {
        val blockEvent = mutableMapOf<String, Any>()
        blockEvent["thransactionID"] = PerformanceUtil.thransactionID
        blockEvent["type"] = "block"
        blockEvent["startMs"] = frame.startTimeMs
        blockEvent["frameMs"] = frame.frameDurationMs
        blockEvent["drawMs"] = frame.drawMs
        blockEvent["layoutMs"] = frame.layoutMs
        blockEvent["inputMs"] = frame.inputMs
        blockEvent["unknownMs"] = frame.unknownMs
        blockEvent["animMs"] = frame.animMs
        blockEvent["syncMs"] = frame.syncMs
        logScrollJank(
            frame.frameDurationMs,
            blockEvent
        )
    }

    /**
     * Uses the run length and stored frames of the drop run that is ending; its metric value is
     * the sum of their durations, e.g. 60 + 55 + 70 gives 185.
     */
    private fun logDrop3Frame() {
        val drop3Event = mutableMapOf<String, Any>()
        drop3Event["thransactionID"] = PerformanceUtil.thransactionID

        drop3Event["type"] = "drop3"
        drop3Event["count"] = currentDropCount

        var totalFrameDurationMs = 0L

        val dropFrameJsonList = JSONArray()
        dropFrameList.forEach {
            totalFrameDurationMs += it.frameDurationMs
            val item = JSONObject()
            item.put("startMs", it.startTimeMs)
            item.put("frameMs", it.frameDurationMs)
            item.put("drawMs", it.drawMs)
            item.put("layoutMs", it.layoutMs)
            item.put("inputMs", it.inputMs)
            item.put("unknownMs", it.unknownMs)
            item.put("animMs", it.animMs)
            item.put("syncMs", it.syncMs)
            dropFrameJsonList.put(item)
        }
        drop3Event["dropFrameList"] = dropFrameJsonList.toString()

        logScrollJank(totalFrameDurationMs, drop3Event)
    }

    /**
     * Sends the metric with value m, writes it to the log, and in debug mode shows the event type
     * in a Toast.
     */
    private fun logScrollJank(m: Number, data: Map<String, Any?>) {
        UBTLogUtil.logMetric("o_scroll_jank", m, data)
        LogUtil.obj("CTMonitorHitch", "o_scroll_jank", data)
        if (hitchDebugMode) {
            Toast.makeText(
                FoundationContextHolder.getTopActivity(),
                "当前页面滚动时出现卡顿:${data["type"]}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * 延迟上报卡顿
     */
    private fun logHitchReportDelay(frameInfo: CTMonitorFrameInfo, pageInfo: Map<String, String>) {
        // Memory data is read now on the calling thread; the report runnable is posted to the
        // handler by way of the UI thread.
        val data = LinkedHashMap<String, String>()
        reportPageSummaryData(moduleName = "memoryV3") {
            data["memoryV3"] = it
        }

        ThreadUtils.runOnUiThread(object : Runnable {
            override fun run() {
                handler.post(LogHitchReportDelayRunnable(pageInfo, this@CTMonitorHitchViewModel, frameInfo, data))
            }
        })
    }

    companion object {
        /**
         * Default thresholds in nanoseconds. 48 ms is about three 60 Hz frames (3 × 16.67 ≈ 50
         * ms).
         */
        const val BLOCK_FRAME_NS = 150000000L // 认定卡顿阈值 150ms

        const val DROP_FRAME_NS = 48000000L // 连续的掉3帧 ≈ 50ms

        const val FROZEN_FRAME_NS = 500000000L // 认定冻帧阈值500ms
    }
}
