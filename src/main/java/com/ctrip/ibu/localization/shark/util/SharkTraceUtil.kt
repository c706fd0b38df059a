/*
 * Connects SharkCore observer callbacks to SharkTrace reports and usage recording. As an
 * ISharkCoreObserver, it receives lookup outcomes from SharkCore. Database, cache, XML and
 * increment failures, along with empty or badly formatted results, are forwarded to SharkTrace,
 * and found values are recorded as SharkUsage entries in the UsageDataSet instance.
 */
package com.ctrip.ibu.localization.shark.util

import com.ctrip.ibu.localization.shark.SharkCore
import com.ctrip.ibu.localization.shark.SharkDataModel
import com.ctrip.ibu.localization.shark.dao.usage.SharkUsage
import com.ctrip.ibu.localization.shark.usage.UsageDataSet

internal object SharkTraceUtil : SharkCore.ISharkCoreObserver {

    override fun sharkCoreDidGetFromDbByAppIdAndKeyAndLocale(e: Exception, retryCount: Int) {
        SharkTrace.traceGetFromDbByAppIdAndKeyAndLocale(e, retryCount)
    }

    override fun sharkCoreDidGetFromDbByLocale(e: Exception, retryCount: Int) {
        SharkTrace.traceGetFromDbByLocale(e, retryCount)
    }

    /**
     * A null value means nothing was found and leads to an empty-text report; any non-null value,
     * even an empty string, is recorded as a use of that app ID, locale and key.
     */
    override fun sharkCoreDidGetValue(value: String?, model: SharkDataModel) {
        if (value == null) {
            SharkTrace.traceI18nTextEmpty(model.appId, model.key, model.locale, model.source,
                    model.userSource)
        } else {

            val usage = SharkUsage(model.appId, model.locale
                    , model.key)
            UsageDataSet.getInstance().add(usage)

        }
    }


    override fun sharkCoreDidSetUpMemoryCacheFailed(e: Throwable) {
        SharkTrace.traceSetUpMemoryCacheFailed(e)
    }

    override fun sharkCoreDidGetXmlStringFailed(e: Throwable) {
        SharkTrace.traceGetXmlStringFailed(e)
    }

    override fun sharkCoreDidAddIncrementDataFailed(e: Exception) {
        SharkTrace.traceAddIncrementDataFailed(e)
    }

    /**
     * Here an empty string also counts as missing; non-empty plural results produce neither a
     * report nor a usage record.
     */
    override fun sharkCoreDidGetPluralResult(value: String?, model: SharkDataModel) {
        if (value.isNullOrEmpty()) {
            SharkTrace.traceI18nTextPluralEmpty(model.appId, model.key, model.locale, model.source, model.userSource)
        }
    }

    /**
     * Reports on every call without checking value.
     */
    override fun sharkCoreDidGetFormatErrorResult(value: String?, model: SharkDataModel) {
        // model.arguments is passed without the spread operator, so it arrives as a single element
        // of the vararg array.
        SharkTrace.traceI18nTextIllegalFormat(model.appId, model.key, model.locale, model.source, model.userSource, model.arguments)
    }
}
