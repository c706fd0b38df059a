/*
 * Stores nothing: get returns null for every URL, and put and release have no effect, so every
 * lookup is a miss.
 */
package ctrip.base.ui.videoplayer.cache.sourcestorage;

import ctrip.base.ui.videoplayer.cache.SourceInfo;

/**
 * Empty {@link SourceInfoStorage} implementation.
 */
public class NoSourceInfoStorage implements SourceInfoStorage {

    @Override
    public SourceInfo get(String url) {
        return null;
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {
        // do nothing
    }

    @Override
    public void release() {
        // do nothing
    }
}
