/*
 * A no-argument action that starts a locale's language-pack download through
 * GooglePlayDownloadComponent, with a LanguagePackDownloadListener handling the outcome.
 */
package com.ctrip.ibu.localization.shark.component

import com.ctrip.ibu.localization.site.model.IBULocale

import java.util.concurrent.CopyOnWriteArrayList

internal class LanguagePackDownloadAction(private val ibuLocale: IBULocale, private val timeoutInMillis: Long,
                                          private val listener: SharkDBDownloadComponent.DBDownloadCallback,
                                          private val from: String) : () -> Unit {
    override fun invoke() {
        // init callback map
        val serverLocale = ibuLocale.getLocale()
        // Replaces this locale's list of waiting callbacks with an empty one before the download
        // starts, because put overwrites any earlier list under the same key.
        SharkDBDownloadComponent.callbackMap.put(serverLocale, CopyOnWriteArrayList())
        GooglePlayDownloadComponent.downloadResource(ibuLocale, timeoutInMillis,
            LanguagePackDownloadListener(listener, ibuLocale, timeoutInMillis, from))
    }
}
