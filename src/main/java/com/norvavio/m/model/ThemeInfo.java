package com.norvavio.m.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Theme entry mapped from JSON by Gson. Each field reads the key named in its SerializedName. All
 * fields are Strings, so any absent key leaves null and callers must check before use. The order
 * of Expose and SerializedName on a field makes no difference.
 */
public class ThemeInfo implements Serializable {

    @Expose
    @SerializedName("themeId")
    private String themeId;
    @Expose
    @SerializedName("themeCategoryId")
    private String themeCategoryId;
    @Expose
    @SerializedName("themeCategoryName")
    private String themeCategoryName;
    @Expose
    @SerializedName("themeName")
    private String themeName;
    @Expose
    @SerializedName("themeDesc")
    private String themeDesc;
    @Expose
    @SerializedName("themeImageUrl")
    private String themeImageUrl;
    /**
     * themeSubtitle is its own key, separate from themeDesc. Neither falls back to the other.
     */
    @Expose
    @SerializedName("themeSubtitle")
    private String themeSubtitle;

    /**
     * @return the themeId
     */
    public String getThemeId() {
        return themeId;
    }

    /**
     * @return the themeCategoryId
     */
    public String getThemeCategoryId() {
        return themeCategoryId;
    }

    /**
     * @return the themeCategoryName
     */
    public String getThemeCategoryName() {
        return themeCategoryName;
    }

    /**
     * @return the themeName
     */
    public String getThemeName() {
        return themeName;
    }

    /**
     * @return the themeDesc
     */
    public String getThemeDesc() {
        return themeDesc;
    }

    /**
     * @return the themeImageUrl
     */
    public String getThemeImageUrl() {
        return themeImageUrl;
    }

    /**
     * @return the themeSubtitle
     */
    public String getThemeSubtitle() {
        return themeSubtitle;
    }

    /**
     * @param themeId the themeId to set
     */
    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    /**
     * @param themeCategoryId the themeCategoryId to set
     */
    public void setThemeCategoryId(String themeCategoryId) {
        this.themeCategoryId = themeCategoryId;
    }

    /**
     * @param themeCategoryName the themeCategoryName to set
     */
    public void setThemeCategoryName(String themeCategoryName) {
        this.themeCategoryName = themeCategoryName;
    }

    /**
     * @param themeName the themeName to set
     */
    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * @param themeDesc the themeDesc to set
     */
    public void setThemeDesc(String themeDesc) {
        this.themeDesc = themeDesc;
    }

    /**
     * @param themeImageUrl the themeImageUrl to set
     */
    public void setThemeImageUrl(String themeImageUrl) {
        this.themeImageUrl = themeImageUrl;
    }

    /**
     * @param themeSubtitle the themeSubtitle to set
     */
    public void setThemeSubtitle(String themeSubtitle) {
        this.themeSubtitle = themeSubtitle;
    }
}
