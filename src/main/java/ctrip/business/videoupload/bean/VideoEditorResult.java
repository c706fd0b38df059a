/*
 * Four outcomes of the video editor step, each with a text label; JUMP_OVER and the licence
 * failure are separate from plain success and failure.
 */
package ctrip.business.videoupload.bean;

/**
 * file: VideoEditorResult
 * description: video editor result
 */
public enum VideoEditorResult {
    VIDEO_EDITOR_RESULT_SUCCESS("SUCCESS"),
    VIDEO_EDITOR_RESULT_FAILED("FAILED"),
    VIDEO_EDITOR_RESULT_JUMP_OVER("JUMP_OVER"),
    VIDEO_EDITOR_RESULT_LICENCE_VERIFICATION_FAILED("LICENCE_VERIFICATION_FAILED");

    public String message;

    private VideoEditorResult(String message) {
        this.message = message;
    }
}
