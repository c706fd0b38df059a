/*
 * Mute-change hook whose onChanged does nothing unless a subclass overrides it.
 */
package ctrip.base.ui.videoplayer.player.event;

public class CTVideoPlayerMuteClickEvent {
    public void onChanged(boolean mute) {
    }
}
