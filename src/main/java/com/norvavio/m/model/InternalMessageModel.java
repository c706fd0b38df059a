/*
 * Gson model for one message with eight fields: text content, image and redirect links, an id, a
 * sent-time string and two integer codes. It only holds values, and every field has a plain getter
 * and setter.
 */
package com.norvavio.m.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InternalMessageModel implements Serializable {

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("imgUrl")
    private String imgUrl;

    @Expose
    @SerializedName("messageId")
    private String messageId;

    /**
     * An int field defaults to 0 when its JSON key is absent, so 0 cannot be told apart from a
     * missing value.
     */
    @Expose
    @SerializedName("notificationType")
    private int notificationType;

    @Expose
    @SerializedName("redirectUrl")
    private String redirectUrl;

    /**
     * sentTime is kept as the raw string; nothing here parses it.
     */
    @Expose
    @SerializedName("sentTime")
    private String sentTime;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("title")
    private String title;

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSentTime() {
        return sentTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMessageId(final String messageId) {
        this.messageId = messageId;
    }

    public void setNotificationType(final int notificationType) {
        this.notificationType = notificationType;
    }

    public void setRedirectUrl(final String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSentTime(final String sentTime) {
        this.sentTime = sentTime;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
