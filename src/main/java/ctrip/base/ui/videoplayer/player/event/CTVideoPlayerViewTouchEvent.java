/*
 * Callbacks for touch down and touch up on the bottom action view.
 */
package ctrip.base.ui.videoplayer.player.event;

public interface CTVideoPlayerViewTouchEvent {
    void onBottomActionViewTouchDown();

    void onBottomActiontViewTouchUp();
}
