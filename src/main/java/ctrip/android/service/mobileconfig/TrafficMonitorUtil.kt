/*
 * Measures this app's network traffic from the per-uid TrafficStats counters in kilobytes, logs
 * per-page traffic as a metric, and can show a floating overlay TextView refreshed on a timer. The
 * companion object holds all state: lastPageTraffic is the baseline for page deltas, and runTask
 * with hasStartLoop drives the overlay loop. loopShowTraffic must run first: it builds the view,
 * stores runTask and schedules TrafficUpdater, which reschedules itself while hasStartLoop is
 * true. removeView detaches the view and clears the flag, so the loop ends after its next run.
 */
package ctrip.android.service.mobileconfig

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.net.TrafficStats
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

class TrafficMonitorUtil {

    companion object {
        private val application = FoundationContextHolder.getApplication()

        @Volatile
        private var lastUpdateTime = System.currentTimeMillis() - 3000
        private lateinit var windowManager: WindowManager
        private var trafficView: TextView? = null
        @Volatile
        var hasStartLoop = false

        @Volatile
        private var startTime = System.currentTimeMillis()
        @Volatile
        private var lastPageTraffic = getTotalTraffic()
        @Volatile
        internal var lastLoopTraffic = getTotalTraffic()
        /**
         * Read by TrafficUpdater when it reschedules, so it is only valid after loopShowTraffic
         * has assigned it.
         */
        internal lateinit var runTask: Runnable

        fun getRxKilobytes(): Long {
            val rxBytes: Long = TrafficStats.getUidRxBytes(getUid(FoundationContextHolder.getApplication()))
            // Integer division truncates, so 2047 bytes reports 1 KB.
            return rxBytes / 1024
        }

        fun getTxKilobytes(): Long {
            val txBytes = TrafficStats.getUidTxBytes(getUid(FoundationContextHolder.getApplication()))
            return txBytes / 1024
        }

        /**
         * 计算页面流量
         */
        fun getPageBytesByTraffic(prePageName: String, currentPageName: String): Long {
            val totalTraffic = getTotalTraffic()
            // Delta since the previous call, with the baseline then advanced: a baseline of 1000
            // and a total of 1250 logs 250, and 1250 becomes the new baseline.
            val pageTraffic = totalTraffic - lastPageTraffic
            lastPageTraffic = totalTraffic
            val tag =
                if (prePageName == "sdk_enter_background") currentPageName else prePageName
            val attr = mapOf(
                "pv" to tag,
                "value" to pageTraffic,
                "total" to totalTraffic,
                "sendBytes" to getTxKilobytes(),
                "receiveBytes" to getRxKilobytes()
            )

            UBTLogUtil.logMetric("o_app_traffic_log", 0, attr)
            return pageTraffic
        }

        fun getTotalTraffic(): Long {
            val uid = getUid(FoundationContextHolder.getApplication())
            val send = TrafficStats.getUidRxBytes(uid)
            val receive = TrafficStats.getUidTxBytes(uid)
            // Summing before dividing keeps the sub-KB remainders: 600 + 600 bytes gives 1 KB, not
            // 0.
            return (send + receive) / 1024
        }

        @SuppressLint("WrongConstant")
        fun getUid(context: Context): Int {
            val pm = context.packageManager
            val ai: ApplicationInfo =
                pm.getApplicationInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            return ai.uid
        }

        fun load() {
            ThreadUtils.runOnBackgroundThread(ListenerRegistrar)
        }

        @SuppressLint("SetTextI18n")
        fun loopShowTraffic(context: Activity) {
            val textView = showTrafficView(context)
            runTask = TrafficUpdater(textView)
            hasStartLoop = true
            // A delay of 0 runs the first update at once; TrafficUpdater schedules every later
            // run.
            ThreadUtils.runOnTimerThread(runTask, 0)
        }

        fun removeView(context: Activity) {
            // reading windowManager fails if showTrafficView has not run yet
            if (::windowManager.isInitialized && trafficView?.parent != null) {
                // Clearing the flag stops the pending TrafficUpdater from scheduling itself again.
                windowManager.removeView(trafficView)
                hasStartLoop = false
            }
        }

        fun showTrafficView(context: Activity): TextView? {
            windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Replaces the stored view, so removeView only ever targets the most recently created
            // overlay.
            trafficView = TextView(context)
            if (trafficView!!.isAttachedToWindow) return trafficView
            val resources = context.resources
            val params = WindowManager.LayoutParams()
            params.width = 500
            params.height = 200
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 and later need TYPE_APPLICATION_OVERLAY for app overlays; older versions
                // use TYPE_SYSTEM_ALERT.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            params.x = 300
            params.y = 300
            // Not focusable, so key input keeps going to the window behind the overlay.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            params.gravity = Gravity.NO_GRAVITY
            params.format = PixelFormat.TRANSLUCENT
            if (trafficView!!.isAttachedToWindow && trafficView?.parent != null) return trafficView
            windowManager.addView(trafficView, params)
            return trafficView
        }
    }

}
