package unnamed;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorFileStorageManager;

/**
 * Where the video editor keeps what it downloads (filters, music); both end with a separator.
 */
public class EditorDirs {

    public static String getRootDir() {
        return ImageEditorFileStorageManager.getEditorDownLoadResourceDirPath();
    }

    public static String getMusicRootDir() {
        return ImageEditorFileStorageManager.getEditorDownLoadResourceDirPath();
    }
}
