/*
 * Answers string lookups from a MultiLanguage table, where each subclass picks the table by
 * supplying dao. Single lookups filter on app id, key and the locale converted by
 * LocaleUtil.wrapLocaleToSharkLang, and retry once after reporting an exception to
 * SharkCore.observer. Batch lookups send one IN query over all keys, map rows back to their models
 * through a key map, and remove found models from the caller's collection. When alias keys were
 * used, a second pass runs with the original keys.
 */
package com.ctrip.ibu.localization.shark.datasource

import androidx.annotation.Keep

import com.ctrip.ibu.localization.shark.SharkCore
import com.ctrip.ibu.localization.shark.SharkDataModel
import com.ctrip.ibu.localization.shark.dao.shark.MultiLanguage
import com.ctrip.ibu.localization.shark.dao.shark.MultiLanguageDao
import com.ctrip.ibu.localization.shark.util.LocaleUtil

import unnamed.LocalizationLogger
import unnamed.hasAlias
import unnamed.mapToAlias

@Keep
abstract class DbDataSource : ISharkDataSource {
    /**
     * Read once per query attempt through the subclass getter; when it is null, each safe call
     * short-circuits, so queries give null or an empty map instead of throwing.
     */
    abstract val dao: MultiLanguageDao?

    override fun getString(model: SharkDataModel): String? {
        // Passes retry = 1, so a failing query is tried at most twice before null is returned.
        val multiLanguages = getMultiLanguagesByKeyAndLocaleAndAppIDSafely(model.appId, model.key, model.locale, 1)
        if (multiLanguages != null) {
            // When several rows match, only the first in query order is used; an empty list gives
            // null.
            val multiLanguage = multiLanguages.firstOrNull()

            return multiLanguage?.value
        }

        return null
    }

    /**
     * Each failure reports the exception with the remaining count, then recurses with retry - 1
     * until it reaches 0; starting at 1, the observer sees 1, then 0.
     */
    private fun getMultiLanguagesByKeyAndLocaleAndAppIDSafely(appID: String?, key: String?, locale: String?, retry: Int): MutableList<MultiLanguage>? {
        try {
            val queryBuilder = dao?.queryBuilder()
            // The locale is converted to the stored language form here, so callers pass the raw
            // locale.
            queryBuilder?.where(MultiLanguageDao.Properties.SharkApplicationId.eq(appID),
                    MultiLanguageDao.Properties.Key.eq(key), MultiLanguageDao.Properties.Language.eq(LocaleUtil.wrapLocaleToSharkLang(locale)))

            return queryBuilder?.build()?.list()
        } catch (t: Exception) {
            SharkCore.observer.sharkCoreDidGetFromDbByAppIdAndKeyAndLocale(t, retry)

            if (retry > 0) {
                return getMultiLanguagesByKeyAndLocaleAndAppIDSafely(appID, key, locale, retry - 1)
            }
        }
        // Reached only after a failure with no retries left.
        return null
    }

    /**
     * 批量查询 model 对应的字符串值
     *
     * @param models 实现了 SharkDataModel 的数据集合
     * @param appId  所属应用 id
     * @param locale 所查询字符串的语言标记
     * @return 返回字符串的 Map，完整，不含有无对应值的 key
     */
    override fun getBatchStrings(models: MutableCollection<SharkDataModel>, appId: String, locale: String): Map<SharkDataModel, String> {
        // Aliases are allowed on this first pass; the private overload disables them for its own
        // second pass.
        return getBatchStrings(models, appId, locale, true)
    }

    /**
     * Returns the found values keyed by the caller's models and removes those models from models,
     * so the caller is left with only unresolved ones. Any exception ends the pass with whatever
     * was collected.
     */
    private fun getBatchStrings(models: MutableCollection<SharkDataModel>, appId: String, locale: String, allowAlias: Boolean): Map<SharkDataModel, String> {
        val ts = System.currentTimeMillis()
        val size = models.size

        val result = mutableMapOf<SharkDataModel, String>()
        // Maps each queried key, alias or original, back to its model; if two models query the
        // same key, only the last is kept and the other gets no value.
        val keyMap = mutableMapOf<String?, SharkDataModel>()
        // Set only when some alias differs from its model's key; it decides whether the alias-free
        // second pass runs.
        var hasAlias = false
        try {
            val queryBuilder = dao?.queryBuilder()
            queryBuilder?.where(MultiLanguageDao.Properties.SharkApplicationId.eq(appId),
                    MultiLanguageDao.Properties.Key.`in`(models.map {
                        // Aliased models query their alias key instead: a model with key A and
                        // alias B queries B, and a row for B is credited to the A model.
                        return@map if (allowAlias && it.hasAlias()) {
                            val aliasModel = it.mapToAlias()

                            keyMap[aliasModel.key] = it

                            if (aliasModel.key != it.key) {
                                hasAlias = true
                            }

                            aliasModel.key
                        } else {
                            keyMap[it.key] = it

                            it.key
                        }
                    }), MultiLanguageDao.Properties.Language.eq(LocaleUtil.wrapLocaleToSharkLang(locale)))

            // Rows whose key is missing from keyMap are ignored; a second row for the same key
            // overwrites the first value.
            queryBuilder?.build()?.list()?.forEach {
                keyMap[it.key]?.run {
                    result[this] = it.value
                }
            }

            // Found models are removed from the caller's mutable collection, which is what limits
            // the second pass to models still missing.
            val iterator = models.iterator()

            while (iterator.hasNext()) {
                if (result.containsKey(iterator.next())) {
                    iterator.remove()
                }
            }

            val te = System.currentTimeMillis()
            LocalizationLogger.d("SharkCore", "getBatchStrings From ${this@DbDataSource.javaClass.simpleName}: size = $size,cost=${te - ts}")

        } catch (t: Exception) {
            // Reports with count 1 but does not retry; values gathered before the failure are
            // still returned.
            SharkCore.observer.sharkCoreDidGetFromDbByAppIdAndKeyAndLocale(t, 1)
            return result
        }

        // Recursion stops here on the alias-free pass, or when no alias changed any key.
        if (!allowAlias || !hasAlias) {
            return result
        }

        try {
            // Queries the remaining models by their own keys: if alias B had no row, key A is
            // tried. Because allowAlias is false, the recursion is at most one level deep.
            result.putAll(getBatchStrings(models, appId, locale, false))
        } catch (t: Exception) {
            SharkCore.observer.sharkCoreDidGetFromDbByAppIdAndKeyAndLocale(t, 1)
            return result
        }

        return result
    }

    /**
     * Loads every row for one language across all app ids, with the same report-then-recurse
     * retry; null means every attempt failed or dao is null.
     */
    fun getMultiLanguagesByLocaleSafely(locale: String, retry: Int): MutableList<MultiLanguage>? {
        try {
            val queryBuilder = dao?.queryBuilder()
            queryBuilder?.where(MultiLanguageDao.Properties.Language.eq(LocaleUtil.wrapLocaleToSharkLang(locale)))

            return queryBuilder?.build()?.list()
        } catch (t: Exception) {
            SharkCore.observer.sharkCoreDidGetFromDbByLocale(t, retry)

            if (retry > 0) {
                return getMultiLanguagesByLocaleSafely(locale, retry - 1)
            }
        }
        return null
    }
}
