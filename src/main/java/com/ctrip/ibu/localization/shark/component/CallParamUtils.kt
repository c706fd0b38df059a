package com.ctrip.ibu.localization.shark.component

import com.ctrip.ibu.localization.network.SharkHeadHelper
import org.json.JSONObject
import unnamed.LocaleManager

/**
 * The base parameters every Shark service request carries ("context"): platform, app version,
 * locale and client id, and the user id when asked for.
 */
object CallParamUtils {

    @JvmStatic
    fun getRequestBaseParam(withUser: Boolean): JSONObject {
        val json = JSONObject()
        json.put("source", SharkHeadHelper.Source)
        json.put("version", SharkHeadHelper.Version)
        // Read on every call, so a request built after a language change carries the new locale.
        json.put("locale", LocaleManager.getInstance().currentLocale.locale)
        json.put("clientId", SharkHeadHelper.clientId)
        // When withUser is false, uid is left out entirely rather than sent empty.
        if (withUser) {
            json.put("uid", SharkHeadHelper.uid)
        }
        return json
    }
}
