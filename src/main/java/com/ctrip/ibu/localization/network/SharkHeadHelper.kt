/*
 * Holds mutable, process-wide request header values. Each read of jsonHead builds a new JSONObject
 * from their current values plus the current locale.
 */
package com.ctrip.ibu.localization.network

import com.ctrip.ibu.localization.Shark
import org.json.JSONObject
import java.io.Serializable
import unnamed.LocaleManager

/**
 *
 * Shark Http Head 辅助类
 *
 */
object SharkHeadHelper : Serializable {

    //平台标识
    var Source: String? = "ANDROID"
    //版本
    var Version: String? = Shark.getConfiguration().getVersion()
    //用户UID
    var uid: String? = null
    //用户客户端ID
    var clientId: String? = null

    var sharkSdkVersion: Double? = null

    @JvmStatic
    val jsonHead: JSONObject
        get() {
            val json = JSONObject()
            json.put("Source", Source)
            json.put("Version", Version)
            json.put("Locale", LocaleManager.getInstance().currentLocale.locale)
            // JSONObject.put with a null value leaves the key out, so UID is absent until uid is
            // set.
            json.put("UID", uid)
            // The SDK version is sent only in debug mode.
            if (Shark.getConfiguration().isDebug())
                json.put("SharkSDKVersion", sharkSdkVersion)
            return json
        }
}
