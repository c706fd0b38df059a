/*
 * Detects UI hitches in two ways: clicks whose posted main-thread message runs late, and touch
 * events dispatched long after they were generated. A lifecycle callback, registered by start and
 * removed by stop, fetches each activity's hitch view model. On the first resume it initializes
 * the model, and on every resume it marks the model started and keeps it in currentViewModel so
 * touch handling can report move state. A pause clears that reference. Click delays at or above
 * the click threshold go to the view model and a metric, while touch delays above the touch
 * threshold are reported at most once every 3 seconds, off the main thread.
 */
package ctrip.business.performance

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.annotation.AnyThread
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import ctrip.android.basebusiness.env.Package
import ctrip.business.performance.config.CTMonitorHitchConfig
import ctrip.business.performance.data.CTMonitorBlockEvent
import ctrip.business.performance.hitch.CTMonitorHitchViewModel
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.pageflow.CTUserPageFlow
import ctrip.foundation.storage.CTKVStorage
import ctrip.foundation.util.AppStatusUtils
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.PerformanceUtil
import ctrip.foundation.util.UBTLogPrivateUtil
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import org.json.JSONObject
import java.util.HashMap

/**
 * Monitors blocked clicks and touches on activities and reports them as metrics.
 */
class CTMonitorHitchModule(val config: CTMonitorHitchConfig) : CTMonitorModule {

    /**
     * Model of the activity that last finished resuming; it is null after any pause, so touch-mode
     * updates are dropped until the next resume.
     */
    private var currentViewModel: CTMonitorHitchViewModel? = null
    /**
     * Wall-clock time of the last reported touch block; -1 lets the first block pass the 3-second
     * gap check.
     */
    private var lastRecordTouchBlockTime = -1L
    private var isDebugMode = false

    init {
        // Debug mode is read from key-value storage only outside MCD release packages; otherwise
        // it stays false.
        if (!Package.isMCDReleasePackage())
            this.isDebugMode = CTKVStorage.getInstance().getBoolean("CTMonitor", "hitchDebugMode", false)
    }

    private val lifecycle = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            // Null for activities that are not a ComponentActivity or whose page opts out, so
            // those activities are never tracked.
            getHitchViewModel(activity)?.also { viewModel ->
                viewModel.activityName = activity.javaClass.name
                viewModel.activityCreate()
                viewModel.hitchDebugMode = isDebugMode
            }
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {

            getHitchViewModel(activity)?.also { viewModel ->
                if (!viewModel.isInit)
                    viewModel.init(activity, config)
                viewModel.start = true
            }

            // On Q and later, resume bookkeeping moves to onActivityPostResumed, so exactly one of
            // the two callbacks sets currentViewModel for each resume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return
            }

            getHitchViewModel(activity)?.also { viewModel ->
                viewModel.activityResume()
                currentViewModel = viewModel
            }
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        override fun onActivityPostResumed(activity: Activity) {
            // Mirrors the check in onActivityResumed: below Q this callback returns, and the empty
            // branch simply continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            } else {
                return
            }

