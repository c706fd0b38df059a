package com.ctrip.ibu.localization.shark.component

/**
 * Names of the traces that report how a translation download ended.
 */
object DBDownloadResultHandler {
    /**
     * A const is inlined into callers, so changing it means rebuilding them.
     */
    const val UBT_TRACE_DOWNLOAD_STRING_RESOURCE = "ibu.l10n.shark.download.string.resource"
}
