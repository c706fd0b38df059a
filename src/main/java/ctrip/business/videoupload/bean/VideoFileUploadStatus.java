/*
 * Seven states of a whole-file upload, from idle through pending, compressing and uploading to
 * success, cancel or failed, each with a text label.
 */
package ctrip.business.videoupload.bean;

import ctrip.foundation.ProguardKeep;

/**
 * file: VideoFileUploadStatus
 * description: video file upload status
 */
@ProguardKeep
public enum VideoFileUploadStatus {
    VIDEO_FILE_UPLOAD_STATUS_IDLE("IDLE"),
    VIDEO_FILE_UPLOAD_STATUS_PENDING("PENDING"),
    VIDEO_FILE_UPLOAD_STATUS_COMPRESSING("COMPRESSING"),
    VIDEO_FILE_UPLOAD_STATUS_UPLOADING("UPLOADING"),
    VIDEO_FILE_UPLOAD_STATUS_SUCCESS("SUCCESS"),
    VIDEO_FILE_UPLOAD_STATUS_CANCEL("CANCEL"),
    VIDEO_FILE_UPLOAD_STATUS_FAILED("FAILED");

    /**
     * Holds the label passed to the constructor, such as "UPLOADING"; it is public and non-final.
     */
    public String message;

    private VideoFileUploadStatus(String message) {
        this.message = message;
    }
}
