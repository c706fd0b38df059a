/*
 * Handles the outcome of the Google Play resource download. A failure falls back to
 * SharkDBDownloadComponent.downloadLanguagePack on a background scheduler. A success goes to the
 * wrapped callback, is traced as a Google-type sub-language package, and is then announced to the
 * callbacks queued for the locale.
 */
package com.ctrip.ibu.localization.shark.component

import com.ctrip.ibu.localization.site.model.IBULocale

import unnamed.BackgroundSchedulers
import unnamed.LogUtil
import unnamed.ProcessInfo
import unnamed.UrlProvider

internal class LanguagePackDownloadListener(
    private val listener: SharkDBDownloadComponent.DBDownloadCallback?,
    private val ibuLocale: IBULocale,
    private val timeoutInMillis: Long,
    private val from: String
) : SharkDBDownloadComponent.OnDBDownloadListener {
    override fun onDBDownloadFailed(error: SharkDBDownloadComponent.DBDownloadError, message: String) {
        BackgroundSchedulers.getBackgroundScheduler().schedule {
            LogUtil.debug("shark_log_google_resource_download","GooglePlayDownloadComponent failed, downloadLanguagePack start")
            // The fallback builds its URL from the base URL with retry index 0. The failure's
            // error and message are only logged here, not passed on.
            SharkDBDownloadComponent.downloadLanguagePack(
                ibuLocale,
                timeoutInMillis,
                from,
                listener,
                UrlProvider.buildRetryUrl(UrlProvider.getBaseUrl(), 0)
            )
        }
    }

    override fun onDBDownloadSuccess(downloaded: Boolean) {
        listener?.onDBDownloadSuccess(downloaded)
        // trace
        SharkDBDownloadComponent.traceDownloadResult(
            "success",
            0,
            ibuLocale,
            SharkDBDownloadComponent.ErrorInfo(
                ProcessInfo.getProcessId().toString(),
                "",
                SharkDBDownloadComponent.Desc.IBUSharkSubLangPackageTypeGoogle.value
            )
        )
        // notify callback
        val serverLocale = ibuLocale.getLocale()
        // Runs after the wrapped callback and the trace, and releases every callback waiting on
        // this locale with success and no error.
        SharkDBDownloadComponent.handleCallbackMap(serverLocale, true, null, "")
    }
}
