/*
 * Two outcomes of cancelling the video editor, success or failure, each with a text label.
 */
package ctrip.business.videoupload.bean;

import ctrip.foundation.ProguardKeep;

/**
 * file: VideoEditorCancelResult
 * description: video editor cancel result
 */
@ProguardKeep
public enum VideoEditorCancelResult {
    VIDEO_EDITOR_CANCEL_RESULT_SUCCESS("SUCCESS"),
    VIDEO_EDITOR_CANCEL_RESULT_FAILED("FAILED");

    public String message;

    private VideoEditorCancelResult(String message) {
        this.message = message;
    }
}
