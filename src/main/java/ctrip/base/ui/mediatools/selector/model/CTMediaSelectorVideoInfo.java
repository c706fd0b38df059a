package ctrip.base.ui.mediatools.selector.model;

/**
 * A video in the media selector: a media item with its duration in milliseconds.
 */
public class CTMediaSelectorVideoInfo extends CTMediaSelectorMediaInfo {

    /**
     * Milliseconds; 0 when never set, so zero may mean unknown rather than an empty video.
     */
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
