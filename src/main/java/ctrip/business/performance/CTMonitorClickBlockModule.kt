/*
 * Detects repeated quick taps on a page that cause no redraw, and reports them as an
 * abnormal-behavior metric. start registers activity lifecycle callbacks, and on resume each
 * ComponentActivity's view model gets the configured interval and count and becomes the target of
 * onClickEvent, while pause detaches it. The view model handles clicks on the main thread and
 * empties its list whenever the window draws. Once the collected count reaches the threshold, it
 * logs one metric with each click's details and clears the list.
 */
package ctrip.business.performance

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ctrip.business.performance.config.CTMonitorClickBlockConfig
import ctrip.business.performance.data.CTMonitorClickEvent
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CTMonitorClickBlockModule(
    private val config:CTMonitorClickBlockConfig
) : CTMonitorModule {

    /**
     * Set on resume and cleared on pause, so clicks only reach the resumed activity's view model,
     * and clicks arriving between pause and the next resume are dropped.
     */
    private var currentViewModel: CTMonitorClickBlockViewModel? = null
    private val lifecycle = object : Application.ActivityLifecycleCallbacks{
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
            // The view model is built by its no-arg constructor with defaults of 2000 ms and 3
            // clicks, so the configured values are written on every resume.
            val viewModel = activity.getClickBlockViewModel()
            if (viewModel != null) {
                viewModel.clickIntervalMs = config.clickInterval
                viewModel.clickCountThreshold = config.clickCount
                viewModel.activityResumed(activity)
                currentViewModel = viewModel
            }
        }

        override fun onActivityPaused(activity: Activity) {
            val viewModel = activity.getClickBlockViewModel()
            if (viewModel != null) {
                viewModel.activityPaused(activity)
            }
            currentViewModel = null
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }
    }

    /**
     * The keyed lookup gives back the same view model for an activity while its ViewModelStore
     * lives, and an activity that is not a ComponentActivity gets null and is not monitored.
     */
    fun Activity.getClickBlockViewModel(): CTMonitorClickBlockViewModel? {
        return if (this is ComponentActivity) {
            ViewModelProvider(this).get(
                "CTMonitorClickBlock",
                CTMonitorClickBlockViewModel::class.java
            )
        } else {
            null
        }
    }

    /**
     * Can be called from any thread, because the view model moves the work onto the main thread.
     */
    fun onClickEvent(clickEvent: CTMonitorClickEvent) {
        currentViewModel?.onClick(clickEvent)
    }

    override fun start() {
        CTMonitorContext.getApplication()
           .registerActivityLifecycleCallbacks(lifecycle)
    }

    override fun stop() {
        CTMonitorContext.getApplication()
            .unregisterActivityLifecycleCallbacks(lifecycle)
    }

    class CTMonitorClickBlockViewModel :
        ViewModel() {
        /**
         * Clicks counted toward the current burst, touched only on the main thread.
         */
        private val clickEvents = mutableListOf<CTMonitorClickEvent>()
        /**
         * The previous accepted click, used as the baseline for the interval check, and null means
         * the next click starts a new burst.
         */
        private var lastClickEvent : CTMonitorClickEvent? = null
        private var isActive = false
        var clickIntervalMs = 2000L
        var clickCountThreshold = 3

        /**
         * Any draw of the window clears the burst, so only taps that leave the screen unchanged
         * pile up.
         */
        private val globalLayoutListener = ViewTreeObserver.OnDrawListener {
            clearEvent("draw")
        }

        private fun clearEvent(reason:String) {
            if (clickEvents.isNotEmpty()) {
                LogUtil.d("CTMonitorClickBlock", "clear event reason = $reason")
                clickEvents.clear()
            }
            lastClickEvent = null
        }

        private fun isQuickClick(
            lastClickEvent:CTMonitorClickEvent,
            clickEvent: CTMonitorClickEvent
        ): Boolean {
            // With the default 2000 ms, clicks at 1000 and 2500 ms are 1500 apart and count as
            // quick, while clicks at 1000 and 3500 ms are not.
            val duration = clickEvent.timeMs - lastClickEvent.timeMs
            return duration < clickIntervalMs
        }

        //只在页面活跃时处理点击事件
        private fun onClickMainThread(clickEvent: CTMonitorClickEvent) {
            if (!isActive) {
                return
            }
            val xpath = clickEvent.xPath
            //不处理EditText的点击事件
            if (xpath != null && xpath.contains("EditText")) {
                LogUtil.i("CTMonitorClickBlock", "filter xpath: $xpath")
                return
            }
            // The baseline moves to this click at once, before the delayed check, so each check
            // compares a click with the click just before it.
            val last = lastClickEvent
            lastClickEvent = clickEvent
            if (last == null) {
                LogUtil.i("CTMonitorClickBlock", "first click event")
                clickEvents.add(clickEvent)
                return
            }
            //100 ms 后判断是否为快速点击
            ThreadUtils.postDelayed( {
                if (!isActive) {
                    return@postDelayed
                }
                // A slow click is not added to the list, but it stays the baseline for the next
                // click.
                if (!isQuickClick(last, clickEvent)) {
                    return@postDelayed
                }
                clickEvents.add(clickEvent)
                // The list is cleared only after a report, so a burst keeps growing until it
                // reaches the threshold.
                if (reportData()) {
                    clickEvents.clear()
                }
            }, 100L)
        }

        private fun reportData(): Boolean {
            val count = clickEvents.size
            // With a threshold of 3, the first click is added directly, and the second and third
            // quick clicks bring the count to 3 and trigger one report.
            if (count >= clickCountThreshold) {
                val extras = HashMap<String, String>()
                extras["clickCount"] = count.toString()
                extras["clickThreshold"] = clickCountThreshold.toString()
                extras["intervalThreshold"] = clickIntervalMs.toString()
                val jsonArray = JSONArray()
                clickEvents.forEach {
                    val json = JSONObject()
                    try {
                        json.put("time", it.timeMs)
                        json.put("token", it.token)
                        // Extra entries go into the same object, so they can overwrite time or
                        // token.
                        it.extra?.forEach { (key, value) ->
                            json.put(key, value)
                        }
                        jsonArray.put(json)
                    } catch (e: JSONException) { }
                }
                // The first click's xpath stands for the whole burst, and a null xpath becomes
                // empty.
                extras["xpath"] = clickEvents[0].xPath ?: ""
                extras["details"] = jsonArray.toString()
                extras["type"] = "click_block"
                extras["pageId"] = CTMonitorContext.getPageId()
                UBTLogUtil.logMetric("o_abnormal_behavior", 1.0, extras)
                return true
            }
            return false
        }

        fun activityPaused(activity: Activity) {
            // Marking the model inactive first makes any pending delayed checks return without
            // adding clicks.
            isActive = false
            activity.window.decorView.viewTreeObserver.removeOnDrawListener(
                globalLayoutListener)
            clearEvent("activityPaused")
        }

        fun activityResumed(activity: Activity) {
            isActive = true
            activity.window.decorView.viewTreeObserver.addOnDrawListener(
                globalLayoutListener)
            clearEvent("activityResumed")
        }

        /**
         * Sends every click to the main thread, so the list and the baseline are touched only
         * there.
         */
        fun onClick(clickEvent: CTMonitorClickEvent) {
            if (ThreadUtils.isMainThread()) {
                onClickMainThread(clickEvent)
            } else {
                ThreadUtils.runOnUiThread {
                    onClickMainThread(clickEvent)
                }
            }
        }
    }
}
