/*
 * Holds a fixed target width and height plus a mutable maximum bitmap size, which defaults to 1024
 * unless the three-argument constructor sets it.
 */
package ctrip.business.imageloader;

public class ImageResizeOptions {
    /** Target width */
    public final int width;
    /** Target height */
    public final int height;

    public float maxBitmapSize = 1024;

    public ImageResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public float getMaxBitmapSize() {
        return maxBitmapSize;
    }

    public int getWidth() {
        return width;
    }

    public ImageResizeOptions(int width, int height, float maxBitmapSize) {
        this.width = width;
        this.height = height;
        this.maxBitmapSize = maxBitmapSize;
    }
}
