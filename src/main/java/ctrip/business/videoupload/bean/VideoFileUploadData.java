/*
 * A mutable record of one block's upload progress: the upload id, the file MD5, the block index,
 * the block's status and a count of failed attempts, read and written only through plain getters
 * and setters.
 */
package ctrip.business.videoupload.bean;

import ctrip.foundation.ProguardKeep;

/**
 * file: VideoFileUploadData
 * description: video file uploading data
 */
@ProguardKeep
public class VideoFileUploadData {
    private String uploadId;
    private String fileMD5;
    private int partIndex;
    /**
     * Stays null until setUploadStatus is called; no default state is assigned.
     */
    private VideoBlockUploadStatus uploadStatus;
    /**
     * Starts at 0 and changes only through setFailedTimes; nothing here checks it against a limit.
     */
    private int failedTimes;

    public int getFailedTimes() {
        return failedTimes;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public String getUploadId() {
        return uploadId;
    }

    public VideoBlockUploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setFailedTimes(int failedTimes) {
        this.failedTimes = failedTimes;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setUploadStatus(VideoBlockUploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
