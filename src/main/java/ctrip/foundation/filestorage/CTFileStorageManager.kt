/*
 * Exposes app file and cache storage through IFileStorageManager. File calls go to
 * CTFileStorageUtil and cache calls go to the CTCacheStorageUtil singleton, so the only logic of
 * its own is the private-path check. setMaxSizeGetManager stores its manager on that same cache
 * utility, which also serves readCache, writeCache and removeCache. One shared instance is created
 * through HOLDER on the first getInstance call.
 */
package ctrip.foundation.filestorage

import ctrip.foundation.ProguardKeep
import ctrip.foundation.filestorage.inner.CTCacheStorageUtil
import ctrip.foundation.filestorage.inner.CTFileStorageUtil
import java.io.File
import java.io.IOException

@ProguardKeep
class CTFileStorageManager : IFileStorageManager {
    // Whether the path lies under one of the app's private file or cache directories
    override fun appPrivatePath(filePath: String?): Boolean {
        // A null path never counts as private.
        if (filePath == null) {
            return false
        }
        // The checks run as internal files, internal cache, SD card files, then external cache.
        // The first prefix match returns true.
        if (filePath.startsWith(getPath())) {
            return true
        }
        if (filePath.startsWith(CTCacheStorageUtil.getInstance().internalCachePath)) {
            return true
        }
        // The SD card and external cache paths are nullable and are skipped when null.
        val sdCardPath = getSDCardPath()
        if (sdCardPath != null && filePath.startsWith(sdCardPath)) {
            return true
        }
        val externalCachePath = CTCacheStorageUtil.getInstance().externalCachePath
        return if (externalCachePath != null && filePath.startsWith(externalCachePath)) {
            true
        } else {
            false
        }
    }

    override fun getFolder(): File = CTFileStorageUtil.getFolder()

    override fun getPath(): String = CTFileStorageUtil.getPath()

    override fun getSDCardPath(): String? = CTFileStorageUtil.getSDCardPath()

    override fun getSDKCardFolder(): File? = CTFileStorageUtil.getSDKCardFolder()

    @Throws(IOException::class, ClassNotFoundException::class)
    override fun readCache(subPath: String?, fileName: String): ByteArray? = CTCacheStorageUtil.getInstance().readCache(subPath, fileName)

    override fun readFile(filePath: String): ByteArray? = CTFileStorageUtil.readFile(filePath)

    override fun readFileFromSDCard(filePath: String): ByteArray? = CTFileStorageUtil.readFileFromSDCard(filePath)

    @Throws(IOException::class)
    override fun removeCache(subPath: String?, fileName: String): Boolean = CTCacheStorageUtil.getInstance().removeCache(subPath, fileName)

    override fun setMaxSizeGetManager(maxSizeGetManager: IMaxSizeGetManager?) {
        CTCacheStorageUtil.getInstance().maxSizeGetManager = maxSizeGetManager
    }

    @Throws(IOException::class)
    override fun writeCache(data: ByteArray, subPath: String?, fileName: String): Boolean = CTCacheStorageUtil.getInstance().writeCache(subPath, fileName, data)

    override fun writeFile(data: ByteArray, subPath: String?, fileName: String): Boolean = CTFileStorageUtil.writeFile(data, subPath, fileName)

    override fun writeFileToSDCard(data: ByteArray, subPath: String?, fileName: String): Boolean = CTFileStorageUtil.writeFileToSDCard(data, subPath, fileName)

    companion object {
        @JvmStatic
        fun getInstance(): CTFileStorageManager = HOLDER.INSTANCE
    }

    /**
     * A Kotlin object is created once, on first access to HOLDER, and JVM class initialization
     * runs that only once even when first calls are concurrent.
     */
    object HOLDER {
        val INSTANCE = CTFileStorageManager()
    }
}
