/*
 * Holds the temp folder for image-edit files, built once at class load from the storage manager's
 * temp media path, and a file-name prefix.
 */
package ctrip.base.ui.imageeditor.multipleedit.utils;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorFileStorageManager;

import java.io.File;

public class MultipleImagesEditConstants {
    
    // 图片编辑中产生的内部临时文件夹
    public static final String IMAGES_EDIT_FILE_DIR = ImageEditorFileStorageManager.getTempMediaPath() + "images_edit"
            + File.separator ;
    
    public static final String IMAGES_EDIT_FILE_NAME_PREFIX = "trip_image_edit_internal" ;
}
