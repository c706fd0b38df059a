package ctrip.base.ui.videoplayer.cache;

import java.io.File;

/**
 * Told whenever more of a proxied video lands in its cache file.
 */
public interface CacheListener {

    /**
     * @param cacheFile         the file holding the cached bytes (the temp file until complete)
     * @param url               the original url
     * @param percentsAvailable the share of the video cached so far, 0 to 100
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
