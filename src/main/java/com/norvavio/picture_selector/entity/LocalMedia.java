/*
 * Holds one picture's media-store fields for the picture selector. The constructor sets every
 * media field once, and getters only read them. Only the checked flag and the selection number can
 * change later. Java serialization keeps every field except the Uri, so a copy read back from a
 * stream has a null uri while path and realPath survive.
 */
package com.norvavio.picture_selector.entity;

import android.net.Uri;

import java.io.Serializable;

/**
 * One picture on the device, as the media loader reads it from the media store and the picture
 * selector hands it back.
 */
public class LocalMedia implements Serializable {

    private long id;
    private String path;
    private String realPath;
    private String fileName;
    private String parentFolderName;
    private long duration;
    private String mimeType;
    private int width;
    private int height;
    private long size;
    private long bucketId;
    /**
     * Transient because android.net.Uri is not Serializable; after deserialization this is null,
     * so code that needs the file then has to use path or realPath.
     */
    private transient Uri uri;
    /**
     * Selection state, the only fields besides num with setters; the media fields stay as the
     * constructor set them.
     */
    private boolean checked;
    private int num;

    /**
     * Leaves every field at its default: zero ids and sizes, null strings and uri, unchecked with
     * num 0.
     */
    public LocalMedia() {
    }

    public LocalMedia(long id, String path, String realPath, String fileName, String parentFolderName,
                      long duration, String mimeType, int width, int height, long size, long bucketId, Uri uri) {
        this.id = id;
        this.path = path;
        this.realPath = realPath;
        this.fileName = fileName;
        this.parentFolderName = parentFolderName;
        this.duration = duration;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.size = size;
        this.bucketId = bucketId;
        this.uri = uri;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    /** The file path handed back to the page that asked for pictures (the real path). */
    public String getResultPath() {
        return realPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public long getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public long getBucketId() {
        return bucketId;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The 1-based position in the selection, 0 when not selected. */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
