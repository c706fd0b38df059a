/*
 * Retries a language-pack download with the next retry URL. It returns false once the shared
 * counter SharkDBDownloadComponent.retryTimes has reached 2.
 */
package com.ctrip.ibu.localization.shark.component

import com.ctrip.ibu.localization.site.model.IBULocale

import unnamed.UrlProvider

internal class RetryDownloadAction(private val baseUrl: String, private val ibuLocale: IBULocale, private val timeoutInMillis: Long,
                                   private val from: String,
                                   private val listener: SharkDBDownloadComponent.DBDownloadCallback) : () -> Boolean {
    override fun invoke(): Boolean {
        if (SharkDBDownloadComponent.retryTimes >= 2) {
            return false
        }
        // The pre-increment makes the first retry use index 1, then index 2. Each retry allows
        // 5000 ms more than the given timeout.
        val url = UrlProvider.buildRetryUrl(baseUrl, ++SharkDBDownloadComponent.retryTimes)
        SharkDBDownloadComponent.downloadLanguagePack(ibuLocale, timeoutInMillis + 5000, from, listener, url)
        return true
    }
}
