package unnamed;

import ctrip.voip.uikit.plugin.VoipCallStatus;

/**
 * The call screens' view of the current call, registered with VoipCallEngine.addCallListener.
 * Events arrive on the main thread. The status and call info changes must be handled; the other
 * events are optional.
 */
public interface CallStatusListener {
    void onCallStatusChanged(VoipCallStatus.CallStatus status, VoipCallStatus.CallEndReason reason);

    void onCallInfoUpdated(CallInfo callInfo);

    /**
     * The defaults ignore the event, so a listener overrides only what it needs.
     */
    default void onErrorCode(int errorCode) {
    }

    default void onConnectedChanged(boolean connected) {
    }

    default void onNetworkPoorChanged(boolean poor) {
    }

    default void onAudioRouteChanged(int audioRoute) {
    }
}
