package ctrip.base.ui.sidetoolbox;

import android.content.Context;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.business.messagecenter.CtripMessageCenterManager;
import ctrip.business.messagecenter.UnreadMsgEvent;
import ctrip.business.messagecenter.UnreadType;

/**
 * Follows the unread messages of the message center for the side tool box's message entry: a red
 * dot while there are unread messages, with their count as the tag when the center gives one.
 */
public class CTSideToolBoxMessageHandler {

    public interface MessageListener {
        void onResult(boolean hasUnRead, String tagName);
    }

    public final Context context;
    public MessageListener messageListener;
    public boolean started = false;

    public CTSideToolBoxMessageHandler(Context context) {
        this.context = context;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void start() {
        if (!started) {
            started = true;
            CtripEventBus.register(this);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            CtripEventBus.unregister(this);
        }
    }

    /** Reports the last known count now; force also asks the message center to update it. */
    public void refresh(boolean force) {
        if (force) {
            CtripMessageCenterManager.getInstance().foreceUpdateMsgCenter();
        }
        long count = 0;
        try {
            count = Long.parseLong(CtripMessageCenterManager.getInstance().getLatestBadgeNum());
        } catch (NumberFormatException ignored) {
        }
        notifyResult(count > 0, count > 0 ? String.valueOf(count) : null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnreadMsgEvent event) {
        if (event == null) {
            return;
        }
        boolean hasUnread = event.unreadType == UnreadType.DOT
                || (event.unreadType == UnreadType.NUM && event.unreadCount > 0);
        String tag = event.unreadType == UnreadType.NUM && event.unreadCount > 0 ? String.valueOf(event.unreadCount) : null;
        notifyResult(hasUnread, tag);
    }

    private void notifyResult(boolean hasUnread, String tag) {
        if (messageListener != null) {
            messageListener.onResult(hasUnread, tag);
        }
    }
}
