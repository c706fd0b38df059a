/*
 * Holds four string keys naming upload result messages: success, cancel, network error and
 * failure.
 */
package ctrip.business.videoupload.bean

object VideoUploadConstant {
    const val SHARK_KEY_UPLOAD_SUCCESS = "key.platform.VideoUpload.ErrorMessage.success"
    const val SHARK_KEY_UPLOAD_CANCEL = "key.platform.VideoUpload.ErrorMessage.cancel"
    const val SHARK_KEY_UPLOAD_NETWORK_ERROR = "key.platform.VideoUpload.ErrorMessage.networkError"
    const val SHARK_KEY_UPLOAD_FAILED = "key.platform.VideoUpload.ErrorMessage.fail"
}
