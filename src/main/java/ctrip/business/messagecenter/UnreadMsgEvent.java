package ctrip.business.messagecenter;

/**
 * Posted on the event bus when the count of unread messages changes.
 */
public class UnreadMsgEvent {

    public UnreadType unreadType = UnreadType.NONE;
    public int unreadCount;

    public UnreadMsgEvent() {
    }

    public UnreadMsgEvent(UnreadType unreadType, int unreadCount) {
        this.unreadType = unreadType == null ? UnreadType.NONE : unreadType;
        this.unreadCount = unreadCount;
    }
}
