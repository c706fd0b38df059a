/*
 * Mutable holder pairing a Bitmap with an integer width, exposed both as public fields and through
 * getters and setters; the no-argument constructor leaves bitmap null and width zero.
 */
package ctrip.base.ui.videoeditor.model;

import android.graphics.Bitmap;

public class FrameImageModel {

    public Bitmap bitmap;
    public int width;

    public FrameImageModel() {
    }

    /**
     * Arguments come width first, then bitmap, the reverse of the field declaration order.
     */
    public FrameImageModel(int width, Bitmap bitmap) {
        this.width = width;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return width;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
