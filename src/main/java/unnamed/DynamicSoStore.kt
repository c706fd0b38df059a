/*
 * Tracks which dynamically downloaded native SDKs have loaded, and keeps their load records in a
 * key-value namespace named dynamicLoad. An in-memory map holds the per-process loaded flag, while
 * the key-value store persists the successful version, the ABI and the so-info list for each SDK.
 * saveLoadSuccess records a success and then prunes the downloaded zip and older version folders.
 * resetSdk clears the flag and the records, and removes an unpacked folder whose package has no
 * file path. File deletions are skipped while a package install is in progress.
 */
package unnamed

import com.alibaba.fastjson.JSON
import ctrip.android.pkg.PackageDynamicSoManager
import ctrip.foundation.filestorage.CTFileStorageManager
import ctrip.foundation.filestorage.util.FileStorageUtil
import ctrip.foundation.storage.CTKVStorage
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class DynamicSoStore {
    companion object {
        @JvmStatic
        val instance = DynamicSoStore()

        /**
         * Per-process loaded flags keyed by SDK name; they are not persisted, so every SDK reads
         * as unloaded after a restart.
         */
        val loadStates = ConcurrentHashMap<String, Boolean>()

        // Removes the unpacked SDK folder when the downloaded package has no file path
        @JvmStatic
        fun cleanupInvalidSo(sdkName: String, abiName: String) {
            // Nothing is deleted while an install reports that it is in progress.
            if (PackageDynamicSoManager.sInstalling()) {
                return
            }
            val downloadInfo = PackageDynamicSoManager.getPkginfoFromDownload("$abiName.$sdkName")
            if (downloadInfo != null) {
                try {
                    val filePath = downloadInfo.filePath
                    // Only a package with a null or empty filePath has its <abiName>.<sdkName>
                    // folder deleted, for example arm64-v8a.Foo.
                    if (filePath == null || filePath.length == 0) {
                        FileStorageUtil.deleteRecursive(File(CTFileStorageManager.getInstance().getPath() + File.separator + "ctripDynamicSo" + File.separator + "$abiName.$sdkName"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun deleteSdkZip(sdkName: String, abiName: String) {
            if (PackageDynamicSoManager.sInstalling()) {
                return
            }
            try {
                // Deletes only the zip inside the SDK folder, for example
                // arm64-v8a.Foo/arm64-v8a.Foo.zip, and leaves the rest of the folder.
                FileStorageUtil.deleteRecursive(File(CTFileStorageManager.getInstance().getPath() + File.separator + "ctripDynamicSo" + File.separator + "$abiName.$sdkName" + File.separator + "$abiName.$sdkName.zip"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads only the in-memory flag, so an SDK that was never saved reads false.
     */
    fun isLoaded(sdkName: String): Boolean {
        return loadStates[sdkName] ?: false
    }

    fun resetSdk(sdkName: String, abiName: String) {
        loadStates[sdkName] = false
        // Removes the entry stored under the literal key abiName, which saveLoadSuccess writes.
        removeKv( "abiName")
        clearLoadVersion(sdkName)
        cleanupInvalidSo(sdkName, abiName)
    }

    /**
     * Pass isSetLoadState as false to persist the records and prune files without marking the SDK
     * as loaded in this process.
     */
    fun saveLoadSuccess(sdkName: String, abiName: String, version: String, isSetLoadState: Boolean = true) {
        if(isSetLoadState){
            loadStates[sdkName] = true
        }
        putKvString( "abiName", abiName)
        saveLoadSuccessVersion(sdkName, version)
        saveSuccessAbiType(abiName)
        deleteSdkZip(sdkName, abiName)
        deleteOldVersions(sdkName, abiName, version)
    }


    fun getSuccessAbiType(): String {
        return getKvString(getSuccessAbiKey(), "")
    }

    fun getSuccessAbiKey(): String {
        return "sdkLoadSuccessAbiType"
    }

    fun saveSuccessAbiType(abiName: String?) {
        putKvString(getSuccessAbiKey(), abiName)
    }

    fun getLoadSuccessVersion(sdkName: String): String {
        // Returns "0" when no version was saved.
        return getKvString(versionKey(sdkName), "0")
    }

    fun clearLoadVersion(sdkName: String?) {
        removeKv( versionKey(sdkName))
    }

    fun versionKey(sdkName: String?): String {
        return sdkName + "_sdkLoadSuccessVersion"
    }

    fun saveLoadSuccessVersion(sdkName: String?, version: String?) {
        putKvString(versionKey(sdkName), version)
    }

    fun soInfoListKey(sdkName: String?): String? {
        return sdkName + "_soInfoListConfig"
    }

    /**
     * Returns null when nothing is stored or the JSON fails to parse; otherwise it returns only
     * the entries that pass isValidSoInfo, which may be an empty list.
     */
    fun getSoInfoList(sdkName: String): List<TagInfo?>? {
        val soInfoList = getKvString(soInfoListKey(sdkName), "")
        if (soInfoList.length > 0) {
            try {
                val parsed = JSON.parseArray(soInfoList, TagInfo::class.java)
                val filtered: MutableList<TagInfo?> = ArrayList<TagInfo?>()
                for (tagInfo in parsed) {
                    if (isValidSoInfo(tagInfo)) {
                        filtered.add(tagInfo)
                    }
                }
                return filtered
            } catch (ignored: Exception) {
            }
        }
        return null
    }

    fun isValidSoInfo(tagInfo: TagInfo?): Boolean {
        // An entry is kept only if it is non-null and has a non-empty code and a non-empty label.
        return !(tagInfo == null || tagInfo.code == null || tagInfo.code.length == 0 || tagInfo.label == null || tagInfo.label.length == 0)
    }


    fun saveSoInfoList(sdkName: String, soInfoList: String) {
        putKvString(soInfoListKey(sdkName), soInfoList)
    }

    /**
     * Reads config.txt from dirPath through SdkFileHelper.readDecodedConfig; a missing file, a
     * null result or a parse failure all give null.
     */
    fun readConfigList(dirPath: String): List<TagInfo?>? {
        val configFile = File(dirPath + File.separator + "config.txt")
        if (!configFile.exists()) {
            return null
        }
        val decoded = SdkFileHelper.readDecodedConfig(configFile)
        if (decoded == null) {
            return null
        }
        try {
            val parsed = JSON.parseArray(decoded, TagInfo::class.java)
            val filtered: MutableList<TagInfo?> = ArrayList<TagInfo?>()
            for (tagInfo in parsed) {
                if (isValidSoInfo(tagInfo)) {
                    filtered.add(tagInfo)
                }
            }
            return filtered
        } catch (ignored: Exception) {
            return null
        }
    }


    // Deletes every version folder of the SDK except the given version
    fun deleteOldVersions(sdkName: String?, sdkType: String, sdkVersion: String?) {
        // The root is <storage>/<sdkName>/<sdkType>, with LiveStream mapped to the LiveStream2
        // folder; for example, LiveStream with arm64 and version 3 keeps only LiveStream2/arm64/3.
        val sdkRootDir = File(
            (
                java.lang.StringBuffer()
                    .append(CTFileStorageManager.getInstance().getPath())
                    .append(File.separator)
                    .append(
                        if (sdkName == "LiveStream") "LiveStream2" else sdkName
                    )
            )
                .append(File.separator)
                .append(sdkType).toString()
        )
        if (!sdkRootDir.exists() || !sdkRootDir.isDirectory) {
            return
        }
        val versionDirs = sdkRootDir.listFiles()
        if (versionDirs != null) {
            for (versionDir in versionDirs) {
                // Every other child, file or folder, is deleted; with a null sdkVersion no name
                // matches, so all children are removed.
                if (versionDir.name != sdkVersion) {
                    FileStorageUtil.deleteRecursive(versionDir)
                }
            }
        }
    }

    fun getKvString(key: String?, defaultValue: String?): String {
        return CTKVStorage.getInstance().getString("dynamicLoad", key, defaultValue)
    }


    fun putKvString(key: String?, value: String?) {
        CTKVStorage.getInstance().setString("dynamicLoad", key, value)
    }

    fun removeKv(key: String?) {
        CTKVStorage.getInstance().remove("dynamicLoad", key)
    }

}
