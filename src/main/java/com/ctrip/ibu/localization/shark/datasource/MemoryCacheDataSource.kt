/*
 * Keeps an in-process cache of translations for one locale, built by setUpCache from several
 * sources and read by getString. setUpCache clears memoryCache and then fills it in a fixed order:
 * base DB, the app's R string and plural fields, downloaded DB, full DB, increment DB. A later
 * source overwrites an earlier one under the same key. Increment translations pushed through
 * setUpIncrement go into a separate map that setUpCache never clears. Keys mostly take the form
 * "key.appId.locale", and getString looks them up in the increment map, then memoryCache, then the
 * empty-string map.
 */
package com.ctrip.ibu.localization.shark.datasource

import com.ctrip.ibu.localization.shark.component.entity.Translation
import android.content.res.Resources

import androidx.annotation.Keep

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.SharkCore
import com.ctrip.ibu.localization.shark.SharkDataModel
import com.ctrip.ibu.localization.shark.component.SharkDBDownloadComponent
import com.ctrip.ibu.localization.shark.resource.SharkResource
import com.ctrip.ibu.localization.shark.util.LocaleUtil
import com.ctrip.ibu.localization.site.model.IBULocale
import com.ctrip.ibu.localization.site.model.PreloadKeysInfo

import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

import unnamed.Logger

/**
 * <pre>
 *     内存缓存
 * </pre>
 */
@Keep
object MemoryCacheDataSource : ISharkDataSource, ISharkCache {
    /**
     * Declared here but never read or written by this object's shown code.
     */
    private var preloadKeysInfo: PreloadKeysInfo? = null

    /**
     * Main cache filled by setUpCache and addMemoryCache; setUpCache clears it on every rebuild.
     */
    private val memoryCache = ConcurrentHashMap<String, String>()

    /**
     * Filled by setUpIncrement and addIncrementTranslation. Neither cleanCache nor setUpCache
     * clears it, so these entries outlive rebuilds and always take precedence in getString.
     */
    private val incrementMemoryCache = ConcurrentHashMap<String, String>()

    //设置空string的内存缓存，当key没找到/异常时，使用空"" ConcurrentHashMap不支持存null
    internal val emptyMemoryCache = ConcurrentHashMap<String, String>()


    /**
     * Records a lookup that yielded nothing, so getString returns "" for that key instead of null.
     */
    internal fun addEmptyMemoryCache(key: String) {
        emptyMemoryCache[key] = ""
    }

    internal fun addMemoryCache(key: String, value: String) {
        memoryCache[key] = value
    }

    @JvmStatic
    fun addIncrementTranslation(locale: String, sharkApplicationId: String?, key: String?, value: String) {
        // Without both ids there is no usable "key.appId.locale" key, so the entry is dropped.
        if (sharkApplicationId == null || key == null) {
            return
        }
        incrementMemoryCache["$key.$sharkApplicationId.$locale"] = value
    }

    /**
     * Puts the increment translations of a locale into the increment cache, one entry per
     * content; contents without a value are skipped.
     */
    @JvmStatic
    fun setUpIncrement(locale: String, newTranslates: List<Translation>) {
        newTranslates.forEach { translation ->
            translation.contentList?.forEach { content ->
                content.translationContentValue?.let {
                    addIncrementTranslation(locale, translation.appid, content.translationContentKey, it)
                }
            }
        }
    }

    /**
     * Clears the main and empty-string maps only; incrementMemoryCache keeps its entries.
     */
    override fun cleanCache() {
        memoryCache.clear()
        emptyMemoryCache.clear()
    }

