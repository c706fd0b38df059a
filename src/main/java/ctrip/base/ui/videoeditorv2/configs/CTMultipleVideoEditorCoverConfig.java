package ctrip.base.ui.videoeditorv2.configs;

import java.io.Serializable;

/**
 * The video's cover: the image file and the video time (ms) it was taken at; a negative time
 * marks a cover picked from the album.
 */
public class CTMultipleVideoEditorCoverConfig implements Serializable {

    private String coverPath;
    /**
     * 0 by default, a frame at the very start of the video. Only negative values mark an album
     * image.
     */
    private long coverTime;

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getCoverTime() {
        return coverTime;
    }

    public void setCoverTime(long coverTime) {
        this.coverTime = coverTime;
    }
}
