package ctrip.base.ui.videoplayer.player.view.errorreload;

/**
 * Why the error view is shown: no network, or the video failed to play.
 */
public enum ErrorReloadStatus {
    NO_NET,
    ERROR
}
