package ctrip.foundation.videoupload;

/**
 * A video editor that compresses or cuts a video before upload. The media tools hand one out on
 * the bus under "ctmedia/getTXVideoEditor".
 */
public interface ICTVideoUploadEditor {

    void setVideoPath(String videoPath);

    void setVideoBitrate(int videoBitrate);

    /**
     * Cut window from startMs to endMs, both in milliseconds.
     */
    void setCutFromTime(long startMs, long endMs);

    /**
     * The listener receives the progress and the final CTGenerateResult of generateVideo.
     */
    void setVideoGenerateListener(CTVideoGenerateListener listener);

    /**
     * Starts generating into outputPath at the given resolution type.
     */
    void generateVideo(int resolutionType, String outputPath);

    void cancel();

    void release();
}
