/*
 * Builds one page summary metric when run: fluency from the frame info, then memory, openUrl and
 * quickClick summaries via view model callbacks, all written into the caller's logMap before it is
 * logged.
 */
package ctrip.business.performance.hitch

import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogUtil

internal class LogHitchReportDelayRunnable(
    private val pageInfo: Map<String, String>,
    private val viewModel: CTMonitorHitchViewModel,
    private val frameInfo: CTMonitorFrameInfo,
    private val logMap: MutableMap<String, String>
) : Runnable {
    override fun run() {

        //获取页面流畅度指标
        val transactionID = pageInfo["thransactionID"] ?: ""
        // A missing "thransactionID" entry falls back to an empty string.
        val fluencyMap = viewModel.collectFluencyInfo(transactionID, frameInfo, pageInfo)
        if (fluencyMap != null) {
            logMap["fluency"] = fluencyMap
        }
        //获取页面 memoryv2 字段
        viewModel.reportPageSummaryData("memoryv2") {
            logMap["memory"] = it
        }

        //获取page openUrl字段
        viewModel.reportPageSummaryData("openUrl") {
            logMap["openUrl"] = it
        }

        //获取page中quickClick字段
        viewModel.reportPageSummaryData("quickClick") {
            logMap["quickClick"] = it
        }

        // Nothing is reported when no entry was gathered, unless the caller's map already held
        // some.
        if (!logMap.isEmpty()) {
            // Page info is added last, so its keys overwrite any same-named entries above.
            logMap.putAll(pageInfo)
            UBTLogUtil.logMetric("o_page_summary_report", 1.0, logMap)
            if (LogUtil.xlgEnabled()) {
                LogUtil.e("CTMonitorHitch", "o_page_summary_report: $logMap")
            }
        }
    }
}
