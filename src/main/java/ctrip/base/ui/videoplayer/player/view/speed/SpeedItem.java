/*
 * Holds one playback speed value for a row of the speed menu.
 */
package ctrip.base.ui.videoplayer.player.view.speed;

public class SpeedItem {

    //播放速度
    public float speed;


    public SpeedItem(float speed) {
        this.speed = speed;
    }
}
