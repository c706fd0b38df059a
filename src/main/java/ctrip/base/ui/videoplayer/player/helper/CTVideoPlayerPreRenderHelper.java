/*
 * Watches the cache of a simple-style player that is force-paused and is not the focus player, and
 * pauses the download once enough is stored. stopLoadCache registers a PreRenderCacheListener for
 * that case. PreRenderPauseTask later pauses the cache client when isPreloadSufficient holds. In
 * the other simple-style cases, any listener is removed and the client is restarted.
 */
package ctrip.base.ui.videoplayer.player.helper;

import ctrip.base.ui.videoplayer.cache.CacheListener;
import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerMCDConfig;

import java.io.File;

public class CTVideoPlayerPreRenderHelper {
    public CacheListener cacheListener;
    public CTVideoPlayer player;

    public CTVideoPlayerPreRenderHelper(CTVideoPlayer ctVideoPlayer) {
        this.player = ctVideoPlayer;
    }

    /**
     * Other styles, including null, are ignored. The listener is registered at most once, tracked
     * by cacheListener, until unregisterCacheListener clears it.
     */
    public void stopLoadCache(CTVideoPlayerModel.PlayerControlStyleEnum playerControlStyleEnum, String originUrl) {
        if (playerControlStyleEnum != null && playerControlStyleEnum == CTVideoPlayerModel.PlayerControlStyleEnum.CONTROL_STYLE_SIMPLE) {
            if (this.player.isForcePauseStatus() && !this.player.isFocusPlayer()) {
                if (this.cacheListener == null) {
                    this.cacheListener = new PreRenderCacheListener(this, originUrl);
                    CTVideoCacheManager.getInstance().registerCacheListener(this.cacheListener, originUrl);
                }
                return;
            }
            resetContinueCache(originUrl);
        }
    }

    /**
     * With the config flag set, a cache file of at least 1,638,400 bytes is needed, and a null
     * file fails. Otherwise the buffered position must be above 3000; exactly 3000 fails.
     */
    public final boolean isPreloadSufficient(File cacheFile) {
        if (CTVideoPlayerMCDConfig.isLoadErrorHandDefault()) {
            if (cacheFile != null && cacheFile.length() >= 1638400) {
                return true;
            }
            return false;
        }
        return this.player.getBufferedPosition() <= 3000 ? false : true;
    }

    public void unregisterCacheListener(String originUrl) {
        if (this.cacheListener != null) {
            CTVideoCacheManager.getInstance().unregisterCacheListener(this.cacheListener, originUrl);
            this.cacheListener = null;
        }
    }

    public void resetContinueCache(String originUrl) {
        // Unregistering before the restart keeps an old listener from pausing the restarted
        // client.
        unregisterCacheListener(originUrl);
        CTVideoCacheManager.getInstance().restartClient(originUrl);
    }
}
