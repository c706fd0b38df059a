/*
 * Hands the media components the same temporary folder path that the image editor's storage
 * manager returns, by delegating to it.
 */
package unnamed;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorFileStorageManager;

/**
 * The media components' storage folder; getTempMediaPath() ends with a separator so a name can be appended.
 */
public class MediaStorageFolder {

    public static String getTempMediaPath() {
        return ImageEditorFileStorageManager.getTempMediaPath();
    }
}
