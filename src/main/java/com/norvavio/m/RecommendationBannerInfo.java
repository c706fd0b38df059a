/*
 * Carries the data for one banner record: a numeric ad id, picture and redirect URLs, a title,
 * banner id, play type, ad name, a frame index and a boolean flag. It is a plain mutable bean with
 * one getter and setter per field and no checks on values. It implements Serializable so an
 * instance can be stored or passed in serialized form.
 */
package com.norvavio.m;

import java.io.Serializable;

public class RecommendationBannerInfo implements Serializable {
    private int adId;
    private String pictureUrl, title, redirectUrl, bannerID, playType, adName;
    private int adPlaceFrameIndex;
    /**
     * Starts false; the other fields stay null or 0 until their setters are called.
     */
    private boolean isUBT = false;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getAdPlaceFrameIndex() {
        return adPlaceFrameIndex;
    }

    public void setAdPlaceFrameIndex(int adPlaceFrameIndex) {
        this.adPlaceFrameIndex = adPlaceFrameIndex;
    }

    public String getBannerID() {
        return bannerID;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isUBT() {
        return isUBT;
    }

    public void setUBT(boolean UBT) {
        isUBT = UBT;
    }
}
