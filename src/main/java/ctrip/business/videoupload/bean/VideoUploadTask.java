/*
 * Holds the settings and running state of one video upload. The caller's identifiers and options
 * sit in public fields, and the upload status, listener, file length, compression flag and source
 * video metadata are reached only through setters. The four-argument constructor copies the
 * options from a VideoUploadTaskParam. With a null param, or with the no-argument constructor, the
 * options keep Java defaults, the resolution stays 1080P and the status starts IDLE.
 */
package ctrip.business.videoupload.bean;

import ctrip.business.videoupload.manager.VideoUploadManager;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class VideoUploadTask {

    public String bizType;

    public String channel;

    public String filePath;

    /**
     * Copied from the param, so it stays 0 when the task is built without one.
     */
    public long maxUploadSize;

    /**
     * Default used by the no-argument constructor and when the param is null. The param
     * constructor overwrites it with whatever the param returns, null included, so 1080P is not
     * guaranteed afterwards.
     */
    public VideoResolution videoResolution = VideoResolution.RESOLUTION_1080P;

    /**
     * Starts IDLE and changes only through setUploadStatus.
     */
    private VideoFileUploadStatus uploadStatus = VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_IDLE;

    private VideoUploadManager.IVideoUploadListener uploadListener;

    /**
     * These source-file values have no constructor input and stay 0 until their setters are
     * called.
     */
    private long fileLength;

    private long originalBitrate;

    private long originalWidth;

    private long originalHeight;

    private long originVideoFrameRate;

    /**
     * Private and changed through setCompressed, unlike withoutCompress, which is a public option
     * copied from the param.
     */
    private boolean isCompressed;

    public boolean withoutCompress;

    public boolean syncStandardize;

    public String auth;

    /**
     * Stored inverted: a param whose getWithAuthCheck() returns true gives false here, so skipping
     * the check is the opt-in value.
     */
    public boolean withOutAuthCheck;

    public String originalFilename;

    public VideoUploadTask() {
    }

    public String getAuth() {
        return auth;
    }

    public String getBizType() {
        return bizType;
    }

    public String getChannel() {
        return channel;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getMaxUploadSize() {
        return maxUploadSize;
    }

    public long getOriginVideoFrameRate() {
        return originVideoFrameRate;
    }

    public long getOriginalBitrate() {
        return originalBitrate;
    }

    public long getOriginalHeight() {
        return originalHeight;
    }

    public long getOriginalWidth() {
        return originalWidth;
    }

    public VideoUploadManager.IVideoUploadListener getUploadListener() {
        return uploadListener;
    }

    public VideoFileUploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public VideoResolution getVideoResolution() {
        return videoResolution;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public boolean isSyncStandardize() {
        return syncStandardize;
    }

    public boolean isWithOutAuthCheck() {
        return withOutAuthCheck;
    }

    public boolean isWithoutCompress() {
        return withoutCompress;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setOriginVideoFrameRate(long originVideoFrameRate) {
        this.originVideoFrameRate = originVideoFrameRate;
    }

    public void setOriginalBitrate(long originalBitrate) {
        this.originalBitrate = originalBitrate;
    }

    public void setOriginalHeight(long originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setOriginalWidth(long originalWidth) {
        this.originalWidth = originalWidth;
    }

    public void setUploadListener(VideoUploadManager.IVideoUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void setUploadStatus(VideoFileUploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setVideoResolution(VideoResolution videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setWithOutAuthCheck(boolean withOutAuthCheck) {
        this.withOutAuthCheck = withOutAuthCheck;
    }

    /**
     * Only the first three arguments are always assigned. Every option below is copied only when
     * uploadTaskParam is non-null.
     */
    public VideoUploadTask(String bizType, String channel, String filePath, VideoUploadTaskParam uploadTaskParam) {
        this.bizType = bizType;
        this.channel = channel;
        this.filePath = filePath;
        if (uploadTaskParam != null) {
            maxUploadSize = uploadTaskParam.getMaxUploadSize();
            withoutCompress = uploadTaskParam.getWithoutCompress();
            videoResolution = uploadTaskParam.getVideoResolution();
            syncStandardize = uploadTaskParam.getSyncStandardize();
            auth = uploadTaskParam.getAuth();
            // Example: getWithAuthCheck() false gives withOutAuthCheck true. Keep the negation if
            // either side is renamed.
            withOutAuthCheck = !uploadTaskParam.getWithAuthCheck();
            originalFilename = uploadTaskParam.getOriginalFilename();
        }
    }
}
