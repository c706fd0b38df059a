package ctrip.foundation.filestorage.inner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcelable
import java.io.File
import java.io.IOException

/**
 * 缓存文件封装类的接口
 */
interface ICacheStorageUtil {
    /**
     * Sizes are in bytes. The leading Int product stays below Int.MAX_VALUE before the final Long
     * factor widens it. For example, 10*1024*1024 = 10,485,760, times 15L gives 157,286,400
     * (150M). 1024*1024*300L = 314,572,800 and 100*1024*1024L = 104,857,600.
     */
    companion object {
        /**
         * versionCode为1第一个版本的内部存储SDK的文件夹
         */
        const val CT_CACHE_VERSION = 1
        const val FOLDER_NAME_CT_CACHE = "CTCache"
        /**
         * 存放本地视频文件夹
         */
        const val FOLDER_NAME_CT_VIDEO_CACHE = "video_cache"
        /**
         * 视频模板文件下载文件夹
         */
        const val FOLDER_NAME_CT_VIDEO_TEMPLATE_CACHE = "CTVideoTemplateCache"
        /**
         * 视频剪辑缓存文件模版下载前的文件夹
         */
        const val FOLDER_NAME_CT_VIDEO_EDITOR_CACHE = "CTVideoEditorCache"
        /**
         * 版本最大占用容量150M
         */
        const val CT_CACHE_MAX_SIZE = 10 * 1024 * 1024 * 15L

        /**
         * 视频模板(拼图)最大占用容量20M
         */
        const val CT_VIDEO_TEMPLATE_CACHE_MAX_SIZE = 1024 * 1024 * 20L

        /** 本地视频文件夹最多缓存容量  */
        const val CT_VIDEO_CACHE_MAX_SIZE = 1024 * 1024 * 300L

        /**
         * 视频剪辑最大占用容量40M
         */
        const val CT_VIDEO_EDITOR_CACHE_MAX_SIZE = 1024 * 1024 * 40L
        /**
         * Folder name for the home video cache. Its limit on the next line is 1024*1024*50L =
         * 52,428,800 bytes.
         */
        const val FOLDER_NAME_CT_HOME_VIDEO_CACHE = "CTHomeVideoCache"
        const val CT_HOME_VIDEO_CACHE_MAX_SIZE = 1024 * 1024 * 50L

        /* 网络数据缓存最大占用容量100M
         */
        const val CT_NETWORK_CACHE_MAX_SIZE = 100 * 1024 * 1024L

        /**
         * Flipper文件存储插件的临时缓存文件夹
         */
        const val FOLDER_NAME_CT_FLIPPER_FILE_STORAGE_PLUGIN_TEMP_CACHE = "CTFlipperFileStoragePluginTmpCache"

        /**
         * 广告图片缓存文件夹
         */
        const val FOLDER_NAME_CT_AD_CACHE = "CTADCache"

        /**
         * 广告与活动图片缓存,最大容量50M
         */
        const val CT_AD_CACHE_MAX_SIZE = 1024 * 1024 * 50L
        /**
         * Folder name for the picture cache. Its limit on the next line is also 52,428,800 bytes
         * (50M).
         */
        const val FOLDER_NAME_CT_PICTURE_CACHE = "CTPictureCache"
        const val CT_PICTURE_CACHE_MAX_SIZE = 1024 * 1024 * 50L
    }
    /**
     * 写入缓存文件
     * @param path
     * @param cacheKey
     * @param data
     * @return 是否成功
     */
    @Throws(IOException::class)
    fun writeCache(path: String?, cacheKey: String, data: ByteArray): Boolean

    /**
     * 通过缓存key读取缓存文件
     * @param path
     * @param cacheKey
     * @return 缓存的二进制数据
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    fun readCache(path: String?, cacheKey: String): ByteArray?

    /**
     * 写入缓存图片
     * @param path
     * @param cacheKey
     * @param bitmap
     * @return 是否成功
     */
    @Throws(IOException::class)
    fun writeBitmapToCache(path: String?, cacheKey: String, bitmap: Bitmap): Boolean

    /**
     * 通过缓存key读取缓存图片
     * @param path
     * @param cacheKey
     * @return 图片数据
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    fun readBitmapFromCache(path: String?, cacheKey: String): Bitmap?

    /**
     * 写入缓存drawable
     * @param path
     * @param cacheKey
     * @param drawable
     * @return 是否成功
     */
    @Throws(IOException::class)
    fun writeDrawableToCache(path: String?, cacheKey: String, drawable: Drawable): Boolean

    /**
     * 通过缓存key读取缓存drawable
     * @param path
     * @param cacheKey
     * @return 图片drawable
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    fun readDrawableFromCache(path: String?, cacheKey: String): Drawable?

    /**
     * 通过缓存key读取缓存Object类
     * @param path
     * @param cacheKey
     * @param <T>
     * @return object
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    fun <T> readObjectFromCache(path: String?, cacheKey: String): T?

    /**
     * 通过缓存key写入缓存Object类
     * @param path
     * @param cacheKey
     * @param object
     * @return 是否成功
     */
    @Throws(IOException::class)
    fun <T> writeObjectToCache(path: String?, cacheKey: String, `object`: T): Boolean

    /**
     * 移除缓存文件
     * @param path
     * @param cacheKey
     * @return 是否成功
     */
    @Throws(IOException::class)
    fun removeCache(path: String?, cacheKey: String): Boolean

    /**
     * 写入缓存Parcelable
     *
     * @param path
     * @param cacheKey
     * @param parcelable
     * @return 是否成功
     */
    @Throws(IOException::class)
    fun writeParcelableToCache(path: String?, cacheKey: String, parcelable: Parcelable): Boolean

    /**
     * 读取缓存Parcelable
     *
     * @param path
     * @param cacheKey
     * @param creator new Creator<T>(){}
     * @return Customized or Parcelable class objects
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    fun <T> readParcelableFromCache(path: String?, cacheKey: String, creator: Parcelable.Creator<T>): T?

    /**
     * 获取缓存文件夹路径，缓存文件目录必须从这个目录取
     *
     * @return 缓存目录
     */
    fun getCacheParentPath(): String?

    val cacheParentFolder: File?

    /**
     * 通过指定的Context获取缓存父目录
     */
    fun getCacheParentFolder(context: Context?): File?

    /**
     * 适用于Flipper调试的Cache文件，一般存放这个目录下边
     */
    val flipperFileStoragePluginTmpCachePath: String?

    /**
     * 获取本地视频缓存的路径
     *
     * @return 本地视频缓存目录路径
     */
    val videoCachePath: String?

    /**
     * 广告与活动图片文件夹路径
     *
     * @return 广告与活动图片文件夹路径
     */
    val aDCachePath: String?

    val pictureCachePath: String?
    val videoTemplateCachePath: String?
    val videoTemplateCacheSize: Long
    val videoEditorCachePath: String?
    val videoEditorCacheSize: Long
    /**
     * 获取缓存目录最大容量
     *
     * @return 最大容量
     */
    fun cacheSize(): Long

    /**
     * 缓存关闭，会调用所有缓存的关闭及资源释放
     */
    fun cacheClose()

    /**
     * 删除所有缓存
     */
    fun deleteAllCache()

    /**
     * 获取广告与活动图片缓存目录最大容量
     *
     * @return 最大容量
     */
    val aDMaxCacheSize: Long

    /**
     * 获取网络数据缓存目录最大容量
     *
     * @return 最大容量
     */
    val networkMaxCacheSize: Long
    val videoMaxCacheSize: Long
    val pictureMaxCacheSize: Long
}
