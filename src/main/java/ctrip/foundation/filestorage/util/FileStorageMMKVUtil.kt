/*
 * Wraps CTKVStorage so that every read and write goes to the "CTFileStorage" domain, which keeps
 * these keys apart from same-named keys in other domains.
 */
package ctrip.foundation.filestorage.util

import ctrip.foundation.storage.CTKVStorage

object FileStorageMMKVUtil {
    private const val FILE_STORAGE_DOMAIN = "CTFileStorage"

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int {
        return CTKVStorage.getInstance().getInt(FILE_STORAGE_DOMAIN, key, defaultValue)
    }

    @JvmStatic
    fun setInt(key: String, value: Int) {
        CTKVStorage.getInstance().setInt(FILE_STORAGE_DOMAIN, key, value)
    }

    /**
     * A missing key reads as false.
     */
    @JvmStatic
    fun getBoolean(key: String): Boolean {
        return CTKVStorage.getInstance().getBoolean(FILE_STORAGE_DOMAIN, key, false)
    }

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        CTKVStorage.getInstance().setBoolean(FILE_STORAGE_DOMAIN, key, value)
    }
}
