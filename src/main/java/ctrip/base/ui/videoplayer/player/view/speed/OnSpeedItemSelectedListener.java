/*
 * Callback fired with the numeric speed a user picks from the speed menu.
 */
package ctrip.base.ui.videoplayer.player.view.speed;

public interface OnSpeedItemSelectedListener {

    /**
     * 选择某个速度
     *
     * @param speed
     */
    void onItemSelected(float speed);
}
