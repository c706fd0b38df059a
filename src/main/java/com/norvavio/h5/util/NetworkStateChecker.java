package com.norvavio.h5.util;

import ctrip.foundation.util.NetworkStateUtil;

/** Whether the device is online, and the kind of network ("WIFI", "4G", ..., "None"). */
public class NetworkStateChecker {

    public static boolean checkNetworkState() {
        return NetworkStateUtil.checkNetworkState();
    }

    public static String getNetType() {
        return NetworkStateUtil.getNetworkTypeInfo();
    }
}
