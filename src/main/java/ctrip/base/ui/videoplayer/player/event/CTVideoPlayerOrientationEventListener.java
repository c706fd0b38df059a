/*
 * Callbacks for clicks that switch the screen orientation or press the embedded window's back
 * button.
 */
package ctrip.base.ui.videoplayer.player.event;

public interface CTVideoPlayerOrientationEventListener {
    void onClickToHorizontalScreen();

    void onClickToVerticalScreen();

    void onEmbedWindowBackBtnClick();
}
