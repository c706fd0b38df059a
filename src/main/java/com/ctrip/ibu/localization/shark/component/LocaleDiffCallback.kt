/*
 * Parses a successful locale-diff response into a TranslationContentResponse. It then passes the
 * translation list, the locale, the request start time and the data count to
 * SharkDBDownloadComponent.updateLocaleDiffTranslation.
 */
package com.ctrip.ibu.localization.shark.component

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.component.entity.TranslationContentResponse
import com.ctrip.ibu.localization.site.model.IBULocale

import org.json.JSONObject

import unnamed.ApiCallback
import unnamed.GsonUtils

class LocaleDiffCallback(private val ibuLocale: IBULocale, private val requestLocaleDiffStartTime: Long) : ApiCallback {

    override fun onResult(success: Boolean, result: JSONObject) {
        if (success) {
            val response = GsonUtils.fromJsonString(result.toString(), TranslationContentResponse::class.java)
            // A parse that yields null, or a response with no translation list, is ignored, so
            // nothing is updated.
            if (response?.translationList != null) {
                SharkDBDownloadComponent.updateLocaleDiffTranslation(response.translationList,
                        ibuLocale, requestLocaleDiffStartTime, response.dataCount)
            }
        } else {
            Shark.getConfiguration()
        }
    }
}
