/*
 * Downloads a zip archive and checks its MD5 before reporting success. downloadZip hands the URL
 * and target directory to the shared RemoteHttpManager and passes its progress and failure
 * callbacks straight through. Success is reported only once the saved file exists and its digest
 * matches the expected value.
 */
package ctrip.android.basebusiness.remote.manager

import ctrip.android.basebusiness.remote.bean.RemoteLoadError
import ctrip.android.basebusiness.remote.util.RemoteFileUtil
import java.io.File

class RemoteDownloadManager private constructor() {

    private val httpManager: RemoteHttpManager = RemoteHttpManager.instance

    companion object {

        @JvmStatic
        val instance: RemoteDownloadManager
            get() = Holder.INSTANCE

    }

    object Holder {
        val INSTANCE = RemoteDownloadManager()
    }

    interface IRemoteDownloadListener {

        fun downloadSuccess(path: String)

        fun downloadFailed(message: String?)

        /**
         * The default body does nothing, so listeners only need to override this to receive
         * percentage progress.
         */
        fun downloadProgress(progress: Float) {}

    }

    fun downloadZip(saveDirPath: String, url: String, md5:String, listener: IRemoteDownloadListener?) {
        httpManager.httpDownloadZip(url, saveDirPath, object : RemoteHttpManager.OnHttpDownloadListener {
            override fun onDownloading(progress: Float) {
                listener?.downloadProgress(progress)
            }

            override fun onSuccess(filePath: String) {
                //进行md5校验
                File(filePath).let {
                    // The check is an exact string equality, so the md5 argument must use the same
                    // format that RemoteFileUtil.md5 returns. A missing file or a mismatch reports
                    // ERROR_MD5_CHECK_FAILED, and the downloaded file is left on disk.
                    if (it.exists() && md5 == RemoteFileUtil.md5(it)) {
                        listener?.downloadSuccess(filePath)
                    } else {
                        listener?.downloadFailed(RemoteLoadError.ERROR_MD5_CHECK_FAILED.message)
                    }
                }

            }

            override fun onFailed(message: String?) {
                listener?.downloadFailed(message)
            }

        })
    }

}
