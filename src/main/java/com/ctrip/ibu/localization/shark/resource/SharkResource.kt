/*
 * Builds and caches one Resources object per locale, so strings can be read in a language other
 * than the app's current one.
 */
package com.ctrip.ibu.localization.shark.resource

import android.content.res.Configuration
import android.content.res.Resources
import com.ctrip.ibu.localization.Shark
import com.google.android.play.core.splitcompat.SplitCompat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 取新语种语料的写法：
 * val resource =
 * SharkResource.getResourceByLocale(Locale.TAIWAN)
 */
object SharkResource {

    private var resourceMap = ConcurrentHashMap<String, Resources>()

    @JvmStatic
    fun clearResource() {
        resourceMap.clear()
    }

    @JvmStatic
    fun getResourceByLocale(locale: Locale): Resources {
        // The cache key is Locale.toString(), e.g. Locale.TAIWAN maps to "zh_TW".
        return resourceMap[locale.toString()] ?: run {
            val configuration = Configuration(Shark.getContext().resources.configuration)
            configuration.setLocale(locale)
            val localContext = Shark.getContext().createConfigurationContext(configuration)
            // Makes resources from installed split APKs visible to the new context before its
            // Resources are cached.
            SplitCompat.installActivity(localContext)
            val resources = localContext.resources
            resourceMap[locale.toString()] = resources
            resources
        }
    }
}
