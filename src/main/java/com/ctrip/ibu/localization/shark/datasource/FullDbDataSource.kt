/*
 * Reads from SharkDbHelper's common session and adds a full-table load on top of the inherited
 * lookups.
 */
package com.ctrip.ibu.localization.shark.datasource

import androidx.annotation.Keep

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.SharkCore
import com.ctrip.ibu.localization.shark.dao.shark.MultiLanguage
import com.ctrip.ibu.localization.shark.dao.shark.MultiLanguageDao

import unnamed.SharkDbHelper

@Keep
object FullDbDataSource : DbDataSource() {
    override val dao: MultiLanguageDao?
        get() = SharkDbHelper.getCommonSession(Shark.getContext()).multiLanguageDao

    /**
     * Returns every row regardless of app id or language. Each failure is reported with the
     * remaining retry count and retried until the count reaches 0, after which null is returned.
     */
    fun getMultiLanguagesSafely(retry: Int): MutableList<MultiLanguage>? {
        try {
            return dao?.queryBuilder()?.build()?.list()
        } catch (t: Exception) {
            SharkCore.observer.sharkCoreDidGetFromDbByLocale(t, retry)

            if (retry > 0) {
                return getMultiLanguagesSafely(retry - 1)
            }
        }

        return null
    }
}
