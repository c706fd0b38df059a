// Stand-in for the Baidu Location SDK's com.baidu.location.BDAbstractLocationListener (no registry serves the SDK).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
