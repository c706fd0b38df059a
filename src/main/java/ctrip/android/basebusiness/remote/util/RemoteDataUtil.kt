/*
 * Stores and reads the folder path of a successfully unzipped remote bundle in key-value storage,
 * and decodes Base64 text as UTF-8.
 */
package ctrip.android.basebusiness.remote.util

import android.util.Base64
import ctrip.foundation.ProguardKeep
import ctrip.foundation.storage.CTKVStorage
import java.nio.charset.StandardCharsets

@ProguardKeep
object RemoteDataUtil {

    @JvmStatic
    fun decodeBase64Str(data: String): String {
        return String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8)
    }

    @JvmStatic
    fun getSuccessRemoteUnzipDirPath(name: String, md5: String): String {
        // The key is built as name_md5_unzipPath, so "devtools" with "abc" reads
        // "devtools_abc_unzipPath" in the remoteLoadDomain domain; an empty string means nothing
        // is stored.
        return CTKVStorage.getInstance().getString("remoteLoadDomain", name + "_" + md5 + "_unzipPath", "")
    }

    @JvmStatic
    fun storageSuccessRemoteUnzipDirPath(name: String, dirStr: String, md5: String) {
        CTKVStorage.getInstance().setString("remoteLoadDomain", name + "_" + md5 + "_unzipPath", dirStr)
    }

}
