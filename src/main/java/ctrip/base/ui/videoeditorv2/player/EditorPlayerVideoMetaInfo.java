/*
 * Serializable description of one clip; EditorPlayerView sums videoDuration in milliseconds across
 * clips and loads each clip from videoPath.
 */
package ctrip.base.ui.videoeditorv2.player;

import java.io.Serializable;

/**
 * @Desc：视频基本信息
 */
public class EditorPlayerVideoMetaInfo implements Serializable {

    /**
     * 单个播放视频的持续时间，单位ms
     */
    public long videoDuration;
    /**
     * 视频path
     */
    public String videoPath;
    public int width;
    public int height;
    public float fps;
    public int bitrate;

}
