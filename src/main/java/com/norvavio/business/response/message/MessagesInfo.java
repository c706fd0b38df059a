/*
 * Groups pushed messages into two lists of MessageInfo, activity messages and notification
 * messages, with an unread count for each list. The counts are separate fields set on their own;
 * no method here derives them from the lists or updates them when a list is replaced.
 */
package com.norvavio.business.response.message;

import com.norvavio.business.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonKey;
import unnamed.ParsedField;

/**
 * 推送的消息，并区分活动消息和通知消息
 */
public class MessagesInfo extends BaseResponse implements Serializable{

    /**
     * Fixed serialization id; changing it stops instances serialized earlier from being read back.
     */
    private static final long serialVersionUID = 2668016322096881454L;

    @JsonKey
    @ParsedField(name = "activityMessages")
    private List<MessageInfo> activityMessages;

    @JsonKey
    @ParsedField(name = "notificationMessages")
    private List<MessageInfo> notificationMessages;

    @JsonKey
    @ParsedField(name = "totalUnReadActivity")
    private long totalUnReadActivity;

    @JsonKey
    @ParsedField(name = "totalUnReadNotification")
    private long totalUnReadNotification;


    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<MessageInfo> getActivityMessages() {
        return activityMessages;
    }

    public List<MessageInfo> getNotificationMessages() {
        return notificationMessages;
    }

    public long getTotalUnReadActivity() {
        return totalUnReadActivity;
    }

    public long getTotalUnReadNotification() {
        return totalUnReadNotification;
    }

    public void setActivityMessages(List<MessageInfo> activityMessages) {
        this.activityMessages = activityMessages;
    }

    public void setNotificationMessages(List<MessageInfo> notificationMessages) {
        this.notificationMessages = notificationMessages;
    }

    public void setTotalUnReadActivity(long totalUnReadActivity) {
        this.totalUnReadActivity = totalUnReadActivity;
    }

    public void setTotalUnReadNotification(long totalUnReadNotification) {
        this.totalUnReadNotification = totalUnReadNotification;
    }

}
