/*
 * Resolves video storage locations from the foundation storage utilities: a "component" folder
 * under the media path for temporary media, and the cache storage's video cache path.
 */
package ctrip.base.ui.videoplayer.externalapi;

import ctrip.foundation.filestorage.inner.CTCacheStorageUtil;
import ctrip.foundation.filestorage.inner.CTFileStorageUtil;

import java.io.File;

public class VideoPlayerStorageApiProvider {
    public static String getTempMediaPath() {
        final CTFileStorageUtil storageUtil = CTFileStorageUtil.INSTANCE;
        // Appends the folder name and a trailing separator; for example, a media path "/m" yields
        // "/m/component/" on Android.
        return storageUtil.getMediaPath() + File.separator + "component" + File.separator;
    }

    public static String getVideoCacheDirPath() {
        final CTCacheStorageUtil storageUtil = CTCacheStorageUtil.getInstance();
        return storageUtil.getVideoCachePath();
    }
}
