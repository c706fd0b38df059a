/*
 * Reads integer cache limits from the remote "fileStorageConfig" category. Callers pass one of the
 * KEY_ constants and get that field's value, with 0 returned when the config is missing.
 */
package ctrip.android.basebusiness.filestorage

import ctrip.android.service.mobileconfig.CtripMobileConfigManager

object FileStorageMobileConfigManager {

    private const val CONFIG_FILE_STORAGE = "fileStorageConfig" //配置信息

    const val KEY_NORMAL_MAX_CACHE_SIZE = "normalMaxCacheSize" // 默认最大的缓存命中条数

    const val KEY_AD_MAX_CACHE_SIZE = "marketMaxCacheSize" // 明投 market 最大的缓存命中条数

    const val KEY_NETWORK_MAX_CACHE_SIZE = "netWorkMaxCacheSize" // 网络上 最大的缓存命中条数

    const val KEY_PICTURE_MAX_CACHE_SIZE = "pictureMaxCacheSize" // 图片 最大的缓存命中条数

    const val KEY_VIDEO_MAX_CACHE_SIZE = "videoMaxCacheSize" // 视频 最大的缓存命中条数

    const val KEY_VIDEO_TEMPLATE_MAX_CACHE_SIZE = "videoEditMaxCacheSize" // 模板 最大的缓存命中条数

    const val KEY_HOME_VIDEO_MAX_CACHE_SIZE = "homeVideoMaxCacheSize" // 首页视频最大的缓存命中条数

    /**
     * 获取配置对应的数值
     * @param key KEY
     * @return 缓存大小/条数大小
     * */
    @JvmStatic
    fun getCacheMaxSizeConfigByKey(key: String): Int {

        val model = CtripMobileConfigManager.getMobileConfigModelByCategory(
            CONFIG_FILE_STORAGE
        )
        if (model == null) {
            // 获取配置失败,返回默认值
            return 0
        } else {
            // optInt yields 0 when the key is absent or not numeric, and a null JSON also falls
            // back to 0, so callers cannot tell an unset limit from a configured zero.
            return model.configJSON()?.optInt(key) ?: 0
        }
    }
}
