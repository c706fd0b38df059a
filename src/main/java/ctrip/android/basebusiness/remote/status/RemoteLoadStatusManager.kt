package ctrip.android.basebusiness.remote.status

import ctrip.android.basebusiness.remote.IRemoteLoadListener
import ctrip.android.basebusiness.remote.bean.RemoteLoadError
import ctrip.android.basebusiness.remote.bean.RemoteLoadResult

/**
 * Reports the stages and the outcome of a remote bundle load to its listener. A null listener
 * is told nothing.
 */
object RemoteLoadStatusManager {

    @JvmStatic
    fun loadStatusChange(listener: IRemoteLoadListener?, status: RemoteLoadStatus, name: String) {
        // A stage change carries no message; null goes in its place.
        listener?.onStatusChange(status, name, null)
    }

    @JvmStatic
    fun downloadProgressUpdate(listener: IRemoteLoadListener?, progress: Float) {
        // Progress is passed on as given, with no clamping to a range.
        listener?.onDownloadProgress(progress)
    }

    /**
     * The status listener gets FAILED first, then the result listener gets the error's text as
     * its message and the detail as extra.
     */
    @JvmStatic
    @JvmOverloads
    fun loadFailed(listener: IRemoteLoadListener?, name: String, error: RemoteLoadError, detail: String? = null) {
        // FAILED reaches onStatusChange before onLoadResult, so the stage ends before the outcome
        // arrives. detail may be null.
        listener?.onStatusChange(RemoteLoadStatus.STATUS_FAILED, name, error.message, detail)
        listener?.onLoadResult(RemoteLoadResult.RESULT_FAILED, name, error.message, detail)
    }

    @JvmStatic
    fun loadSuccess(listener: IRemoteLoadListener?, name: String) {
        // Same order as loadFailed. No message accompanies success.
        listener?.onStatusChange(RemoteLoadStatus.STATUS_SUCCESS, name, null)
        listener?.onLoadResult(RemoteLoadResult.RESULT_SUCCESS, name, null)
    }
}
