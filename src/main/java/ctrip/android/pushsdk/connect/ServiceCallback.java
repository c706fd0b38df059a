package ctrip.android.pushsdk.connect;

/**
 * Told by the long connection when the server answered, so that the heartbeat alarm starts over.
 */
public interface ServiceCallback {
    /**
     * Restarts the heartbeat alarm from now each time the server answers.
     */
    void resetHeartBeatAlarm();
}
