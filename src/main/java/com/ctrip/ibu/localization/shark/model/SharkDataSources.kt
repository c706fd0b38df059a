/*
 * Holds the ordered source lists used by every SharkAccessModel lookup. SHARK_DATA_SOURCES returns
 * the configurable list when rateTestConfig is on and the fixed normal list otherwise, so
 * changeDataSource only affects lookups while that flag is set.
 */
package com.ctrip.ibu.localization.shark.model

import android.util.Log
import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.datasource.BaseDbDataSource
import com.ctrip.ibu.localization.shark.datasource.DownloadDbDataSource
import com.ctrip.ibu.localization.shark.datasource.FullDbDataSource
import com.ctrip.ibu.localization.shark.datasource.ISharkDataSource
import com.ctrip.ibu.localization.shark.datasource.IncrementDbDataSource
import com.ctrip.ibu.localization.shark.datasource.MemoryCacheDataSource
import com.ctrip.ibu.localization.shark.datasource.XmlDataSource
import java.io.IOException

internal object SharkDataSources {

    private var sharkDataSources: Array<ISharkDataSource>? = null
    /**
     * Fixed order from the memory cache first to XML last. The order decides which source's value
     * wins.
     */
    private var sharkDataSourcesNormal: Array<ISharkDataSource> = arrayOf(
        MemoryCacheDataSource,
        IncrementDbDataSource,
        FullDbDataSource,
        DownloadDbDataSource,
        XmlDataSource
    )

    val SHARK_DATA_SOURCES: Array<ISharkDataSource>
        get() = (if (Shark.getConfiguration().rateTestConfig) sharkDataSources else sharkDataSourcesNormal)
            ?: throw NullPointerException()

    init {
        // Default list for rate-test mode. Unlike the normal list, it includes BaseDbDataSource
        // and leaves out XmlDataSource.
        sharkDataSources = arrayOf(
            MemoryCacheDataSource,
            IncrementDbDataSource,
            FullDbDataSource,
            BaseDbDataSource,
            DownloadDbDataSource
        )
    }

    @Throws(IOException::class)
    fun changeDataSource(dataSources: Array<String>) {
        Log.d("SharkDataSources", "changeDataSource: ${dataSources.joinToString(",")}")
        // Replaces the rate-test list wholesale, keeping the given order. Any unmatched name
        // becomes XmlDataSource, e.g. ["memory","abc"] gives [MemoryCacheDataSource,
        // XmlDataSource].
        sharkDataSources = dataSources.mapTo(ArrayList<ISharkDataSource>(dataSources.size)) {
            when (it) {
                "memory" -> MemoryCacheDataSource
                "increment" -> IncrementDbDataSource
                "download" -> DownloadDbDataSource
                "base" -> BaseDbDataSource
                "xml" -> XmlDataSource
                else -> XmlDataSource
            }
        }.toTypedArray()
    }
}
