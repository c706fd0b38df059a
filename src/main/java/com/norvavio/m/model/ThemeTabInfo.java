package com.norvavio.m.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Tab entry mapped from JSON by Gson. position is an int, so a tab with no position key reads as
 * 0, the same as one explicitly at 0.
 */
public class ThemeTabInfo implements Serializable {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("position")
    private int position;
    @Expose
    @SerializedName("resourceType")
    private String resourceType;
    @Expose
    @SerializedName("sceneId")
    private String sceneId;
    @Expose
    @SerializedName("title")
    private String title;


    /**
     * @return The code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return The position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @return The resourceType
     */
    public String getResourceType() {
        // Plain value. Unlike RecommendationInfo.getResourceType, there is no fallback to another
        // field, so this may be null.
        return resourceType;
    }

    /**
     * @return The sceneId
     */
    public String getSceneId() {
        return sceneId;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param code The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @param position The position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * @param resourceType The resourceType
     */
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * @param sceneId The sceneId
     */
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
