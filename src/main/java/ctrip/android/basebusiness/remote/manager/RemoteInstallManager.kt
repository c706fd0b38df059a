/*
 * Installs an unpacked bundle directory into the running app. bundleInstall first requires the
 * directory to exist, then adds its classes.dex to the application class loader, then adds its
 * ABI-specific native library folder if there is one. The steps run in that order and stop at the
 * first failure, which goes to the listener with a fixed message. Only after both steps succeed is
 * the directory recorded through RemoteDataUtil and installSuccess called, all before
 * bundleInstall returns.
 */
package ctrip.android.basebusiness.remote.manager

import android.content.Context
import ctrip.android.basebusiness.remote.bean.RemoteLoadBase64Data
import ctrip.android.basebusiness.remote.loader.RemoteBundlePathLoader
import ctrip.android.basebusiness.remote.util.RemoteDataUtil
import ctrip.foundation.FoundationLibConfig
import java.io.File

class RemoteInstallManager {

    companion object {

        @JvmStatic
        val instance: RemoteInstallManager
            get() = Holder.INSTANCE

    }

    object Holder {
        val INSTANCE = RemoteInstallManager()
    }

    interface IRemoteInstallListener {

        fun installSuccess()

        fun installFailed(message: String)

    }

    fun bundleInstall(context: Context, name: String, bundleDirStr: String, listener: IRemoteInstallListener?) {
        val bundleDirFile = File(bundleDirStr)
        if (bundleDirFile.exists() && bundleDirFile.isDirectory) {
            if (!dexInstall(context, bundleDirStr)) {
                listener?.installFailed("Dex Install Failed")
            } else if (!nativeLibsInstall(context, bundleDirStr)) {
                listener?.installFailed("NativeLibs Install Failed")
            } else {
                //安装成功 storage本地数据
                RemoteDataUtil.storageSuccessRemoteUnzipDirPath(name, bundleDirStr, RemoteDataUtil.decodeBase64Str(RemoteLoadBase64Data.DOWNLOAD_MD5))
                listener?.installSuccess()
            }
        } else {
            listener?.installFailed("Bundle Dir not exist")
        }
    }


    fun dexInstall(context: Context, bundleDirStr: String): Boolean {
        val dexFile = File(bundleDirStr + File.separator + "classes.dex")
        // A bundle without classes.dex counts as a dex failure, unlike a missing native library
        // folder.
        if (!dexFile.exists()) {
            return false
        }
        return try {
            val currentClassLoader: ClassLoader = context.applicationContext.classLoader
            val bundleDirFile = File(bundleDirStr)
            RemoteBundlePathLoader.installBundleDexs(currentClassLoader, bundleDirFile, dexFile, false)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 安装bundle包 so 库
     */
    fun nativeLibsInstall(context: Context, bundleDirStr: String): Boolean {

        //so补丁目录为/bundleDir/nativeLibs/abiType
        //abiType获取 FoundationLibConfig.getBaseInfoProvider().getAbiType()
        val nativeLibDir = File(bundleDirStr + File.separator + "nativeLibs" + File.separator + FoundationLibConfig.getBaseInfoProvider().abiType)
        if (!nativeLibDir.exists()) {
            // No folder for the current ABI means there is nothing to add, so the step counts as
            // success.
            return true
        }
        return try {
            RemoteBundlePathLoader.addNativeLibDir(context.applicationContext.classLoader, nativeLibDir.absolutePath)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
