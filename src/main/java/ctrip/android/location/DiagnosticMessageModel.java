package ctrip.android.location;

import ctrip.foundation.ProguardKeep;

/**
 * 定位诊断信息: the location SDK's own explanation of why locating went wrong (its location
 * type, diagnostic type and message).
 */
@ProguardKeep
public class DiagnosticMessageModel {
    /**
     * The codes are kept as the SDK gives them; this class neither checks nor maps them.
     */
    public int locType;
    public int diagnosticType;
    public String diagnosticMessage;

    public DiagnosticMessageModel(int locType, int diagnosticType, String diagnosticMessage) {
        this.locType = locType;
        this.diagnosticType = diagnosticType;
        this.diagnosticMessage = diagnosticMessage;
    }

    @Override
    public String toString() {
        // A null diagnosticMessage prints as "null".
        return "locType:" + locType + ", diagnosticType:" + diagnosticType + ", diagnosticMessage:" + diagnosticMessage;
    }
}
