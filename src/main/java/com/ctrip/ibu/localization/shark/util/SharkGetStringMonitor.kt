/*
 * Builds a diagnostic trace for keys whose lookup gave a null or empty value. The first text
 * describes the current and requested locale, the app id and the resource. The second has one line
 * per such key, showing what the memory cache and the XML source return for it. Both texts are
 * sent through SharkTrace, and an exception anywhere silently drops the whole report.
 */
package com.ctrip.ibu.localization.shark.util

import com.ctrip.ibu.localization.shark.SharkAttributesKey
import com.ctrip.ibu.localization.shark.SharkDataModel
import com.ctrip.ibu.localization.shark.SharkDelegation
import com.ctrip.ibu.localization.shark.datasource.MemoryCacheDataSource
import com.ctrip.ibu.localization.shark.datasource.XmlDataSource
import com.ctrip.ibu.localization.shark.resource.SharkResource

import unnamed.LocaleManager

object SharkGetStringMonitor {

    fun processExceptionGetStringInfo(resultMap: Map<String, String>, attributes: Map<SharkAttributesKey, Any>) {
        var keyInfo = ""
        SharkCoreThread.UsageDataSetThreadExecutor
        try {
            val localLocale = LocaleManager.getInstance().getCurrentLocale()
            // A missing attribute becomes the text "null" through the toString calls below.
            val modelLocale = attributes[SharkAttributesKey.Locale]
            val modelAppID = attributes[SharkAttributesKey.AppID]

            val realLocale = LocaleUtil.getLocaleByLocaleStr(modelLocale.toString())
            val sharkResource = SharkResource.getResourceByLocale(realLocale)

            var info = "" +
                    "localLocale is " + localLocale + " " +
                    "modelLocale is " + modelLocale + " " +
                    "modelAppId is " + modelAppID + " " +
                    "sharkResource is " + sharkResource
            info += "\n"
            val keys = resultMap.keys
            for (key in keys) {
                val value = resultMap[key]
                // Only keys with no usable value are probed; if every value is set, the report is
                // still sent, with an empty keyInfo.
                if (value.isNullOrEmpty()) {
                    val model = SharkDataModel(key, attributes, SharkDelegation)
                    val cr = MemoryCacheDataSource.getString(model)
                    // The XML source is queried both with an extra generated for this app id and
                    // locale and without it, so the two results can be compared.
                    val ea = XmlDataSource.generateExtra(ArrayList(), modelAppID.toString(), modelLocale.toString())
                    val xCR = XmlDataSource.getStringCustom(model, ea)
                    val xNR = XmlDataSource.getString(model)

                    keyInfo += "cR:$cr"
                    keyInfo += " ea:$ea"
                    keyInfo += " xCR:$xCR"
                    keyInfo += " xNR:$xNR"
                    keyInfo += "\n"
                }
            }

            val map = HashMap<String, Any>()
            map["localInfo"] = info
            map["keyInfo"] = keyInfo
            SharkTrace.traceGetValueDataSource(map)
        } catch (e: java.lang.Exception) {
        }
    }
}
