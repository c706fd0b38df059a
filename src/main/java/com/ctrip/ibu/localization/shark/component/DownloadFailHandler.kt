/*
 * Reports a Google Play resource download failure at most once per download. The shared flag
 * starts true and is cleared on the first call, so later calls from the timeout, the install
 * failure or the session listener do nothing. The first call notifies the listener with a network
 * error and traces the given reason.
 */
package com.ctrip.ibu.localization.shark.component

import com.ctrip.ibu.localization.site.model.IBULocale
import kotlin.jvm.internal.Ref
import unnamed.Logger

internal class DownloadFailHandler(private val isDownloading: Ref.BooleanRef,
                                   private val listener: SharkDBDownloadComponent.OnDBDownloadListener,
                                   private val ibuLocale: IBULocale,
                                   private val startTime: Long) : (String) -> Unit {
    override fun invoke(error: String) {
        if (this.isDownloading.element) {
            this.isDownloading.element = false
            Logger.d("shark_log_google_resource_download", "google resource download fail")
            this.listener.onDBDownloadFailed(SharkDBDownloadComponent.DBDownloadError.NETWORK_FAILED,
                    "Google play download failed")
            GooglePlayDownloadComponent.traceDownloadResult("failed", this.ibuLocale,
                    this.startTime, error, null)
        }
    }
}
