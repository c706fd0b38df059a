/*
 * Provides the default lookup, which walks the ordered source list from SharkDataSources and
 * returns the first non-null string, logging the outcome either way. Sources are tried strictly in
 * array order, so earlier sources shadow later ones. The download source is skipped for locales
 * reported as pre-installed. A hit is also counted in the rate monitor under the calling thread's
 * name.
 */
package com.ctrip.ibu.localization.shark.model

import com.ctrip.ibu.localization.shark.SharkDataModel
import com.ctrip.ibu.localization.shark.datasource.DownloadDbDataSource
import com.ctrip.ibu.localization.shark.datasource.ISharkDataSource
import com.ctrip.ibu.localization.shark.util.LocaleUtil
import com.ctrip.ibu.localization.shark.util.SharkDataSourceMonitor
import unnamed.DbTransferLogger

internal interface SharkAccessModel {
    open fun getSharkValue(model: SharkDataModel): String? {
        var result: String? = null
        for (dataSource in SharkDataSources.SHARK_DATA_SOURCES) {
            /*
                针对从内置语言包取词的特殊处理:
                如果是download source, 且当前语种为内置语言, 跳过当次dataSource(download source).
            */
            if (dataSource !is DownloadDbDataSource
                || !LocaleUtil.isLanguagePreInstalled(model.locale)
            ) {
                result = dataSource.getString(model)
                // Only null counts as a miss here. An empty string stops the loop and is returned,
                // which PluralAccessModel then treats as empty and retries.
                if (result != null) {
                    val sourceName = dataSource.javaClass.simpleName
                    val sharkKeyModel = model
                    val key = sharkKeyModel.key
                    val sharkKeyModel1 = model
                    val appId = sharkKeyModel1.appId
                    val sharkKeyModel2 = model
                    val locale = sharkKeyModel2.locale
                    DbTransferLogger.log(
                        "shark_log_access",
                        "$key#$appId#$locale: [ \"$result\" ] FROM [$sourceName" +
                                "]"
                    )
                    // getRateMonitor may return null for a thread name, in which case nothing is
                    // counted.
                    SharkDataSourceMonitor.getRateMonitor(Thread.currentThread().name)
                        ?.add(sourceName, Thread.currentThread().name)
                    break
                }
            }
        }
        // Reached when every source returned null or was skipped. The log records it as NULL.
        if (result == null) {
            val sharkKeyModel = model
            val key = sharkKeyModel.key
            val sharkKeyModel1 = model
            val appId = sharkKeyModel1.appId
            val sharkKeyModel2 = model
            val locale = sharkKeyModel2.locale
            DbTransferLogger.log(
                "shark_log_access",
                "$key#$appId#$locale: [ \"NULL\" ]"
            )
        }
        return result
    }
}
