/*
 * Reads the remote config category "CTVideoPlayerFloatingConfig" as JSON and answers two
 * questions: whether the floating player is switched off, and whether a page id is blacklisted.
 * Each call re-reads and re-parses the config, and failures end in null or false instead of
 * throwing.
 */
package ctrip.base.ui.videofloating

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingMCDConfigModel

object CTVideoPlayerFloatingMCDConfig {

    fun getConfig(): JSONObject? {
        var configJSON: JSONObject? = null
        try {
            val value = CtripMobileConfigManager.getMobileConfigModelByCategory("CTVideoPlayerFloatingConfig")?.configContent
            configJSON = JSON.parseObject(value)
        } catch (ignored: Exception) {
        }
        return configJSON
    }

    fun isClose(): Boolean {
        val config = getConfig()
        val closeConfig = config?.getBoolean("close")
        // A missing config or missing key counts as open, so only an explicit true closes the
        // feature.
        return closeConfig != null && closeConfig
    }

    fun needDismiss(value: String?): Boolean {
        // A null or empty page id never matches, and the config is not read in that case.
        return value.orEmpty().isNotEmpty() && try {
            val config: JSONObject? = getConfig()
            // Serializing the object back to a string lets fastjson bind it to the typed model
            // that holds the blacklist.
            val configModel = JSON.parseObject(config?.toJSONString(), CTVideoPlayerFloatingMCDConfigModel::class.java)
            val blackList = configModel?.blackList.orEmpty()
            // Entries that are null or have a null pageid are skipped rather than matching a null
            // value.
            blackList.isNotEmpty() && blackList.any { it?.pageid != null && it.pageid == value }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
