/*
 * Receives the current playback position together with the active start and end times.
 */
package ctrip.base.ui.videoeditorv2.player;

public interface EditorPlayerCallback {

    void onPlayProgressChanged(long currentDuration,long startTime,long endTime);
}
