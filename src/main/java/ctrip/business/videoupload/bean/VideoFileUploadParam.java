/*
 * Holds the per-file inputs of an upload: the channel, the chosen file path, the path actually
 * sent, and the upload id and host. All five are set by the constructor and can be replaced
 * through setters.
 */
package ctrip.business.videoupload.bean;

import ctrip.foundation.ProguardKeep;

/**
 * file: VideoFileUploadParam
 * description: param for video file upload api
 */
@ProguardKeep
public class VideoFileUploadParam {

    private String channel;
    private String filePath;
    /**
     * Kept apart from filePath so the file sent may differ from the file chosen; nothing in this
     * class ties the two paths together.
     */
    private String trulyUploadFilePath;
    /**
     * uploadId and uploadHost have the same names as the two fields of CreateUploadIdResult, so
     * one such result can fill both.
     */
    private String uploadId;
    private String uploadHost;

    /**
     * No checks are made here; null or empty values are stored exactly as given.
     */
    public VideoFileUploadParam(String channel, String filePath, String trulyUploadFilePath, String uploadId, String uploadHost) {
        this.channel = channel;
        this.filePath = filePath;
        this.trulyUploadFilePath = trulyUploadFilePath;
        this.uploadId = uploadId;
        this.uploadHost = uploadHost;
    }

    public String getChannel() {
        return channel;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTrulyUploadFilePath() {
        return trulyUploadFilePath;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTrulyUploadFilePath(String trulyUploadFilePath) {
        this.trulyUploadFilePath = trulyUploadFilePath;
    }

    public void setUploadHost(String uploadHost) {
        this.uploadHost = uploadHost;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