            getHitchViewModel(activity)?.also { viewModel ->
                viewModel.activityResume()
                currentViewModel = viewModel
            }
        }


        override fun onActivityPaused(activity: Activity) {
            getHitchViewModel(activity)?.also { viewModel ->
                viewModel.start = false
            }
            // Cleared even when the paused activity has no model.
            currentViewModel = null
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    private fun sendBlockEvent() {
        val params =
            HashMap<String, String>()
        params["type"] = "block"
        params["subType"] = "touch"
        AppStatusUtils.addBlockEvent(params)
    }

    internal fun getHitchViewModel(activity: Activity): CTMonitorHitchViewModel? {
        // Only an explicit false from the callback disables detection; a null callback or a true
        // result keeps it on.
        if (config.hitchCallback?.isPageEnableDetect(activity) == false) return null
        val viewModel = if (activity is ComponentActivity) {
            // The same key on the same activity yields the same instance, so lifecycle callbacks
            // and event handlers share one model's state.
            ViewModelProvider(activity)["CTMonitorHitch", CTMonitorHitchViewModel::class.java]
        } else {
            null
        }
        return viewModel
    }

    @AnyThread
    fun onClickEvent(xPath: String?, bound: Rect?, startTime: Long = System.currentTimeMillis()) {
        // The delay between startTime and the moment this posted block runs is the block time; for
        // example, startTime 1000 and a run at 1350 give 350 ms.
        ThreadUtils.getMainHandler().post {
            // Uses the activity that is current when the post runs, not when the click happened.
            val activity = FoundationContextHolder.getCurrentActivity() ?: return@post
            getHitchViewModel(activity)?.also { viewModel ->
                val blockEvent = CTMonitorBlockEvent()
                blockEvent.startTime = startTime
                blockEvent.thransactionID = PerformanceUtil.thransactionID
                val messageCost = System.currentTimeMillis() - blockEvent.startTime
                blockEvent.blockTime = messageCost
                LogUtil.d(
                    "CTMonitorHitch",
                    "CTMonitorHitchModule onClickEvent blockTime = ${messageCost}ms"
                )
                // Reports when the cost meets or exceeds the threshold; with a threshold of 300, a
                // cost of 300 or 350 is reported.
                if (messageCost >= config.clickBlockTime) {
                    if (null != xPath) {
                        blockEvent.xPath = xPath
                    }

                    if (null != bound) {
                        val boundObject = JSONObject().apply {
                            put("left", bound.left)
                            put("top", bound.top)
                            put("right", bound.right)
                            put("bottom", bound.bottom)
                        }
                        blockEvent.bound = boundObject.toString()
                    }
                    viewModel.onClickBlock(blockEvent)

                    ThreadUtils.runOnBackgroundThread {
                        val monitorTags = HashMap<String, Any?>().also {
                            it["costTime"] = messageCost.toString()
                            it["timeThreshold"] = config.clickBlockTime.toString()
                            it["from"] = "onClickEvent"
                            it["xPath"] = blockEvent.xPath
                            it["bound"] = blockEvent.bound
                            it["thransactionID"] = blockEvent.thransactionID
                            it["pageId"] = UBTLogPrivateUtil.getRelativePageIdByTime(blockEvent.startTime)
                            it["pageInfo"] = CTUserPageFlow.INSTANCE().getPageFlowInfo(activity)
                        }
                        // The value is in seconds, so 350 ms is logged as 0.35.
                        UBTLogUtil.logMetric("o_click_jank", messageCost / 1000.0f, monitorTags)
                    }
                }
            }
        }
    }

    fun onTouchEvent(action: Int, ev: MotionEvent, activity: Activity) {

        val currentMilliseconds = System.currentTimeMillis()

        // Both values use the uptime clock, so this is how long the event waited before dispatch.
        val eventTime = SystemClock.uptimeMillis() - ev.eventTime

        // Only ACTION_MOVE counts as in-touch; any other action, including DOWN, clears touch mode
        // with time -1.
        val isInTouch = action == MotionEvent.ACTION_MOVE
        if (isInTouch) {
            currentViewModel?.setInTouchMode(true, currentMilliseconds)
        } else {
            currentViewModel?.setInTouchMode(false, -1)
        }

        // 检测 TouchBlock
        if (eventTime > config.touchBlockTime
            && currentMilliseconds - lastRecordTouchBlockTime > 3000L
        ) {
            // Reached only when the delay is strictly above touchBlockTime and more than 3000 ms
            // have passed since the last report; with a last report at 10000, a block at 12500 is
            // skipped.
            val x: Int = ev.rawX.toInt()
            val y: Int = ev.rawY.toInt()
            val className = activity.javaClass.canonicalName ?: ""
            // Raised here on the main thread and reset by the task delayed 1000 ms below.
            PerformanceUtil.hasTouchBlock = true
            lastRecordTouchBlockTime = currentMilliseconds
            // 计算开始时间
            val startTime = currentMilliseconds - eventTime
            // startTime converts the delay back to wall-clock time, so 20000 minus 400 gives
            // 19600.
            val blockEvent = CTMonitorBlockEvent()
            blockEvent.thransactionID = PerformanceUtil.thransactionID
            blockEvent.startTime = startTime
            blockEvent.blockTime = eventTime
            // The activity is captured, so page-flow info is read on the background thread.
            ThreadUtils.runOnBackgroundThread {
                val monitorTags = HashMap<String, Any?>().also {
                    it["blockTime"] = eventTime.toString()
                    it["className"] = className
                    it["from"] = "dispatchTouchEvent"
                    it["x"] = x.toString()
                    it["y"] = y.toString()
                    it["thransactionID"] = blockEvent.thransactionID
                    it["pageId"] = UBTLogPrivateUtil.getRelativePageIdByTime(startTime)
                    it["pageInfo"] = CTUserPageFlow.INSTANCE().getPageFlowInfo(activity)
                }
                UBTLogUtil.logMetric("o_touch_block_report", eventTime / 1000.0f, monitorTags)
                LogUtil.obj("o_touch_block_info", "blockTime-dispatchTouchEvent-performance", monitorTags)

                sendBlockEvent()
            }
            // Because reports are at least 3 s apart, this 1 s reset cannot cut short a later
            // block's flag.
            ThreadUtils.runOnBackgroundThread({ PerformanceUtil.hasTouchBlock = false }, 1000L)
        }
    }

    override fun start() {
        // Must run before events arrive; otherwise currentViewModel is never set and touch mode is
        // not tracked.
        CTMonitorContext.getApplication().registerActivityLifecycleCallbacks(lifecycle)
    }

    override fun stop() {
        CTMonitorContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycle)
    }
}
