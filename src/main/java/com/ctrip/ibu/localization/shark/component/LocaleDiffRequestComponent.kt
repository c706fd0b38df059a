package com.ctrip.ibu.localization.shark.component

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.dbtrasfer.DBVersionConfig
import com.ctrip.ibu.localization.site.model.IBULocale
import org.json.JSONObject
import unnamed.SoaResponseListener

/**
 * Calls the translation database service for the changes of a locale since the version of its
 * last locale diff (see DbRequestComponent for the call and the answer).
 */
object LocaleDiffRequestComponent {

    @JvmStatic
    fun requestLocaleDiff(head: JSONObject, locale: IBULocale, endpoint: String?,
                          serviceName: String, method: String, timeoutMs: Int,
                          listener: SoaResponseListener) {
        // The body carries head, locale and version; DbRequestComponent sends it and handles the
        // answer.
        val body = JSONObject()
        body.put("head", head)
        body.put("locale", locale.getServerLocale())
        // The version is keyed by the same server locale as the body and is sent as a JSON number
        // (a Double), not as text.
        body.put("version", DBVersionConfig.getCurrentLocaleDiffDBVersion(Shark.getContext(),
                locale.getServerLocale()).toDouble())
        DbRequestComponent.post(endpoint, serviceName, method, body, timeoutMs, listener)
    }
}
