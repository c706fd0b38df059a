/*
 * Drives the loading of a remote code bundle through one shared instance. loadRemote checks its
 * input and hands work to a loading dialog, while loadRemoteBundle downloads a zip, unzips it and
 * installs it. Each stage is reported to the caller's listener through RemoteLoadStatusManager.
 * loadLocal skips the download: it reuses an already unzipped directory and installs native
 * libraries and then dex. The download URL and checksum come from RemoteLoadBase64Data and are
 * decoded on each use. The checksum is also passed to every path helper.
 */
package ctrip.android.basebusiness.remote

import android.content.Context
import ctrip.android.basebusiness.remote.bean.RemoteLoadBase64Data
import ctrip.android.basebusiness.remote.bean.RemoteLoadError
import ctrip.android.basebusiness.remote.manager.RemoteDownloadManager
import ctrip.android.basebusiness.remote.manager.RemoteInstallManager
import ctrip.android.basebusiness.remote.status.RemoteLoadStatus
import ctrip.android.basebusiness.remote.status.RemoteLoadStatusManager
import ctrip.android.basebusiness.remote.ui.RemoteLoadingDialog
import ctrip.android.basebusiness.remote.util.RemoteDataUtil
import ctrip.android.basebusiness.remote.util.RemoteFileUtil
import ctrip.foundation.FoundationLibConfig

class RemoteLoadManager {

    companion object {
        @JvmStatic
        val instance: RemoteLoadManager
            get() = Holder.INSTANCE
    }

    /**
     * The nested object holds the single instance; the JVM initialises it on first access to
     * Holder, so it is created once, even when threads race.
     */
    object Holder {
        val INSTANCE = RemoteLoadManager()
    }

    /**
     * Returns true only when an unzipped directory for this bundle and checksum exists and both
     * installs succeed. A null context, a null or empty name, or an empty path returns false
     * without calling any listener.
     */
    fun loadLocal(context: Context?, bundleName: String?): Boolean {
        if (context == null || bundleName.isNullOrEmpty()) {
            return false
        }
        val unzipDirPath = RemoteDataUtil.getSuccessRemoteUnzipDirPath(bundleName, RemoteDataUtil.decodeBase64Str(RemoteLoadBase64Data.DOWNLOAD_MD5))
        if (unzipDirPath.isEmpty()) {
            return false
        }
        // Native libraries are installed first; if that step fails, dex is never installed.
        if (!RemoteInstallManager.instance.nativeLibsInstall(context, unzipDirPath)) {
            return false
        }
        if (!RemoteInstallManager.instance.dexInstall(context, unzipDirPath)) {
            return false
        }
        return true
    }

    /**
     * Bad input is reported with an empty bundle name. Otherwise the listener gets IDLE and then
     * DOWNLOADING before the download starts. Every later result arrives only through the download
     * listener callbacks below.
     */
    fun loadRemoteBundle(context: Context?, bundleName: String?, callback: IRemoteLoadListener?) {
        if (context == null || bundleName.isNullOrEmpty()) {
            RemoteLoadStatusManager.loadFailed(callback, "", RemoteLoadError.ERROR_PARAM_ERROR)
            return
        }
        RemoteLoadStatusManager.loadStatusChange(callback, RemoteLoadStatus.STATUS_IDLE, bundleName)
        val abiType = FoundationLibConfig.getBaseInfoProvider().getAbiType()!!
        // The ABI type and the decoded checksum both feed the zip path, so a different checksum
        // gives a different save location.
        val savePath = RemoteFileUtil.getZipSavePath(abiType, bundleName, RemoteDataUtil.decodeBase64Str(RemoteLoadBase64Data.DOWNLOAD_MD5))
        RemoteLoadStatusManager.loadStatusChange(callback, RemoteLoadStatus.STATUS_DOWNLOADING, bundleName)
        RemoteDownloadManager.instance.downloadZip(
            savePath,
            RemoteDataUtil.decodeBase64Str(RemoteLoadBase64Data.DOWNLOAD_URL),
            RemoteDataUtil.decodeBase64Str(RemoteLoadBase64Data.DOWNLOAD_MD5),
            object : RemoteDownloadManager.IRemoteDownloadListener {
                override fun downloadProgress(progress: Float) {
                    RemoteLoadStatusManager.downloadProgressUpdate(callback, progress)
                }

                // Moves to UNZIP, then extracts into a folder built from the same ABI, name and
                // checksum as the zip, and installs from that folder.
                override fun downloadSuccess(zipFilePath: String) {
                    RemoteLoadStatusManager.loadStatusChange(callback, RemoteLoadStatus.STATUS_UNZIP, bundleName)
                    val unzipFolderPath = RemoteFileUtil.getRemoteSavePath(abiType, bundleName, RemoteDataUtil.decodeBase64Str(RemoteLoadBase64Data.DOWNLOAD_MD5))
                    val unzipResult = RemoteFileUtil.unZipFile(bundleName, zipFilePath, unzipFolderPath, callback)
                    // On a false result nothing more is reported here; the callback was already
                    // handed to unZipFile.
                    if (!unzipResult) {
                        return
                    }
                    bundleInstall(context, unzipFolderPath, bundleName, callback)
                }

                override fun downloadFailed(errorMsg: String?) {
                    RemoteLoadStatusManager.loadFailed(callback, bundleName, RemoteLoadError.ERROR_DOWNLOAD_FAILED, errorMsg)
                }
            }
        )
    }

    /**
     * Emits INSTALL, then maps the installer's outcome either to loadSuccess or to
     * ERROR_INSTALL_FAILED with the installer's message.
     */
    private fun bundleInstall(context: Context, savePath: String, bundleName: String, callback: IRemoteLoadListener?) {
        RemoteLoadStatusManager.loadStatusChange(callback, RemoteLoadStatus.STATUS_INSTALL, bundleName)
        RemoteInstallManager.instance.bundleInstall(context, bundleName, savePath, object : RemoteInstallManager.IRemoteInstallListener {
            override fun installFailed(message: String?) {
                RemoteLoadStatusManager.loadFailed(callback, bundleName, RemoteLoadError.ERROR_INSTALL_FAILED, message)
            }

            override fun installSuccess() {
                RemoteLoadStatusManager.loadSuccess(callback, bundleName)
            }
        })
    }

    /**
     * A null name, an empty name or a null context all fail with ERROR_PARAM_ERROR and an empty
     * name. The return inside let exits the whole method, so the run branch is reached only for a
     * null name.
     */
    fun loadRemote(context: Context?, bundleName: String?, listener: IRemoteLoadListener?) {
        bundleName?.let {
            if (bundleName.isEmpty() || context == null) {
                RemoteLoadStatusManager.loadFailed(listener, "", RemoteLoadError.ERROR_PARAM_ERROR)
                return
            }
            showLoadingDialog(context, bundleName, listener)
        } ?: run {
            RemoteLoadStatusManager.loadFailed(listener, "", RemoteLoadError.ERROR_PARAM_ERROR)
        }
    }

    /**
     * The dialog is shown before load() is called on it, and it receives the caller's listener.
     */
    private fun showLoadingDialog(context: Context, bundleName: String, callback: IRemoteLoadListener?) {
        val dialog = RemoteLoadingDialog(context, bundleName, callback)
        dialog.show()
        dialog.load()
    }

}
