/*
 * Carries one pushed message as read from a response: its text, id, two links, send time, title,
 * category and whether it has been read. Each of these fields is tagged with the key it comes
 * from, while the selected flag carries no such tags and starts out false.
 */
package com.norvavio.business.response.message;

import com.norvavio.business.response.BaseResponse;
import com.norvavio.business.response.ConstantKeys;

import java.io.Serializable;

import org.joda.time.DateTime;

import unnamed.JsonKey;
import unnamed.ParsedField;

/**
 * 推送的消息
 */
public class MessageInfo extends BaseResponse implements Serializable{

    @JsonKey
    @ParsedField(name = "content")
    private String content;

    @JsonKey
    @ParsedField(name = "id")
    private long id;

    @JsonKey
    @ParsedField(name = "jumpLink")
    private String jumpLink;

    @JsonKey
    @ParsedField(name = "link")
    private String link;

    /**
     * Joda DateTime keeps a time zone along with the instant, so the send time keeps both.
     */
    @JsonKey
    @ParsedField(name = "sentTime")
    private DateTime sentTime;

    @JsonKey
    @ParsedField(name = "title")
    private String title;

    /**
     * The category uses the ConstantKeys.Notification_Category type rather than a raw string or
     * number.
     */
    @JsonKey
    @ParsedField(name = "type")
    private ConstantKeys.Notification_Category type;

    //判断是否已阅读
    @JsonKey
    @ParsedField(name = "hasRead")
    private boolean hasRead;

    //判断是否被选择
    private boolean selected = false;

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getLink() {
        return link;
    }

    public DateTime getSentTime() {
        return sentTime;
    }

    public String getTitle() {
        return title;
    }

    public ConstantKeys.Notification_Category getType() {
        return type;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Only client code changes this flag, and nothing here links it to hasRead, so selecting a
     * message does not mark it as read.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSentTime(DateTime sentTime) {
        this.sentTime = sentTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(ConstantKeys.Notification_Category type) {
        this.type = type;
    }
}
