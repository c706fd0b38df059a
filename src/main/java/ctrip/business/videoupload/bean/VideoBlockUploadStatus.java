/*
 * Lists the states a single uploaded block can be in, each with a short text label.
 */
package ctrip.business.videoupload.bean;

import ctrip.foundation.ProguardKeep;

/**
 * description: video block upload status
 */
@ProguardKeep
public enum VideoBlockUploadStatus {
    VIDEO_BLOCK_UPLOAD_STATUS_IDLE("IDLE"),
    VIDEO_BLOCK_UPLOAD_STATUS_FAILED("FAILED"),
    VIDEO_BLOCK_UPLOAD_STATUS_NETWORK_ERROR("NETWORK_ERROR"),
    VIDEO_BLOCK_UPLOAD_STATUS_SUCCESS("SUCCESS");

    /**
     * Public and non-final, so assigning it changes the label of that constant for every user in
     * the process.
     */
    public String message;

    private VideoBlockUploadStatus(String message) {
        this.message = message;
    }
}
