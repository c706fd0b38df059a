/*
 * Holds one banner entry as Gson reads or writes it: ids and a frame index as ints; name, picture
 * URLs, redirect URL and times as strings. Each JSON-mapped field carries @Expose. A Gson built
 * with excludeFieldsWithoutExposeAnnotation therefore touches only those fields, while Java
 * serialization of this Serializable class also carries the two unannotated flags.
 */
package com.norvavio.m;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BannerInfoNew implements Serializable {
    /**
     * When a key is absent from the JSON, Gson leaves these int fields at 0 and the strings at
     * null.
     */
    @Expose
    private int adId;
    @Expose
    private String adName;
    @Expose
    private int adPlaceFrameIndex;
    @Expose
    private String adPlaceFrameIndexAlias;
    @Expose
    private String bannerID;
    /**
     * Start and end times stay raw strings, and nothing here parses, validates or compares them.
     */
    @Expose
    private String endDateTime;
    private boolean isFromCache;
    private boolean isUBT;
    @Expose
    private String pictureUrl;
    @Expose
    private String pictureUrlParameter;
    @Expose
    private String pictureUrlRaw;
    @Expose
    private String redirectUrl;
    @Expose
    private int releaseID;
    @Expose
    private String startDateTime;

    /**
     * Gson uses this no-argument constructor when one exists, so both flags start false after
     * parsing; the assignments equal Java's boolean default.
     */
    public BannerInfoNew() {
        this.isUBT = false;
        this.isFromCache = false;
    }

    public int getAdId() {
        return this.adId;
    }

    public String getAdName() {
        return this.adName;
    }

    public int getAdPlaceFrameIndex() {
        return this.adPlaceFrameIndex;
    }

    public String getAdPlaceFrameIndexAlias() {
        return this.adPlaceFrameIndexAlias;
    }

    public String getBannerID() {
        return this.bannerID;
    }

    public String getEndDateTime() {
        return this.endDateTime;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public String getPictureUrlParameter() {
        return this.pictureUrlParameter;
    }

    public String getPictureUrlRaw() {
        return this.pictureUrlRaw;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public int getReleaseID() {
        return this.releaseID;
    }

    public String getStartDateTime() {
        return this.startDateTime;
    }

    /**
     * Following JavaBeans boolean naming, isFromCache and isUBT pair with setFromCache and setUBT.
     */
    public boolean isFromCache() {
        return this.isFromCache;
    }

    public boolean isUBT() {
        return this.isUBT;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdPlaceFrameIndex(int adPlaceFrameIndex) {
        this.adPlaceFrameIndex = adPlaceFrameIndex;
    }

    public void setAdPlaceFrameIndexAlias(String adPlaceFrameIndexAlias) {
        this.adPlaceFrameIndexAlias = adPlaceFrameIndexAlias;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setFromCache(boolean isFromCache) {
        this.isFromCache = isFromCache;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPictureUrlParameter(String pictureUrlParameter) {
        this.pictureUrlParameter = pictureUrlParameter;
    }

    public void setPictureUrlRaw(String pictureUrlRaw) {
        this.pictureUrlRaw = pictureUrlRaw;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setReleaseID(int releaseID) {
        this.releaseID = releaseID;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setUBT(boolean isUBT) {
        this.isUBT = isUBT;
    }
}
