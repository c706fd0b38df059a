/*
 * Resolves localization keys to display strings. Each call wraps the key and attributes in a
 * SharkDataModel and returns plain text that does not start with "key." unchanged. For real keys
 * it normalizes numeric arguments, fetches a raw value, reports it to the observer and passes it
 * through the filter chain. An empty result falls back to the key, or in debug mode to a
 * diagnostic message. getStrings runs the same steps for a batch, querying each data source in
 * order.
 */
package com.ctrip.ibu.localization.shark

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.model.NormalAccessModel
import com.ctrip.ibu.localization.shark.model.PluralAccessModel
import com.ctrip.ibu.localization.shark.model.SharkDataSources
import com.ctrip.ibu.localization.shark.util.SharkTrace
import com.ctrip.ibu.localization.shark.util.SharkTraceUtil
import unnamed.ModelAliasResolver
import unnamed.NumberBuilderFactory
import unnamed.NumberFormatUtil

object SharkCore {

    /**
     * Each fetched value, found or not, is reported here before filtering.
     */
    val observer: ISharkCoreObserver = SharkTraceUtil

    /**
     * Uses a PluralAccessModel when ModelAliasResolver reports the model as plural and a
     * NormalAccessModel otherwise; the value returned may be null.
     */
    internal val coreLogic: (SharkDataModel) -> String? = { model ->
        val accessModel =
                if (ModelAliasResolver.isPlural(model)) PluralAccessModel()
                else NormalAccessModel()
        accessModel.getSharkValue(model)
    }

    @JvmStatic
    fun getString(keyString: String?): String {
        return getString(keyString, SharkDelegation.defaultAttributes, SharkDelegation)
    }

    @JvmStatic
    fun getString(
            keyString: String?,
            attributes: Map<SharkAttributesKey, Any?>): String {

        return getString(keyString, attributes, SharkDelegation)
    }

    @JvmStatic
    fun getString(
            keyString: String?,
            attributes: Map<SharkAttributesKey, Any?> = SharkDelegation.defaultAttributes,
            config: ISharkConfiguration = SharkDelegation): String {

        // A null key yields an empty string without reaching the observer or the filters.
        keyString ?: return ""

        val instance = SharkDataModel(
                key = keyString,
                attributes = attributes,
                config = config)

        //如果 key 不是 字符串 “key.xxx”,直接返回这个key
        if (!instance.key.startsWith("key.")) {
            // Returned without tracing or filtering.
            return instance.key
        }

        // Numeric arguments are normalized before lookup so later formatting sees Long or Double
        // values.
        formatNumberArguments(instance)

        val rawValue = coreLogic(instance)
        observer.sharkCoreDidGetValue(rawValue, instance)
        return handleSharkFilter(rawValue, instance)
    }

    fun getStrings(
            keySet: Collection<String>,
            attributes: Map<SharkAttributesKey, Any?>): Map<String, String> {
        /*
         * linkedHashMap 保证取值顺序
         */
        val batchKeyValue = LinkedHashMap<SharkDataModel, String?>()

        /*
         * 保证所有的 key 都有透出值
         */
        val returnMap = LinkedHashMap<String, String>()

        // Only real keys are queued here; plain-text entries are already final in returnMap.
        val instances = ArrayList<SharkDataModel>()
        keySet.forEach {
            if (!it.startsWith("key.")) {
                returnMap[it] = it
                return@forEach
            }
            val instance = SharkDataModel(
                    key = it,
                    attributes = attributes,
                    config = SharkDelegation)
            formatNumberArguments(instance)
            instances.add(instance)
        }

        //从 多个数据源 中按顺序取值
        for (source in SharkDataSources.SHARK_DATA_SOURCES) {
            // With no real keys, no source is queried.
            if (instances.isEmpty()) break
            /*
             * appId 和 locale 取第一元素的 appId 和 locale 作为参数值
             */
            batchKeyValue.putAll(source.getBatchStrings(instances, instances[0].appId, instances[0].locale))
        }

        /*
         *  处理取不到值的情况
         */
        instances.forEach { batchKeyValue[it] = null }

        // Every batch entry is traced and then filtered in the same order as a single lookup, so
        // the same fallback rules apply.
        batchKeyValue.forEach { (key, value) ->
            //先 trace
            observer.sharkCoreDidGetValue(value, key)
            //然后赋值
            returnMap[key.key] = handleSharkFilter(value, key)
        }

        // Plain-text entries are inserted before real keys, so input [key.a, Hi] returns Hi first;
        // duplicate inputs collapse to one entry.
        return returnMap
    }

