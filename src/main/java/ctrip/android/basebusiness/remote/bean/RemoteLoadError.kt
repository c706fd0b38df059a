/*
 * Error codes for remote loading; each carries a fixed English message that failure reports can
 * pass along.
 */
package ctrip.android.basebusiness.remote.bean

/**
 * WebTool动态加载：错误码
 *
 */
enum class RemoteLoadError(val message: String) {
    ERROR_PARAM_ERROR("Param Error"),
    ERROR_DOWNLOAD_FAILED("Download Failed"),
    ERROR_UNZIP_FAILED("Unzip Failed"),
    ERROR_INSTALL_FAILED("Install Failed"),
    ERROR_MD5_CHECK_FAILED("MD5 Check Failed"),
    ERROR_FILE_NOT_EXIST("File Not Exist")
}
