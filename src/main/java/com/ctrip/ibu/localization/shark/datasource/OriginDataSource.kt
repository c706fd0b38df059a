/*
 * Reads localization values stored under the fixed language "ORIGIN" from the common greenDAO
 * database, either for one key or for a batch of keys. Both paths ignore the requested locale.
 * Batch lookups first query by alias keys and then re-query the still-unresolved models by their
 * own keys. They also shrink the caller's collection to the models left unresolved, and database
 * failures are reported to SharkCore's observer instead of being thrown.
 */
package com.ctrip.ibu.localization.shark.datasource

import androidx.annotation.Keep

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.SharkCore
import com.ctrip.ibu.localization.shark.SharkDataModel
import com.ctrip.ibu.localization.shark.dao.shark.MultiLanguage
import com.ctrip.ibu.localization.shark.dao.shark.MultiLanguageDao

import org.greenrobot.greendao.query.QueryBuilder

import unnamed.LocalizationLogger
import unnamed.SharkDbHelper
import unnamed.hasAlias
import unnamed.mapToAlias

/**
 * DataSource to provide value by ORIGIN
 */
@Keep
object OriginDataSource : DbDataSource() {

    /**
     * Fetched again from the common session on every access; when it is null, every query here
     * yields null or an empty map.
     */
    override val dao: MultiLanguageDao?
        get() = SharkDbHelper.getCommonSession(Shark.getContext())?.multiLanguageDao

    /**
     * value of a [SharkDataModel] to query.
     */
    override fun getString(model: SharkDataModel): String? {
        // A retry count of 1 allows up to two attempts; a null or empty list falls through to
        // return null.
        val daoList = getMultiLanguagesByKeyAndLocaleAndAppIDSafely(model.appId, model.key, "ORIGIN", 1)
        val daoModel = daoList?.firstOrNull()
        if (daoModel != null) {
            return daoModel.value
        }
        return null
    }

    /**
     * Get value of some given [Collection<SharkDataModel>] to query.
     */
    override fun getBatchStrings(
        models: MutableCollection<SharkDataModel>,
        appId: String,
        locale: String
    ): Map<SharkDataModel, String> {
        // The locale argument is dropped: batch lookups always use "ORIGIN" with alias mapping
        // turned on.
        return getBatchStrings(models, appId, "ORIGIN", true)
    }

    /**
     * Maps each found value back to the caller's model object. When two models share a queried
     * key, keyModels keeps only the later one, so only that model receives the value.
     */
    private fun getBatchStrings(models: Collection<SharkDataModel>, appId: String, locale: String, checkOriginKey: Boolean): Map<SharkDataModel, String> {
        val sizeOfModels = models.size
        var hasAlias = false
        val beginTime = System.currentTimeMillis()
        val modelMap: MutableMap<SharkDataModel, String> = mutableMapOf()
        val keyModels: MutableMap<String, SharkDataModel> = mutableMapOf()

        // Starting at 1, a failed pass reports to the observer and drops the count to 0, so the
        // body runs once.
        var retryCount = 1
        while (retryCount > 0) {
            var isSuccess = false
            var exception: Exception? = null
            try {
                val dao = this.dao
                val queryBuilder: QueryBuilder<MultiLanguage>? = dao?.queryBuilder()
                queryBuilder?.where(
                        MultiLanguageDao.Properties.SharkApplicationId.eq(appId),
                        MultiLanguageDao.Properties.Key.`in`(models.map {
                            // Only when checkOriginKey is set and the model has an alias is the
                            // query made with the alias key; keyModels maps that queried key
                            // back to the caller's model so results land under the caller's model.
                            if (checkOriginKey && it.hasAlias()) {
                                val originModel = it.mapToAlias()
                                keyModels[originModel.key] = it
                                // Set only when the alias really differs, e.g. model key "a"
                                // mapped to "x"; an alias equal to the model's own key needs no
                                // second query.
                                if (originModel.key != it.key) {
                                    hasAlias = true
                                }
                                originModel.key
                            } else {
                                keyModels[it.key] = it
                                it.key
                            }
                        }),
                        MultiLanguageDao.Properties.Language.eq(locale)
                )
                val multiLanguages = queryBuilder?.build()?.list()
                multiLanguages?.forEach {
                    keyModels[it.key]?.let { key ->
                        modelMap[key] = it.value
                    }
                }
                (models as MutableCollection<SharkDataModel>).removeAll(models.filter { modelMap.containsKey(it) })
                // Reached only after the query and the removal above succeed; that removal casts
                // models to MutableCollection, so the caller's collection keeps only the models
                // with no value found.
                isSuccess = true

                val endTime = System.currentTimeMillis()
                val usedTime = endTime - beginTime
                LocalizationLogger.d("SharkCore", "getBatchStrings From ${OriginDataSource::class.java.simpleName}: size = $sizeOfModels,cost=$usedTime")
            } catch (e: Exception) {
                exception = e
                isSuccess = false
            }
            if (isSuccess) {
                //当前是Origin并处理Origin别名，并且有别名
                if (checkOriginKey && hasAlias) {
                    try {
                        modelMap.putAll(getBatchStrings(models, appId, locale, false))
                    } catch (e: Exception) {
                        exception = e
                        isSuccess = false
                    }
                }
                if (isSuccess) {
                    break
                }
            }
            // Reached only on failure, where one of the catch blocks has set exception.
            SharkCore.observer.sharkCoreDidGetFromDbByAppIdAndKeyAndLocale(
                exception!!,
                retryCount
            )
            retryCount--
        }
        // May be partial after a failure, since values found before it stay in the map.
        return modelMap
    }

    /**
     * Each failure is reported with the current count before retrying with one less; when called
     * with 1, a second failure returns null.
     */
    private fun getMultiLanguagesByKeyAndLocaleAndAppIDSafely(appId: String, key: String, locale: String, retryCount: Int): MutableList<MultiLanguage>? {
        try {
            val dao = this.dao
            val queryBuilder = dao?.queryBuilder()
            queryBuilder?.where(
                    MultiLanguageDao.Properties.SharkApplicationId.eq(appId),
                    MultiLanguageDao.Properties.Key.eq(key),
                    MultiLanguageDao.Properties.Language.eq(locale)
            )
            val multiLanguage = queryBuilder?.build()?.list()
            return multiLanguage
        } catch (e: Exception) {
            SharkCore.observer.sharkCoreDidGetFromDbByAppIdAndKeyAndLocale(
                e,
                retryCount
            )
            if (retryCount > 0) {
                return getMultiLanguagesByKeyAndLocaleAndAppIDSafely(appId, key, locale, retryCount - 1)
            } else {
                return null
            }
        }
    }
}
