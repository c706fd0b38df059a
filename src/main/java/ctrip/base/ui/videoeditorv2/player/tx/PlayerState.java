package ctrip.base.ui.videoeditorv2.player.tx;

/**
 * States of the editor's preview player, told to TXEditorPlayerView's state callbacks.
 */
public enum PlayerState {
    IDLE,
    PLAYING,
    PAUSED,
    COMPLETED,
    ERROR
}
