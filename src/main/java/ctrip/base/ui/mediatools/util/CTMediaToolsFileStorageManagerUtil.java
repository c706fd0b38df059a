package ctrip.base.ui.mediatools.util;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorFileStorageManager;

/**
 * The media tools' name for the temporary media folders; they are the image editor's
 * {@link ImageEditorFileStorageManager} ones (getTempMediaPath ends with a separator).
 */
public class CTMediaToolsFileStorageManagerUtil extends ImageEditorFileStorageManager {
}
