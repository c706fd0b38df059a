package ctrip.android.basebusiness.remote.bean

/**
 * The outcome of a remote bundle load, handed to IRemoteLoadListener.onLoadResult.
 */
enum class RemoteLoadResult {
    /**
     * RemoteLoadStatusManager sends these right after STATUS_SUCCESS or STATUS_FAILED.
     */
    RESULT_SUCCESS,
    RESULT_FAILED
}
