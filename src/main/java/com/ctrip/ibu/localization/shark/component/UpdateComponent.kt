/*
 * Runs the incremental translation update. downloadLocaleListTranslations schedules a background
 * task that reads the latest stored action version for a locale and sends the increment request
 * with a TranslationUpdateCallback. That callback later calls updateLanguage, which applies the
 * new translations through SharkCoreThread.singleThread. A JSON failure while building the
 * request, and every updateLanguage run, are reported as typeLoadingLogEvent events.
 */
package com.ctrip.ibu.localization.shark.component

import android.annotation.SuppressLint

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.component.entity.Translation
import com.ctrip.ibu.localization.shark.util.SharkCoreThread

import org.json.JSONException
import org.json.JSONObject

import unnamed.BackgroundSchedulers
import unnamed.LogUtil
import unnamed.ModuleVersionQuery

@SuppressLint("LongLogTag")
object UpdateComponent {

    /**
     * Refresh a group of translations
     * 获取帐号国家/地区的全部翻译内容
     * @param appId App's identity.eg. "siri".
     * @param localeList The locale list.eg. Arrays.asList("zh-CN")
     */
    @JvmStatic
    fun downloadLocaleListTranslations(appId: String, localeList: List<String>) {
        // Only the first locale in the list is requested; any further locales are ignored.
        BackgroundSchedulers.getBackgroundScheduler().schedule {
            startUpdateTranslationTask(appId, localeList[0])
        }
    }

    @JvmStatic
    private fun printNewTranslates(translates: List<Translation>) {
        LogUtil.debug("shark_log_update_increment", "------------------------------ 增量翻译内容开始 ------------------------------\n")
        for (translation in translates) {
            if (translation.contentList == null) {
                continue
            }
            val temp = StringBuilder()
            temp.append(">>>\n")
            temp.append("      AppId ").append(translation.appid).append("(").append(translation.contentList!!.size).append(")").append("\n")

            val n = translation.contentList!!.size
            for (t in 0 until n) {
                val content = translation.contentList!![t]
                temp.append("             ").append(content.translationContentKey).append("#").append(content.language)
                        .append(": [ \"").append(content.translationContentValue).append("\" ]\n")
                if (t > 5) {
                    temp.append("             ...\n")
                    break
                }
            }
            LogUtil.debug("shark_log_update_increment", temp.toString())
        }
        LogUtil.debug("shark_log_update_increment", "------------------------------ 增量翻译内容结束 ------------------------------")
    }

    /**
     * Builds the request from the stored action version, appId, locale and base request context.
     * It passes the request to typeTranslationUpdateRequest with tags for appId, locale and the
     * current time. The callback receives the same stored version and later reports it as
     * currentTimestamp.
     */
    @JvmStatic
    private fun startUpdateTranslationTask(appId: String, locale: String) {
        try {
            val sLatestLocaleVersion = ModuleVersionQuery.getLatestLocaleVersion(locale)

            StringBuilder()
                    .append("request shark increment api, actionVersion: ").append(sLatestLocaleVersion)
                    .append(", appId: ").append(appId).append(", locale: ").append(locale)
                    .append(", env: ").append(Shark.getConfiguration())

            val request = JSONObject()
            request.put("actionVersion", sLatestLocaleVersion)
            request.put("appId", appId)
            request.put("locale", locale)
            request.put("context", CallParamUtils.getRequestBaseParam(false))

            Shark.getConfiguration().typeTranslationUpdateRequest.type(request,
                    TranslationUpdateCallback(locale, sLatestLocaleVersion),
                    mapOf(Pair("appId", appId), Pair("locale", locale),
                            Pair("currentMillisecond", System.currentTimeMillis())))
        } catch (e: JSONException) {
            val map = HashMap<String, String>()
            map["exception"] = e.toString()
            Shark.getConfiguration().typeLoadingLogEvent.type("sharkUpdate", map)
        }
    }

    /**
     * download and update.
     */
    @JvmStatic
    internal fun updateLanguage(newTranslates: List<Translation>, locale: String, newVersion: String) {
        // The work is handed to SharkCoreThread.singleThread. An exception from
        // typeIncrementUpdateMethod is logged and swallowed. The finally block sends a
        // prodShark.updateLanguage event whether or not the update succeeded.
        SharkCoreThread.singleThread.execute {
            val locations: MutableMap<String, String> = HashMap()
            try {
                LogUtil.debug("shark_log_update_increment", "增量翻译[locale: $locale, newVersion: $newVersion]开始更新到本地...")
                Shark.getConfiguration().typeIncrementUpdateMethod.type(newTranslates, locale, newVersion)
            } catch (e: Exception) {
                LogUtil.error("shark_log_update_increment", "增量翻译更新失败 $e")
            } finally {
                Shark.getConfiguration().typeLoadingLogEvent.type("prodShark.updateLanguage", locations)
            }
        }
    }
}
