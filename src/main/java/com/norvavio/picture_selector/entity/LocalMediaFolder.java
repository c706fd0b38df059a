package com.norvavio.picture_selector.entity;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of pictures (a media store bucket), or the all-pictures album (bucket id -1).
 */
public class LocalMediaFolder {

    private long bucketId;
    private String name;
    private String firstImagePath;
    private Uri firstImageUri;
    /**
     * Stored apart from data; it does not change when data changes.
     */
    private int imageNum;
    /**
     * Starts at -1, so a folder counts as an ordinary album until setOfAllType(1) is called.
     */
    private int ofAllType = -1;
    /**
     * Starts empty, not null, unless setData is given null. getData returns this same list, so
     * changes made to it change the folder.
     */
    private List<LocalMedia> data = new ArrayList<>();

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public Uri getFirstImageUri() {
        return firstImageUri;
    }

    public void setFirstImageUri(Uri firstImageUri) {
        this.firstImageUri = firstImageUri;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    /** 1 for the all-pictures album, -1 otherwise. */
    public int getOfAllType() {
        return ofAllType;
    }

    public void setOfAllType(int ofAllType) {
        this.ofAllType = ofAllType;
    }

    public List<LocalMedia> getData() {
        return data;
    }

    public void setData(List<LocalMedia> data) {
        this.data = data;
    }
}
