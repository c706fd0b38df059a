package unnamed

import android.content.Context
import ctrip.android.dynamic.bean.DynamicLoadError
import ctrip.android.dynamic.status.DynamicLoadStatus
import java.io.File

/**
 * Unpacks an sdk's .so package and loads its libraries. The libraries of an sdk are listed by
 * the config.txt inside the package, else by the list stored for the sdk, else by the system
 * load config; each one must exist and match its md5 before it is loaded.
 */
class DynamicSoInstaller private constructor() {

    companion object {
        private val INSTANCE = DynamicSoInstaller()

        @JvmStatic
        fun getInstance(): DynamicSoInstaller = INSTANCE
    }

    /**
     * Loads the libraries found in loadPath. Returns false when no library list can be found, a
     * file is missing or fails its md5 check, or System.load refuses it.
     */
    @Synchronized
    fun loadSo(context: Context, abiName: String, sdkName: String, version: String, loadPath: String): Boolean {
        val store = DynamicSoStore.instance
        val soInfos: List<TagInfo?> = store.readConfigList(loadPath)
            ?: store.getSoInfoList(sdkName)
            ?: SdkFileHelper.getSoLibs(sdkName, abiName)
            ?: return false
        if (soInfos.isEmpty()) {
            return false
        }
        for (soInfo in soInfos) {
            if (!store.isValidSoInfo(soInfo)) {
                return false
            }
            val soFile = File(loadPath, soInfo!!.label)
            if (!soFile.exists()) {
                return false
            }
            if (!soInfo.code.equals(SdkFileHelper.computeMd5(soFile), ignoreCase = true)) {
                return false
            }
        }
        for (soInfo in soInfos) {
            if (!SdkFileHelper.loadSoLibrary(File(loadPath, soInfo!!.label).absolutePath)) {
                return false
            }
        }
        DynamicSoStore.loadStates[sdkName] = true
        return true
    }

    /**
     * Unpacks zipPath into loadPath, then loads it; every step is reported to the listener.
     */
    fun installAndLoad(
        context: Context,
        abiName: String,
        sdkName: String,
        version: String,
        zipPath: String,
        loadPath: String,
        listener: DynamicLoadListener?
    ) {
        SdkFileHelper.clearPath(loadPath)
        if (!SdkFileHelper.unzipFile(zipPath, loadPath)) {
            listener?.onLoadStatus(DynamicLoadStatus.STATUS_LOAD_FAILED, abiName, sdkName, version, DynamicLoadError.ERROR_UNZIP_FILE_FAILED.message)
            return
        }
        listener?.onLoadStatus(DynamicLoadStatus.STATUS_LOADING, abiName, sdkName, version, null)
        if (loadSo(context, abiName, sdkName, version, loadPath)) {
            listener?.onLoadStatus(DynamicLoadStatus.STATUS_LOAD_SUCCESS, abiName, sdkName, version, null)
        } else {
            listener?.onLoadStatus(DynamicLoadStatus.STATUS_LOAD_FAILED, abiName, sdkName, version, DynamicLoadError.ERROR_SO_LOAD_FAILED.message)
        }
    }
}
