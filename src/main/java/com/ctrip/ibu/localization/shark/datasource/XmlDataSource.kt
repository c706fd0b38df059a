/*
 * Reads translations from Android resources, finding each key through generated bucket classes.
 * getCls hashes a key into one of BUCKET_SIZE class names under the project package and caches the
 * classes it finds. getString uses such a class to reflect the field for the key and read its
 * string or plural. With no bucket class it falls back to an identifier lookup by name, and a
 * failed fallback leaves an empty marker in MemoryCacheDataSource. getStringCustom lets a caller
 * pass in a class it resolved earlier.
 */
package com.ctrip.ibu.localization.shark.datasource

import android.content.res.Resources

import androidx.annotation.Keep

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.SharkCore
import com.ctrip.ibu.localization.shark.SharkDataModel
import com.ctrip.ibu.localization.shark.resource.SharkResource
import com.ctrip.ibu.localization.shark.util.LocaleUtil

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

@Keep
object XmlDataSource : ISharkDataSource {

    /**
     * Maps a bucket class name to its loaded Class. Bucket classes that were not found are not
     * stored, so they are retried on each call.
     */
    private val bucketMap = ConcurrentHashMap<String, Class<*>>(BUCKET_SIZE)

    /**
     * Warms bucketMap for every key and returns null as the extra.
     */
    override fun generateExtra(models: MutableCollection<SharkDataModel>, appId: String, locale: String): Any? {
        // 预先加载各key所在分桶的类
        models.forEach { model ->
            getCls(model.key)
        }
        return null
    }

    private fun getCls(resourceKey: String): Class<*>? {
        val resourceKeyHashCode = resourceKey.hashCode()
        // Gives a bucket from 0 to 9 for any hash. Hash 25 gives 5. Hash -23 gives -3, then 3,
        // then 10-3=7. Hash 0 takes the else branch and ends as 10%10=0.
        val bucket = (if (resourceKeyHashCode > 0)
            resourceKeyHashCode % BUCKET_SIZE
        else
            (BUCKET_SIZE - (0 - resourceKeyHashCode % BUCKET_SIZE)) % BUCKET_SIZE)
        val className = Shark.getConfiguration().globalLocalizationConfig.projectPackageName + ".ibusharkgencls" + bucket
        bucketMap[className]?.let { return it }
        return try {
            Class.forName(className).also { bucketMap[className] = it }
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    private fun getIdByName(name: String, languageTag: Locale, isPlural: Boolean): Int {
        val realSubTag = if (isPlural) "plurals" else "string"
        // getIdentifier returns 0 when no resource matches. The getString call that follows then
        // fails and lands in the caller's catch block.
        return SharkResource.getResourceByLocale(languageTag).getIdentifier(name, realSubTag, Shark.getContext().packageName)
    }


    private fun getStringFromR(cls: Class<*>, model: SharkDataModel): String? {
        val res = SharkResource.getResourceByLocale(LocaleUtil.getLocaleByLocaleStr(model.locale))
        // Key "a.b" with appId "100" gives field name "a_b_100__".
        val name = model.key.replace(".", "_").plus("_").plus(model.appId).plus("__")
        // A key ending in "__" is read as a plural.
        val isPlural = model.key.endsWith("__")
        return try {
            reflectKey(cls, name, res, isPlural)
        } catch (e: Throwable) {
            SharkCore.observer.sharkCoreDidGetXmlStringFailed(e)
            null
        }
    }


    private fun getStringNormal(model: SharkDataModel): String? {
        val isPlural = model.key.endsWith("__")
        return try {
            SharkResource.getResourceByLocale(LocaleUtil.getLocaleByLocaleStr(model.locale)).getString(getIdByName("${model.key}.${model.appId}__", LocaleUtil.getLocaleByLocaleStr(model.locale), isPlural))
        } catch (e: Throwable) {
            SharkCore.observer.sharkCoreDidGetXmlStringFailed(e)
            MemoryCacheDataSource.addEmptyMemoryCache("${model.key}.${model.appId}.${model.locale}")
            null
        }
    }

    @Throws(IllegalAccessException::class)
    private fun reflectKey(cls: Class<*>, key: String, res: Resources, isPlural: Boolean): String? {
        val field: Field = try {
            // A missing field means the key is not in this bucket class, and null is returned.
            cls.getDeclaredField(key)
        } catch (e: Exception) {
            return null
        }

        if (Modifier.isPublic(field.modifiers) && Modifier.isStatic(field.modifiers) && Modifier.isFinal(field.modifiers)
                && field.type == Int::class.javaPrimitiveType) {
            // Static field, so the receiver passed to getInt is ignored. An id of 0 is treated as
            // no resource.
            val resId = field.getInt(field.declaringClass)
            return if (resId != 0) {
                if (isPlural) {
                    res.getQuantityString(resId, 1)
                } else {
                    res.getString(resId)
                }
            } else null
        }
        return null
    }

    override fun getStringCustom(model: SharkDataModel, cachedCls: Any?): String? {
        // A cachedCls that is not a Class is ignored, and the bucket class is resolved again from
        // the key.
        val cls = cachedCls as? Class<*> ?: getCls(model.key) ?: return null
        return getStringFromR(cls, model)

    }

    override fun getString(model: SharkDataModel): String? {
        val cls = getCls(model.key) ?: return getStringNormal(model)
        return getStringFromR(cls, model)
    }

    /**
     * Number of buckets; the hash formula and the generated class names both depend on it.
     */
    private const val BUCKET_SIZE = 10
}
