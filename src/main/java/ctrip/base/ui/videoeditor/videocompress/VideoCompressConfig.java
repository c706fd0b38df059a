/*
 * Holds default compression settings: target bitrate in bps, keyframe interval and rate, and
 * aspect ratio.
 */
package ctrip.base.ui.videoeditor.videocompress;

public class VideoCompressConfig {
    //单位:bps
    public int video_bitrate = 3083040;
    //关键帧间隔时间 单位s
    public int key_frame_interval = 3;
    //视频宽高比
    public float width_height_ratio = 1f;
    //关键帧频率25
    public int key_frame_rate = 25;
}
