/*
 * Frame timing reporter: createAndTrack builds an instance and calls track, which on API 24+
 * registers one frame metrics listener on the window, run on a background thread shared by every
 * instance. Each callback checks isTrackingEnabled and builds the frame data on that thread, then
 * passes only the listener call to the executor. The flag is volatile because it is set on the
 * caller's thread but read on the metrics thread.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.FrameMetrics
import android.view.Window
import androidx.annotation.RequiresApi
import java.util.concurrent.Executor

/**
 * Reports every frame a window draws, from the window's FrameMetrics (API 24+), to a listener on
 * the given executor: a MetricsFrameData, or a FrameTimingData with the overrun on API 31+. Nothing
 * is reported below API 24 or while tracking is disabled.
 */
class JankStats private constructor(
    private val window: Window,
    private val executor: Executor,
    private val listener: FrameListener
) {
    fun interface FrameListener {
        fun onFrame(frameData: FrameData)
    }

    @Volatile
    var isTrackingEnabled: Boolean = true

    private var metricsListener: Window.OnFrameMetricsAvailableListener? = null

    private fun track() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        startTracking()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun startTracking() {
        val l = Window.OnFrameMetricsAvailableListener { _, frameMetrics, _ ->
            if (!isTrackingEnabled) return@OnFrameMetricsAvailableListener
            // The metrics are copied because the instance given to the callback is only valid
            // while the callback runs, and the frame data keeps it for the listener on the
            // executor.
            val data = toFrameData(FrameMetrics(frameMetrics))
            executor.execute { listener.onFrame(data) }
        }
        metricsListener = l
        window.addOnFrameMetricsAvailableListener(l, metricsHandler)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun toFrameData(metrics: FrameMetrics): FrameData {
        // The intended vsync time exists from API 26; frames on earlier versions start at 0.
        val start = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            metrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP)
        } else {
            0L
        }
        val ui = metrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION) +
                metrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION) +
                metrics.getMetric(FrameMetrics.ANIMATION_DURATION) +
                metrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION) +
                metrics.getMetric(FrameMetrics.DRAW_DURATION) +
                metrics.getMetric(FrameMetrics.SYNC_DURATION)
        // Durations are in nanoseconds: with ui at 8 ms, command issue at 2 ms and swap at 1 ms,
        // cpu is 11 ms.
        val cpu = ui + metrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION) +
                metrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The deadline is read only on API 31+; a total of 20 ms against a 16 ms deadline
            // gives an overrun of 4 ms, and a negative value means the frame finished early.
            val overrun = metrics.getMetric(FrameMetrics.TOTAL_DURATION) - metrics.getMetric(FrameMetrics.DEADLINE)
            FrameTimingData(start, ui, cpu, metrics, overrun)
        } else {
            MetricsFrameData(start, ui, cpu, metrics)
        }
    }

    companion object {
        /**
         * Created on the first track call and shared by every instance, so all windows' frame
         * callbacks run on one thread.
         */
        private val metricsHandler: Handler by lazy {
            val thread = HandlerThread("JankStats-FrameMetrics")
            thread.start()
            Handler(thread.looper)
        }

        @JvmStatic
        fun createAndTrack(window: Window, executor: Executor, frameListener: FrameListener): JankStats {
            val stats = JankStats(window, executor, frameListener)
            stats.track()
            return stats
        }
    }
}
