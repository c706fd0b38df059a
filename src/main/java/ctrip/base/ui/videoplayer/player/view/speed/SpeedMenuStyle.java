package ctrip.base.ui.videoplayer.player.view.speed;

/**
 * Where the play-speed menu slides in from: the bottom (portrait) or the right edge (landscape).
 */
public enum SpeedMenuStyle {
    BOTTOM_ENTER,
    RIGHT_ENTER
}
