/*
 * Two outcomes of cancelling an upload, success or failure, each with a text label.
 */
package ctrip.business.videoupload.bean;

import ctrip.foundation.ProguardKeep;

/**
 * file: VideoUploadCancelResult
 * description: video upload cancel result
 */
@ProguardKeep
public enum VideoUploadCancelResult {
    VIDEO_UPLOAD_CANCEL_RESULT_SUCCESS("SUCCESS"),
    VIDEO_UPLOAD_CANCEL_RESULT_FAILED("FAILED");

    public String message;

    private VideoUploadCancelResult(String message) {
        this.message = message;
    }
}
