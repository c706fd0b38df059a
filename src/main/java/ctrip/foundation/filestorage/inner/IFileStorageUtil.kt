package ctrip.foundation.filestorage.inner

import java.io.File

/**
 * 文件存储方法接口
 */
interface IFileStorageUtil {
    /**
     * getMediaPath appends this name to the external files path, or to the internal files path
     * when there is none. For example, <filesDir>/CTMedia. That directory is created if it is
     * missing.
     */
    companion object {
        /**
         * 媒体文件存储目录
         */
        const val MEDIA_SAVE_PATH = "CTMedia"
    }
    /**
     * 获取文件的二进制数据
     *
     * @param filePath
     * 文件路径
     * @return 文件的二进制数据
     */
    fun readFile(filePath: String): ByteArray?

    /**
     * 获取SD卡的文件的二进制数据
     *
     * @param filePath
     * 文件路径
     * @return 文件的二进制数据
     */
    fun readFileFromSDCard(filePath: String): ByteArray?

    /**
     * 存储文件
     *
     * @param data
     * 二进制数据
     * @param path
     * 文件路径
     * @param fileName
     * 文件名
     * @return 是否存储成功
     */
    fun writeFile(data: ByteArray, path: String?, fileName: String): Boolean

    /**
     * 存储文件到SD卡
     *
     * @param data
     * 二进制数据
     * @param path
     * 文件路径
     * @param fileName
     * 文件名
     * @return 是否存储成功
     */
    fun writeFileToSDCard(data: ByteArray, path: String?, fileName: String): Boolean

    /**
     * 获取内部存储根目录
     */
    fun getFolder(): File?

    /**
     * 获取文件存储路径
     *
     * @return 文件存储路径
     */
    fun getPath(): String

    /**
     * 获取BU文件存储路径。如果BU名称为空则直接返回文件存储路径。如果BU文件路径不存在则创建。
     *
     * @param bu
     * BU名
     * @return BU文件存储路径
     */
    fun getBuPath(bu: String?): String

    /**
     * 获取sdcard路径
     *
     * @return sdcard路径
     */
    fun getSDCardPath(): String?

    /**
     * 获取sdcard中媒体文件存储路径
     *
     * @return sdcard中媒体文件存储路径
     */
    fun getMediaPath(): String

    /**
     * 获取媒体文件根目录。</br>
     * 媒体文件根目录为：sdcard的App内部目录下。如果没有则在App内部目录下。
     *
     * @return 媒体文件根目录
     */
    fun getMediaFolder(): File?

    /**
     * 获取sdk卡目录。</br>
     * sdk卡的app内部目录为：sdcard/Android/data/{应用包名}/
     *
     * @return sdk卡目录
     */
    fun getSDKCardFolder(): File?
}
