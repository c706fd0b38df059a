package ctrip.business.heatbeat;

/**
 * One heartbeat: its id and the 6 bytes sent for it (the id as 6 ASCII digits). The server
 * echoes the bytes back, which is how a reply is matched to its heartbeat.
 */
public class HeatBeatData {

    public final int heatBeatId;
    public final byte[] data;

    /**
     * The array is kept as passed, not copied, so later changes to it show here.
     */
    public HeatBeatData(int heatBeatId, byte[] data) {
        this.heatBeatId = heatBeatId;
        this.data = data;
    }
}
