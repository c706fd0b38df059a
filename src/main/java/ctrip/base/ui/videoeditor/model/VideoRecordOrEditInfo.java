/*
 * Serializable holder for a video file path and a cover image path, each a String that stays null
 * until its setter is called.
 */
package ctrip.base.ui.videoeditor.model;

import java.io.Serializable;

public class VideoRecordOrEditInfo implements Serializable {
    private String videoPath;
    private String videoCoverPath;

    public String getVideoCoverPath() {
        return videoCoverPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        this.videoCoverPath = videoCoverPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
