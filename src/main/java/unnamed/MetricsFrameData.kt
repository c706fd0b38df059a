package unnamed

import android.view.FrameMetrics

/** A frame with its FrameMetrics (API 24+): also the CPU time (UI and render thread) of the frame. */
open class MetricsFrameData(
    frameStartNanos: Long,
    frameDurationUiNanos: Long,
    val frameDurationCpuNanos: Long,
    val frameMetrics: FrameMetrics
) : FrameData(frameStartNanos, frameDurationUiNanos)
