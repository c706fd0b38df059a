package com.ctrip.ibu.localization.shark.datasource

import android.text.TextUtils

import androidx.annotation.Keep

import com.ctrip.ibu.localization.shark.SharkDataModel

import unnamed.LocalizationLogger
import unnamed.hasAlias
import unnamed.mapToAlias

/**
 * 字符串取值源的抽象，所有 Shark 取值源都应实现此接口
 */

@Keep
interface ISharkDataSource {
    /**
     * 获取 model 对应的字符串值
     *
     * @param model
     * @return 返回字符串，如未找到返回 null
     */
    fun getString(model: SharkDataModel): String?

    /**
     * 按自定义上下文取值，默认直接返回 getString 的结果
     */
    fun getStringCustom(model: SharkDataModel, ext: Any?): String? {
        // Ignores ext; sources that need the context from generateExtra override this.
        return getString(model)
    }

    /**
     * 自定义上下文，不同实现返回不同对象
     * 如果缓存数据需要传入上下文感知取值，可以实现此方法
     */
    fun generateExtra(models: MutableCollection<SharkDataModel>, appId: String, locale: String): Any? {
        // Called once per batch before any lookup, and its result is passed unchanged to every
        // getStringCustom call in that batch.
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
    fun getBatchStrings(models: MutableCollection<SharkDataModel>, appId: String, locale: String): Map<SharkDataModel, String> {
        val ts = System.currentTimeMillis()
        val result = mutableMapOf<SharkDataModel, String>()
        val iterator = models.iterator()
        val size = models.size
        // Built from the whole collection before the loop, so it still sees models that the loop
        // later removes.
        val ext = generateExtra(models, appId, locale)

        while (iterator.hasNext()) {
            val model = iterator.next()
            val key = model.key

            var value: String? = null

            // The alias is tried first only when it changes the key; a null or empty alias value
            // falls back to the model's own key, e.g. an empty value for alias B leads to a lookup
            // of key A.
            if (model.hasAlias()) {
                val aliasModel = model.mapToAlias()
                if (aliasModel.key != key) {
                    value = getStringCustom(aliasModel, ext)
                }
            }

            if (TextUtils.isEmpty(value)) {
                value = getStringCustom(model, ext)
            }

            // An empty string from the fallback lookup still counts as found and removes the
            // model, whereas an empty alias value does not.
            if (value != null) {
                result[model] = value
                // Removing through the iterator keeps the loop valid and leaves only unresolved
                // models for the next source.
                iterator.remove()
            }
        }
        val te = System.currentTimeMillis()
        LocalizationLogger.d("SharkCore", "getBatchStrings From ${this.javaClass.simpleName}: size = $size,cost=${te - ts}")
        return result
    }
}
