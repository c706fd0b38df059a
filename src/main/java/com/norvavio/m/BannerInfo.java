/*
 * Holds one banner's image URL, two link strings, and a start and end time as Joda DateTime
 * values, all set and read through plain accessors with no checks. Being Serializable, it can
 * travel through Java serialization as long as every field type stays serializable.
 */
package com.norvavio.m;

import java.io.Serializable;

import org.joda.time.DateTime;

public class BannerInfo implements Serializable {
    /**
     * Nothing keeps startTime before endTime, and any field stays null until its setter is called.
     */
    private DateTime endTime;
    private String imageUrl;
    private String jumpLink;
    private String link;
    private DateTime startTime;

    public BannerInfo() {
    }

    public DateTime getEndTime() {
        return this.endTime;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getJumpLink() {
        return this.jumpLink;
    }

    public String getLink() {
        return this.link;
    }

    public DateTime getStartTime() {
        return this.startTime;
    }

    public void setEndTime(DateTime endTime) {
        this.endTime = endTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setStartTime(DateTime startTime) {
        this.startTime = startTime;
    }
}
