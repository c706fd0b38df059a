package unnamed

import android.view.FrameMetrics

/** A frame on API 31+: also how far it ran past its deadline (ns, negative if it finished early). */
class FrameTimingData(
    frameStartNanos: Long,
    frameDurationUiNanos: Long,
    frameDurationCpuNanos: Long,
    frameMetrics: FrameMetrics,
    val frameOverrunNanos: Long
) : MetricsFrameData(frameStartNanos, frameDurationUiNanos, frameDurationCpuNanos, frameMetrics)
