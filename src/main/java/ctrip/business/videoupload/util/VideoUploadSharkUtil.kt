/*
 * Looks up localized upload texts through Shark under a fixed app id and falls back to given
 * defaults when no text is found. getVideoUploadResultToastMessage maps each error value to a key.
 * Success, cancel and network error each have their own key, with the enum's toastMessage as the
 * default. A group of failure values shares one fail key, and values outside all branches give
 * null.
 */
package ctrip.business.videoupload.util

import com.ctrip.ibu.localization.Shark
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage

object VideoUploadSharkUtil {
    @JvmStatic
    fun getSharkStringOrDefault(keyId: String, defaultValue: String): String {
        // If the lookup itself throws, the default is returned at once and the result is never
        // inspected.
        val stringWithAppid = try {
            Shark.getStringWithAppid("YOUR_SHARK_APP_ID", keyId)
        } catch (e: Throwable) {
            e.printStackTrace()
            return defaultValue
        }

        return try {
            // An empty result, or one equal to the key itself, counts as not found, so the default
            // is returned.
            if (stringWithAppid.length != 0) {
                if (keyId != stringWithAppid) {
                    stringWithAppid
                } else {
                    defaultValue
                }
            } else {
                defaultValue
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            stringWithAppid
        }
    }

    @JvmStatic
    fun getVideoUploadResultToastMessage(errorMessage: VideoFileUploadErrorMessage): String? {
        return when (errorMessage) {
            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS -> getSharkStringOrDefault(
                "key.platform.VideoUpload.ErrorMessage.success",
                VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS.toastMessage
            )

            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_USER_CANCEL -> getSharkStringOrDefault(
                "key.platform.VideoUpload.ErrorMessage.cancel",
                VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_USER_CANCEL.toastMessage
            )

            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_NETWORK_ERROR -> getSharkStringOrDefault(
                "key.platform.VideoUpload.ErrorMessage.networkError",
                VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_NETWORK_ERROR.toastMessage
            )

            // For these values toastMessage serves as the String.format pattern, and the localized
            // fail text is its argument. When no fail text is found, a built-in Chinese string is
            // used instead.
            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_UPLOADING_EXIST, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CREATE_UPLOADID_FAIL, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_EXCEEDS_FAIL_LIMIT_COUNT, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CALCULATE_BLOCK_COUNT_FAIL, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_BLOCK_UPLOAD_STATUS_FAILED, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_EXCEEDS_SIZE_LIMIT, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_COMPRESS_VIDEO_FAILED, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PERMISSION_CHECK_FAIL, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_AUTH_FAIL, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_AUTH_CHECK_FAIL -> String.format(
                errorMessage.toastMessage,
                getSharkStringOrDefault(
                    "key.platform.VideoUpload.ErrorMessage.fail",
                    "上传失败"
                )
            )

            else -> null
        }
    }
}
