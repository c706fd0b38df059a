/*
 * Callback contract for remote bundle loading: status changes and download progress default to
 * doing nothing, while every implementer must handle the final load result.
 */
package ctrip.android.basebusiness.remote

import ctrip.android.basebusiness.remote.bean.RemoteLoadResult
import ctrip.android.basebusiness.remote.status.RemoteLoadStatus

interface IRemoteLoadListener {
    fun onStatusChange(status: RemoteLoadStatus, name: String, description: String?, extra: String?=null) {}

    fun onLoadResult(result: RemoteLoadResult, bundleName: String, message: String?, extra: String?=null): Unit

    fun onDownloadProgress(progress: Float) {}
}
