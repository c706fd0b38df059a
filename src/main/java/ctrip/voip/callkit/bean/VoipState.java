/*
 * Call state events, each with a camel-case string in value, e.g. POORNETWORKRESTORE carries
 * "poorNetworkRestored".
 */
package ctrip.voip.callkit.bean;

public enum VoipState {
    MUTE("mute"),
    UNMUTE("unmute"),
    BACKGROUND("background"),
    FOREGROUND("foreground"),
    POORNETWORK("poorNetwork"),
    POORNETWORKRESTORE("poorNetworkRestored");
    
    public String value;

    VoipState(String value) {
        this.value = value;
    }
}
