/*
 * Reports the outcome of the content-version SOA call to the SOA info provider by recording the
 * download cost, locale and version. If recording throws an exception that carries a non-empty
 * error code, it tells the download listener about the failure and records an extra error entry.
 */
package com.ctrip.ibu.localization.shark.component

import android.text.TextUtils

import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.site.model.IBULocale

import org.json.JSONObject

import unnamed.ApiCallback

internal class DownloadCompleteSoaCallback(
        private val downLoadSOACost: Long,
        private val serverLocale: String,
        private val ibuLocale: IBULocale,
        private val listener: SharkDBDownloadComponent.DBDownloadCallback?,
        private val version: String) : ApiCallback {
    override fun onResult(success: Boolean, result: JSONObject) {
        val configuration = Shark.getConfiguration()
        val map = HashMap<String, Any?>()
        map["downloadSoaTime"] = downLoadSOACost.toString()
        map["locale"] = serverLocale
        map["version"] = version
        try {
            configuration.getSoaInfoProvider().setSharkGetContentVersionSoaInfo(map)
        } catch (e: Exception) {
            val errorCode = SharkBButils.getErrorCodeFromException(e)
            if (!TextUtils.isEmpty(errorCode)) {
                listener?.onDBDownloadFailed(SharkDBDownloadComponent.DBDownloadError.GET_CONTENT_VERSION_SOA_ERROR, version + "_" + e.message)
                // The error record holds the same three entries plus a name entry; `map + mapOf`
                // builds a new map and leaves `map` unchanged.
                configuration.getSoaInfoProvider().setSharkGetContentVersionErrorSoaInfo(map + mapOf("name" to "getContentVersion"))
            }
        }
    }

}
