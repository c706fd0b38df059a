/*
 * Turns the response to the increment translation request into a local update and a sharkUpdate
 * log event. On success with a non-empty translation list, it calls UpdateComponent.updateLanguage
 * and gathers each app item's appid and key count, together with the old and new action versions.
 * On failure it records only "failed" result markers. The event entries are then merged into
 * metrics, which are sent through the main-thread router.
 */
package com.ctrip.ibu.localization.shark.component

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.component.entity.TranslationContentResponse

import org.json.JSONObject

import unnamed.ApiCallback
import unnamed.GsonUtils
import unnamed.LogUtil

internal class TranslationUpdateCallback(private val locale: String, private val actonVersion: String?) : ApiCallback {
    override fun onResult(success: Boolean, result: JSONObject) {
        val event: MutableMap<String, Any> = HashMap()
        val metrics: MutableMap<String, Any> = HashMap()

        if (success) {
            val response = GsonUtils.fromJsonString<TranslationContentResponse>(result.toString(), TranslationContentResponse::class.java)
            LogUtil.debug("shark_log_update_increment", "请求增量成功, " + response?.translationList?.size + "个appId需要更新...")
            // A successful call whose list is null or empty updates nothing and sends an empty
            // metrics map.
            if (response?.translationList != null && !response.translationList.isNullOrEmpty()) {
                UpdateComponent.updateLanguage(response.translationList, locale, response.newActionVersion)
                event["result"] = "success"
                val newVersion = HashMap<String, Any>()
                newVersion[locale] = response.newActionVersion
                val contentInfo: MutableList<Map<String, Any>> = ArrayList()
                for (appItem in response.translationList) {
                    val info: MutableMap<String, Any> = HashMap()
                    // An item with no appid or no contentList still adds an entry, possibly an
                    // empty one, so contentInfos holds one map per translation item.
                    if (appItem.appid != null) {
                        info["appid"] = appItem.appid!!
                    }
                    if (appItem.contentList != null) {
                        info["countOfKeys"] = appItem.contentList!!.size
                    }
                    contentInfo.add(info)
                }
                event["contentInfos"] = contentInfo
                event["versionInfos"] = newVersion
                metrics["currentTimestamp"] = actonVersion!!
                metrics["newTimestamp"] = response.newActionVersion
                metrics["resultCode"] = "success"
                metrics["locale"] = locale
            }
        } else {
            event["result"] = "failed"
            metrics["resultCode"] = "failed"
        }
        // Merging places result, contentInfos and versionInfos next to the metric keys in a single
        // map, and event keys overwrite metric keys of the same name.
        metrics.putAll(event)
        Shark.getConfiguration().mainThreadRouter.dispatchMainTask { Shark.getConfiguration().typeLoadingLogEvent.type("sharkUpdate", metrics) }
    }

}
