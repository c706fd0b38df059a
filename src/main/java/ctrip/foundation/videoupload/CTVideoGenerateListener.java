package ctrip.foundation.videoupload;

/**
 * Follows one video generation of an {@link ICTVideoUploadEditor}.
 */
public interface CTVideoGenerateListener {

    /**
     * Progress of the running generation, as the editor reports it.
     */
    void onGenerateProgress(float progress);

    /**
     * The outcome; retCode 0 means success.
     */
    void onGenerateComplete(CTGenerateResult result);
}
