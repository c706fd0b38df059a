/*
 * Creates either Context-backed persistent source info storage or the no-op storage, with a new
 * instance on every call.
 */
package ctrip.base.ui.videoplayer.cache.sourcestorage;

import android.content.Context;

import unnamed.PersistentSourceInfoStorage;

public class SourceInfoStorageFactory {

    public static SourceInfoStorage newSourceInfoStorage(Context context) {
        return new PersistentSourceInfoStorage(context);
    }

    public static SourceInfoStorage newEmptySourceInfoStorage() {
        return new NoSourceInfoStorage();
    }
}
