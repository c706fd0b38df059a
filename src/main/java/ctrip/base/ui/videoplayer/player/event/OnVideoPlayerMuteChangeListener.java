/*
 * Notified with the new mute state when that state changes.
 */
package ctrip.base.ui.videoplayer.player.event;

public interface OnVideoPlayerMuteChangeListener {
    void onMuteChange(boolean isMute);
}
