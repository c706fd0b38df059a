package unnamed

/** One frame as reported by JankStats: when it started and how long the UI thread worked on it (ns). */
open class FrameData(
    val frameStartNanos: Long,
    val frameDurationUiNanos: Long
)
