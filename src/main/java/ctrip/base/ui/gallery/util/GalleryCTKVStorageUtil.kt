/*
 * Reads and writes boolean flags through CTKVStorage, always in the single CommonSp domain, so
 * every caller's keys share one namespace.
 */
package ctrip.base.ui.gallery.util

import ctrip.foundation.storage.CTKVStorage

object GalleryCTKVStorageUtil {

    const val DOMAIN_COMMON_SP = "CommonSp"

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return CTKVStorage.getInstance().getBoolean(DOMAIN_COMMON_SP, key, defaultValue)
    }

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        CTKVStorage.getInstance().setBoolean(DOMAIN_COMMON_SP, key, value)
    }
}
