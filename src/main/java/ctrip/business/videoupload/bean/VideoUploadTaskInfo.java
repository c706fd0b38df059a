/*
 * Result holder for a finished or failed upload. It carries the channel and file path, the
 * server's completion response, the video width and height, the task duration, whether the file
 * was compressed, an error text, a text for a toast, and the resulting url. It is a plain bean
 * whose fields are all private, start at Java defaults (null, 0, false) and are filled only
 * through setters.
 */
package ctrip.business.videoupload.bean;

import ctrip.business.videoupload.http.response.VideoUploadCompleteResponse;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class VideoUploadTaskInfo {

    private String channel;
    
    private String filePath;
    
    /**
     * Holds the completion data in the common VideoUploadCompleteResponse form, not the V3 wire
     * form.
     */
    private VideoUploadCompleteResponse videoUploadCompleteInfo;
    
    /**
     * Stored as int, while VideoUploadTask keeps its original width and height as long, so values
     * copied between them must be narrowed.
     */
    private int videoWidth;
    
    private int videoHeight;
    
    private long taskDuration;
    
    private boolean isCompressed;
    
    /**
     * Kept apart from toastMessage, so one text can be logged while the other is shown, and either
     * may be null.
     */
    private String errorMessage;
    
    private String toastMessage;
    
    /**
     * Set independently of videoUploadCompleteInfo, so it need not match the url inside that
     * response.
     */
    private String url;

    public String getChannel() {
        return channel;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTaskDuration() {
        return taskDuration;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public VideoUploadCompleteResponse getVideoUploadCompleteInfo() {
        return videoUploadCompleteInfo;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTaskDuration(long taskDuration) {
        this.taskDuration = taskDuration;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoUploadCompleteInfo(VideoUploadCompleteResponse videoUploadCompleteInfo) {
        this.videoUploadCompleteInfo = videoUploadCompleteInfo;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
