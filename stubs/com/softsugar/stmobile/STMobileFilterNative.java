// Stand-in for the SenseTime/SoftSugar CPU image filter (com.softsugar.stmobile.STMobileFilterNative), which no registry serves: it passes images through unchanged.
package com.softsugar.stmobile;

public class STMobileFilterNative {

    private boolean created;

    /** 0 on success. */
    public int createInstance() {
        created = true;
        return 0;
    }

    public int setStyle(String styleModelPath) {
        return created ? 0 : -1;
    }

    public int setParam(int type, float value) {
        return created ? 0 : -1;
    }

    /** Writes the filtered image into outImage; without the engine the image is copied as it is. */
    public int process(byte[] inImage, int inFormat, int width, int height, byte[] outImage, int outFormat) {
        if (!created || inImage == null || outImage == null) {
            return -1;
        }
        System.arraycopy(inImage, 0, outImage, 0, Math.min(inImage.length, outImage.length));
        return 0;
    }

    public void destroyInstance() {
        created = false;
    }
}