    /**
     * 查找并加载R文件中缓存
     *
     * @param locale 是为了给每个key拼一个适配语言环境的后缀，否则所有语言的文件只有一份key了。
     */
    private fun loadRToCache(mClass: Class<*>, res: Resources, locale: IBULocale, isPlural: Boolean) {
        // Each field of the generated R class is checked, and only public static final int fields
        // are read as resource ids.
        val fields = mClass.declaredFields
        var key: String?
        var appId: String?
        for (field in fields) {
            // Each field has its own try block, so one failing field is reported to the observer
            // and the loop goes on with the rest.
            try {
                if (Modifier.isPublic(field.modifiers) && Modifier.isStatic(field.modifiers) && Modifier.isFinal(field.modifiers) &&
                        field.type == Int::class.javaPrimitiveType) {
                    val resId = field.getInt(field.declaringClass)
                    if (resId != 0) {
                        val resKey = res.getResourceEntryName(resId)
                        // Only entries whose names end in "__" are loaded. For example,
                        // "a.b.1234__" gives key "a.b.1234" and appId "1234".
                        if (resKey.endsWith("__")) {
                            key = resKey.removeRange(resKey.length - 2, resKey.length)
                            try {
                                appId = key.substring(key.lastIndexOf(".") + 1, key.length)
                            } catch (e: Throwable) {
                                Logger.d("shark_log_cache", "resKey.substring(resKey.lastIndexOf(\".\") + 1, resKey.length) error: " + e.localizedMessage)
                                appId = null
                            }
                            if (appId != null) {
                                // A numeric appId such as "1234" gets ".<locale>" appended to the
                                // key; any other appId leaves the key unchanged.
                                val cacheKey = if (appId.toLongOrNull() != null) "$key.${locale.locale}" else key
                                //快四和快七，返回的长整的数字类型，表示没有适配到语言包的全球化场景，查到的是英文的key，所以需要拼locale，反之快三则不需要
                                val resValue = if (isPlural) {
                                    // Plural resources are read with quantity 1, so only that form
                                    // is cached.
                                    res.getQuantityString(resId, 1)
                                } else {
                                    res.getString(resId)
                                }
                                addMemoryCache(cacheKey, resValue)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                SharkCore.observer.sharkCoreDidSetUpMemoryCacheFailed(e)
            }

        }
    }

    /**
     * 快三查找并加载R string文件中缓存
     */
    private fun findAndLoadRToCacheFromRStringOfShark(className: String, res: Resources, locale: IBULocale) {
        // Unused by setUpCache. It loads an arbitrary nested class name under the project package.
        try {
            val mClass: Class<*> = Class.forName(Shark.getConfiguration().globalLocalizationConfig.projectPackageName + "." + className)
            loadRToCache(mClass, res, locale, false)
        } catch (ex: ClassNotFoundException) {
            SharkCore.observer.sharkCoreDidSetUpMemoryCacheFailed(ClassNotFoundException("R文件[" + Shark.getConfiguration().globalLocalizationConfig.projectPackageName + "." + className + "]找不到对应的类"))
        }
    }

    /**
     * 快三查找并加载R string的文件中缓存
     */
    private fun findAndLoadRToCacheFromRString(res: Resources, locale: IBULocale) {
        try {
            // The R class is found by reflection under the configured project package. If it is
            // missing, the failure goes to the observer and nothing is cached.
            val mClass: Class<*> = Class.forName(Shark.getConfiguration().globalLocalizationConfig.projectPackageName + ".R\$string")
            loadRToCache(mClass, res, locale, false)
        } catch (ex: ClassNotFoundException) {
            SharkCore.observer.sharkCoreDidSetUpMemoryCacheFailed(ClassNotFoundException("R文件[" + Shark.getConfiguration().globalLocalizationConfig.projectPackageName + ".R\$string]找不到对应的类"))
        }
    }

    /**
     * 快四查找并加载复数中的R plurals文件中缓存
     */
    private fun findAndLoadRToCacheFromRPlurals(res: Resources, locale: IBULocale) {
        try {
            val mClass: Class<*> = Class.forName(Shark.getConfiguration().globalLocalizationConfig.projectPackageName + ".R\$plurals")
            loadRToCache(mClass, res, locale, true)
        } catch (ex: ClassNotFoundException) {
            SharkCore.observer.sharkCoreDidSetUpMemoryCacheFailed(ClassNotFoundException("R文件[" + Shark.getConfiguration().globalLocalizationConfig.projectPackageName + ".R\$plurals]找不到对应的类"))
        }
    }

    /**
     * Logs how many entries the base DB added, worked out as the change in map size. Keys that
     * were already present do not count.
     */
    private fun setUpBaseCache(ibuLocale: IBULocale) {
        val size = memoryCache.size
        Logger.d("shark_log_cache", "i18n开始缓存" + ibuLocale.locale + "的基础DB翻译")
        BaseDbDataSource.getMultiLanguagesByLocaleSafely(ibuLocale.locale, 1)?.forEach {
            memoryCache[it.key + "." + it.sharkApplicationId + "." + ibuLocale.locale] = it.value
        }
        Logger.d("shark_log_cache", "i18n缓存了" + (memoryCache.size - size) + "条基础翻译")
    }

    private fun setUpXmlCache(ibuLocale: IBULocale) {
        // A single Resources object for the locale serves both string and plural loading.
        val res = SharkResource.getResourceByLocale(LocaleUtil.getLocaleByLocaleStr(ibuLocale.locale))
        findAndLoadRToCacheFromRString(res, ibuLocale)
        findAndLoadRToCacheFromRPlurals(res, ibuLocale)
    }

    private fun setUpDownloadCache(ibuLocale: IBULocale) {
        // Skips the downloaded DB when its resource is not installed for this locale.
        if (!SharkDBDownloadComponent.isDownloadDBResourceInstalledIngoreVersion(ibuLocale)) {
            Logger.d("shark_log_cache", "i18n未安装下载DB，跳过缓存" + ibuLocale.locale + "的下载DB翻译")
            return
        }
        val size = memoryCache.size
        Logger.d("shark_log_cache", "i18n开始缓存" + ibuLocale.locale + "的下载的DB翻译")
        DownloadDbDataSource.getMultiLanguagesByLocaleSafely(ibuLocale.locale, 1)?.forEach {
            memoryCache[it.key + "." + it.sharkApplicationId + "." + ibuLocale.locale] = it.value
        }
        Logger.d("shark_log_cache", "i18n缓存了" + (memoryCache.size - size) + "条下载的DB翻译")
    }

    /**
     * Not filtered by locale: every language row is cached, with "-" in the language turned into
     * "_", so "en-US" becomes "en_US".
     */
    private fun setUpFullCache() {
        val size = memoryCache.size
        Logger.d("shark_log_cache", "i18n开始缓存full db的翻译")
        FullDbDataSource.getMultiLanguagesSafely(1)?.forEach {
            memoryCache[it.key + "." + it.sharkApplicationId.toString() + "." + it.language.replace("-", "_")] = it.value
        }
        Logger.d("shark_log_cache", "i18n缓存了" + (memoryCache.size - size) + "条增量翻译")
    }

    private fun setUpIncrementCache(ibuLocale: IBULocale) {
        val size = memoryCache.size
        Logger.d("shark_log_cache", "i18n开始缓存" + ibuLocale.locale + "的增量DB翻译")
        IncrementDbDataSource.getMultiLanguagesByLocaleSafely(ibuLocale.locale, 1)?.forEach {
            memoryCache[it.key + "." + it.sharkApplicationId + "." + ibuLocale.locale] = it.value
        }
        Logger.d("shark_log_cache", "i18n缓存了" + (memoryCache.size - size) + "条增量翻译")
    }

    /**
     * Order sets precedence, because each later step overwrites earlier values for the same key.
     * emptyMemoryCache is not cleared here, so "" markers from earlier lookups remain.
     */
    override fun setUpCache(ibuLocale: IBULocale) {
        val t1: Long = System.currentTimeMillis()
        //清理一遍内存缓存
        memoryCache.clear()
        val t2: Long = System.currentTimeMillis()
        //缓存当前Locale设置为get的base
        setUpBaseCache(ibuLocale)
        val t3: Long = System.currentTimeMillis()
        //预加载R文件中的翻译
        setUpXmlCache(ibuLocale)
        val t3_1: Long = System.currentTimeMillis()
        // The downloaded DB is consulted only for languages that are not pre-installed.
        if (!LocaleUtil.isLanguagePreInstalled(ibuLocale.locale)) {
            //检查和准备预加载下载下来的语言包
            setUpDownloadCache(ibuLocale)
        }
        val t4 = System.currentTimeMillis()
        setUpFullCache()
        val t5 = System.currentTimeMillis()
        setUpIncrementCache(ibuLocale)
        val t6 = System.currentTimeMillis()

        // Notifies the configured callback, if any, once the cache is built. The lambda it passes
        // returns the current time.
        Shark.getConfiguration().globalLocalizationConfig.callback?.apply {
            this.onSharkCacheBuilt {
                System.currentTimeMillis()
            }
        }
    }

    /**
     * For example, key "hello", appId "1", locale "en_US" is looked up as "hello.1.en_US". A null
     * result means no map holds the key.
     */
    override fun getString(model: SharkDataModel): String? {
        return incrementMemoryCache[model.key + "." + model.appId + "." + model.locale] ?: memoryCache[model.key + "." + model.appId + "." + model.locale]
        ?: emptyMemoryCache[model.key + "." + model.appId + "." + model.locale]
    }

}
