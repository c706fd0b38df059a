/*
 * Keeps one process-wide HttpProxyCacheServer, created on the first call that needs it, and
 * answers where a url's complete or partly downloaded cache file is. The file getters return null
 * for an empty url or a file that is not on disk, so AbstractPlayer can fall back to the proxy or
 * the network URL. Listener registration and client pause and restart pass straight through to the
 * same server.
 */
package ctrip.base.ui.videoplayer.player;

import android.text.TextUtils;

import ctrip.base.ui.videoplayer.cache.CacheListener;
import ctrip.base.ui.videoplayer.cache.HttpProxyCacheServer;
import ctrip.foundation.FoundationContextHolder;

import java.io.File;

/**
 * Holds the process-wide video cache proxy and answers where a url's cache files are.
 */
public class CTVideoCacheManager {

    /**
     * Volatile together with the double check in getInstance, so a thread never sees a half-built
     * instance.
     */
    public static volatile CTVideoCacheManager instance;

    public volatile HttpProxyCacheServer cacheServer;

    public static CTVideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (CTVideoCacheManager.class) {
                if (instance == null) {
                    instance = new CTVideoCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The proxy server, started on first use.
     */
    public HttpProxyCacheServer getCacheServerProxy() {
        // Double-checked locking on this manager, so concurrent first calls create exactly one
        // server.
        if (cacheServer == null) {
            synchronized (this) {
                if (cacheServer == null) {
                    // Built from the foundation's shared context, not a caller's context.
                    cacheServer = new HttpProxyCacheServer(FoundationContextHolder.getContext());
                }
            }
        }
        return cacheServer;
    }

    /**
     * The completely cached file of url, or null when there is none.
     */
    public File getCompleteFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpProxyCacheServer server = getCacheServerProxy();
        if (server == null) {
            return null;
        }
        // The server names the file for the url whether or not it exists; the exists check makes
        // absence a null result.
        File file = server.getCacheFile(url);
        return file.exists() ? file : null;
    }

    public String getCompleteFilePath(String url) {
        File file = getCompleteFile(url);
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * The partly cached file of url, or null when there is none.
     */
    public File getTempCacheFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpProxyCacheServer server = getCacheServerProxy();
        if (server == null) {
            return null;
        }
        File file = server.getTempCacheFile(url);
        return file.exists() ? file : null;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        // These pass-through methods start the server if needed, so calling them has that cost.
        getCacheServerProxy().registerCacheListener(listener, url);
    }

    public void unregisterCacheListener(CacheListener listener, String url) {
        getCacheServerProxy().unregisterCacheListener(listener, url);
    }

    public void pauseClient(String url) {
        getCacheServerProxy().pauseClient(url);
    }

    public void restartClient(String url) {
        getCacheServerProxy().restartClient(url);
    }
}
