/*
 * Cache-progress callback that posts a PreRenderPauseTask to the UI thread for each update;
 * cacheKey is the URL it was registered for.
 */
package ctrip.base.ui.videoplayer.player.helper;

import ctrip.base.ui.videoplayer.cache.CacheListener;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;

public class PreRenderCacheListener implements CacheListener {
    public final CTVideoPlayerPreRenderHelper helper;
    public final String cacheKey;

    public PreRenderCacheListener(CTVideoPlayerPreRenderHelper helper, String cacheKey) {
        this.helper = helper;
        this.cacheKey = cacheKey;
    }

    @Override // ctrip.base.ui.videoplayer.cache.CacheListener
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        ThreadUtils.runOnUiThread(new PreRenderPauseTask(this, url, cacheFile));
    }
}
