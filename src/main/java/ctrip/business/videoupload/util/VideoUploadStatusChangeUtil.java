/*
 * Builds VideoUploadTaskInfo results for upload outcomes and passes status changes to an upload
 * listener. The shorter builders fill in defaults and delegate: the two-argument form takes
 * channel and file path from VideoUploadStatusManager, and the four-argument form passes zero
 * duration and no server response. The success builder also records the compression flag and, when
 * the server response has no video details, reads them from the local file. Status delivery is
 * synchronized on the class, so callbacks from different threads run one at a time.
 */
package ctrip.business.videoupload.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import ctrip.business.videoupload.bean.VideoFileUploadStatus;
import ctrip.business.videoupload.bean.VideoUploadTaskInfo;
import ctrip.business.videoupload.http.response.VideoUploadCompleteResponse;
import ctrip.business.videoupload.manager.VideoUploadManager;
import ctrip.business.videoupload.manager.VideoUploadStatusManager;

public class VideoUploadStatusChangeUtil {

    /**
     * Uses whatever channel and file path VideoUploadStatusManager holds at call time, so it
     * describes only the upload being tracked then.
     */
    public static VideoUploadTaskInfo combineVideoUploadTaskInfo(String errorMsg, String toastMsg) {
        String channel = VideoUploadStatusManager.getCurrentChannel();
        String filePath = VideoUploadStatusManager.getCurrentFilePath();
        return combineVideoUploadTaskInfo(channel, filePath, errorMsg, toastMsg);
    }

    public static VideoUploadTaskInfo combineVideoUploadTaskInfo(String channel, String filePath, String errorMsg, String toastMsg) {
        return combineVideoUploadTaskInfo(channel, filePath, errorMsg, toastMsg, 0,
                null);
    }

    /**
     * Follows the same field rules as the general builder below, and adds the compressed flag and
     * a fallback to the local file's metadata.
     */
    public static VideoUploadTaskInfo combineSuccessVideoUploadTaskInfo(String channel, String filePath, String localActualPath, String errorMsg, String toastMsg, long taskDuration, boolean isCompressed, VideoUploadCompleteResponse videoUploadCompleteInfo) {
        VideoUploadTaskInfo videoUploadTaskInfo = new VideoUploadTaskInfo();
        // TextUtils.isEmpty treats null and empty alike, so either one leaves the field at its
        // default.
        if (!TextUtils.isEmpty(channel)) videoUploadTaskInfo.setChannel(channel);
        if (!TextUtils.isEmpty(filePath)) {
            videoUploadTaskInfo.setFilePath(filePath);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            videoUploadTaskInfo.setErrorMessage(errorMsg);
        }
        if (!TextUtils.isEmpty(toastMsg)) {
            videoUploadTaskInfo.setToastMessage(toastMsg);
        }
        videoUploadTaskInfo.setTaskDuration(taskDuration);
        videoUploadTaskInfo.setCompressed(isCompressed);
        if (videoUploadCompleteInfo != null) {
            videoUploadTaskInfo.setVideoUploadCompleteInfo(videoUploadCompleteInfo);
            videoUploadTaskInfo.setUrl(videoUploadCompleteInfo.url);
            // Width and height are copied before the local probe below, so when the server sent no
            // video block they stay 0 on the task info. The probed values reach callers only
            // through the stored response object, which is the same reference.
            videoUploadTaskInfo.setVideoHeight(videoUploadCompleteInfo.video == null ? 0 : videoUploadCompleteInfo.video.height);
            videoUploadTaskInfo.setVideoWidth(videoUploadCompleteInfo.video == null ? 0 : videoUploadCompleteInfo.video.width);
            // The probe runs only when the server left out the video details and a local path is
            // known.
            if (videoUploadCompleteInfo.video == null
                    && !TextUtils.isEmpty(localActualPath)) {
                VideoUploadCompleteResponse.Video video = new VideoUploadCompleteResponse.Video();
                try {
                    MediaMetadataRetriever retr = new MediaMetadataRetriever();
                    retr.setDataSource(localActualPath);
                    // The duration metadata is in milliseconds, so dividing by 1000.0f gives
                    // seconds: 12500 becomes 12.5.
                    long originDuration = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    video.duration = originDuration / 1000.0f;
                    video.width = Integer.parseInt((retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                    video.height = Integer.parseInt((retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                    String videoBitrateStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    video.bitrate = Long.parseLong(videoBitrateStr);
                    videoUploadCompleteInfo.video = video;
                } catch (Exception e) {
                    videoUploadCompleteInfo.video = new VideoUploadCompleteResponse.Video();
                }
            }
        }
        return videoUploadTaskInfo;
    }

    /**
     * Copies non-empty strings, the duration and, if given, the server response with its URL and
     * size. Width and height are 0 when the response has no video block.
     */
    public static VideoUploadTaskInfo combineVideoUploadTaskInfo(String channel, String filePath, String errorMsg, String toastMsg, long taskDuration,
                                                                 VideoUploadCompleteResponse videoUploadCompleteInfo) {
        VideoUploadTaskInfo videoUploadTaskInfo = new VideoUploadTaskInfo();
        if (!TextUtils.isEmpty(channel)) videoUploadTaskInfo.setChannel(channel);
        if (!TextUtils.isEmpty(filePath)) {
            videoUploadTaskInfo.setFilePath(filePath);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            videoUploadTaskInfo.setErrorMessage(errorMsg);
        }
        if (!TextUtils.isEmpty(toastMsg)) {
            videoUploadTaskInfo.setToastMessage(toastMsg);
        }
        videoUploadTaskInfo.setTaskDuration(taskDuration);
        if (videoUploadCompleteInfo != null) {
            videoUploadTaskInfo.setVideoUploadCompleteInfo(videoUploadCompleteInfo);
            videoUploadTaskInfo.setUrl(videoUploadCompleteInfo.url);
            videoUploadTaskInfo.setVideoHeight(videoUploadCompleteInfo.video == null ? 0 : videoUploadCompleteInfo.video.height);
            videoUploadTaskInfo.setVideoWidth(videoUploadCompleteInfo.video == null ? 0 : videoUploadCompleteInfo.video.width);
        }
        return videoUploadTaskInfo;

    }


    /**
     * Drops the update when the listener or status is null. Otherwise it logs the status message
     * and forwards the status with the typed payload.
     */
    public static synchronized <T> void onUploadStatusChange(VideoUploadManager.IVideoUploadListener listener,
                                                             VideoFileUploadStatus uploadStatus, T uploadInfo) {
        if (listener != null && uploadStatus != null) {
            VideoUploadLogUtil.d("onUploadStatusChange uploadStatus == " + uploadStatus.message);
            listener.onUploadStatusChange(uploadStatus, uploadInfo);
        }
    }
}
