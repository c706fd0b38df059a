package ctrip.android.devtool.plugin;

import java.util.HashMap;

class DevToolNetworkConfigPlugin$3 extends HashMap<String, String> {
    final DevToolNetworkConfigPlugin this$0;
    final boolean val$finalIsMirror;
    final String val$cluster;

    public DevToolNetworkConfigPlugin$3(DevToolNetworkConfigPlugin plugin, String cluster, boolean isMirror) {
        this.this$0 = plugin;
        this.val$cluster = cluster;
        this.val$finalIsMirror = isMirror;
        // Same cluster and mirror values as DevToolNetworkConfigPlugin$2, but under these
        // alternate key names.
        put("isCtripCanaryReq", "1");
        put("ctripCanaryIdc", cluster);
        if (isMirror) {
            put("sotpCtxmirror", "1");
        }
    }
}
