/*
 * Keeps one lazily created, process-wide instance that stores the latest badge count and last
 * request timestamp in static fields, which the setters and getters pass through unchanged, with
 * the badge returned as a decimal string. The notify-URL methods return null for an empty message
 * type and an empty string otherwise, and the force-update and IM navigation methods have empty
 * bodies.
 */
package ctrip.business.messagecenter;

import android.content.Context;
import android.text.TextUtils;

import ctrip.foundation.ProguardKeep;

public class CtripMessageCenterManager {

    private static volatile CtripMessageCenterManager __messageCenterManager = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static CtripMessageCenterManager getInstance() {
        if (null == __messageCenterManager) {
            synchronized (CtripMessageCenterManager.class) {
                if (null == __messageCenterManager){
                    __messageCenterManager = new CtripMessageCenterManager();
                }
            }
        }

        return __messageCenterManager;
    }

    /**
     * These values are static, so they are shared by every instance and live for the whole
     * process.
     */
    private static long _totalBadgeNum = 0;
    private static String lastMsgIDInAppPush;
    private static String lastReqTimeStamp = "";


    public void foreceUpdateMsgCenter(){

    }

    public void gotoIMMessage(Context context){

    }

    /**
     * 本地存储lastReqTimeStamp
     */
    public void setLastUpdateTime(String lastUpdateTime){
        lastReqTimeStamp = lastUpdateTime;
    }

    /**本地存储Badgenum
     */
    public void setLatestBadgeNum(long badgenm){
        _totalBadgeNum = badgenm;
    }

    public String getLatestBadgeNum(){
        // For example, a stored 12 becomes "12", and the default 0 becomes "0".
        return Long.toString(_totalBadgeNum);
    }
    /**
     * 获取到上次更新的时间
     */
    public String getLastUpdateTime(){
        return lastReqTimeStamp;
    }

    private static final String forceUpdateTag = "forceUpdate";

    public String getNotifyUrl(String msgType,String msgID,String taskType,String jsonExtras){
        // Delegates with an unread count of 0.
        return getNotifyUrlWithUnread(msgType,msgID,taskType,jsonExtras,0);
    }
    public String getNotifyUrlWithUnread(String msgType,String msgID,String taskType,String jsonExtras,int unread){
        if (TextUtils.isEmpty(msgType))
            return null;

        return "";
    }


    public static interface MessageCenterReqCallBack{
        void msgDelegate(long badgeNum);
    }

    public static interface MessageCenterNumCallback{
        void numUpdate(long badgeNum);
    }

    /**
     * A non-static inner class with a private constructor, so only code in the outer class can
     * create one, and each needs an outer instance.
     */
    @ProguardKeep
    public class StatItemModel{
        public String msgType = "";
        public String status = "";
        public String channelType = "";

        private StatItemModel() {}
    }
}
