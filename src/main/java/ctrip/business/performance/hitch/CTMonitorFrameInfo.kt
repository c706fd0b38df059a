/*
 * Immutable snapshot of a page's frame and hitch counters, all Longs, which
 * LogHitchReportDelayRunnable passes to the view model's fluency collection.
 */
package ctrip.business.performance.hitch

data class CTMonitorFrameInfo(
    val jankFrameCount: Long, //卡顿帧率
    val blockFrameCount: Long, //卡死帧率
    val totalFrameCount: Long,
    val scrollFrameCount: Long,
    val frozenFrameCount: Long, //帧冻结率
    val dropFrameCount: Long, // 掉帧总数
    val drawHitchRate: Long,
    val scrollHitchRate: Long,
    val drawTimeMs: Long,
    val scrollTimeMs: Long,
    val scrollOverrunMs: Long,
    val scrollBlockMs: Long,
    val scrollFrozenMs: Long,
    val maxContinuousDropCount: Long,

    //连续掉了3帧及以上
    val drop3Count: Long,
)
