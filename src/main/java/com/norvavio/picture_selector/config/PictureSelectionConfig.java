package com.norvavio.picture_selector.config;

import com.norvavio.picture_selector.entity.LocalMedia;

import java.io.Serializable;

import unnamed.ImageEngine;
import unnamed.PictureSelectorCallback;

/**
 * What the picture selector is asked for: how many pictures, the grid, the camera tile. One shared
 * instance is set up by PictureSelectorHelper and handed to PictureSelectorActivity; the result
 * callback and the image engine are static, they do not travel in the intent.
 */
public class PictureSelectionConfig implements Serializable {

    /**
     * Static fields are not part of Java serialization, so these stay in this process and never
     * travel with the instance.
     */
    public static PictureSelectorCallback<LocalMedia> resultCallback;
    public static ImageEngine imageEngine;

    private static PictureSelectionConfig instance;

    public int maxCount = 9;
    public int minCount = 0;
    public boolean compressEnabled = false;
    public int imageSpanCount = 4;
    public boolean showCamera = true;

    /**
     * Synchronized so two threads asking first still get one shared instance. Its fields keep
     * their values from one selection to the next.
     */
    public static synchronized PictureSelectionConfig getInstance() {
        if (instance == null) {
            instance = new PictureSelectionConfig();
        }
        return instance;
    }

    /** Clears what one selection left behind, so the next one does not call an old page back. */
    public static void destroy() {
        resultCallback = null;
    }
}
