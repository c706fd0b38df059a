/*
 * Runs on the UI thread after a cache update and pauses the download once pre-rendering has stored
 * enough. Every condition is checked again here, because the player may have changed state or
 * dropped the listener since the task was posted. On success the listener is unregistered before
 * the client is paused. Tasks still queued then stop at the cacheListener check, unless a new
 * listener has been registered.
 */
package ctrip.base.ui.videoplayer.player.helper;

import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;

import java.io.File;

public class PreRenderPauseTask implements Runnable {
    public final PreRenderCacheListener listener;
    public final String url;
    public final File file;

    public PreRenderPauseTask(PreRenderCacheListener listener, String url, File file) {
        this.listener = listener;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        if (this.listener.helper.cacheListener != null && this.listener.cacheKey != null && this.listener.cacheKey.equals(this.url) && this.listener.helper.player.isPlayerUseable() && this.listener.helper.player.isForcePauseStatus() && !this.listener.helper.player.isFocusPlayer() && this.listener.helper.isPreloadSufficient(this.file)) {
            this.listener.helper.unregisterCacheListener(this.listener.cacheKey);
            CTVideoCacheManager.getInstance().pauseClient(this.listener.cacheKey);
        }
    }
}
