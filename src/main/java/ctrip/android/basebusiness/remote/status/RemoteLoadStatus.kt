package ctrip.android.basebusiness.remote.status

/**
 * The stages of a remote bundle load, reported in this order: IDLE, DOWNLOADING, UNZIP, INSTALL,
 * then SUCCESS or FAILED.
 */
enum class RemoteLoadStatus {
    STATUS_IDLE,
    STATUS_DOWNLOADING,
    STATUS_UNZIP,
    STATUS_INSTALL,
    /**
     * SUCCESS and FAILED end a load, and each is followed by onLoadResult.
     */
    STATUS_SUCCESS,
    STATUS_FAILED
}
