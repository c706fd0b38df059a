package ctrip.android.service.upload;

import android.graphics.Bitmap;

import ctrip.foundation.ProguardKeep;

/**
 * An image to upload: the name it is stored under, the channel (the business it belongs to),
 * the product, and the bitmap when it is captured rather than read from a file.
 */
@ProguardKeep
public class CTUploadFileImageModel {
    /**
     * Public fields with no checks; any of them may be left null.
     */
    public String filename;
    public String channel;
    public String productName;
    public Bitmap bitmap;
}
