/*
 * Contract for app storage: files in internal or SD card storage, a cache area with read, write
 * and remove, and a check whether a path is app-private. Cache calls declare IOException, and
 * readCache also declares ClassNotFoundException. In writeFile and writeFileToSDCard, subPath
 * defaults to null, so fileName must then be passed by name.
 */
package ctrip.foundation.filestorage

import ctrip.foundation.ProguardKeep
import java.io.File
import java.io.IOException

@ProguardKeep
interface IFileStorageManager {
    fun appPrivatePath(filePath: String?): Boolean
    fun getFolder(): File
    fun getPath(): String
    fun getSDCardPath(): String?
    fun getSDKCardFolder(): File?
    @Throws(IOException::class, ClassNotFoundException::class)
    fun readCache(subPath: String?, fileName: String): ByteArray?
    fun readFile(filePath: String): ByteArray?
    fun readFileFromSDCard(filePath: String): ByteArray?
    @Throws(IOException::class)
    fun removeCache(subPath: String?, fileName: String): Boolean
    fun setMaxSizeGetManager(maxSizeGetManager: IMaxSizeGetManager?)
    @Throws(IOException::class)
    fun writeCache(data: ByteArray, subPath: String?, fileName: String): Boolean
    fun writeFile(data: ByteArray, subPath: String? = null, fileName: String): Boolean
    fun writeFileToSDCard(data: ByteArray, subPath: String? = null, fileName: String): Boolean
}
