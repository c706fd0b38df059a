/*
 * Receives the playback position, the duration and the buffered position as progress changes.
 */
package ctrip.base.ui.videoplayer.player.event;

public interface OnVideoPlayerProgressChangedListener {
    void onProgressChanged(long currentPosition, long duration, long bufferedPosition);
}
