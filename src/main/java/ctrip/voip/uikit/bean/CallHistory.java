package ctrip.voip.uikit.bean;

/**
 * One row of the call history page: a call record as the history service returns it, or the
 * month divider. Rows sort newest first by timeIn, so the divider (timeIn one month back) falls
 * between the records of the last month and the older ones.
 */
public class CallHistory implements Comparable<CallHistory> {

    public enum ItemType {
        ITEM_TYPE_CONTENT,
        ITEM_TYPE_MONTH_DIVIDER
    }

    public int id;
    public String callId;
    public String uid;
    public String sipId;
    /**
     * Caller number.
     */
    public String aniNo;
    /**
     * Called number.
     */
    public String dnisNo;
    public String channelNumber;
    /**
     * "O" for an outgoing call; anything else is incoming.
     */
    public String callDirect;
    /**
     * Start of the call, in milliseconds.
     */
    public long timeIn;
    /**
     * Talk time; 0 when the call was not answered.
     */
    public int timeAnswer;
    public String title;
    public String subTitle;
    public String iconUrl;
    public String srcName;
    public String srcIconUrl;
    public int bridgeStatus;
    public String extData;
    public int readStatus;
    public int delStatus;
    public String uui;
    /**
     * Records are content rows by default; only the divider row is set to ITEM_TYPE_MONTH_DIVIDER.
     */
    public ItemType itemType = ItemType.ITEM_TYPE_CONTENT;

    @Override
    public int compareTo(CallHistory other) {
        // The arguments are reversed so larger timeIn sorts first. Long.compare avoids the
        // overflow that subtracting longs into an int could give.
        return Long.compare(other.timeIn, timeIn);
    }
}
