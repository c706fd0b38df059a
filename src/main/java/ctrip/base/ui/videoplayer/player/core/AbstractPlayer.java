/*
 * Defines the contract each playback kernel implements (data source, surface, transport controls,
 * position and buffering queries) together with the parts they share: a listener list and one
 * status model. getVideoSourcePathModel picks the address to load for a url. It asks
 * CTVideoCacheManager for a completely cached file or for the proxy URL, and records the requested
 * url in statusDataModel. getMediaPlayerStatusDataModel then refreshes that same model with the
 * prepared flag and the current playback state.
 */
package ctrip.base.ui.videoplayer.player.core;

import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import ctrip.base.ui.videoplayer.cache.HttpProxyCacheServer;
import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;
import ctrip.base.ui.videoplayer.player.core.exo.ExoMediaSourceHelper;
import ctrip.base.ui.videoplayer.player.shareInstance.VideoPlayerStatusDataModel;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The media engine behind a CTVideoPlayer: one implementation per kernel (ExoMediaPlayer).
 */
public abstract class AbstractPlayer {

    /**
     * 播放器事件回调
     */
    public interface PlayerEventListener {
        void onPrepared();

        void onCompletion();

        /**
         * errorMessage carries readable text alongside the numeric what and extra codes.
         */
        void onError(int what, int extra, String errorMessage);

        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Copied into statusDataModel on every getMediaPlayerStatusDataModel call.
     */
    public boolean isPrepared;

    public final VideoPlayerStatusDataModel statusDataModel = new VideoPlayerStatusDataModel();

    /**
     * Copy-on-write, so adding or removing a listener while the list is being iterated does not
     * throw.
     */
    public final List<PlayerEventListener> playerEventListeners = new CopyOnWriteArrayList<>();

    public abstract void initPlayer();

    public abstract RealLoadVideoSourceModel setDataSource(String videoUrl);

    public abstract RealLoadVideoSourceModel setDataSource(String videoUrl, boolean useCache, Map<String, String> headers);

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder surfaceHolder);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract void seekTo(long timeMs);

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract long getDurationRealTime();

    public abstract int getBufferedPercentage();

    public abstract long getBufferedPosition();

    public abstract Exception getPlaybackError();

    public abstract void setVolume(float v1, float v2);

    public abstract void setLooping(boolean isLooping);

    public abstract void setSpeed(float speed);

    public abstract float getSpeed();

    public abstract int getPlaybackState();

    public void addPlayerEventListener(PlayerEventListener listener) {
        // Null and duplicates are ignored, so each listener is stored at most once.
        if (listener != null && !playerEventListeners.contains(listener)) {
            playerEventListeners.add(listener);
        }
    }

    public void removePlayerEventListener(PlayerEventListener listener) {
        playerEventListeners.remove(listener);
    }

    public void removeAllPlayerEventListener() {
        playerEventListeners.clear();
    }

    public List<PlayerEventListener> getAllPlayerEventListeners() {
        // Returns a snapshot copy; changing it does not change the registered listeners.
        return new ArrayList<>(playerEventListeners);
    }

    /**
     * The status model, with isPrepared and the playback state taken from the player as it is now.
     */
    public VideoPlayerStatusDataModel getMediaPlayerStatusDataModel() {
        // The same statusDataModel instance is updated and returned on each call, so an earlier
        // holder sees later values too.
        statusDataModel.isPrepared = isPrepared;
        statusDataModel.state = getPlaybackState();
        return statusDataModel;
    }

    /**
     * Chooses what the player loads for videoUrl: a completely cached file, else (with the cache
     * on, for progressive remote videos) the cache proxy's URL, else the URL itself.
     */
    public RealLoadVideoSourceModel getVideoSourcePathModel(String videoUrl, boolean useCache) {
        // Records the requested url, not the address chosen below.
        statusDataModel.url = videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            // An empty url is passed through unchanged and flagged as not cached.
            return new RealLoadVideoSourceModel(videoUrl, false);
        }
        if (CTVideoPlayerUtil.isLocalFile(videoUrl)) {
            // Local files bypass the cache and are flagged isLocalPath.
            return new RealLoadVideoSourceModel(videoUrl, false, true);
        }
        // HLS never uses this proxy cache, since ExoMediaSourceHelper handles its segments; e.g. a
        // .m3u8 url with useCache true falls through to the plain url at the end.
        if (useCache && ExoMediaSourceHelper.inferContentType(videoUrl) != ExoMediaSourceHelper.TYPE_HLS) {
            File completeFile = CTVideoCacheManager.getInstance().getCompleteFile(videoUrl);
            if (completeFile != null) {
                // A finished download plays from disk, with isCachePath true.
                return new RealLoadVideoSourceModel(completeFile.getAbsolutePath(), true);
            }
            HttpProxyCacheServer server = CTVideoCacheManager.getInstance().getCacheServerProxy();
            if (server != null) {
                // Otherwise the player loads the proxy's address for the url, flagged as not yet
                // cached.
                return new RealLoadVideoSourceModel(server.getProxyUrl(videoUrl), false);
            }
        }
        // Reached when the cache is off, the url is HLS, or there is no server: the original url
        // is loaded.
        return new RealLoadVideoSourceModel(videoUrl, false);
    }
}
