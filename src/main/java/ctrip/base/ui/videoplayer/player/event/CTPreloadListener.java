/*
 * Callback invoked to start a preload; it returns a boolean result to its caller.
 */
package ctrip.base.ui.videoplayer.player.event;

public interface CTPreloadListener {
    boolean onStartPreload();
}
