/*
 * Writes incremental Translation payloads into the main session's MultiLanguage table, which the
 * inherited lookups then read. Each content entry becomes one row, and all rows go to the DAO in a
 * single insert-or-replace transaction call.
 */
package com.ctrip.ibu.localization.shark.datasource

import androidx.annotation.Keep

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.SharkCore
import com.ctrip.ibu.localization.shark.component.entity.Translation
import com.ctrip.ibu.localization.shark.dao.shark.MultiLanguage
import com.ctrip.ibu.localization.shark.dao.shark.MultiLanguageDao
import com.ctrip.ibu.localization.shark.util.LocaleUtil

import unnamed.SharkDbHelper

@Keep
object IncrementDbDataSource : DbDataSource() {

    override val dao: MultiLanguageDao?
        get() = SharkDbHelper.getMainSession(Shark.getContext()).multiLanguageDao

    /**
     * 增量词条入库
     *
     * @param translations 增量词条列表
     */
    fun addMultiLanguageSync(translations: List<Translation>): Boolean {
        // An empty list counts as success without touching the database.
        if (translations.isEmpty()) {
            return true
        }

        try {
            val dbTransList = mutableListOf<MultiLanguage>()

            //将数据转化
            for (translate in translations) {
                // Translations without content add no rows.
                if (translate.contentList.isNullOrEmpty()) {
                    continue
                }
                for (content in translate.contentList!!) {
                    val sl = MultiLanguage()
                    // A non-numeric appid throws NumberFormatException, which the catch turns into
                    // a false return before any row is written; a null appid stores a null id.
                    sl.sharkApplicationId = translate.appid?.toInt()
                    sl.key = content.translationContentKey
                    // Characters up to and including space are trimmed from both ends before
                    // conversion, so " en_US " becomes "en_US".
                    sl.language = LocaleUtil.wrapLocaleToSharkLang(content.language?.trim { it <= ' ' })
                    sl.value = content.translationContentValue
                    dbTransList.add(sl)
                }
            }

            dao?.insertOrReplaceInTx(dbTransList)

            return true
        } catch (t: Exception) {
            // Failures in conversion or in the insert are reported here, and the method then
            // returns false.
            SharkCore.observer.sharkCoreDidAddIncrementDataFailed(t)
        }

        return false
    }
}
