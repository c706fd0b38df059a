package ctrip.business.messagecenter.unread;

import android.app.Activity;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.business.messagecenter.CtripMessageCenterManager;
import ctrip.business.messagecenter.UnreadMsgEvent;
import ctrip.business.messagecenter.UnreadType;

/**
 * Unread message counts for pages: reads the latest badge number the message center holds and
 * posts it as an UnreadMsgEvent, which open pages (H5 containers, message boxes) pick up.
 */
public class MessageManager {

    public static void getUnreadMsg(Activity activity) {
        CtripMessageCenterManager.getInstance().foreceUpdateMsgCenter();
        int count = getUnreadCount();
        CtripEventBus.postOnUiThread(new UnreadMsgEvent(count > 0 ? UnreadType.NUM : UnreadType.NONE, count));
    }

    /** The latest badge number; 0 when there is none. */
    public static int getUnreadCount() {
        try {
            long count = Long.parseLong(CtripMessageCenterManager.getInstance().getLatestBadgeNum());
            return (int) Math.max(0, Math.min(Integer.MAX_VALUE, count));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
