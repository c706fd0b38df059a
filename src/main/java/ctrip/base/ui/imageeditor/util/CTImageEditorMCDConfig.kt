/*
 * Decides whether wide-screen adaptation is on. The default comes from isSpecialStyle, and the
 * imagesdit mobile config overrides it only when its JSON holds a needAdapterWidescreen key. Any
 * lookup or parsing exception is printed, and the default is kept.
 */
package ctrip.base.ui.imageeditor.util

import com.alibaba.fastjson.JSON
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider

object CTImageEditorMCDConfig {
    fun needAdapterWidescreen(): Boolean {
        var value = ImageEditorExternalApiProvider.isSpecialStyle()
        try {
            val model = CtripMobileConfigManager.getMobileConfigModelByCategory("imagesdit")
            if (model != null) {
                val config = JSON.parseObject(model.configContent)
                if (config.containsKey("needAdapterWidescreen")) value = config.getBooleanValue("needAdapterWidescreen")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }
}
