package ctrip.android.devtool.plugin;

import java.util.HashMap;

class DevToolNetworkConfigPlugin$2 extends HashMap<String, String> {
    final DevToolNetworkConfigPlugin this$0;
    final boolean val$finalIsMirror;
    final String val$cluster;

    public DevToolNetworkConfigPlugin$2(DevToolNetworkConfigPlugin plugin, String cluster, boolean isMirror) {
        this.this$0 = plugin;
        this.val$cluster = cluster;
        this.val$finalIsMirror = isMirror;
        // Canary flag and cluster are always set; the mirror flag is set only when isMirror is
        // true. A null cluster is stored as a null value.
        put("x-ctx-CanaryReq", "1");
        put("x-ctx-canaryidc", cluster);
        if (isMirror) {
            put("x-ctx-mirror", "1");
        }
    }
}
