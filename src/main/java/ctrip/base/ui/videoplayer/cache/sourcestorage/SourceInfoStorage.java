package ctrip.base.ui.videoplayer.cache.sourcestorage;

import ctrip.base.ui.videoplayer.cache.SourceInfo;

/**
 * Provide ability to store and retrieve {@link SourceInfo} - metadata of media source.
 */
public interface SourceInfoStorage {

    /**
     * Returns the metadata stored for url, or null when none is stored.
     */
    SourceInfo get(String url);

    void put(String url, SourceInfo sourceInfo);

    void release();
}
