/*
 * Plain holder for a player's URL, playback state, prepared flag and video size.
 */
package ctrip.base.ui.videoplayer.player.shareInstance;

public class VideoPlayerStatusDataModel {

    public String url;

    public int state;//播放状态，播放/暂停/停止/未播放

    public boolean isPrepared;

    public int width;

    public int height;
}
