/*
 * Reads the asset file "dynamic_so_config.json" as text and parses it as a JSON array of
 * SoInfoConfig. The result is kept on one shared instance, reached through the companion's
 * instance property. soInfoConfigList stays null until init runs with a non-null Context, and it
 * also stays null if parsing throws.
 */
package ctrip.foundation.sdkload

import android.content.Context

import com.alibaba.fastjson.JSON

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class CTSystemLoadConfigProvider {
    var soInfoConfigList: List<SoInfoConfig>? = null
        private set

    private fun readJsonStringFromAssets(context: Context, assets: String): String {
        val sb = StringBuilder()
        try {
            val br = BufferedReader(InputStreamReader(context.assets.open(assets), "utf-8"))
            var line: String?
            while (br.readLine().also { line = it } != null) sb.append(line)
        } catch (e: IOException) {
            // On a read failure the text gathered so far is returned, which may be empty.
            e.printStackTrace()
        }
        return sb.toString()
    }

    fun init(context: Context?) {
        if (context == null) return
        try {
            // If parsing fails, the previous list value is kept.
            soInfoConfigList = JSON.parseArray(
                readJsonStringFromAssets(context, "dynamic_so_config.json"), SoInfoConfig::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        val instance: CTSystemLoadConfigProvider
            get() = HOLDER.INSTANCE
    }

    object HOLDER {
        val INSTANCE = CTSystemLoadConfigProvider()
    }
}
