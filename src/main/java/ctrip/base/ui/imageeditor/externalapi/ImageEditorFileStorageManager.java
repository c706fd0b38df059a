/*
 * Builds the directories the editor uses for temporary media and for downloaded resources from the
 * foundation storage utilities.
 */
package ctrip.base.ui.imageeditor.externalapi;

import ctrip.foundation.filestorage.inner.CTCacheStorageUtil;
import ctrip.foundation.filestorage.inner.CTFileStorageUtil;

import java.io.File;

//文件存储管理器
public class ImageEditorFileStorageManager {

    public static String getTempMediaPath() {
        // Ends with a separator, e.g. <mediaPath>/component/, so callers can append a file name
        // directly.
        return CTFileStorageUtil.INSTANCE.getMediaPath() + File.separator + "component" + File.separator;
    }

    public static String getEditorDownLoadResourceDirPath() {
        return CTCacheStorageUtil.getInstance().getVideoEditorCachePath();
    }
}
