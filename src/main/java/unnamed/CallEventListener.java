package unnamed;

import ctrip.voip.callkit.result.VoipCallResult;

/**
 * What the SIP call manager (VoipCallManager) tells the host app (set with
 * VoipCallManager.setCallListener): an incoming call while another is connected, an incoming
 * call to show, and how an outgoing call ended.
 */
public interface CallEventListener {
    /** A call arrives while another one is connected (a waiting call). */
    void onIncomingCall(String callingNumber, String message, String deviceId, String state);

    /** A call arrives and its receive screen is to be shown. */
    void onShowReceive(String callingNumber, String message, String deviceId, String state);

    /**
     * onCallFinished and onCallFailed both report the end of an outgoing call, with its result
     * code.
     */
    void onCallFinished(String content, VoipCallResult resultCode);

    void onCallFailed(String content, VoipCallResult resultCode);
}
