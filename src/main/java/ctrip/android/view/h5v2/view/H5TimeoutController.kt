/*
 * Runs main-thread timers for one web view load: a five-second check that logs a metric if no
 * navigation action arrived, a load timeout that marks the controller timed out and notifies its
 * callbacks, and an optional delayed reload with proxy strategy enabled. start() schedules all
 * three once, the cancel methods remove single timers, and stop() clears every pending post.
 * Request URLs recorded under the lock feed the trace info attached to metrics.
 */
package ctrip.android.view.h5v2.view

import android.net.Uri
import android.os.Handler
import android.os.Looper
import ctrip.android.pkg.util.PackageLogUtil
import ctrip.foundation.util.LogUtil
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import unnamed.H5ConfigSwitch
import com.ctrip.ubt.mobile.util.NumberUtil

class H5TimeoutController(url: String, webviewRef: WeakReference<H5BaseWebView>) {
    interface TimeoutCallback {
        fun onTimeout(webView: H5BaseWebView?)
    }

    private val logTag = "H5Timeout"

    private var webViewRef: WeakReference<H5BaseWebView>? = webviewRef

    private var url: String = url

    /**
     * Init replaces this only with a value strictly between 15 and 60, so 15 or 60 keep 15 while
     * 30 becomes 30.
     */
    private var timeoutSeconds: Int = 15

    private val handler = Handler(Looper.getMainLooper())

    private val callbacks = mutableSetOf<TimeoutCallback>()

    var timedOut: Boolean = false

    val lock = ReentrantLock()

    val requestUrls: MutableList<String> = mutableListOf()

    private var started = false
    private var stopped = false

    private var navActionReceived = false

    fun addCallback(cb: TimeoutCallback) {
        if(stopped) return
        // A callback added after the timeout fired is called at once instead of being stored.
        if (timedOut) cb.onTimeout(webViewRef?.get())
        else callbacks.add(cb)
    }
    private val noNavActionTask = Runnable {
        webViewRef?.get()?.let { wv ->
            val currentURL = wv.loadURL
            val errorCode = "o_hy_not_receive_any_nav_action"
            val count = 1
            val traceInfo = wv.wrapTraceInfo(buildTraceInfo())
            PackageLogUtil.logH5MetricsForURL(currentURL, errorCode, count, traceInfo)
        }
    }

    fun scheduleNoNavActionCheck() {
        if(H5ConfigSwitch.isDisableNavActionTimerListener()) return
        handler.postDelayed(noNavActionTask, 5000)
    }
    fun cancelNoNavActionTimeout() {
        // Only the first call removes the task, and later calls do nothing.
        if (!navActionReceived) {
            navActionReceived = true
            handler.removeCallbacks(noNavActionTask)
        }
    }


    init {
        val customTimeout = parseLoadTimeout(url)
        // 如果URL中没有指定超时时间，使用统一配置开关
        val finalTimeout = customTimeout ?: H5ConfigSwitch.getDefaultTimeout()
        // Example: loadTimeout=30 gives 30, while 10 or 90 leave the default of 15.
        if (finalTimeout > 15 && finalTimeout < 60) timeoutSeconds = finalTimeout
    }

    private val proxyFallbackTask = Runnable {
        webViewRef?.get()?.let { wv ->
            wv.setEnableProxyStrategy(true)
            PackageLogUtil.logH5MetricsForURL(
                wv.getLoadURL(), "o_hy_fallback_proxy_action", 1, null
            )
            wv.loadUrl(wv.getLoadURL())
        }
    }
    fun scheduleProxyFallback() {
        webViewRef?.get()?.let { wv ->
            if (!wv.hasProxyStrategy()) return@let

            if (!H5ConfigSwitch.isInFallbackProxyReqWhiteHost(wv.getLoadURL())) return@let

            handler.postDelayed(proxyFallbackTask, H5ConfigSwitch.getFallbackProxyReqTimerTime() * 1000L)
        }
    }
    fun cancelProxyFallback() {
        handler.removeCallbacks(proxyFallbackTask)
    }

    fun scheduleTimeout() {
        if (H5ConfigSwitch.isDisableLoadTimeoutAction()) return
        if (H5ConfigSwitch.isInLoadTimeoutBlackList(url)) return
        handler.postDelayed({
            LogUtil.d(logTag, "triggerTimeout")
            // This is set before notifying, so any callback added afterwards is called
            // immediately.
            timedOut = true
            callbacks.forEach { it.onTimeout(webViewRef?.get()) }
        }, timeoutSeconds * 1000L)
    }

    // 返回诊断环境附加信息
    fun buildTraceInfo(): HashMap<String, String> {
        val traceInfo = HashMap<String, String>()

        lock.withLock {
            // Keeps at most the first three URLs plus the total, so five recorded URLs give three
            // joined names and a count of 5.
            traceInfo["requestUrlRecord"] = requestUrls.take(3).joinToString(",")
            traceInfo["requestUrlCount"] = requestUrls.size.toString()
        }

        return traceInfo
    }

    public fun getTimeoutSeconds(): Int {
        return this.timeoutSeconds
    }

    // 解析URL中的loadTimeout参数
    private fun parseLoadTimeout(targetUrl: String): Int? {
        return try {
            val uri = Uri.parse(targetUrl)
            val loadTimeout = uri.getQueryParameter("loadTimeout")
            loadTimeout?.let { NumberUtil.parseInt(it, 0) }
        } catch (e: Exception) {
            null
        }
    }
    fun recordRequestUrl(requestUrl: String) {
        lock.withLock {
            requestUrls.add(requestUrl)
        }
    }
    fun start() {
        if (!started) {
            LogUtil.d(logTag,"timeout start")
            scheduleNoNavActionCheck()
            scheduleTimeout()
            scheduleProxyFallback()
        }
        // This is set outside the check, so repeated calls schedule nothing more.
        started = true
    }

    fun stop() {
        if (!stopped) {
            LogUtil.d(logTag, "timeout stop: started=" + started);
            // The null token removes every pending runnable on this handler, cancelling all three
            // timers together.
            handler.removeCallbacksAndMessages(null)
            stopped = true
        }
    }
}
