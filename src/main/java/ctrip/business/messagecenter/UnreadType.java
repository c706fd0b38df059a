package ctrip.business.messagecenter;

/**
 * How unread messages are shown: not at all, as a dot, or as a number.
 */
public enum UnreadType {
    NONE,
    DOT,
    NUM
}
