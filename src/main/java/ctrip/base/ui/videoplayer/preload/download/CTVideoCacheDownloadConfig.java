/*
 * Carries the video URL that CTVideoCacheDownloadManager.enqueue needs for a download.
 */
package ctrip.base.ui.videoplayer.preload.download;

public class CTVideoCacheDownloadConfig {

    /**
     * Requested video file url.必须设置
     */
    public String videoUrl;

    public CTVideoCacheDownloadConfig(String url) {
        videoUrl = url;
    }
}
