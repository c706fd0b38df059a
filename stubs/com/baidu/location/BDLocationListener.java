// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocationListener (no registry serves the SDK).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
