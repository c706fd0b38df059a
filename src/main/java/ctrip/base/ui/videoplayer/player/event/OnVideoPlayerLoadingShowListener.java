/*
 * Notified when the loading indicator is shown or hidden.
 */
package ctrip.base.ui.videoplayer.player.event;

public interface OnVideoPlayerLoadingShowListener {
    void onHide();

    void onShow();
}
