package ctrip.foundation.filestorage;

/**
 * Gives the size limit, in megabytes, of each kind of cache; 0 or less means the default.
 */
public interface IMaxSizeGetManager {

    /**
     * Each getter answers for its own kind of cache only.
     */
    long getNormalCacheMaxSize();

    long getAdCacheMaxSize();

    long getHttpCacheMaxSize();

    long getPictureCacheMaxSize();

    long getVideoCacheMaxSize();

    long getVideoTemplateCacheMaxSize();
}
