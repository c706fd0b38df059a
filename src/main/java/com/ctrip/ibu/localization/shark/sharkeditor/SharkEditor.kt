/*
 * Runs as a SharkFilter that works only while floatViewOpen is set. Each translation request is
 * registered in valuesMap under a numeric id from bindIdCount, and the id is reused when the same
 * key was seen before. The request's raw value is then replaced by the value with its app id and
 * key encoded as zero-width characters. The other methods handle values tagged with a "#{id}"
 * marker: they look the id up in valuesMap, strip the marker or add it. findAllMode is read by the
 * view handler's touch code, and valuesMap is cleared when the locale changes.
 */
package com.ctrip.ibu.localization.shark.sharkeditor

import android.text.TextUtils
import com.ctrip.ibu.localization.shark.SharkFilter
import com.ctrip.ibu.localization.shark.SharkFilterManager
import com.ctrip.ibu.localization.site.model.IBULocale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import unnamed.Logger

/**
 * 蓝眼睛
 */
object SharkEditor : SharkFilter {

    private val SHARK_EDIT = "sharkEdit"

    /** 开关 */
    var enable = false

    /** 浮标开关 */
    var floatViewOpen = false

    /** 模式，单个还是全部 */
    var findAllMode = false

    /** shark key， shark value 缓存 */
    var valuesMap = ConcurrentHashMap<String, EditKeyStore>()

    /**
     * Ids are handed out from 1 upward. They are not reset when valuesMap is cleared.
     */
    var bindIdCount = AtomicInteger(0)

    override fun execute(request: SharkFilterManager.SharkRequest) {
        if (!floatViewOpen) return
        val keyStore = EditKeyStore(request.model.appId, request.model.key,
            request.rawValue, request.model.locale, false)
        // The lookup matches on the shark key only, not the app id. For a known key the stored
        // entry is kept, but the returned value is still encoded from this request's keyStore.
        var id = getIdBySharkKey(request.model.key)
        id ?: run {
            id = bindIdCount.incrementAndGet().toString()
            valuesMap[id!!] = keyStore
        }
        request.rawValue = SharkEditor.getValueWithZeroWidthCharacters(keyStore = keyStore)

    }

    /**
     * 通过sharkkey获取对应的id
     */
    public fun getIdBySharkKey(key: String): String? {
        for ((id, value) in valuesMap) {
            if (value.sharkKey == key)
                return id
        }
        return null
    }



    /**
     * 通过shark value 如 #{1} 获取对应的EditKeyStore
     */
    fun getIdFromUniqueValue(value: String): EditKeyStore? {
        var keyStore: EditKeyStore? = null
        // An empty value, or one without "#", returns null without logging. For "Hi#{12}", the
        // first marker "#{12}" is found, its digits "12" are extracted and valuesMap["12"] is
        // returned.
        if (!TextUtils.isEmpty(value) && value.contains("#")) {
            val regex = "#\\{(\\d)+\\}"
            val p1 = Pattern.compile(regex)
            val m1 = p1.matcher(value)
            if (m1.find()) {
                val result = m1.group()
                val p2 = Pattern.compile("(\\d)+")
                val m2 = p2.matcher(result)
                if (m2.find()) {
                    val id = m2.group()
                    keyStore = if (valuesMap.containsKey(id)) {
                        valuesMap[id]
                    } else {
                        Logger.error(SHARK_EDIT, "getKeyStore error: (id:$id, value:$value) not found")
                        null
                    }
                } else {
                    Logger.error(SHARK_EDIT, "getKeyStore error: regex not match $value")
                }
            } else {
                Logger.error(SHARK_EDIT, "regex not found: $value")
            }
        }
        return keyStore
    }


    /**
     * 获取去除#{}后的value
     * @param value
     * @return
     */
    fun getTextWithoutBindID(value: String): String {
        var finalValue = value
        if (!TextUtils.isEmpty(value) && value.contains("#")) {
            val regex = "#\\{(\\d)+\\}"
            val p1 = Pattern.compile(regex)
            val m1 = p1.matcher(value)
            // Removes every marker, so "a#{1}b#{2}" becomes "ab".
            finalValue = m1.replaceAll("")
        }
        return finalValue
    }

    /**
     * 获取带有绑定唯一id的value
     */
    fun getUniqueValue(value: String?, id: String): String {
        // A null value yields "null#{id}". The pair ("Hi", "3") gives "Hi#{3}".
        return "$value#{$id}"
    }

    /**
     * get text with zero width character encoded
     *
     * @param keyStore   edit key store
     * @return           shark value with appid and key encoded as zero width characters
     */
    fun getValueWithZeroWidthCharacters(keyStore: EditKeyStore): String {
        return ZeroWidthEncoder.encodePluginTranslate(keyStore.sharkValue, keyStore.appid,
                keyStore.sharkKey)
    }

    /** 是否含有绑定唯一ID */
    fun isTextWithUid(value: String): Boolean {
        val p = "#\\{(\\d)+\\}"
        val m = Pattern.compile(p).matcher(value)
        return m.find()
    }

    fun isValueEditKeyStore(value: String): Boolean {
        // True only for a non-empty value that starts with "<i " and contains both "data-key" and
        // "data-appid".
        return if (TextUtils.isEmpty(value) || !value.startsWith("<i ") || !value.contains("data-key") || !value.contains("data-appid"))
            false else true
    }


    fun onLocaleChange(locale: IBULocale?) {
        // Clears every entry whatever locale is passed, null included.
        valuesMap.clear()
    }
}
