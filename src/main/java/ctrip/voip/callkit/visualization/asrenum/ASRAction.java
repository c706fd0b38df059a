package ctrip.voip.callkit.visualization.asrenum;

/**
 * What the user did with the voice assistant (ASR) view of a call, sent to the call server in the
 * "vvac" event's action field: left the page (to the background, or shrunk to the float), stayed
 * away past the first and second time limits, came back, or asked for an agent.
 */
public enum ASRAction {
    /**
     * The server reads val, so renaming a constant must keep its val string.
     */
    MOVE_OUT_BK("MOVE_OUT_BK"),
    MOVE_OUT_SHRINK("MOVE_OUT_SHRINK"),
    MOVE_OUT_TIMEOUT1("MOVE_OUT_TIMEOUT1"),
    MOVE_OUT_TIMEOUT2("MOVE_OUT_TIMEOUT2"),
    COMEBACK("COMEBACK"),
    TRANSFER_AGENT("TRANSFER_AGENT");

    /** The action as the server reads it. */
    public final String val;

    ASRAction(String val) {
        this.val = val;
    }
}
