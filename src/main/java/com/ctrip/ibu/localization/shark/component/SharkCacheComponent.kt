/*
 * Manages the in-memory translation cache through MemoryCacheDataSource, with the configuration's
 * cache switch gating setup and increments. Setup and clearing run on one shared single thread, so
 * they happen in submission order. The isCacheSetup flag is set after setup and cleared after
 * cleaning.
 */
package com.ctrip.ibu.localization.shark.component

import android.annotation.SuppressLint
import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.component.entity.Translation
import com.ctrip.ibu.localization.shark.datasource.MemoryCacheDataSource
import com.ctrip.ibu.localization.shark.util.SharkCoreThread
import com.ctrip.ibu.localization.site.model.IBULocale
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("LongLogTag")
internal object SharkCacheComponent {

    private val isCacheSetup = AtomicBoolean(false)

    @JvmStatic
    fun setupCache(ibuLocale: IBULocale) {
        if (Shark.getConfiguration().isEnableSharkCache) {
            SharkCoreThread.singleThread.execute {
                setupCacheAsync(ibuLocale)
            }
        }
    }

    private fun setupCacheAsync(ibuLocale: IBULocale) {
        MemoryCacheDataSource.setUpCache(ibuLocale)
        isCacheSetup.compareAndSet(false, true)
    }

    /**
     * Runs on the caller's thread and only empties emptyMemoryCache, leaving the flag unchanged.
     */
    fun cleanMemoryCache() {
        MemoryCacheDataSource.emptyMemoryCache.clear()
    }

    @JvmStatic
    fun clearCache() {
        SharkCoreThread.singleThread.execute{
            MemoryCacheDataSource.cleanCache()
            isCacheSetup.compareAndSet(true, false)
        }
    }

    @JvmStatic
    fun addIncrementToCacheSync(newTranslates: List<Translation>, locale: String) {
        if (Shark.getConfiguration().isEnableSharkCache) {
            MemoryCacheDataSource.setUpIncrement(locale, newTranslates)
        }
    }

    fun isCacheSetup() = isCacheSetup.get()
}