    private fun formatNumberArguments(instance: SharkDataModel) {
        // 格式化入参
        instance.arguments?.forEachIndexed { index, any ->
            if (any is Number) {
                // The grouping-free string is parsed as Long first, then as Double: "3" becomes
                // Long 3 and "2.5" becomes Double 2.5. If neither parse succeeds, the original
                // Number stays.
                val anyStr = NumberFormatUtil.format(any, NumberBuilderFactory.newBuilder()
                        .setGroupingUsed(false)).toString()
                anyStr.toLongOrNull()?.let {
                    // arguments is a copy made by SharkDataModel, so replacing elements leaves the
                    // caller's attribute collection unchanged.
                    instance.arguments?.set(index, it)
                } ?: let {
                    anyStr.toDoubleOrNull()?.let {
                        instance.arguments?.set(index, it)
                    }
                }
            }
        }
    }

    /**
     * Filters receive a mutable request and may rewrite its rawValue; only the value left after
     * the chain is used. A null or empty result becomes the bare key outside debug mode.
     */
    private fun handleSharkFilter(rawValue: String?, model: SharkDataModel) : String {
        val sharkRequest = SharkFilterManager.SharkRequest(rawValue, model)
        SharkFilterManager.instance.sendRequest(sharkRequest)
        return if (sharkRequest.rawValue.isNullOrEmpty()) {
            if (Shark.getConfiguration().isDebug()) {
                handleDebugGetValue(sharkRequest.model)
            } else {
                model.key
            }
        } else {
            sharkRequest.rawValue!!
        }
    }

    /**
     * CRN and Flutter sources, compared ignoring case, get the bare key. Any other source gets a
     * message such as "{1},key:{key.a},locale:{en_US} not found or not translated".
     */
    private fun handleDebugGetValue(model: SharkDataModel): String {
        val key = model.key
        val source = model.source
        val locale = model.locale
        val appId = model.appId

        /*
         * Flutter & CRN 来源直接返回 key
         */
        if (source.equals(SharkTrace.getSharkTraceSourceCRN(), ignoreCase = true) ||
                source.equals(SharkTrace.getSharkTraceSourceFlutter(), ignoreCase = true)) {
            return key
        }

        return "{$appId},key:{$key},locale:{$locale} not found or not translated"
    }

    /**
     * Hooks for lookup results and for storage, cache and format failures. In this object, only
     * sharkCoreDidGetValue is called, on SharkTraceUtil.
     */
    interface ISharkCoreObserver {
        fun sharkCoreDidGetValue(value: String?, instance: SharkDataModel)

        fun sharkCoreDidAddIncrementDataFailed(exception: Exception)

        fun sharkCoreDidSetUpMemoryCacheFailed(throwable: Throwable)

        fun sharkCoreDidGetXmlStringFailed(throwable: Throwable)

        fun sharkCoreDidGetFromDbByLocale(exception: Exception, time: Int)

        fun sharkCoreDidGetFromDbByAppIdAndKeyAndLocale(exception: Exception, time: Int)

        fun sharkCoreDidGetFormatErrorResult(value: String?, model: SharkDataModel)

        fun sharkCoreDidGetPluralResult(pluralResult: String?, model: SharkDataModel)

    }
}
