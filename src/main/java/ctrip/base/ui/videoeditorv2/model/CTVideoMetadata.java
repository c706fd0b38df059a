/*
 * Serializable record of a video file's details: creation and modification times, file size, frame
 * rate, pixel width and height, length and original file name. Each field has one getter and one
 * setter with no checks, so an unset number reads 0 and an unset name reads null.
 */
package ctrip.base.ui.videoeditorv2.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class CTVideoMetadata implements Serializable {
    private long creationDate;
    private long fileSize;
    private float fps;
    private int height;
    /**
     * Length is held as a float, unlike the long timestamps, so fractional values survive.
     */
    private float length;
    private long modificationDate;
    private String originalFileName;
    private int width;

    public long getCreationDate() {
        return creationDate;
    }

    public long getFileSize() {
        return fileSize;
    }

    public float getFps() {
        return fps;
    }

    public int getHeight() {
        return height;
    }

    public float getLength() {
        return length;
    }

    public long getModificationDate() {
        return modificationDate;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public int getWidth() {
        return width;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFps(float fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setModificationDate(long modificationDate) {
        this.modificationDate = modificationDate;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
