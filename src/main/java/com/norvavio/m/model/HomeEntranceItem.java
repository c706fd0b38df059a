/*
 * Serializable item with five string fields that are filled by the constructor or by setters and
 * read through getters.
 */
package com.norvavio.m.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class HomeEntranceItem implements Serializable {
    @Expose
    private String title;

    @Expose
    private String icon;

    @Expose
    private String targetUrl;

    @Expose
    private String badge;

    @Expose
    private String systemCode;

    /**
     * The class has no no-argument constructor, so Gson builds instances without running this one;
     * fields absent from the JSON stay null.
     */
    public HomeEntranceItem(String title, String icon, String targetUrl, String badge, String systemCode) {
        this.title = title;
        this.icon = icon;
        this.targetUrl = targetUrl;
        this.badge = badge;
        this.systemCode = systemCode;
    }

    public String getBadge() {
        return badge;
    }

    public String getIcon() {
        return icon;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
